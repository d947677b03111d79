/*
 * Declares the Java side of a native binding: static native methods that each act on an instance
 * chosen by an int handle, integer code tables for callback kinds, reasons and events, and a
 * Listener interface for results. Results come back through private static methods that only
 * forward to one static listener. Every handle therefore shares that listener and tells its events
 * apart by the handle argument. setListener has to run before any callback arrives, because the
 * forwarders use the field without a null check.
 */
package com.project.common.jni.lily;

import android.graphics.Bitmap;

public class Search {
	/**
	 * Callback codes are grouped by base: the base fills the upper 16 bits and each member adds a
	 * small offset. So CB_DRA_CONNECT is 0x00010000 + 0x0001 = 0x00010001, and a code's group can
	 * be read as code & 0xFFFF0000.
	 */
	public static final int CB_DRA_BASE = 0x00010000;
	public static final int CB_DRA_CONNECT = (CB_DRA_BASE + 0x0001);
	public static final int CB_DRA_EXIT = (CB_DRA_BASE + 0x0002);
	/**
	 * Search codes sit on base 0x00020000, with the DI entries at offsets 0x01 to 0x03 and the REI
	 * entries at 0x11 to 0x14. So CB_SEARCH_REI_MIN is 0x00020014, and no two codes in either
	 * group collide.
	 */
	public static final int CB_SEARCH_BASE = 0x00020000;
	public static final int CB_SEARCH_DI_START = (CB_SEARCH_BASE + 0x0001);
	public static final int CB_SEARCH_DI_RUNNING = (CB_SEARCH_BASE + 0x0002);
	public static final int CB_SEARCH_DI_END = (CB_SEARCH_BASE + 0x0003);
	public static final int CB_SEARCH_REI_START = (CB_SEARCH_BASE + 0x0011);
	public static final int CB_SEARCH_REI_RUNNING = (CB_SEARCH_BASE + 0x0012);
	public static final int CB_SEARCH_REI_END = (CB_SEARCH_BASE + 0x0013);
	public static final int CB_SEARCH_REI_MIN = (CB_SEARCH_BASE + 0x0014);

