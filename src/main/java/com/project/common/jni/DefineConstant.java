/*
 * Constants and plain static fields shared by the playback and settings views in this package: the
 * connection target, the current playback rate, the audio state and a change-notes string. Because
 * the fields are bare statics, whatever value one view writes is what the next reader sees, and
 * the -1 and empty starting values remain until something assigns them.
 */
package com.project.common.jni;

public class DefineConstant {

	public static final int DF_OK = 1;
	public static final int DF_CANCEL = 0;
	
	//  for Multi ccode
	public static final int OEM_3R					=0;
	/**
	 * Build-variant identifiers numbered 0 to 15; m_oemNumber picks one of them as a compile-time
	 * constant, so any branch on it is fixed for a given build.
	 */
	public static final int OEM_4NSYS				=1;
	public static final int OEM_AURATEC				=2;
	public static final int OEM_CJHelloVision		=3;
	public static final int OEM_OmniVision			=4;
	public static final int OEM_TrueTouch			=5;
	public static final int OEM_aRAMSPlus			=6;
	public static final int OEM_MrPatrol			=7;
	public static final int OEM_Genie				=8;
	public static final int OEM_EyeON				=9;
	public static final int OEM_tronview			=10;
	public static final int OEM_cjcctv				=11;
	public static final int OEM_911Viewer			=12;
	public static final int OEM_CRC					=13;
	public static final int OEM_NUVICO				=14;
	public static final int OEM_HYUNDAI				=15;
	
	public static final int m_oemNumber				=OEM_cjcctv;
	
	public static String[] m_dayText = null;	
	/**
	 * Playback rate used by VideoControllerView: 1 is normal forward play and 0 is paused. Larger
	 * positive values are faster forward play, and negative values play in reverse; the forward
	 * and rewind handlers keep the rate between -64 and 64.
	 */
	public static double _rate= 0;
	
	//PLAY_STATUS
	public static int _playstatus_check = 0;
	
	/**
	 * Passed as the first argument of each Search call in VideoControllerView; the numeric
	 * connection fields start at -1 and the strings start empty.
	 */
	public static int _key = -1;
	public static String _name = "";
	public static String _host = "";
	public static int _port = -1;
	public static String _user = "";
	public static String _pass = "";
	
	public static int _frame_skip_setting_check = -1;
	public static int _division1_high_quality = -1;
	public static int _record_event_setting_check = -1;
	
	public static int _selection_mode = 0;
	/**
	 * Audio on/off state; the settings panel's audio button flips it, and the panel reads it to
	 * pick the on or off icon each time it is shown.
	 */
	public static boolean m_baudio_status = false;
	public static boolean m_dra_connection_status = false;
	
	/**
	 * Multi-line change-notes text, grouped by release, with lines of equals signs between groups
	 * and numbered items indented by three spaces.
	 */
	public static String _update_list_string = "update fix history\n\n============\n"
		+"version 2.0.1.2.4\n"
		+"   1. PTZ UTC, 8*way, speed support.\n"
		+"   2. Camera Focus, Iris support.\n"
		+"============\n"
		+"version 2.0.1.0.5\n"
		+"   1. Exit the app when you press back button in splash screen.\n"
		+"   2. Fix a bug that is not displayed video loss after app return from background.\n"
		+"   3. Fix the audio stays open if you leave the app.\n"
		+"   4. Fix the abnormal reset when you tap cancel in Calendar View of landscape and playback.\n"
		+"   5. Support an earphone and its mic.\n"
		+"   6. Support a titlebar of landscape.\n"
		+"   7. Delete download link of the app.\n"
		+"   8. Fix misspelling of 'alarm'.\n"
		+"   9. Improve the entry image on the first selection.(It is not supported landscape.)\n"
		+"   10. Limit text length of Add and Edit server.\n"
		+"   11. Support P2P and DDNS network connection through scanning QR code.\n"
		+"   12. Support landscape except for the first selection.\n"
		+"   13. Display the latest data in playback if there are duplicate data.\n"
		+"   14. Display split mode at the first Live and Playback mode.\n"
		+"============\n"
		+"version 1.0.5.0.5\n"
		+"   1. Galaxy Tab 10.1 Modifying an abnormal termination\n"
		+"============\n"
		+"version 1.0.5.0.1\n"
		+"   1. Alarm spelling corrected\n"
		+"============\n"
		+"version 1.0.5.0.0\n"
		+"   1. POS OSD support\n"
		+"   2. Talk sound is to small fix\n"
		+"   3. Some change font color\n"
		+"============\n"
		+"version 1.0.4.9.21\n"
		+"   1. Fix multi-language string\n"
		+"============\n"
		+"version 1.0.4.9.20\n"
		+"============\n"
		+"   1. Change UI\n"
		+"   2. Change the entry for live and playback modes\n"
		+"   3. Improve response time to user's selection\n"
		+"   4. Expose the time to disappear toolbar of landscape(7 seconds from 3 seconds)\n"
		+"   5. Improve playback speed of video\n"
		+"   6. Improve sharpening icon toolbar of landscape\n"
		+"   7. Improve font size including calendar\n"
		+"============\n";
}
