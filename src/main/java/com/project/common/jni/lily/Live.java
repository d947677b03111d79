/*
 * Exposes a native live-view library to Java through static native methods, each of which takes an
 * int key as its first argument so one process can drive several handles at once. A single static
 * listener receives callbacks. The private onConnection, onVideo and onEvent methods have no Java
 * caller here and act as the entry points the native side calls back into. Each of them reads the
 * shared listener field and forwards its arguments unchanged. The long run of int constants gives
 * names to callback types, event types, pan-tilt actions and reason codes.
 */
package com.project.common.jni.lily;

import android.graphics.Bitmap;

/**
 * Every member is static, so the listener and native entry points are shared by all callers in the
 * class loader, and an instance of Live would hold no state of its own.
 */
public class Live {

	/**
	 * The key is an int the caller picks, and the Java side keeps no record of which keys exist.
	 * Pairing create with delete, and using only keys that were created, is left to callers and
	 * the native code.
	 */
	public static native void create(int key);

	public static native void delete(int key);

	/**
	 * Host, port, user and password go to the native side as given. The method returns void, so
	 * any outcome has to come back some other way, such as through the onConnection callback.
	 */
	public static native void connect(int key, String host, int port,
			String user, String password);

	public static native void disconnect(int key);

	public static native void showVideo(int key, int channel, boolean show);

	public static native void showVideoEx(int key, int channel, int width,
			boolean show);

	public static native void drawVideo(int key, int channel);

	public static native String currentTime(int key);

	public static native String channelName(int key, int channel);

	public static native int channelCount(int key);

	public static native boolean hasPtz(int key, int channel);

	public static native void AndroidBitmapUpdate(int key, int channel,
			int nIndex);

	public static native void AndroidBitmapUpdateAll(int key, int channel);

	public static native void RequestAudioChannel(int key, int channel);

	public static native void AndroidBitmapReplace(int key, int channel,
			Bitmap bitmap);

	public static native void RequestTALKProtocol(int key, boolean bTalkMode);

	/**
	 * size is passed next to buf, so the native side can be told to use fewer bytes than
	 * buf.length, for example the first 320 bytes of a 1024-byte buffer.
	 */
	public static native void RequestDVRTALKProtocol(int key, byte[] buf,
			int size);

	public static native void ptzAction(int key, int channel, int action,
			int param);

	public static native void RequestPanicRecord(int key, boolean latest);

	public static native void RequestSurfaceEnable(int key, boolean enable);

	public static native void RequestiFrameOnly(int key, boolean bon);

	public static native void RequestDVRGetAlramStatus(int key);

	public static native int DVRGetAlramOutput(int key);

	public static native void RequestDVRAlramProtocol(int key, int nIndex,
			int OnOff);

	public static native int playbackPort(int key);

	/**
	 * One listener serves every key, so an implementation that handles several connections must
	 * tell them apart by the key argument each callback carries.
	 */
	private static Listener _listener;

	/**
	 * Each method receives the key first, followed by values passed straight through from the
	 * native callback, so one implementation can serve all handles.
	 */
	public interface Listener {
		void onConnection(int key, int type, int value, int reason,
				String reasonstr);

		void onVideo(int key, int channel, int width, int height);

		void onEvent(int key, int channel, int type, String value, String time);
	}

	private static void onConnection(int key, int type, int value,
			int reason, String reasonstr) {
		// Type and value are joined with no separator, so type 458753 with value 0 prints as
		// 4587530, and reason and reasonstr are likewise run together after "reason = ".
		System.out.println("onConnection = " + type + value
				+ "reason = " + reason + reasonstr);
		// A callback that arrives while no listener is set is dropped, not queued. The listener
		// is read once, so a setListener(null) on another thread cannot come between check and
		// call.
		Listener l = _listener;
		if (l != null)
			l.onConnection(key, type, value, reason, reasonstr);
	}

	private static void onVideo(int key, int channel, int width, int height) {
		// Reads the listener once into a local, as onConnection does, and passes channel, width
		// and height through without any checks.
		Listener l = _listener;
		if (l != null)
			l.onVideo(key, channel, width, height);
	}

	private static void onEvent(int key, int channel, int type, String value,
			String time) {
		// value and time arrive as strings and are forwarded without parsing, so any format
		// handling belongs to the listener.
		Listener l = _listener;
		if (l != null)
			l.onEvent(key, channel, type, value, time);
	}