	/**
	 * Reason codes form one consecutive run from 0 to 103 with no gaps or repeats, so a reason can
	 * index a 104-entry table directly; only 0 is named as success.
	 */
	static public final int DRA_REASON_SUCCESS = 0;
	static public final int DRA_REASON_ERROR = 1;
	static public final int DRA_REASON_STRING = 2;
	static public final int DRA_REASON_SOCKET_FAIL = 3;
	static public final int DRA_REASON_GET_HOST_BY_NAME_FAIL = 4;
	static public final int DRA_REASON_WSA_NOTINITIALISED = 5;
	static public final int DRA_REASON_WSA_ENETDOWN = 6;
	static public final int DRA_REASON_WSA_HOST_NOT_FOUND = 7;
	static public final int DRA_REASON_WSA_TRY_AGAIN = 8;
	static public final int DRA_REASON_WSA_NO_RECOVERY = 9;
	static public final int DRA_REASON_WSA_NO_DATA = 10;
	static public final int DRA_REASON_WSA_EINPROGRESS = 11;
	static public final int DRA_REASON_WSA_EFAULT = 12;
	static public final int DRA_REASON_WSA_EINTR = 13;
	static public final int DRA_REASON_WSA_ERROR = 14;
	static public final int DRA_REASON_INVALID_IP_PORT = 15;
	static public final int DRA_REASON_NETWORK_SEND_ERROR = 16;
	static public final int DRA_REASON_NETWORK_SEND_RETRY_ERROR = 17;
	static public final int DRA_REASON_NETWORK_RECV_ERROR = 18;
	static public final int DRA_REASON_NETWORK_RECV_SYNC_ERROR = 19;
	static public final int DRA_REASON_NETWORK_MALLOC_FAIL = 20;
	static public final int DRA_REASON_SOCKET_READ_FAIL = 21;
	static public final int DRA_REASON_INVALID_MODEL = 22;
	static public final int DRA_REASON_TOO_OLD_VERSION = 23;
	static public final int DRA_REASON_LOGIN_FAIL = 24;
	static public final int DRA_REASON_INVALID_ID = 25;
	static public final int DRA_REASON_INVALID_PASSWORD = 26;
	static public final int DRA_REASON_NO_AUTHORITY = 27;
	static public final int DRA_REASON_SOCKET_TIMEOUT = 28;
	static public final int DRA_REASON_FILE_OPEN_FAIL = 29;
	static public final int DRA_REASON_DVR_FILE_OPEN_FAIL = 30;
	static public final int DRA_REASON_PROGRESS_CALLBACK_FAIL = 31;
	static public final int DRA_REASON_DVR_FILE_GET_INFO_FAIL = 32;
	static public final int DRA_REASON_EXCESSIVE_NUMBER_OF_CONNECTION = 33;
	static public final int DRA_REASON_KILL = 34;
	static public final int DRA_REASON_NET_ERR_NODB = 35;
	static public final int DRA_REASON_NET_ERR_INVALID_PORT = 36;
	static public final int DRA_REASON_NET_ERR_INVALID_PARAM = 37;
	static public final int DRA_REASON_INVALID_PARAM = 38;
	static public final int DRA_REASON_INVALID_BACKUP_RANGE = 39;
	static public final int DRA_REASON_NO_CAMERA_SELECT = 40;
	static public final int DRA_REASON_UNZIP_BACKUP_ERROR = 41;
	static public final int DRA_REASON_NO_BACKUP_DATA = 42;
	static public final int DRA_REASON_STOP_BY_USER = 43;
	static public final int DRA_REASON_STOP_BY_DVR = 44;
	static public final int DRA_REASON_BACKUP_RANGE_ERROR = 45;
	static public final int DRA_REASON_ESTIMATE_NOT_SUPPORT = 46;
	static public final int DRA_REASON_NET_ERROR = 47;
	static public final int DRA_REASON_BACKUP_ESTIMATE_START_ERROR = 48;
	static public final int DRA_REASON_NODB = 49;
	static public final int DRA_REASON_DB_VERSION_MISMATCH = 50;
	static public final int DRA_REASON_DB_STRUCT_INFO_SIZE_MISMATCH = 51;
	static public final int DRA_REASON_DB_STRUCT_DAY_SIZE_MISMATCH = 52;
	static public final int DRA_REASON_DB_STRUCT_ITEM_SIZE_MISMATCH = 53;
	static public final int DRA_REASON_EXIT = 54;
	static public final int DRA_REASON_NO_DATA = 55;
	static public final int DRA_REASON_STOP_BY_DVR_FILE_CHANGE = 56;
	static public final int DRA_REASON_RA_NEW_FAIL = 57;
	static public final int DRA_REASON_DISCONNECTED = 58;
	static public final int DRA_REASON_ONLY_SUPPORT_AVI_OR_AUTO = 59;
	static public final int DRA_REASON_ONLY_SUPPORT_EXE_OR_AUTO = 60;
	static public final int DRA_REASON_ERROR_FIRMWARE_VERSION = 61;
	static public final int DRA_REASON_CB_DRA_CONNECT_ERROR = 62;
	static public final int DRA_REASON_NO_BACKUP_AUTHORITY = 63;
	static public final int DRA_REASON_DB_VERSION_NOT_SUPPORT = 64;
	static public final int DRA_REASON_FILE_NOT_EXIST = 65;
	static public final int DRA_REASON_INVALID_FILE_NAME = 66;
	static public final int DRA_REASON_UPGRADE_START_ALREADY = 67;
	static public final int DRA_REASON_FIRMWARE_FILE_ERROR = 68;
	static public final int DRA_REASON_FIRMWARE_CHECKSUM_ERROR = 69;
	static public final int DRA_REASON_NOTIFY_CB_DRA_CONNECT_FAIL = 70;
	static public final int DRA_REASON_NOT_SUPPORTED_MODEL = 71;
	static public final int DRA_REASON_H264_DECODER_OPEN_FAIL = 72;
	static public final int DRA_REASON_NONL = 73;
	static public final int DRA_REASON_INVALID_PORT = 74;
	static public final int DRA_REASON_DNPC_WATCH_START_FAIL = 75;
	static public final int DRA_REASON_BACKUPBUSY = 76;
	static public final int DRA_REASON_MPEG4_DECODER_OPEN_FAIL = 77;
	static public final int DRA_REASON_NO_PLAY_AUTHORITY = 78;
	static public final int DRA_REASON_NOMEM = 79;
	static public final int DRA_REASON_OPEN_FAILED = 80;
	static public final int DRA_REASON_NO_SEARCH_AUTHORITY = 81;
	static public final int DRA_REASON_WINDOW_HANDLE_NULL = 82;
	static public final int DRA_REASON_DNPC_RS_CAPS_PACKET_ERROR = 83;
	static public final int DRA_REASON_DNPC_RS_CAPS_FILTER_ERROR = 84;
	static public final int DRA_REASON_DNPC_RS_CAPS_PARSE_ERROR = 85;
	static public final int DRA_REASON_DNPC_RS_START_FAIL = 86;
	static public final int DRA_REASON_LOAD_LIBRARY_FAIL = 87;
	static public final int DRA_REASON_NEW_IN_NOT_FOUND = 88;
	static public final int DRA_REASON_DELETE_IN_NOT_FOUND = 89;
	static public final int DRA_REASON_SETLOGIN_IN_NOT_FOUND = 90;
	static public final int DRA_REASON_SETCFG2_IN_NOT_FOUND = 91;
	static public final int DRA_REASON_DOMODEL_IN_NOT_FOUND = 92;
	static public final int DRA_REASON_EXIT_IN_NOT_FOUND = 93;
	static public final int DRA_REASON_INIT_IN_NOT_FOUND = 94;
	static public final int DRA_REASON_NEW_IN_FAIL = 95;
	static public final int DRA_REASON_SETCFG_IN_NOT_FOUND = 96;
	static public final int DRA_REASON_SETLANG_IN_NOT_FOUND = 97;
	static public final int DRA_REASON_DLL_PATH_NOT_INITIALIZE = 98;
	static public final int DRA_REASON_FILE_NOT_FOUND = 99;
	static public final int DRA_REASON_CREATE_IN_FAIL = 100;
	static public final int DRA_REASON_NO_SETUP_AUTHORITY = 101;
	static public final int DRA_REASON_GET_UBOX_INFO_FAIL = 102;
	static public final int DRA_REASON_TOO_MANY_USERS = 103;

