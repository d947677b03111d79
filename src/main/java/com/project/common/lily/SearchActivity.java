/*
 * Drives a playback screen for recorded video from one remote device. It reads the connection
 * settings from the launching intent into the shared DefineConstant statics, gives the native
 * Search layer its no-video background bitmaps, and connects through Search each time the activity
 * resumes. The native callbacks onConnection, onEvent and onPosEvent become Handler messages, so
 * handleMessage does their UI work on the main thread; onVideo calls the channel directly. The
 * first "ready" callback opens the calendar screen, and the date chosen there returns through
 * onActivityResult and is applied on the next ready callback. The seek bar holds minutes of the
 * day, a one-second timer message keeps it in step with the device clock, and one GL renderer per
 * channel draws video or a loss image and can save a PNG snapshot.
 */
package com.project.common.lily;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.project.common.GLRenderer;
import com.project.common.calendar.Calendar;
import com.project.common.calendar.Calendar_Information;
import com.project.common.jni.CKsearchToolbarControllerView;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Search;
import com.secutronix.cjcctv.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/*
 * SearchActivity의 거의 모든 것 담당/ 버튼 누른 자체 처리 등.
 * 
 * 플레이 모드, 변경, 모션메세지, 메세지 처리 등 모든것
 */

public class SearchActivity extends com.project.common.SearchActivity implements
		Search.Listener, Handler.Callback, SeekBar.OnSeekBarChangeListener {

	/**
	 * Values for msg.what in handleMessage. The native callbacks post CONNECTION, EVENT and POS,
	 * the timer reposts TIMER itself, and doSaveImage posts TOAST.
	 */
	public final static int MESSAGE_CONNECTION = 1;
	public final static int MESSAGE_EVENT = 2;
	public final static int MESSAGE_TIMER = 3;
	public final static int MESSAGE_TOAST = 4;

	public final static int MESSAGE_POS = 5;

	/**
	 * Values written to DefineConstant._playstatus_check by playMode and the rewind, forward and
	 * step handlers.
	 */
	public final static int PLAYSTATUS_PLAY = 0;
	public final static int PLAYSTATUS_PAUSE = 1;
	public final static int PLAYSTATUS_FASTREWIND = 2;
	public final static int PLAYSTATUS_FASTFORWARD = 3;
	public final static int PLAYSTATUS_STEP_NEXT = 4;
	public final static int PLAYSTATUS_STEP_PREV = 5;

	/**
	 * Request code for both the LiveActivity and the Calendar screens started for result.
	 * onActivityResult also treats a result code of this value as "a date was chosen".
	 */
	public static final int ACTIVITY_LIVE = 1;

	/**
	 * Main-thread handler, created in Initial_Function with this activity as its callback.
	 * onDestroy sets it to null, and every sender checks for null, so that also ends the
	 * MESSAGE_TIMER loop and drops late callbacks.
	 */
	private Handler _handler = null;
	private SeekBar _seekBar = null;
	private TextView _textDate = null;

	/**
	 * True while the user drags the seek bar. The timer then leaves the bar alone so the drag is
	 * not overwritten.
	 */
	private boolean _updateBySeekBar;

	/**
	 * Date and time picked in the calendar. changeDate treats m_year == 0 as "nothing picked" and
	 * does nothing.
	 */
	private Calendar_Information m_receive_information;

	/**
	 * False until the first CB_SEARCH_DI_END after onCreate. That first ready callback opens the
	 * calendar, and later ones apply the picked date.
	 */
	private boolean m_search_first = false;

	/**
	 * Extra key on ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and the reason values it can carry;
	 * homeoff compares only against the home-key reason.
	 */
	static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
	static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	/**
	 * Set by homeoff when the home key closes the system dialogs; Initial_update clears it again.
	 */
	private boolean m_home_action = false;

	/**
	 * Static pointer to the most recently created instance. onOptionsItemSelected finishes the
	 * screen through it.
	 */
	public static SearchActivity m_current_activity = null;

	/**
	 * Bound to the thread that builds the activity, the main thread. onResume posts mUpdateResults
	 * here from a new thread, so Initial_update runs on the main thread only after onResume has
	 * returned.
	 */
	final Handler m_activity_handler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			Initial_update();
		}
	};

	// 홈 키가 눌리면 오디오 요청 해제
	private BroadcastReceiver homeoff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered in Initial_update. It passes -1 as the channel to
			// RequestAudioPlay, which forwards it to Search.RequestAudioChannel.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					m_home_action = true;
					RequestAudioPlay(-1);
				}
			}
		}
	};

	/**
	 * Shows the wait dialog, resets the flags and loads settings and the Search instance through
	 * Initial_Function. The connection itself is opened later, by Initial_update after onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 화면 꺼짐 방지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The dialog field lives in the base class, so an existing dialog is reused.
		if (_waitDialog == null) {
			_waitDialog = new ProgressDialog(this);
		}
		_waitDialog.show();
		_waitDialog.setMessage("viewer start");

		_canBack = false;

		m_home_action = false;
		m_search_first = false;

		// A fresh object has m_year 0, so changeDate ignores it until a calendar result fills it
		// in.
		m_receive_information = new Calendar_Information();

		Initial_Function();
		m_current_activity = this;

		// osd on/off
		m_osd_status = true;
		// pos text on/off
		m_pos_status_check = true;
	}

	// 영상 없는 화면에 쓸 배경 이미지
	private Bitmap BackImage_Draw(int seqimage) {
		// Decodes the no-video image for native slot seqimage, chosen by the build constant
		// DefineConstant.m_oemNumber. It returns null when the chosen branch has no image for that
		// slot.
		Bitmap src = null;

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. inScaled false keeps the
		// resource's own pixel size with no density scaling. Some branches below decode without
		// these options.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		option.inScaled = false;
		option.inDither = false;

		// The selector is m_oemNumber, so only the OEM_cjcctv branch runs. Any seqimage other than 0
		// or 1 leaves src null, and the caller skips null.
		switch (DefineConstant.m_oemNumber) {
		case DefineConstant.OEM_3R:
			src = BitmapFactory.decodeResource(getResources(), R.drawable.back);
			break;
		case DefineConstant.OEM_4NSYS:
			src = BitmapFactory.decodeResource(getResources(),
					R.drawable.back_4nsys);
			break;
		case DefineConstant.OEM_AURATEC:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_aura_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_aura_nodata, option);
			}
			break;
		case DefineConstant.OEM_CJHelloVision:
			src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cj);
			break;
		case DefineConstant.OEM_OmniVision:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_omnivision_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_omnivision_nodata, option);
			}
			break;
		case DefineConstant.OEM_TrueTouch:
			src = BitmapFactory.decodeResource(getResources(),
					R.drawable.back_truetouch);
			break;
		case DefineConstant.OEM_aRAMSPlus:
			src = BitmapFactory.decodeResource(getResources(),
					R.drawable.back_aramsplus);
			break;
		case DefineConstant.OEM_MrPatrol:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata, option);
			}
			break;
		case DefineConstant.OEM_Genie:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata);
			}
			break;
		case DefineConstant.OEM_EyeON:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata, option);
			}
			break;
		case DefineConstant.OEM_tronview:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_tronview, option);
			}
			if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_tronview_loss, option);
			}
			if (seqimage == 2) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_tronview_disable, option);
			}
			if (seqimage == 3) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_tronview_covert, option);
			}
			break;
		case DefineConstant.OEM_cjcctv:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_cjcctv_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_cjcctv_nodata, option);
			}
			break;
		case DefineConstant.OEM_911Viewer:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata_viewer911, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nodata_viewer911, option);
			}
			break;
		case DefineConstant.OEM_CRC:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_crc, option);
			}
			if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_crc_loss, option);
			}
			if (seqimage == 2) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_crc_disable, option);
			}
			if (seqimage == 3) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_crc_covert, option);
			}
			break;
		case DefineConstant.OEM_NUVICO:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nuvico_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_nuvico_nodata, option);
			}
			break;
		case DefineConstant.OEM_HYUNDAI:
			if (seqimage == 0) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_hyundai_nodata, option);
			} else if (seqimage == 1) {
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_hyundai_nodata, option);
			}
			break;
		// Any m_oemNumber without its own case gets the same image for every seqimage.
		default:
			src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nodata);
			break;
		}
		return src;
	}

	/**
	 * Loads the connection and playback settings from the intent into the DefineConstant statics,
	 * pushes slots 0 and 1 of the background images to Search, binds the views once, and creates
	 * the native Search instance for _key. onCreate, onActivityResult and Initial_update all call
	 * it, so the null checks keep views and listeners from being bound twice. Integer.parseInt
	 * throws NumberFormatException if rowid, Port, FrameSkip, Division1HighQuality or
	 * EventRecordData is missing or not a number.
	 */
	private void Initial_Function() {

		//
		// intent로 받은 데이터 처리
		//
		DefineConstant._key = Integer.parseInt(getIntent().getStringExtra(
				"rowid"));
		// These statics are shared with the other screens. onOptionsItemSelected and goCalendar
		// send them back out as extras.
		DefineConstant._name = getIntent().getStringExtra("Name");
		DefineConstant._host = getIntent().getStringExtra("Host");
		DefineConstant._port = Integer.parseInt(getIntent().getStringExtra(
				"Port"));
		DefineConstant._user = getIntent().getStringExtra("User");
		DefineConstant._pass = getIntent().getStringExtra("Pass");

		/* frame skip setting data */
		DefineConstant._frame_skip_setting_check = Integer
				.parseInt(getIntent().getStringExtra("FrameSkip"));

		/* div_1 setting data */
		DefineConstant._division1_high_quality = Integer
				.parseInt(getIntent().getStringExtra("Division1HighQuality"));

		/* event record data settings */
		DefineConstant._record_event_setting_check = Integer
				.parseInt(getIntent().getStringExtra("EventRecordData"));
		//
		// 영상 없는 화면 처리하는 부분
		//

		for (int it = 0; it < 2; it++) {

			// Only slots 0 and 1 are requested here, so the images for slots 2 and 3 in some
			// branches of BackImage_Draw are never loaded by this loop.
			Bitmap _backImage = BackImage_Draw(it);
			if (_backImage != null) {
				Search.AndroidBitmapReplace(DefineConstant._key, it, _backImage);
			}

			if (_backImage != null) {
				// Recycled right after the native call to free the decoded pixel memory.
				_backImage.recycle();
			}
		}

		// Hints a collection after the two decodes and recycles.
		System.gc();

		if (_handler == null) {
			_handler = new Handler(this);
		}
		if (_seekBar == null) {
			_seekBar = (SeekBar) findViewById(R.id.seekBar);
			_seekBar.setOnSeekBarChangeListener(this);
		}
		_updateBySeekBar = false;

		if (_textDate == null) {
			_textDate = (TextView) findViewById(R.id.textInfo);
		}

		if (_textStatus == null) {
			_textStatus = (TextView) findViewById(R.id.SearchStatusTextView);
		}

		// The listener is set before create, so callbacks raised from create already reach this
		// activity.
		Search.setListener(this);
		Search.create(DefineConstant._key);
	}

	/**
	 * 
	 * 캘린더로 부터 결과를 얻기 위한 콜백 함수
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the Calendar's result. A result of ACTIVITY_LIVE rebuilds the Search state and
		// stores the picked date for the next ready callback. Any other result keeps the old date
		// and takes the time from the seek bar.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == ACTIVITY_LIVE) {

			_canBack = true;

			// Initial_Function runs before the fields are read because it creates the Search
			// instance the later event-record request is sent to.
			m_receive_information = new Calendar_Information();

			Initial_Function();

			// changeDate sends m_month + 1, so the month stored here is zero-based.
			m_receive_information.m_year = data.getIntExtra("year", 0);
			m_receive_information.m_month = data.getIntExtra("month", 0);
			m_receive_information.m_day = data.getIntExtra("day", 0);
			m_receive_information.m_day_index = data.getIntExtra("day_index", 0);
			m_receive_information.m_hour = data.getIntExtra("hour", 0);
			m_receive_information.m_minute = data.getIntExtra("minute", 0);

			System.out.println("year = " + m_receive_information.m_year);
			System.out.println("month = " + m_receive_information.m_month);
			System.out.println("day = " + m_receive_information.m_day);
			System.out
					.println("day_index = " + m_receive_information.m_day_index);
			System.out.println("hour = " + m_receive_information.m_hour);
			System.out.println("minute = " + m_receive_information.m_minute);

			// Only a setting of exactly 1 turns on event-record playback here. goCalendar switches
			// it off before the calendar opens.
			if (DefineConstant._record_event_setting_check == 1) {
				/*
				 * 이벤트 녹화 플레이백 여부 true : event 녹화 데이터만 요청, false
				 * : 디바이스 녹화 데이터 요청
				 */
				Search.RequestEventRecordPlaybackProtocol(DefineConstant._key,
						true);
				System.out.println("event record true");
			}

		} else {
			// The progress is minutes of the day; 605 gives hour 10, minute 5.
			int progress = _seekBar.getProgress();
			m_receive_information.m_hour = progress / 60;
			m_receive_information.m_minute = progress % 60;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shuts down this screen's Search connection and opens LiveActivity with the same
		// settings, sent as strings like the extras read in Initial_Function. This screen then
		// finishes.
		if (item.getItemId() == R.id.menu_calendar) {

			_canBack = false;

			Search.disconnect(DefineConstant._key);
			Search.delete(DefineConstant._key);

			final Intent intent = new Intent(this, LiveActivity.class);
			intent.putExtra("rowid", String.valueOf(DefineConstant._key));
			intent.putExtra("Name", DefineConstant._name);
			intent.putExtra("Host", DefineConstant._host);
			intent.putExtra("Port", String.valueOf(DefineConstant._port));
			intent.putExtra("User", DefineConstant._user);
			intent.putExtra("Pass", DefineConstant._pass);
			intent.putExtra("FrameSkip",
					String.valueOf(DefineConstant._frame_skip_setting_check));
			intent.putExtra("Division1HighQuality",
					String.valueOf(DefineConstant._division1_high_quality));
			intent.putExtra("EventRecordData",
					String.valueOf(DefineConstant._record_event_setting_check));

			startActivityForResult(intent, ACTIVITY_LIVE);
			Search.disconnect(DefineConstant._key);
			m_current_activity.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Disconnects and deletes the native instance before the default back handling finishes
		// the activity. The CB_DRA_EXIT path reaches this method too.
		System.out.println("status = "
				+ this.getResources().getConfiguration().orientation);
		Search.disconnect(DefineConstant._key);
		Search.delete(DefineConstant._key);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in Initial_update.
		unregisterReceiver(homeoff);

		if (_adapter != null) {
			_adapter.notifyDataSetChanged();
		}

		_waitDialog.dismiss();
		_waitDialog = null;
		// With the handler null, the MESSAGE_TIMER loop stops reposting and later native callbacks
		// are dropped.
		_handler = null;
	}

	///////////////////////////////////////////
	/*
	 * activity member variable value setting 하는 부분을 중심으로 onCreate로 부터 분리
	 */
	private void Initial_update() {
		// Runs on each onResume, through mUpdateResults. It resets the audio state, registers the
		// home-key receiver, connects to the device and sets up the toolbar controller and POS
		// text view. The connect result arrives later as a MESSAGE_CONNECTION message.
		if (m_home_action) {

			m_home_action = false;
		}

		_canBack = false;

		Initial_Function();

		// Audio starts off after every resume, and the menu icon is reset to match.
		DefineConstant.m_baudio_status = false;

		if (_menu != null) {
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_off);
		}
		if (_waitDialog != null) {
			_waitDialog.setMessage("server connecting...");
		}

		getIntent();

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeoff, intentFilter);

		// Uses the host, port, user and password loaded by Initial_Function just above.
		Search.connect(DefineConstant._key, DefineConstant._host,
				DefineConstant._port, DefineConstant._user, DefineConstant._pass);

		// osd on/off
		if (m_setcontroller == null) {
			m_setcontroller = new CKsearchToolbarControllerView(this);
		}

		// 해상도 영역 객체 설정
		m_setcontroller.setAnchorView(
				(FrameLayout) findViewById(R.id.videoSurfaceContainer), 1);

		// The controller gets the current orientation so its layout fits the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_setcontroller.sethorizontalSetting(true);
		} else {
			m_setcontroller.sethorizontalSetting(false);
		}

		m_setcontroller.show();

		if (m_setcontroller.get_audio_status() == true) {
			m_setcontroller.set_audio_status(true);
		}

		// pos text view setting
		m_pos_text_view = (TextView) findViewById(R.id.new_pos_text);
		// SetPosText also keeps at most the last 10 lines, which matches this limit.
		m_pos_text_view.setMaxLines(10); // 최대 10줄 표시
		m_pos_text_view.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		m_pos_text_view.setTextSize(12f);
	}

	@Override
	protected void onResume() {
		// In landscape the window goes fullscreen, and the action bar is shown again.
		super.onResume();

		//
		// StatusBar, TitleBar
		//
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().show();
		}

		// The thread only posts the runnable; Initial_update itself runs on the main thread
		// through m_activity_handler.
		new Thread() {
			public void run() {
				m_activity_handler.post(mUpdateResults);
			}
		}.start();

	}

	@Override
	protected void onPause() {
		// Check if device's screen is on
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Audio is released only when the pause comes from the screen turning off. Other pauses
		// leave it as it is.
		boolean isScreenOn = powerManager.isScreenOn();
		if (!isScreenOn) // Screen On -> Off
		{
			RequestAudioPlay(-1);
		}

		super.onPause();
	}

	/**
	 * 
	 * Listener 구현 부분
	 * 
	 */
	
	@Override
	public void onConnection(int key, int type, int value, int reason, String reasonstr) {
		// Packs reason code and text as "code^text", for example "5^timeout". CB_DRA_EXIT splits
		// it again. A null reasonstr becomes the text "null".
		String reasonobj = String.valueOf(reason) + "^" + reasonstr;
		if (_handler != null) {
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_CONNECTION, type, value,
					reasonobj));
		}
	}

	@Override
	public void onVideo(int key, int channel, int width, int height) {
		// Any exception, such as a channel index with no entry yet in _channels, is printed and
		// dropped.
		try {

			if (m_rotate_check) {
				// 회전 중에는 영상 갱신 생략
				System.out.println("rotate_check is true\n");
			} else {
				// Passes the new frame size straight to the channel.
				_channels.get(channel).videoUpdate(width, height);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(int key, int type, int value) {
		// The message carries key in arg1, the native value in arg2 and type, boxed, in obj.
		// handleMessage switches on arg2 and, for EVENT_NODATA, parses obj as the loss bitmask.
		if (_handler != null) {
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_EVENT, key, value,
					type));
		}
	}

	@Override
	public void onPosEvent(int key, int channel, int type, String value, String time) {
		// The channel goes in arg1, the type in arg2 and the POS text in obj; the time argument is
		// not passed on.
		if (_handler != null) {
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_POS, channel, type,
					value));
		}
	}

	/**
	 * Calendar data is not used by this screen, so the callback is left empty.
	 */
	@Override
	public void onReceiveCalendarInformation(int key, int year, int month,
			int today, int[] day) {

	}

	/**
	 * 
	 * 메세지 핸들링
	 * 
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main thread for every message the callbacks, the timer and doSaveImage post.
		// It always returns true, so the message counts as handled.
		switch (msg.what) {
		case MESSAGE_CONNECTION: {

			switch (msg.arg1) {
			// Connected: the channel list is rebuilt from the device's channel count, with one
			// SearchRenderer per channel, and frame skipping is set up.
			case Search.CB_DRA_CONNECT: { // connected

				if (_waitDialog != null) {
					_waitDialog
							.setMessage("server connected");
				}

				/** 채널을 초기화를 위해 클리어 */
				if (_channels == null) {
					super.onDestroy();
				}
				// Clearing first lets a reconnect rebuild the list without duplicate channels.
				_channels.clear();

				final int count = Search.channelCount(DefineConstant._key); // 채널 수를
																			// 받음
				for (int i = 0; i < count; i++) {// 채널 수만큼 리스트에 채널 이름을 추가 및
													// 렌더러 등록
					_channels.add(new Channel(Search.channelName(
							DefineConstant._key, i), new SearchRenderer(
							DefineConstant._key, i, this)));
				}

				// The adapter must see the new list before the landscape layout is applied.
				_adapter.notifyDataSetChanged();

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					rotateLandscape();

				}

				/*
				 * 재생시작하면 화면 모듈 프레임 스킵 설정 조정
				 */
				Search.RequestFrameSkipSetting(DefineConstant._key,
						DefineConstant._frame_skip_setting_check);

				// Skip mode 1 is sent only when the setting is 1; any other value sends 0.
				if (DefineConstant._frame_skip_setting_check == 1) {
					Search.RequestSetSkipMode(DefineConstant._key, 1);
				} else {
					Search.RequestSetSkipMode(DefineConstant._key, 0);
				}

			}
				break;
			// Connection ended. arg2 holds onConnection's value. A non-zero value shows a toast
			// and leaves the screen through onBackPressed; zero does nothing here.
			case Search.CB_DRA_EXIT: { // connection failed

				// The -1 limit keeps trailing empty parts, so "5^" splits into "5" and "", and
				// reason[1] exists even with an empty reason text.
				String[] reason = ((String) msg.obj).split("\\^", -1);

				if (msg.arg2 != 0) {
					
					// The five socket and network reason codes all share one generic toast; any
					// other code shows the device's own reason text.
					int reasonint = Integer.parseInt(reason[0]);
					if(reasonint == Search.DRA_REASON_SOCKET_FAIL || reasonint == Search.DRA_REASON_SOCKET_READ_FAIL
							|| reasonint == Search.DRA_REASON_SOCKET_TIMEOUT || reasonint == Search.DRA_REASON_NETWORK_RECV_ERROR
							|| reasonint == Search.DRA_REASON_NETWORK_RECV_SYNC_ERROR)
					{
						Toast.makeText(
								this,
								getString(R.string.toast_failed_connection) + ": "
										+ "Network instability", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(
								this,
								getString(R.string.toast_failed_connection) + ": "
										+ reason[1], Toast.LENGTH_SHORT).show();
					}

					onBackPressed();
				}

			}
				break;
			// Ready: the one-second time display starts, the toolbar matches the channel count,
			// and then the calendar opens (first time) or the picked date is applied (later
			// times).
			case Search.CB_SEARCH_DI_END: { // connection ready

				if (_waitDialog != null) {
					_waitDialog
							.setMessage("server connection ready");
				}

				// Each MESSAGE_TIMER reposts itself, so one message here keeps the clock display
				// updating until _handler is null.
				notifyDataSetChanged(0);
				if (_handler != null) {
					_handler.sendEmptyMessage(MESSAGE_TIMER);
				}

				System.out.println("change_sizePB = " + _channels.size());

				// screen synchronization
				m_setcontroller.division_setting(_channels.size());

				// goCalendar disconnects, and the calendar result reconnects through onResume.
				// That ready callback then reaches changeDate.
				if (!m_search_first) {
					m_search_first = true;
					goCalendar();
				} else {
					changeDate();
				}
			}
				break;
			default:
				break;
			}
		}
			break;

		// Any event ends the wait dialog, whatever the event kind.
		case MESSAGE_EVENT: {
			if (_waitDialog != null) {
				_waitDialog.hide();
			}
			// EVENT_TIME seeks to the seek bar's time, the one changeDate set, and starts playing.
			// EVENT_EOF pauses.
			switch (msg.arg2) {
			case Search.EVENT_TIME: // playback mode
				gotoTime();
				playMode(true);
				m_setcontroller.playMode(true);

				break;
			case Search.EVENT_EOF: // playback pause
				playMode(false);
				m_setcontroller.playMode(false);
				break;
			case Search.EVENT_NODATA: { // video loss
				// Bit i of the mask marks channel i as lost. Mask 5 (binary 101) marks channels 0
				// and 2 lost and channel 1 present. A mask of -1 leaves all flags unchanged.
				int m_message = Integer.parseInt(msg.obj.toString());
				if (m_message != -1) {
					int count = Search.channelCount(DefineConstant._key);
					for (int i = 0; i < count; i++) {
						if ((((1 << i) & m_message) != 0)) {
							System.out.println("확인 합니다. " + i
									+ "번 video Loss is true");

							_channels.get(i).setVideoLoss(true);
						} else {
							System.out.println("확인 합니다. " + i
									+ "번 video Loss is false");

							_channels.get(i).setVideoLoss(false);
						}
					}
				}
			}
				break;
			default:
				break;
			}
		}
			break;

		case MESSAGE_POS:
			// Remembers which channel sent the text; other code can use it to match against the
			// selected channel.
			m_receive_pos_channel = msg.arg1;

			// The POS view is made visible only in the single-channel layout, with POS display on
			// and the text coming from the selected channel. This branch never hides it.
			if (getDivision() == 1) {
				if (m_pos_status_check == true) {

					if (m_receive_pos_channel == m_select_channel)
						m_pos_text_view.setVisibility(View.VISIBLE);
				}
			}
			// The text is stored even when the view stays hidden.
			SetPosText((String) msg.obj);
			break;

		case MESSAGE_TIMER:
			if (_handler != null) {
				// The substrings expect the time as "yyyy-MM-dd HH:mm:ss": characters 11–12 are
				// the hour, 14–15 the minute, 0–9 the date and 11–18 the clock time.
				String time = Search.currentTime(DefineConstant._key);

				if (_textDate != null && null != time) {
					int imsy_time = Integer.parseInt(time.substring(11, 13));
					int imsy_minute = Integer.parseInt(time.substring(14, 16));

					String time1 = time.substring(0, 10);
					String time2 = time.substring(11, 19);

					// Minutes of the day: "14" and "05" give 14*60+5 = 845, the seek bar's scale.
					int m_progress = imsy_time * 60 + imsy_minute;

					// Setting the progress fires onProgressChanged, so the date label briefly
					// shows the goto-time text before setText(time) overwrites it. A bar the
					// user holds keeps the user's position and label.
					if (!_updateBySeekBar) {
						_seekBar.setProgress(m_progress);
						_textDate.setText(time);
					}

					// seek bar progress
					m_setcontroller.setTimeStatus(m_progress, time1 + "\n" + time2);
				}

				System.out.println("time = " + time);

				if (_handler != null) {
					// Reposts itself every 1000 ms while the handler exists.
					_handler.sendEmptyMessageDelayed(MESSAGE_TIMER, 1000);
				}
			}

			break;
		// Shows, on the main thread, the save results that doSaveImage posts from the render
		// thread.
		case MESSAGE_TOAST:
			showToast((String) msg.obj);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * 
	 * calendar 콜백된 값을 토대로 날짜 변경
	 * 
	 */
	private void changeDate() {

		// 캘린더에서 받은 값이 있다면 날짜로 다 설정
		if (m_receive_information.m_year != 0) {
			// Applies the picked date, with the month made one-based, and puts the picked time on
			// the seek bar. Only the later EVENT_TIME event seeks, through gotoTime.
			Search.changeDate(DefineConstant._key, m_receive_information.m_year,
					m_receive_information.m_month + 1,
					m_receive_information.m_day, m_receive_information.m_day_index);

			if (_seekBar == null) {
				_seekBar = (SeekBar) findViewById(R.id.seekBar);
				_seekBar.setOnSeekBarChangeListener(this);
			}

			// 캘린더에서 받은 시간을 seek bar에 반영
			int m_progress = ((m_receive_information.m_hour) * 60)
					+ (m_receive_information.m_minute);
			// Hour 9, minute 30 gives progress 570. This also fires onProgressChanged, which
			// updates the date label.
			_seekBar.setProgress(m_progress);
		}
	}

	/**
	 * 
	 * 각 플레이모드 변경
	 * 
	 */

	// play
	public void onPlaybackPrevStep(View v) {
		// Step buttons are shown only while paused; see enablePlay.
		Search.step(DefineConstant._key, false);
		DefineConstant._playstatus_check = PLAYSTATUS_STEP_PREV;
	}

	/**
	 * Rewinding from forward play starts at -1. Each further press doubles the speed, -1, -2, -4
	 * and so on, held at -64.
	 */
	public void onPlaybackRewind(View v) {
		if (DefineConstant._rate > 0) {
			DefineConstant._rate = -1;
		} else {
			DefineConstant._rate *= 2;
			if (DefineConstant._rate < -64) {
				DefineConstant._rate = -64;
			}
		}
		changeRate(String.format(getString(R.string.toast_playback_speed),
				DefineConstant._rate));
		DefineConstant._playstatus_check = PLAYSTATUS_FASTREWIND;
	}

	// play / pause
	public void onPlaybackPlay(View v) {
		// Works as a toggle: a rate of 0 (paused) starts play, and any other rate pauses.
		playMode(DefineConstant._rate == 0);
	}

	/**
	 * Forward from a rewind starts at 1. Each further press doubles the speed up to 64, so from 1
	 * the presses give 2, 4 … 64, 64.
	 */
	public void onPlaybackForward(View v) {
		if (DefineConstant._rate < 0) {
			DefineConstant._rate = 1;
		} else {
			DefineConstant._rate *= 2;
			if (DefineConstant._rate > 64) {
				DefineConstant._rate = 64;
			}
		}
		changeRate(String.format(getString(R.string.toast_playback_speed),
				DefineConstant._rate));
		DefineConstant._playstatus_check = PLAYSTATUS_FASTFORWARD;
	}

	public void onPlaybackNextStep(View v) {
		Search.step(DefineConstant._key, true);
		DefineConstant._playstatus_check = PLAYSTATUS_STEP_NEXT;
	}

	/**
	 * Toasts at the bottom, used for rate changes, seeks and save results.
	 */
	private void showToast(String text) {
		final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	private void showToastCenter(String text) {
		final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Shows the toast, sends the current DefineConstant._rate to Search and updates the status
	 * label. Callers must set _rate before calling.
	 */
	private void changeRate(String text) {
		showToast(text);

		Search.changeRate(DefineConstant._key, DefineConstant._rate);

		String m_imsy_str;

		if (DefineConstant._rate > 0) {
			m_imsy_str = "x " + DefineConstant._rate;
		} else {
			m_imsy_str = String.format("-x %.1f", -DefineConstant._rate);
		}

		if (_textStatus != null) {
			// Rate 0 is labelled "pause" and not shown as a speed.
			if (DefineConstant._rate == 0) {
				_textStatus.setText("pause");
			} else {
				_textStatus.setText(m_imsy_str);
			}
		}
	}

	/**
	 * Play sets rate 1 and pause sets rate 0. changeRate then sends the rate to the device, so
	 * each play or pause also resets any fast speed.
	 */
	private void playMode(boolean play) {
		enablePlay(play);
		final ImageView v = (ImageView) findViewById(R.id.play);
		if (play) {
			DefineConstant._playstatus_check = PLAYSTATUS_PLAY;
			DefineConstant._rate = 1;
			v.setImageResource(R.drawable.ic_media_pause_tronview);
			changeRate(getString(R.string.toast_playback_play));
		} else {
			DefineConstant._playstatus_check = PLAYSTATUS_PAUSE;
			DefineConstant._rate = 0;
			v.setImageResource(R.drawable.ic_media_play_tronview);
			changeRate(getString(R.string.toast_playback_pause));
		}
	}

	/**
	 * While playing, only rewind, play and forward are visible. While paused, only previous-step,
	 * play and next-step are.
	 */
	private void enablePlay(boolean play) {
		findViewById(R.id.prev).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.rew).setVisibility(play ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.play).setVisibility(View.VISIBLE);
		findViewById(R.id.ff).setVisibility(play ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.next).setVisibility(play ? View.INVISIBLE : View.VISIBLE);

		PlayModeCheck(play);
	}

	/**
	 * Fires for user drags and for setProgress calls alike. Progress 75 shows hour 1, minute 15.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (_textDate != null) {
			_textDate.setText(String.format(
					getString(R.string.toast_playback_goto_time),
					progress / 60, progress % 60));
		}
	}

	/**
	 * Sets the flag so the timer stops moving the bar during the drag.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		_updateBySeekBar = true;
	}

	/**
	 * Seeks when the drag ends, then lets the timer move the bar again. While paused it also
	 * requests one backward step.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		gotoTime();
		_updateBySeekBar = false;
		if (DefineConstant._rate == 0) {
			Search.step(DefineConstant._key, false);
		}
	}

	/**
	 * Seeks to the seek bar's time, with seconds always 0. EVENT_TIME and the end of a drag both
	 * call it.
	 */
	private void gotoTime() {
		if (_seekBar == null) {
			_seekBar = (SeekBar) findViewById(R.id.seekBar);
			_seekBar.setOnSeekBarChangeListener(this);
		}
		int progress = _seekBar.getProgress();
		int hour = progress / 60;
		int min = progress % 60;
		showToast(String.format(getString(R.string.toast_playback_goto_time),
				hour, min));
		// The toast above shows the same hour and minute that are sent here.
		Search.changeTime(DefineConstant._key, hour, min, 0);
	}

	/**
	 * Per-channel GL renderer. Each frame draws live video or, on video loss, the native
	 * background image, and it takes a requested snapshot after a video frame.
	 */
	private class SearchRenderer extends GLRenderer {
		public SearchRenderer(int key, int channel, Context context) {
			super(key, channel, context);
		}

		/**
		 * Set by saveImage and cleared by onDrawFrame after the snapshot. The capture runs on the
		 * drawing thread, where the GL context that glReadPixels needs is current.
		 */
		boolean _saveImage = false;

		@Override
		public void onDrawFrame(GL10 gl) {
			super.onDrawFrame(gl);

			// _event 0 selects background slot 0 and _event 100 selects slot 1; any other value
			// keeps slot 0. Slot 0 and 1 are the slots Initial_Function filled.
			if (_videoLoss) {

				int seqimage = 0;

				if (_event == 0) {
					seqimage = 0;
				}
				if (_event == 100) {
					seqimage = 1;
				}

				// The image is requested for m_select_channel, not for this renderer's _channel.
				Search.AndroidBitmapUpdate(_key, m_select_channel, seqimage);

				System.gc();
			} else {
				Search.drawVideo(_key, _channel);
				// A snapshot is taken only on a frame that drew video, so a save requested during
				// video loss waits for video to return.
				if (_saveImage) {
					doSaveImage();
					_saveImage = false;
				}
			}
		}

		// 배경이미지설정공간
		private Bitmap BackImage_Draw() {
			// Chooses the image from _event (0 or 100) instead of a slot number. Some branches
			// here load other images than the outer BackImage_Draw.
			Bitmap src = null;

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inScaled = false;
			option.inDither = false;

			// The same fixed selector m_oemNumber applies here. An _event other than 0 or 100 returns
			// null.
			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_3R:
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back);
				break;
			case DefineConstant.OEM_4NSYS:
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_4nsys);
				break;
			case DefineConstant.OEM_AURATEC:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_aura_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_aura_nodata, option);
				}
				break;
			case DefineConstant.OEM_CJHelloVision:
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cj);
				break;
			case DefineConstant.OEM_OmniVision:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_omnivision_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_omnivision_nodata, option);
				}
				break;
			case DefineConstant.OEM_TrueTouch:
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_truetouch);
				break;
			case DefineConstant.OEM_aRAMSPlus:
				src = BitmapFactory.decodeResource(getResources(),
						R.drawable.back_aramsplus);
				break;
			case DefineConstant.OEM_MrPatrol:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata, option);
				}
				break;
			case DefineConstant.OEM_Genie:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata);
				}
				break;
			case DefineConstant.OEM_EyeON:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata, option);
				}
				break;
			case DefineConstant.OEM_tronview:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_tronview_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_tronview_nodata, option);
				}
				break;
			case DefineConstant.OEM_cjcctv:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_cjcctv_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_cjcctv_nodata, option);
				}
				break;
			case DefineConstant.OEM_911Viewer:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata_viewer911, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_nodata_viewer911, option);
				}
				break;
			case DefineConstant.OEM_CRC:
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back_crc,
						option);
				break;
			case DefineConstant.OEM_NUVICO:
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nuvico,
						option);
				break;
			case DefineConstant.OEM_HYUNDAI:
				if (_event == 0) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_hyundai_nodata, option);
				} else if (_event == 100) {
					src = BitmapFactory.decodeResource(getResources(),
							R.drawable.back_hyundai_nodata, option);
				}
				break;
			default:
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nodata);
				break;
			}
			return src;
		}

		@Override
		public void saveImage() {
			// Only marks the request. The pixels are read on the next video frame, in onDrawFrame;
			// without mounted external storage a toast is shown instead.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(_context,
						getString(R.string.toast_sdcard_not_mount),
						Toast.LENGTH_SHORT).show();
			} else {
				_saveImage = true;
			}
		}

		/**
		 * Reads the current GL frame, turns it into an ARGB bitmap and writes it as a PNG under
		 * external storage. The result or error goes as a MESSAGE_TOAST, because this runs on the
		 * render thread.
		 */
		public void doSaveImage() {
			int[] src = new int[_viewWidth * _viewHeight];
			int[] dst = new int[_viewWidth * _viewHeight];
			IntBuffer buf = IntBuffer.wrap(src);
			((Buffer) buf).position(0);
			// glReadPixels returns rows bottom-up, with bytes in R, G, B, A order. Read as ints in
			// little-endian order, each pixel is 0xAABBGGRR.
			GLES20.glReadPixels(0, 0, _viewWidth, _viewHeight, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, buf);
			// RGBA -> ARGB 변환 및 상하 반전
			for (int i = 0; i < _viewHeight; ++i) {
				for (int j = 0; j < _viewWidth; ++j) {
					int c = src[i * _viewWidth + j];
					// Swaps the red and blue bytes and keeps alpha and green. A red pixel
					// 0xFF0000FF gives b = 0x00, r = 0xFF0000 and kept bits 0xFF000000, so
					// 0xFFFF0000, opaque red in ARGB.
					int b = (c >> 16) & 0xff;
					int r = (c << 16) & 0xff0000;
					// Row i is written to row height-1-i, which flips the image into Android's
					// top-down order.
					dst[(_viewHeight - i - 1) * _viewWidth + j] = (c & 0xff00ff00)
							| r | b;
				}
			}

			final Bitmap bitmap = Bitmap.createBitmap(dst, _viewWidth,
					_viewHeight, Bitmap.Config.ARGB_8888);

			// The name uses the 1-based channel number and the device time with '-', ':' and ' '
			// replaced by '_'.
			final String file = String.format(
					getString(R.string.save_image_search), _channel + 1, Search
							.currentTime(_key).replace('-', '_')
							.replace(':', '_').replace(' ', '_'));

			String FolderName = String.format("");

			// The selector is m_oemNumber, so only the OEM_cjcctv case and its folder name are ever
			// used. The other cases are unreachable as written.
			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_3R:
				FolderName = String.format("New Catcheye");
				break;
			case DefineConstant.OEM_4NSYS:
				FolderName = String.format("KVR HD");
				break;
			case DefineConstant.OEM_AURATEC:
				FolderName = String.format("Aura CMS");
				break;
			case DefineConstant.OEM_CJHelloVision:
				FolderName = String.format("CJ Hellovision Security");
				break;
			case DefineConstant.OEM_OmniVision:
				FolderName = String.format("OMNIVISION");
				break;
			case DefineConstant.OEM_TrueTouch:
				FolderName = String.format("TrueTouch");
				break;
			case DefineConstant.OEM_aRAMSPlus:
				FolderName = String.format("aRamsPlus");
				break;
			case DefineConstant.OEM_MrPatrol:
				FolderName = String.format("Mr.Patrol");
				break;
			case DefineConstant.OEM_Genie:
				FolderName = String.format("Hybrid DVR Manager");
				break;
			case DefineConstant.OEM_EyeON:
				FolderName = String.format("EYE-ON");
				break;
			case DefineConstant.OEM_tronview:
				FolderName = String.format("TRONVIEW");
				break;
			case DefineConstant.OEM_cjcctv:
				FolderName = String.format("CJ CCTV");
				break;
			case DefineConstant.OEM_911Viewer:
				FolderName = String.format("911 VIEWER");
				break;
			case DefineConstant.OEM_CRC:
				FolderName = String.format("INFUSION HD");
				break;
			case DefineConstant.OEM_NUVICO:
				FolderName = String.format("EasyNetHD2");
				break;
			case DefineConstant.OEM_HYUNDAI:
				FolderName = String.format("Hyundai HCN CCTV");
				break;

			default:
				break;
			}

			// The folder is not created here. If it is missing, FileOutputStream throws
			// FileNotFoundException, and the message is shown by the catch below.
			final String path = String.format("%s/%s/%s", Environment
					.getExternalStorageDirectory().getPath(), FolderName, file);

			// The stream is closed only on the success path.
			try {
				FileOutputStream fos = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				if (_handler != null) {
					_handler.sendMessage(_handler.obtainMessage(
							MESSAGE_TOAST,
							String.format(getString(R.string.toast_save_image),
									file)));
				}
			} catch (FileNotFoundException e) {
				if (_handler != null) {
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TOAST,
							e.getLocalizedMessage()));
				}
			} catch (IOException e) {
				if (_handler != null) {
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TOAST,
							e.getLocalizedMessage()));
				}
			}
		}
	}

	/**
	 * Turns event-record playback off, closes the connection and opens the calendar for the same
	 * device. Its result comes back in onActivityResult as ACTIVITY_LIVE. Unlike the LiveActivity
	 * extras, rowid, Port and EventRecordData are sent here as ints, not strings.
	 */
	public void goCalendar() {
		Search.RequestEventRecordPlaybackProtocol(DefineConstant._key,
			false);
	System.out.println("event record false");

	Search.disconnect(DefineConstant._key);
	_adapter.notifyDataSetChanged();

	// The disconnect above runs first, so the calendar screen does not share this screen's open
	// connection.
	Intent intent = new Intent(this, Calendar.class);
	intent.putExtra("rowid", DefineConstant._key);
	intent.putExtra("Name", DefineConstant._name);
	intent.putExtra("Host", DefineConstant._host);
	intent.putExtra("Port", DefineConstant._port);
	intent.putExtra("User", DefineConstant._user);
	intent.putExtra("Pass", DefineConstant._pass);
	intent.putExtra("EventRecordData",
			DefineConstant._record_event_setting_check);
	startActivityForResult(intent, ACTIVITY_LIVE);
	}

	/**
	 * Shows the POS text, keeping only its last 10 lines. An empty string leaves the view
	 * unchanged.
	 */
	private void SetPosText(String pos_text) {

		if (pos_text.equals("")) {
		} else {
			String[] temp_split = pos_text.split("\n");

			if (m_pos_text_view != null) {
				// 마지막 10줄만 표시
				if (temp_split.length >= 10) {

					String pos_name = "";
					for (int i = temp_split.length - 10; i < temp_split.length; i++) {

						pos_name += temp_split[i] + "\n";
					}

					m_pos_text_view.setText(pos_name);

				} else {
					m_pos_text_view.setText(pos_text);
				}
			}
		}
	}

	/**
	 * Forwards the channel to the native audio request. The home-key receiver and onPause pass -1.
	 */
	@Override
	protected void RequestAudioPlay(int i) {
		System.out.println("RequestAudioPlay = " + i);

		Search.RequestAudioChannel(DefineConstant._key, i);
	}

	/**
	 * For page i, the cells hold channels i*division to i*division+division-1. The method sets
	 * each cell's name label and sends Search a bitmask of the channels to show. With division 4,
	 * page 1 covers channels 4–7 and the mask is 0xF0 (240); with only 6 channels it stops at
	 * channel 6 and the mask is 48.
	 */
	@Override
	protected void pageSelected(int i) {
		int int_check = 0;

		int division = getDivision();

		for (int j = 0; j < division; j++) {
			// Cell j of page i holds channel i*division + j.
			int index = (i * division) + j;
			if (index < channelCount()) {

				// Bit index marks the channel as shown; the cast keeps the low 32 bits.
				int_check = int_check | (int) (1L << index);

				// channel name change
				String m_channel_name = Search.channelName(DefineConstant._key,
						index);

				// Cell j uses label channel_text(j+1), for at most 16 cells. The label shows the
				// name when OSD is on and is blanked when it is off.
				if (j == 0) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text1);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 1) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text2);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 2) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text3);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 3) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text4);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 4) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text5);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 5) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text6);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 6) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text7);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 7) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text8);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 8) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text9);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 9) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text10);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 10) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text11);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 11) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text12);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 12) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text13);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 13) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text14);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 14) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text15);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				} else if (j == 15) {
					TextView m_channelText_view = _pager.pageLabel(i, R.id.channel_text16);
					if (m_channelText_view != null && m_osd_status == true) {
						m_channelText_view.setText(m_channel_name);
					} else if (m_channelText_view != null
							&& m_osd_status == false) {
						m_channelText_view.setText("");
					}
				}

			} else {
				// The cells after the last existing channel show no name. Indices grow with j, so
				// the first index past the channel count ends the loop.
				_pager.clearLabels(i, j);
				break;
			}
		}

		// Only the single-channel layout can use quality flag 1, and only when the high-quality
		// setting is 1. Layouts with more cells always send 0.
		if (division <= 1) {
			if (DefineConstant._division1_high_quality == 1) {
				System.out.println("확인 합니다. " + int_check + "번 showVideoEx true");
				Search.showVideoEx(DefineConstant._key, int_check, 1, true);
			} else {
				Search.showVideoEx(DefineConstant._key, int_check, 0, true);
				System.out.println("확인 합니다. " + int_check
						+ "번 showVideoEx true");
			}

		} else {
			Search.showVideoEx(DefineConstant._key, int_check, 0, true);
			System.out.println("확인 합니다. " + int_check + "번 showVideoEx true");
		}

	}

}