	/**
	 * Replaces any previous listener, so only the most recent one gets callbacks for every key;
	 * passing null stops delivery.
	 */
	public static void setListener(Listener l) {
		_listener = l;
	}

	/**
	 * Callback type codes are offsets from this base, so CB_LIVE_PORT_SEARCH is 458752 + 1 =
	 * 458753 and CB_LIVE_LOG is 458752 + 64 = 458816. Offsets are not declared in numeric order,
	 * since SD_INFO at 16 follows HEALTH_INFO at 17.
	 */
	public static final int CB_LIVE_BASE = 458752;
	public static final int CB_LIVE_PORT_SEARCH = CB_LIVE_BASE + 1;
	public static final int CB_LIVE_PORT_SETUP = CB_LIVE_BASE + 2;
	public static final int CB_LIVE_PORT_WEB = CB_LIVE_BASE + 3;
	public static final int CB_LIVE_HEALTH_INFO = CB_LIVE_BASE + 17;
	public static final int CB_LIVE_SD_INFO = CB_LIVE_BASE + 16;
	public static final int CB_LIVE_DVRTIME = CB_LIVE_BASE + 18;
	public static final int CB_LIVE_COLOR = CB_LIVE_BASE + 32;
	public static final int CB_LIVE_PANIC_RECORD = CB_LIVE_BASE + 40;
	public static final int CB_LIVE_LOG = CB_LIVE_BASE + 64;
	// backup
	public static final int CB_LIVE_BACKUP_START = CB_LIVE_BASE + 48;
	/**
	 * The backup codes take offsets 48 to 51, and CB_LIVE_ALARM_NAME follows at 52, giving 458752
	 * + 52 = 458804.
	 */
	public static final int CB_LIVE_BACKUP_STOP = CB_LIVE_BASE + 49;
	public static final int CB_LIVE_BACKUP_PROG = CB_LIVE_BASE + 50;
	public static final int CB_LIVE_DOWNLOAD_BACKUP_PLAYER = CB_LIVE_BASE + 51;
	public static final int CB_LIVE_ALARM_NAME = CB_LIVE_BASE + 52;
	// CB for Lily
	public static final int CB_DRA_BASE = 65536;
	public static final int CB_DRA_CONNECT = CB_DRA_BASE + 1;
	public static final int CB_DRA_EXIT = CB_DRA_BASE + 2;

	/**
	 * Event codes are sparse: 4, 6 and 7 are named, and 5 is not.
	 */
	public static final int EVENT_VDLOSS = 4;
	public static final int EVENT_CAMOFF = 6;
	public static final int EVENT_COVERT = 7;

	/** pantilt type **/
	public static final int PTZ_PAN_LEFT = 0;
	/**
	 * Directional codes run from 0 to 13 with no gaps. The preset, menu, enter and one-push codes
	 * are scattered (23 to 25, 29, 31, 33) and are declared out of numeric order.
	 */
	public static final int PTZ_PAN_RIGHT = 1;
	public static final int PTZ_TILT_UP = 2;
	public static final int PTZ_TILT_DOWN = 3;
	public static final int PTZ_ZOOM_IN = 4;
	public static final int PTZ_ZOOM_OUT = 5;
	public static final int PTZ_FOCUS_IN = 6;
	public static final int PTZ_FOCUS_OUT = 7;
	public static final int PTZ_IRIS_IN = 8;
	public static final int PTZ_IRIS_OUT = 9;
	public static final int PTZ_PANTILT_UPLEFT = 10;
	public static final int PTZ_PANTILT_UPRIGHT = 11;
	public static final int PTZ_PANTILT_DOWNLEFT = 12;
	public static final int PTZ_PANTILT_DOWNRIGHT = 13;
	public static final int PTZ_MENU = 29;
	public static final int PTZ_ENTER = 31;
	public static final int PTZ_ONEPUSH = 33;
	public static final int PTZ_PRESET_SET = 23;
	public static final int PTZ_PRESET_CLEAR = 24;
	public static final int PTZ_PRESET_GOTO = 25;

	/**
	 * PTZ_STOP sits at 100, apart from every other PTZ_* value, so it never equals a movement,
	 * lens, menu or preset code.
	 */
	public static final int PTZ_STOP = 100;