	/**
	 * Event codes 1 to 3 are plain small ints, far below the CB_ codes, which all lie at
	 * 0x00010001 or above.
	 */
	public static final int EVENT_TIME = 1;
	public static final int EVENT_EOF = 2;
	public static final int EVENT_NODATA = 3;

	/**
	 * Receives every callback; the first argument of each method is the handle the callback
	 * belongs to, which is how one listener serves all instances.
	 */
	public interface Listener {
		void onConnection(int handle, int network, int type, int reason,
				String text);

		void onVideo(int handle, int network, int width, int height);

		void onEvent(int handle, int network, int event);

		/**
		 * Calendar data arrives as scalar ints plus an int array, and the forwarder below fills
		 * these parameters by position rather than by name.
		 */
		void onReceiveCalendarInformation(int handle, int network, int type,
				int year, int[] month);

		void onPosEvent(int handle, int network, int type, String time,
				String name);
	}

	/**
	 * Each native method takes the handle as its first argument, so the instance to act on is
	 * chosen by that value rather than by a Java object.
	 */
	public static native void create(int handle);

	public static native void delete(int handle);

	public static native void connect(int handle, String host, int port,
			String id, String password);

	public static native void disconnect(int handle);

	public static native void RequestiFrameOnly(int handle, boolean onoff);

	public static native void RequestAudioChannel(int handle, int camera);

	public static native void RequestEventRecordPlaybackProtocol(int handle,
			boolean onoff);

	public static native void RequestFrameSkipSetting(int handle, double rate);

	public static native void RequestSetSkipMode(int handle, int type);

	public static native void step(int handle, boolean onoff);

	public static native String channelName(int handle, int camera);

	public static native int channelCount(int handle);

	public static native void AndroidBitmapUpdate(int handle, int camera,
			int rgb32);

	public static native void AndroidBitmapUpdateAll(int handle, int rgb32);

	public static native void showVideo(int handle, int camera, boolean show);

	public static native void showVideoEx(int handle, int camera, int starting,
			boolean show);

	public static native void AndroidBitmapReplace(int handle, int camera,
			Bitmap map);

	public static native void drawVideo(int handle, int camera);

	/**
	 * Time goes over as three separate ints for hour, minute and second, with no range check on
	 * the Java side before the native call.
	 */
	public static native void changeTime(int handle, int h, int m, int s);

	public static native void changeRate(int handle, double rate);

	/**
	 * Year, month and day go over as separate ints along with a type int; nothing here converts or
	 * validates them, so callers must pass them in the form the native side expects.
	 */
	public static native void changeDate(int handle, int year, int month,
			int day, int type);

	/**
	 * Date and time come back as strings built by the native layer, not as numbers.
	 */
	public static native String currentTime(int handle);

	public static native String currentDate(int handle);

	public static native void changekeyframe(int handle, boolean onoff);

	public static native int lastYear(int handle);

	public static native int lastMonth(int handle);

	/**
	 * One static listener is shared by all handles. A later setListener replaces it for every
	 * instance, and it stays null until the first call.
	 */
	private static Listener _listener;

	/**
	 * No Java method here calls these private forwarders, so they are reached from the native
	 * side. Each one dereferences _listener directly, so a callback that comes before setListener
	 * throws NullPointerException.
	 */
	private static void onConnection(int handle, int network, int type,
			int reason, String text) {
		_listener.onConnection(handle, network, type, reason, text);
	}

	private static void onVideo(int handle, int network, int width, int height) {
		_listener.onVideo(handle, network, width, height);
	}

	private static void onEvent(int handle, int network, int type) {
		_listener.onEvent(handle, network, type);
	}

	/**
	 * Arguments pass through by position, whatever the names here say: the third int reaches the
	 * listener's type parameter, the fourth its year parameter, and the array its month parameter.
	 */
	private static void onReceiveCalendarInformation(int handle, int network,
			int day, int month, int[] year) {
		_listener.onReceiveCalendarInformation(handle, network, day, month,
				year);
	}

	private static void onPosEvent(int handle, int network, int type,
			String time, String name) {
		_listener.onPosEvent(handle, network, type, time, name);
	}

	/**
	 * Replaces the shared listener with a plain, unsynchronized write; passing null makes the next
	 * callback throw.
	 */
	public static void setListener(Listener listener) {
		_listener = listener;
	}
}