	// --------------------------------------
	// [ Disconnected reason flag ]
	// --------------------------------------
	public static final int DRA_REASON_SUCCESS = 0;
	/**
	 * Reason codes run from 0 for DRA_REASON_SUCCESS up to 103 with no gaps or repeats, one value
	 * per constant, so a code can index a table of 104 entries.
	 */
	public static final int DRA_REASON_ERROR = 1;
	public static final int DRA_REASON_STRING = 2;
	public static final int DRA_REASON_SOCKET_FAIL = 3;
	public static final int DRA_REASON_GET_HOST_BY_NAME_FAIL = 4;
	public static final int DRA_REASON_WSA_NOTINITIALISED = 5;
	public static final int DRA_REASON_WSA_ENETDOWN = 6;
	public static final int DRA_REASON_WSA_HOST_NOT_FOUND = 7;
	public static final int DRA_REASON_WSA_TRY_AGAIN = 8;
	public static final int DRA_REASON_WSA_NO_RECOVERY = 9;
	public static final int DRA_REASON_WSA_NO_DATA = 10;
	public static final int DRA_REASON_WSA_EINPROGRESS = 11;
	public static final int DRA_REASON_WSA_EFAULT = 12;
	public static final int DRA_REASON_WSA_EINTR = 13;
	public static final int DRA_REASON_WSA_ERROR = 14;
	public static final int DRA_REASON_INVALID_IP_PORT = 15;
	public static final int DRA_REASON_NETWORK_SEND_ERROR = 16;
	public static final int DRA_REASON_NETWORK_SEND_RETRY_ERROR = 17;
	public static final int DRA_REASON_NETWORK_RECV_ERROR = 18;
	public static final int DRA_REASON_NETWORK_RECV_SYNC_ERROR = 19;
	public static final int DRA_REASON_NETWORK_MALLOC_FAIL = 20;
	public static final int DRA_REASON_SOCKET_READ_FAIL = 21;
	public static final int DRA_REASON_INVALID_MODEL = 22;
	public static final int DRA_REASON_TOO_OLD_VERSION = 23;
	public static final int DRA_REASON_LOGIN_FAIL = 24;
	public static final int DRA_REASON_INVALID_ID = 25;
	public static final int DRA_REASON_INVALID_PASSWORD = 26;
	public static final int DRA_REASON_NO_AUTHORITY = 27;
	public static final int DRA_REASON_SOCKET_TIMEOUT = 28;
	public static final int DRA_REASON_FILE_OPEN_FAIL = 29;
	public static final int DRA_REASON_DVR_FILE_OPEN_FAIL = 30;
	public static final int DRA_REASON_PROGRESS_CALLBACK_FAIL = 31;
	public static final int DRA_REASON_DVR_FILE_GET_INFO_FAIL = 32;
	public static final int DRA_REASON_EXCESSIVE_NUMBER_OF_CONNECTION = 33;
	public static final int DRA_REASON_KILL = 34;
	public static final int DRA_REASON_NET_ERR_NODB = 35;
	public static final int DRA_REASON_NET_ERR_INVALID_PORT = 36;
	public static final int DRA_REASON_NET_ERR_INVALID_PARAM = 37;
	public static final int DRA_REASON_INVALID_PARAM = 38;
	public static final int DRA_REASON_INVALID_BACKUP_RANGE = 39;
	public static final int DRA_REASON_NO_CAMERA_SELECT = 40;
	public static final int DRA_REASON_UNZIP_BACKUP_ERROR = 41;
	public static final int DRA_REASON_NO_BACKUP_DATA = 42;
	public static final int DRA_REASON_STOP_BY_USER = 43;
	public static final int DRA_REASON_STOP_BY_DVR = 44;
	public static final int DRA_REASON_BACKUP_RANGE_ERROR = 45;
	public static final int DRA_REASON_ESTIMATE_NOT_SUPPORT = 46;
	public static final int DRA_REASON_NET_ERROR = 47;
	public static final int DRA_REASON_BACKUP_ESTIMATE_START_ERROR = 48;
	public static final int DRA_REASON_NODB = 49;
	public static final int DRA_REASON_DB_VERSION_MISMATCH = 50;
	public static final int DRA_REASON_DB_STRUCT_INFO_SIZE_MISMATCH = 51;
	public static final int DRA_REASON_DB_STRUCT_DAY_SIZE_MISMATCH = 52;
	public static final int DRA_REASON_DB_STRUCT_ITEM_SIZE_MISMATCH = 53;
	public static final int DRA_REASON_EXIT = 54;
	public static final int DRA_REASON_NO_DATA = 55;
	public static final int DRA_REASON_STOP_BY_DVR_FILE_CHANGE = 56;
	public static final int DRA_REASON_RA_NEW_FAIL = 57;
	public static final int DRA_REASON_DISCONNECTED = 58;
	public static final int DRA_REASON_ONLY_SUPPORT_AVI_OR_AUTO = 59;
	public static final int DRA_REASON_ONLY_SUPPORT_EXE_OR_AUTO = 60;
	public static final int DRA_REASON_ERROR_FIRMWARE_VERSION = 61;
	public static final int DRA_REASON_CB_DRA_CONNECT_ERROR = 62;
	public static final int DRA_REASON_NO_BACKUP_AUTHORITY = 63;
	public static final int DRA_REASON_DB_VERSION_NOT_SUPPORT = 64;
	public static final int DRA_REASON_FILE_NOT_EXIST = 65;
	public static final int DRA_REASON_INVALID_FILE_NAME = 66;
	public static final int DRA_REASON_UPGRADE_START_ALREADY = 67;
	public static final int DRA_REASON_FIRMWARE_FILE_ERROR = 68;
	public static final int DRA_REASON_FIRMWARE_CHECKSUM_ERROR = 69;
	public static final int DRA_REASON_NOTIFY_CB_DRA_CONNECT_FAIL = 70;
	public static final int DRA_REASON_NOT_SUPPORTED_MODEL = 71;
	public static final int DRA_REASON_H264_DECODER_OPEN_FAIL = 72;
	public static final int DRA_REASON_NONL = 73;
	public static final int DRA_REASON_INVALID_PORT = 74;
	public static final int DRA_REASON_DNPC_WATCH_START_FAIL = 75;
	public static final int DRA_REASON_BACKUPBUSY = 76;
	public static final int DRA_REASON_MPEG4_DECODER_OPEN_FAIL = 77;
	public static final int DRA_REASON_NO_PLAY_AUTHORITY = 78;
	public static final int DRA_REASON_NOMEM = 79;
	public static final int DRA_REASON_OPEN_FAILED = 80;
	public static final int DRA_REASON_NO_SEARCH_AUTHORITY = 81;
	public static final int DRA_REASON_WINDOW_HANDLE_NULL = 82;
	public static final int DRA_REASON_DNPC_RS_CAPS_PACKET_ERROR = 83;
	public static final int DRA_REASON_DNPC_RS_CAPS_FILTER_ERROR = 84;
	public static final int DRA_REASON_DNPC_RS_CAPS_PARSE_ERROR = 85;
	public static final int DRA_REASON_DNPC_RS_START_FAIL = 86;
	public static final int DRA_REASON_LOAD_LIBRARY_FAIL = 87;
	public static final int DRA_REASON_NEW_IN_NOT_FOUND = 88;
	public static final int DRA_REASON_DELETE_IN_NOT_FOUND = 89;
	public static final int DRA_REASON_SETLOGIN_IN_NOT_FOUND = 90;
	public static final int DRA_REASON_SETCFG2_IN_NOT_FOUND = 91;
	public static final int DRA_REASON_DOMODEL_IN_NOT_FOUND = 92;
	public static final int DRA_REASON_EXIT_IN_NOT_FOUND = 93;
	public static final int DRA_REASON_INIT_IN_NOT_FOUND = 94;
	public static final int DRA_REASON_NEW_IN_FAIL = 95;
	public static final int DRA_REASON_SETCFG_IN_NOT_FOUND = 96;
	public static final int DRA_REASON_SETLANG_IN_NOT_FOUND = 97;
	public static final int DRA_REASON_DLL_PATH_NOT_INITIALIZE = 98;
	public static final int DRA_REASON_FILE_NOT_FOUND = 99;
	public static final int DRA_REASON_CREATE_IN_FAIL = 100;
	public static final int DRA_REASON_NO_SETUP_AUTHORITY = 101;
	public static final int DRA_REASON_GET_UBOX_INFO_FAIL = 102;
	public static final int DRA_REASON_TOO_MANY_USERS = 103;
}
