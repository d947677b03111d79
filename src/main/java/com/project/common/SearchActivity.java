/*
 * Plays back recorded video from a list of channels as a swipeable grid of 1, 4, 9 or 16 cells per
 * page, with one pager fragment per page whose layout follows the current division. Most state is
 * static (division, channel list, pager, adapter, selected channel, scroll flags), so the static
 * SendMessage can drive the screen through numeric message codes. A page change runs
 * onPageSelected, then pageSelected to ask Search.showVideoEx for that page's channels, then
 * onSingleTap to move the highlight and the audio to the selected channel. A division change runs
 * changeDivision, then notifyDataSetChanged, which rebuilds every page and jumps to the page
 * holding the selected channel; the scroll flags tell onPageSelected that this jump came from
 * code. Rotation resizes the pager and writes the page size into a shared bundle that the
 * fragments read when they size their cells.
 */
package com.project.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.project.common.calendar.Calendar;
import com.project.common.jni.CKsearchToolbarControllerView;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Search;
import com.secutronix.cjcctv.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the GLView listener for every cell, so taps, double taps and pinch scales on any
 * cell arrive at onSingleTap, onDoubleTap and onScale with that cell's channel index.
 */
public class SearchActivity extends SherlockFragmentActivity implements
		ViewPager.OnPageChangeListener, GLView.Listener {

	/**
	 * Playback status codes that are compared with DefineConstant._playstatus_check; in this class
	 * only PLAYSTATUS_PAUSE is tested, in rotatePortrait, to choose the play icon and button set.
	 */
	public static final int PLAYSTATUS_PLAY = 0;
	public static final int PLAYSTATUS_PAUSE = 1;
	public static final int PLAYSTATUS_FASTREWIND = 2;
	public static final int PLAYSTATUS_FASTFORWARD = 3;
	public static final int PLAYSTATUS_STEP_NEXT = 4;
	public static final int PLAYSTATUS_STEP_PREV = 5;

	/**
	 * Static so that SendMessage code 1000 can show or hide the bar without an activity reference.
	 */
	private static ActionBar actionBar;
	
	// Menu
	public CKsearchToolbarControllerView m_setcontroller;
	/**
	 * Raised by changeDivision before the pages are rebuilt; while it is set, onPageSelected keeps
	 * m_select_channel instead of moving it to the first channel of the page, and the next page
	 * event clears it before m_scroll_check1.
	 */
	private boolean m_scroll_check2 = false;
	private PhoneStateCheckListener phoneCheckListener = null;
	/**
	 * Set when a rotation starts hiding the views; the fragment's delayed runnable clears it about
	 * two seconds later, when the views are shown again.
	 */
	public static Boolean m_rotate_check = false;
	/**
	 * True while the portrait layout is applied; onSingleTap then leaves the toolbar controller
	 * alone, because the portrait controls stay visible.
	 */
	private boolean m_portrait_check = false;
	private boolean m_rotation_check = false;
	protected static Menu _menu = null;
	/**
	 * Index into _channels of the selected channel, counted across all pages; it picks the page
	 * after a division change, the highlighted cell and the audio channel.
	 */
	public static int m_select_channel;
	private static boolean m_scroll_check1 = false;
	/**
	 * Whether channel names and the timer text are shown; SendMessage code 103 sets it, and
	 * fragments read it when they fill their labels.
	 */
	protected static boolean m_osd_status = true;
	/**
	 * Chooses which button pair rotatePortrait hides: true hides prev and next, false hides rew
	 * and ff; set by SendMessage code 106 or PlayModeCheck and applied only on the next portrait
	 * layout.
	 */
	private static boolean m_PlayMode_check;

	// TextView
	private static TextView m_text_timer;
	/**
	 * Shows the playback rate written by changeRate; it is null-checked there, so the rate text is
	 * skipped until something assigns it.
	 */
	public TextView _textStatus = null;
	
	// OSD
	private int m_left_margin = 0;
	/**
	 * Together with m_left_margin, holds the info label's margins as read in onCreate, so
	 * rotatePortrait can restore them after rotateLandscape has set them to zero.
	 */
	private int m_top_margin = 0;
	
	/**
	 * Set by onPageSelected after pageSelected, so the onSingleTap calls that follow a page change
	 * leave the controller as it is; onSingleTap clears it whenever it handles a valid channel.
	 */
	private boolean m_fling_check = false;
	private boolean m_first_check = true;

	// Division
	protected static int m_receive_pos_channel = -1;
	/**
	 * Remembers the label height that rotatePortrait last applied from the "cyLabel" bundle value.
	 */
	private int _previous_height;
	/**
	 * Whether the position label may appear; it is shown only in 1-division when the selected
	 * channel equals m_receive_pos_channel, and SendMessage code 107 sets it.
	 */
	protected static boolean m_pos_status_check = true;
	protected static TextView m_pos_text_view;
	/**
	 * The last grid division used (4, 9 or 16); a double tap in single view returns to it, and it
	 * starts at 4.
	 */
	private static int _divToggle;
	/**
	 * Cells per page, one of 1, 4, 9 or 16; the adapter divides the channel count by it and
	 * fragments multiply their page index by it to find their first channel.
	 */
	private static int _division;
	/**
	 * Layout resource that new fragments inflate; changeDivision always sets it together with
	 * _division so the cell count and the layout agree.
	 */
	private static int _layout;
	
	protected boolean _canBack;
	/**
	 * The static division is returned through an instance getter so fragments can read it from
	 * their activity.
	 */
	public int getDivision() {
		return _division;
	}
	public int getLayout() {
		return _layout;
	}
	/**
	 * Shared bundle holding "cxPage"/"cyPage" (pager size) and "cyLabel" (info label height);
	 * fragments divide the page size by the grid side to size each cell.
	 */
	public Bundle getBundle() {
		return _bundle;
	}
	/**
	 * Static so SendMessage and the fragments' delayed runnables can reach the pager; onDestroy
	 * sets it to null, which the runnable checks.
	 */
	public static GLPager _pager;
	public GLPager getPager() {
		return _pager;
	}
	
	/**
	 * The view most recently inflated by any page fragment; the static SendMessage uses its
	 * context for toasts and for starting the calendar screen.
	 */
	private static View m_ck_view = null;
	private Bundle _bundle;
	protected static SearchAdapter _adapter;

	/**
	 * Shown by SendMessage while a division change is under way; each fragment's onCreateView
	 * schedules a hide two seconds after building its view, and both sides check for null.
	 */
	public static ProgressDialog _waitDialog = null;

	public int channelCount() {
		return _channels.size();
	}
	/**
	 * Returns null for an out-of-range index instead of throwing, so the cells of a last, partly
	 * filled page can be built and labelled with blank names.
	 */
	public Channel getChannel(int index) {
		return 0 <= index && index < _channels.size() ? _channels.get(index)
				: null;
	}
	protected static List<Channel> _channels;

	/**
	 * Rebuilds every page (the adapter reports POSITION_NONE for all of them) and then moves to
	 * the page that holds the selected channel. In 1-division the passed item becomes the
	 * selection and also the page; in grid modes the page comes from m_select_channel and the
	 * passed item is used only when no branch below matches. Example: division 4 with channel 13
	 * selected moves to page 3.
	 */
	public void notifyDataSetChanged(int item) {
		m_scroll_check1 = true;

		System.out.println("호출 send1");
		_adapter.notifyDataSetChanged();

		if (_division == 1)
			m_select_channel = item;
		else if (_division == 4) {
			// For channels 0..35 this chain gives m_select_channel / 4, e.g. 13 gives 3; from 36
			// on, no branch matches and item keeps the value passed in.
			if (m_select_channel < 4)
				item = 0;
			else if (m_select_channel < 8)
				item = 1;
			else if (m_select_channel < 12)
				item = 2;
			else if (m_select_channel < 16)
				item = 3;
			else if (m_select_channel < 20)
				item = 4;
			else if (m_select_channel < 24)
				item = 5;
			else if (m_select_channel < 28)
				item = 6;
			else if (m_select_channel < 32)
				item = 7;
			else if (m_select_channel < 36)
				item = 8;
		} else if (_division == 9) {
			// For channels 0..35 this gives m_select_channel / 9, e.g. 20 gives page 2; from 36
			// on, item keeps the value passed in.
			if (m_select_channel < 9)
				item = 0;
			else if (m_select_channel < 18)
				item = 1;
			else if (m_select_channel < 27)
				item = 2;
			else if (m_select_channel < 36)
				item = 3;
		} else if (_division == 16) {
			// Channels 0..15 map to page 0 and 16..31 to page 1; every higher index maps to page
			// 2, e.g. 40 gives 2.
			if (m_select_channel < 16)
				item = 0;
			else if (m_select_channel < 32)
				item = 1;
			else
				item = 2;
		}
		// setCurrentItem does not fire onPageSelected when the page is unchanged, so the explicit
		// call below ensures the video request and selection always run. Each page event clears a
		// flag, and the rebuild above may already have fired one, so the flag is raised again
		// before each of these.
		m_scroll_check1 = true;
		_pager.setCurrentItem(item);
		m_scroll_check1 = true;
		onPageSelected(item);
	}
	
	/**
	 * Empty hook called for every pager scroll-state change; subclasses can override it to react
	 * to dragging or settling.
	 */
	protected void pageStateChanged(int state) {
	}
	
	/**
	 * Builds a bitmask with one bit per channel on this page: bit (division * page + i) for i in
	 * 0..division-1. Example: division 4, page 2 sets bits 8..11, giving 0xF00. An int holds only
	 * 32 bits, so indexes of 32 and above get no bit.
	 */
	protected void pageSelected(int page) {
		int channel = 0;
		for (int i = 0; i < _division; i++) {
			int index = _division * page + i;
			channel |= (int) (1L << index);
		}
		// A single cell with DefineConstant._division1_high_quality equal to 1 passes 1 as the
		// third argument; every other case, including every grid, passes 0.
		if (_division <= 1 && DefineConstant._division1_high_quality == 1) {
			// 1분할 고화질
			Search.showVideoEx(DefineConstant._key, channel, 1, true);
		} else {
			// 화면분할
			Search.showVideoEx(DefineConstant._key, channel, 0, true);
		}
		// This call runs before onPageSelected raises m_fling_check, so it can still toggle the
		// controller when onSingleTap's other conditions hold; it also moves the highlight and
		// audio to the current selection.
		onSingleTap(m_select_channel);
		
		// onPageSelected calls this method first, so with this implementation its later tests of
		// m_scroll_check1 always see false, and only m_scroll_check2 keeps the selection in place
		// during its grid branches.
		m_scroll_check1 = false;
	}
	
	/**
	 * Sets up the custom centred action bar title, starts in 1-division with an empty channel list
	 * and a fresh adapter, fills the page size into the bundle, registers the phone-call listener
	 * and records the label margins.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise Android throws, so
		// this call must stay first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_search_tronview);	
		
		// 액션바 변경
		actionBar = getSupportActionBar();
		// This colour is replaced by the dark grey set near the end of this method; only the later
		// call decides what is shown.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));
		View viewActionBar = getLayoutInflater().inflate(R.layout.abs_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams( // Center the textview in the ActionBar !
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.title_text_view);
		textviewTitle.setText(R.string.title_activity_search);
		actionBar.setCustomView(viewActionBar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		_canBack = true;

		// Single-channel view on start; with _divToggle at 4 the first double tap goes to the
		// 4-cell grid.
		_division = 1;
		_divToggle = 4;
		_layout = R.layout.fragment_search;

		// Creating a new list and adapter here replaces any static values left from an earlier
		// instance of this activity.
		_channels = new ArrayList<Channel>();
		_adapter = new SearchAdapter(getSupportFragmentManager());

		_pager = (GLPager) findViewById(R.id.viewPager);
		_pager.setAdapter(_adapter);
		_pager.setOnPageChangeListener(this);
		// Asks the framework to treat the pager's area as transparent so the video surfaces inside
		// it can show through the window.
		_pager.requestTransparentRegion(_pager);

		m_text_timer = (TextView) findViewById(R.id.textInfo);

		_bundle = new Bundle();

		// 실시간 오디오 플레이 관련 변수
		DefineConstant.m_baudio_status = false;
		// Audio starts off and the selection starts at channel 0 on every creation.
		m_select_channel = 0;

		Point size = getDisplaySize();
		// Landscape uses the whole display; portrait keeps the full width and a 16:9 height, e.g.
		// width 1080 gives 1080 * 1080 / 1920 = 607.5, truncated to 607.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_bundle.putInt("cxPage", size.x);
			_bundle.putInt("cyPage", size.y);
		} else {
			_bundle.putInt("cxPage", size.x);
			_bundle.putInt("cyPage", (int) (1080.0f * size.x / 1920.0f));
		}

		m_scroll_check1 = false;
		m_scroll_check2 = false;

		// The listener turns audio off when a call goes off-hook; onDestroy unregisters it with
		// LISTEN_NONE.
		if (phoneCheckListener == null) {
			phoneCheckListener = new PhoneStateCheckListener(this);
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneCheckListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}

		// The label's original margins are read from the inflated layout so rotatePortrait can
		// restore them later.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) findViewById(R.id.textInfo)
				.getLayoutParams();
		m_left_margin = p.leftMargin;
		m_top_margin = p.topMargin;
		
		/////////////////////////////////////// 모노톤으로 변경 ///////////////////////////////
		int bgcolor = Color.argb(255, 0, 0, 0);
		// Dark grey for the action bar and white for the timer text, on a black screen background.
		int action_bg_color = Color.argb(255, 34, 34, 34);
		int white = Color.argb(255, 255, 255, 255);
		actionBar.setBackgroundDrawable(new ColorDrawable(action_bg_color));
		RelativeLayout m_layout = (RelativeLayout) findViewById(R.id.search_layout);
		m_layout.setBackgroundColor(bgcolor);
		m_text_timer.setTextColor(white);
		
	}

	/**
	 * Unregisters the call listener and clears the static references so the destroyed activity's
	 * channels, adapter, menu and pager are no longer reachable through them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCheckListener, PhoneStateListener.LISTEN_NONE);
		_channels = null;
		_adapter = null;
		_bundle = null;
		_menu = null;
		_pager = null;
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so division, audio and icon changes can update its items later; until
		// this runs _menu is null, which changeDivision checks.
		getSupportMenuInflater().inflate(R.menu.activity_search, menu);
		_menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		int id = item.getItemId();
		// Home acts as back; each division item keeps the current selection, so the new grid opens
		// on the page that contains it.
		if (id == android.R.id.home)
			onBackPressed();
		else if (id == R.id.menu_div1)
			changeDivision(1, m_select_channel);
		else if (id == R.id.menu_div4)
			changeDivision(4, m_select_channel);
		else if (id == R.id.menu_div9)
			changeDivision(9, m_select_channel);
		else if (id == R.id.menu_div16)
			changeDivision(16, m_select_channel);
		else
			retVal = super.onOptionsItemSelected(item);
		return retVal;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Enables each division item by channel count: 16 needs at least 16 channels, 9 at least 8,
	 * and 4 at least 4. Example: 6 channels enable only the 4-cell item.
	 */
	public void onChangeDivision(MenuItem item) {
		_menu.findItem(R.id.menu_div16).setEnabled(_channels.size() >= 16);
		_menu.findItem(R.id.menu_div9).setEnabled(_channels.size() >= 8);
		_menu.findItem(R.id.menu_div4).setEnabled(_channels.size() >= 4);
	}

	/**
	 * Toggles the global audio flag and the menu icon, then asks for audio on the selected
	 * channel, or passes -1 to stop it.
	 */
	public void onAudioChange(MenuItem item) {
		if (DefineConstant.m_baudio_status) {
			DefineConstant.m_baudio_status = false;
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_off);
			RequestAudioPlay(-1);
		} else {
			DefineConstant.m_baudio_status = true;
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_on);
			RequestAudioPlay(m_select_channel);
		}
	}

	/**
	 * Empty hook for starting audio on a channel index, with -1 meaning no channel; subclasses
	 * provide the request.
	 */
	protected void RequestAudioPlay(int channelindex) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pageStateChanged(state);
	}

	@Override
	public void onPageScrolled(int page, float scale, int size) {
	}

	/**
	 * Runs for user swipes and for programmatic page moves alike: requests video for the page,
	 * hides the position label, then sets the selection and highlight. The scroll flags tell the
	 * two apart so that code-driven moves keep the selection.
	 */
	@Override
	public void onPageSelected(int page) {
		pageSelected(page);

		m_fling_check = true;
		
		SetPosLabelVisible(false);

		// In single view the page index is the channel index, so the selection and the audio
		// follow the page directly; the position label comes back only for the channel that
		// reported a position.
		if (_division == 1) { 
			m_select_channel = page;

			if (DefineConstant.m_baudio_status)
				RequestAudioPlay(m_select_channel);
			else
				RequestAudioPlay(-1);

			if (m_pos_status_check)
				if (m_select_channel == m_receive_pos_channel)
					SetPosLabelVisible(true);

			onSingleTap(m_select_channel);
		} else if (_division == 4) {
			// With both flags clear the move counts as a user swipe, and the selection moves to
			// the first channel of the page (page * 4, e.g. page 2 gives 8); otherwise the
			// selection made by code is kept.
			if (!m_scroll_check1 && !m_scroll_check2) {
				if (page == 0)
					m_select_channel = 0;
				else if (page == 1)
					m_select_channel = 4;
				else if (page == 2)
					m_select_channel = 8;
				else if (page == 3)
					m_select_channel = 12;
				else if (page == 4)
					m_select_channel = 16;
				else if (page == 5)
					m_select_channel = 20;
				else if (page == 6)
					m_select_channel = 24;
				else if (page == 7)
					m_select_channel = 28;
				else if (page == 8)
					m_select_channel = 32;
			}
			onSingleTap(m_select_channel);
		} else if (_division == 9) {
			// Same rule for nine cells: page * 9, e.g. page 3 gives 27.
			if (!m_scroll_check1 && !m_scroll_check2) {
				if (page == 0)
					m_select_channel = 0;
				else if (page == 1)
					m_select_channel = 9;
				else if (page == 2)
					m_select_channel = 18;
				else if (page == 3)
					m_select_channel = 27;
			}
			onSingleTap(m_select_channel);
		} else if (_division == 16) {
			// Same rule for sixteen cells: page * 16, e.g. page 1 gives 16.
			if (!m_scroll_check1 && !m_scroll_check2) {
				if (page == 0)
					m_select_channel = 0;
				else if (page == 1)
					m_select_channel = 16;
				else if (page == 2)
					m_select_channel = 32;
			}
			onSingleTap(m_select_channel);
		}

		// Clears one flag per page event, m_scroll_check2 first, so a code-driven change that
		// raised both flags is covered for two page events.
		if (m_scroll_check2)
			m_scroll_check2 = false;
		else if (m_scroll_check1)
			m_scroll_check1 = false;
	}

	/**
	 * Stores the label's measured height for rotatePortrait and re-applies the layout for the
	 * current orientation each time the window gains or loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		_bundle.putInt("cyLabel", findViewById(R.id.textInfo).getHeight());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rotateLandscape();
			if (m_setcontroller != null)
				m_setcontroller.sethorizontalSetting(true);
		} else {
			rotatePortrait();
			if (m_setcontroller != null)
				m_setcontroller.sethorizontalSetting(false);
		}
	}

	/**
	 * Handled here only when the toolbar controller exists and there is at least one channel;
	 * otherwise just the default handling runs. The views are hidden first and the fragments show
	 * them again two seconds later.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if ((m_setcontroller != null) && (_channels != null))
			if (_channels.size() == 0) {
				super.onConfigurationChanged(newConfig);
			} else {
				m_rotate_check = true;
				findViewById(R.id.seekBar).setVisibility(View.GONE);
				findViewById(R.id.seekBar).postInvalidate();
				findViewById(R.id.textInfo).setVisibility(View.GONE);
				findViewById(R.id.textInfo).postInvalidate();
				findViewById(R.id.SearchStatusTextView).setVisibility(View.GONE);
				findViewById(R.id.SearchStatusTextView).postInvalidate();
				_pager.setVisibility(View.GONE);
				_pager.postInvalidate();

				// Turned on for the rotation; the fragment's delayed runnable turns it off with
				// false after two seconds.
				Search.changekeyframe(DefineConstant._key, true);

				// The orientation layout runs before the rebuild so the bundle already holds the
				// new page size when the fragments create their cells.
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					rotatePortrait();
					if (m_setcontroller != null)
						m_setcontroller.sethorizontalSetting(false);
				} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					rotateLandscape();
					if (m_setcontroller != null)
						m_setcontroller.sethorizontalSetting(true);
				}

				// Both scroll flags are cleared before the rebuild, so any page event it fires is
				// treated like a user swipe.
				m_scroll_check1 = false;
				m_scroll_check2 = false;
				_adapter.notifyDataSetChanged();

				// m_rotation_check is true only for the length of this onSingleTap call.
				m_rotation_check = true;
				onSingleTap(m_select_channel);
				m_rotation_check = false;

				// Entering landscape shows the controller and the action bar over the full-screen
				// video.
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (m_setcontroller != null) {
						m_setcontroller.show();
						getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
						getSupportActionBar().show();
					}
				}
				// Called last because FragmentActivity passes the change on to the fragments,
				// which then read the bundle sizes written above.
				super.onConfigurationChanged(newConfig);
			}
		else
			super.onConfigurationChanged(newConfig);
	}

	/**
	 * Applies the portrait layout: opaque bar, window not full screen, playback buttons, restored
	 * info label, and a pager with the full width and a 16:9 height.
	 */
	private void rotatePortrait() {
		m_portrait_check = true;
		int action_bg_color = Color.argb(255, 34, 34, 34);
		actionBar.setBackgroundDrawable(new ColorDrawable(action_bg_color));
	
		// Any status other than pause counts as playing, which shows the pause icon and the rewind
		// and fast-forward buttons.
		if (DefineConstant._playstatus_check == PLAYSTATUS_PAUSE)
			playMode(false);
		else
			playMode(true);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().show();

		if (m_osd_status)
			findViewById(R.id.textInfo).setVisibility(View.VISIBLE);
		findViewById(R.id.prev).setVisibility(View.VISIBLE);
		findViewById(R.id.rew).setVisibility(View.VISIBLE);
		findViewById(R.id.play).setVisibility(View.VISIBLE);
		findViewById(R.id.ff).setVisibility(View.VISIBLE);
		findViewById(R.id.next).setVisibility(View.VISIBLE);

		// Overrides the visibility that playMode just set, using the stored play mode rather than
		// the playback status.
		if (m_PlayMode_check) {
			findViewById(R.id.prev).setVisibility(View.INVISIBLE);
			findViewById(R.id.next).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.rew).setVisibility(View.INVISIBLE);
			findViewById(R.id.ff).setVisibility(View.INVISIBLE);
		}

		View v = findViewById(R.id.textInfo);
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) findViewById(R.id.textInfo)
				.getLayoutParams();
		p.setMargins(m_left_margin, m_top_margin, 0, 0);
		// "cyLabel" is 0 until onWindowFocusChanged has measured the label, so the label then gets
		// a fixed 60 px height.
		if (_bundle.getInt("cyLabel") != 0) {
			p.height = _bundle.getInt("cyLabel");
			_previous_height = p.height;
		} else {
			p.height = 60;
		}
		v.setLayoutParams(p);

		v = _pager;
		ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams) v
				.getLayoutParams();
		// Example: a 720 px wide display gives a pager height of 720 * 1080 / 1920 = 405, and
		// these values become the new "cxPage"/"cyPage".
		rl.width = getDisplaySize().x;
		rl.height = (int) (rl.width * 1080.0f / 1920.0f);
		_bundle.putInt("cxPage", rl.width);
		_bundle.putInt("cyPage", rl.height);
		_pager.setLayoutParams(rl);
		_pager.setBackgroundColor(Color.BLACK);
		
		if (m_setcontroller != null)
			m_setcontroller.show();
	}

	/**
	 * Applies the landscape layout: translucent bar (alpha 178 of 255), full screen, every control
	 * hidden, and the info label collapsed to zero height so the pager can fill the whole display.
	 */
	protected void rotateLandscape() {
		m_portrait_check = false;
		int osd_transparency = Color.argb(178, 34, 34, 34);	
		actionBar.setBackgroundDrawable(new ColorDrawable(osd_transparency));	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		getSupportActionBar().show();	
		
		findViewById(R.id.textInfo).setVisibility(View.INVISIBLE);
		findViewById(R.id.prev).setVisibility(View.INVISIBLE);
		findViewById(R.id.rew).setVisibility(View.INVISIBLE);
		findViewById(R.id.play).setVisibility(View.INVISIBLE);
		findViewById(R.id.ff).setVisibility(View.INVISIBLE);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		
		View v = findViewById(R.id.textInfo);
		ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams) v
				.getLayoutParams();
		rl.setMargins(0, 0, 0, 0);
		rl.height = 0;
		v.setLayoutParams(rl);
		
		Point size = getDisplaySize();
		_bundle.putInt("cxPage", size.x);
		_bundle.putInt("cyPage", size.y);
		v = _pager;
		ViewGroup.LayoutParams vlp = v.getLayoutParams();
		
		vlp.width = size.x;
		vlp.height = size.y;
		_pager.setLayoutParams(vlp);
		_pager.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Calls Display.getSize(Point) through reflection, which older platform levels lack, and on
	 * any reflection failure falls back to the older getWidth and getHeight calls.
	 */
	private Point getDisplaySize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		try {
			Method m = Display.class.getMethod("getSize", Point.class);
			m.invoke(display, size);
		} catch (IllegalAccessException e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		} catch (InvocationTargetException e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		} catch (NoSuchMethodException e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}
	
	/**
	 * Does nothing when the requested division is already active. Otherwise it sets the division,
	 * layout and menu icon together, raises m_scroll_check2, and rebuilds the pages; item becomes
	 * the selection only when switching to 1-division.
	 */
	public void changeDivision(int id, int item) {
		if (_division != id) {
			SetPosLabelVisible(false);

			switch (id) {
			case 1:
				_division = 1;
				_layout = R.layout.fragment_search;
				// The single-view title comes from a string resource; the grid cases copy the
				// title of their own menu item instead.
				if (_menu != null) {
					_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div1_tronview).setTitle(R.string.menu_div1);
					if (m_pos_status_check)
						if (m_receive_pos_channel == m_select_channel)
							SetPosLabelVisible(m_pos_status_check);

				}
				break;
			case 4:
				_divToggle = 4;
				_division = 4;
				_layout = R.layout.fragment_div4;
				if (_menu != null)
					_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div4_tronview).setTitle(_menu.findItem(R.id.menu_div4).getTitle());
				break;
			case 9:
				_divToggle = 9;
				_division = 9;
				_layout = R.layout.fragment_div9;
				if (_menu != null)
					_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div9_tronview).setTitle(_menu.findItem(R.id.menu_div9).getTitle());
				break;
			case 16:
				_divToggle = 16;
				_division = 16;
				_layout = R.layout.fragment_div16;
				if (_menu != null)
					_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div16_tronview).setTitle(_menu.findItem(R.id.menu_div16).getTitle());
				break;
			}
			// Raised before the rebuild so the page events it causes keep m_select_channel rather
			// than jumping to the first channel of the page.
			m_scroll_check2 = true;

			System.out.println("호출 send2");
			notifyDataSetChanged(item);
		}
	}

	/**
	 * Asks for confirmation, then saves an image from the channel at the pager's current index, or
	 * shows a failure toast when that channel reports video loss.
	 */
	private void show_message() {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.menu_save_image))
				.setTitle(getString(android.R.string.dialog_alert_title))
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!CaptureImageCheck()) {
									_channels.get(_pager.getCurrentItem()).saveImage();
								} else {
									Toast.makeText(getApplicationContext(),
											getString(R.string.toast_capture_fail),
											Toast.LENGTH_SHORT).show();
								}
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Uses the pager's page index as a channel index, which matches the channel only in
	 * 1-division; SendMessage code 104 allows capture only there.
	 */
	private static boolean CaptureImageCheck() {
		return _channels.get(_pager.getCurrentItem()).isVideoLoss();
	}

	/**
	 * INVISIBLE keeps the label's space in the layout, so showing or hiding it never shifts the
	 * other views.
	 */
	private static void SetPosLabelVisible(boolean check) {
		if (check) {
			m_pos_text_view.setVisibility(View.VISIBLE);
		} else {
			m_pos_text_view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static command entry that dispatches on what: below 100 it is the new division; 102 audio,
	 * 103 name display, 104 capture, 105 key frames only, 106 play mode, 107 position label, 110
	 * leave for the calendar, 1000 action bar. status carries the on/off value. m_activity is a
	 * new object, not the running activity; the work it does goes through the static fields.
	 */
	public static void SendMessage(int what, Boolean status) {
		int id = 0;
		int _item = -1;

		int _select = 0;

		SearchActivity m_activity = new SearchActivity();

		// m_scroll_check1 is raised and a wait dialog is shown, which the fragment views built by
		// the rebuild hide two seconds later.
		if (what < 100) {
			m_scroll_check1 = true;
			id = what;
			if (_division != id) {
				if (_waitDialog != null) {
					_waitDialog.show();
					_waitDialog.setMessage("division changing...");
				}
				m_activity.changeDivision(id, m_select_channel);
			}
		} else if (what == 102) {
			// Goes straight to Search.RequestAudioChannel for the selected channel, or -1 to stop,
			// without changing the menu icon.
			DefineConstant.m_baudio_status = status;

			if (DefineConstant.m_baudio_status)
				Search.RequestAudioChannel(DefineConstant._key, m_select_channel);
			else
				Search.RequestAudioChannel(DefineConstant._key, -1);
		} else if (what == 103) {
			// Shows or hides the timer, then rebuilds the pages and sets or clears the name labels
			// of the page holding the selection; the highlight is reset to the selected channel.
			m_osd_status = status;
			if (m_osd_status)
				m_text_timer.setVisibility(View.VISIBLE);
			else
				m_text_timer.setVisibility(View.INVISIBLE);

			// In 1-division the single label names the selected channel itself.
			if (_division == 1) {
				_select = m_select_channel;
				Channel channel = _channels.get(_select);
				_adapter.notifyDataSetChanged();
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText(channel.getName());
				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}
				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			} else if (_division == 4) {
				_item = _select = 0;
				if (m_select_channel < 4)
					_item = 0;
				else if (m_select_channel < 8)
					_item = 1;
				else if (m_select_channel < 12)
					_item = 2;
				else if (m_select_channel < 16)
					_item = 3;
				else if (m_select_channel < 20)
					_item = 4;
				else if (m_select_channel < 24)
					_item = 5;
				else if (m_select_channel < 28)
					_item = 6;
				else if (m_select_channel < 32)
					_item = 7;
				else if (m_select_channel < 36)
					_item = 8;

				// First channel of the current 4-division page. Example: channel 13 gives page 3,
				// and page 3 starts at channel 12. getChannel gives null past the last channel, so
				// the cells of a partial last page keep blank labels.
				_select = _item * 4;
				Channel channel = _channels.get(_select);
				_adapter.notifyDataSetChanged();
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 1);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 2);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 3);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText(channel.getName());
				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}
				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			} else if (_division == 9) {
				_item = _select = 0;
				if (m_select_channel < 9)
					_item = 0;
				else if (m_select_channel < 18)
					_item = 1;
				else if (m_select_channel < 27)
					_item = 2;
				else if (m_select_channel < 36)
					_item = 3;

				// First channel of the current 9-cell page, e.g. channel 20 gives page 2 and first
				// channel 18. The eighth and ninth cells check against the list size instead of
				// using getChannel.
				_select = _item * 9;
				Channel channel = _channels.get(_select);
				_adapter.notifyDataSetChanged();
				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}
				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 1);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 2);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 3);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 4);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text5)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text5)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 5);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text6)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text6)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 6);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text7)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text7)).setText(channel.getName());
	
				// An index past the end leaves the label text as the layout had it, the same
				// result getChannel's null gives for the other cells.
				if ((_select + 7) < _channels.size()) {
					channel = _channels.get(_select + 7);
					if (status == false)
						((TextView) _pager.findViewById(R.id.channel_text8)).setText("");
					else if (status && channel != null)
						((TextView) _pager.findViewById(R.id.channel_text8)).setText(channel.getName());
					if ((_select + 8) < _channels.size()) {
						channel = _channels.get(_select + 8);
						if (status == false)
							((TextView) _pager.findViewById(R.id.channel_text9)).setText("");
						else if (status && channel != null)
							((TextView) _pager.findViewById(R.id.channel_text9)).setText(channel.getName());
					}
				}
			} else {
				_item = _select = 0;
				if (m_select_channel < 16)
					_item = 0;
				else if (m_select_channel < 32)
					_item = 1;
				else
					_item = 2;
				
				// First channel of the current 16-cell page, e.g. channel 20 gives page 1 and
				// first channel 16.
				_select = _item * 16;
				Channel channel = _channels.get(_select);
				_adapter.notifyDataSetChanged();
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text1)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 1);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text2)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 2);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text3)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 3);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text4)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 4);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text5)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text5)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 5);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text6)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text6)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 6);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text7)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text7)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 7);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text8)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text8)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 8);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text9)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text9)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 9);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text10)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text10)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 10);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text11)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text11)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 11);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text12)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text12)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 12);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text13)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text13)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 13);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text14)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text14)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 14);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text15)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text15)).setText(channel.getName());
				channel = m_activity.getChannel(_select + 15);
				if (status == false)
					((TextView) _pager.findViewById(R.id.channel_text16)).setText("");
				else if (status && channel != null)
					((TextView) _pager.findViewById(R.id.channel_text16)).setText(channel.getName());
				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}
				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			}
		} else if (what == 104) {
			// Capture works only in 1-division, where the pager index is also the channel index;
			// messages use the last inflated fragment view's context.
			if (_division != 1) {
				Toast.makeText(m_ck_view.getContext(),
						m_ck_view.getContext().getString(R.string.only_1_division_use),
						Toast.LENGTH_SHORT).show();
			} else {
				if (!CaptureImageCheck()) {
					_channels.get(_pager.getCurrentItem()).saveImage();
				} else {
					Toast.makeText(m_ck_view.getContext(),
							m_ck_view.getContext().getString(R.string.toast_capture_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (what == 105) {
			// Passes the on/off value to Search.RequestiFrameOnly for the current connection key.
			Search.RequestiFrameOnly(DefineConstant._key, status);
		} else if (what == 106) {
			// Only stores the mode; the buttons change at the next portrait layout.
			m_PlayMode_check = status;
		} else if (what == 107) {
			// Updates the position-label permission and applies it at once when single view shows
			// the channel that reported the position.
			m_pos_status_check = status;
			if (_division == 1) {
				if (m_receive_pos_channel == m_select_channel)
					SetPosLabelVisible(status);
			}
		} else if (what == 110) {
			// Stops event-record playback and disconnects, then opens the calendar screen with the
			// connection details from DefineConstant, started for a result with request code 1
			// from the context of the last page view.
			Search.RequestEventRecordPlaybackProtocol(DefineConstant._key, false);
			System.out.println("event record false");
			Search.disconnect(DefineConstant._key);
			_adapter.notifyDataSetChanged();

			Intent myIntent = new Intent(m_ck_view.getContext(), Calendar.class);
			myIntent.putExtra("rowid", DefineConstant._key);
			myIntent.putExtra("Name", DefineConstant._name);
			myIntent.putExtra("Host", DefineConstant._host);
			myIntent.putExtra("Port", DefineConstant._port);
			myIntent.putExtra("User", DefineConstant._user);
			myIntent.putExtra("Pass", DefineConstant._pass);
			myIntent.putExtra("EventRecordData", DefineConstant._record_event_setting_check);

			((FragmentActivity) m_ck_view.getContext()).startActivityForResult(myIntent, 1);

		} else if(what==1000){
			// Shows or hides the action bar held in the static field.
			if(status){
				actionBar.show();
			}else{
				actionBar.hide();
			}
		}
	}
	
	/**
	 * Sets the buttons for playing or paused and shows the pause icon while playing (the play icon
	 * when paused), refreshing the rate text in both cases.
	 */
	private void playMode(boolean status) {
		enablePlay(status);

		ImageView img = (ImageView) findViewById(R.id.play);
		if (img != null) {
			if (status) {
				img.setImageResource(R.drawable.ic_media_pause);
				changeRate();
			} else {
				img.setImageResource(R.drawable.ic_media_play);
				changeRate();
			}
		}
	}

	/**
	 * While playing, rew and ff are shown and prev and next hidden; when paused it is the reverse;
	 * play is always visible.
	 */
	private void enablePlay(boolean activated) {
		findViewById(R.id.prev).setVisibility(activated ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.rew).setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.play).setVisibility(View.VISIBLE);
		findViewById(R.id.ff).setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.next).setVisibility(!activated ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * A positive rate shows as "x " followed by the number, e.g. 2.0 gives "x 2.0"; a negative one
	 * shows as "-x" with one decimal, e.g. -1.5 gives "-x 1.5"; exactly 0 shows "pause".
	 */
	private void changeRate() {
		String m_imsy_str;
		if (DefineConstant._rate > 0.0)
			m_imsy_str = "x " + DefineConstant._rate;
		else
			m_imsy_str = String.format("-x %.1f", (-DefineConstant._rate));

		if (_textStatus != null)
			if (DefineConstant._rate == 0.0)
				_textStatus.setText("pause");
			else
				_textStatus.setText(m_imsy_str);
	}

	public void PlayModeCheck(boolean playmode_check) {
		m_PlayMode_check = playmode_check;
	}

	/**
	 * Pages over the channel list, _division cells per page, creating each page's fragment from
	 * its position.
	 */
	protected class SearchAdapter extends FragmentStatePagerAdapter {

		public SearchAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment per position; it reads layout and sizes from the activity when it
			// builds its view.
			return SearchFragment.createInstance(position);
		}

		/**
		 * Rounds up, e.g. 10 channels in 4-division give 2 full pages plus a remainder of 2, so 3
		 * pages; an empty list gives 0 pages.
		 */
		@Override
		public int getCount() {
			int count;
			count = _channels.size() / _division;
			if (_channels.size() - _division * count > 0)
				count++;

			return count;
		}

		/**
		 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
		 * which is how new layouts and sizes take effect.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * One pager page; it keeps only its page index and builds its cells from the activity's
	 * current layout, bundle sizes and channel list.
	 */
	public static class SearchFragment extends Fragment {
		int _position;
		Handler m_handler = new Handler();

		/**
		 * The position goes into the arguments bundle, which the FragmentManager keeps when it
		 * recreates the fragment.
		 */
		static SearchFragment createInstance(int position) {
			Bundle args = new Bundle();
			args.putInt("position", position);
			SearchFragment fragment = new SearchFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			_position = getArguments().getInt("position");
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			// The layout is read at view creation, so pages built after a division change use the
			// new grid.
			SearchActivity activity = (SearchActivity) getActivity();
			View view = inflater.inflate(activity.getLayout(), container,
					false);
			Bundle args = activity.getBundle();
			m_ck_view = view;
			// The page number as the view's tag lets pageSelected find this page's labels.
			view.setTag(_position);
			int id = activity.getLayout();
			// Each cell is the page size divided by the grid side, and cell k shows channel k +
			// position * division; e.g. in 9-division page 1 the third cell shows channel 2 + 9 =
			// 11.
			if (id == R.layout.fragment_search) {
				initGLView(view, R.id.glView, _position, args.getInt("cxPage"),
						args.getInt("cyPage"));
				GLView v = (GLView) view.findViewById(R.id.glView);
				// Only the single-cell layout turns zoom mode on for its view.
				v.setZoomMode(true);
				Channel_OSD_Setting(1, view);
			} else if (id == R.layout.fragment_div4) {
				initGLView(view, R.id.glView1, 0 + _position * 4,
						args.getInt("cxPage") / 2, args.getInt("cyPage") / 2);
				initGLView(view, R.id.glView2, 1 + _position * 4,
						args.getInt("cxPage") / 2, args.getInt("cyPage") / 2);
				initGLView(view, R.id.glView3, 2 + _position * 4,
						args.getInt("cxPage") / 2, args.getInt("cyPage") / 2);
				initGLView(view, R.id.glView4, 3 + _position * 4,
						args.getInt("cxPage") / 2, args.getInt("cyPage") / 2);
				Channel_OSD_Setting(4, view);
			} else if (id == R.layout.fragment_div9) {
				initGLView(view, R.id.glView1, 0 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView2, 1 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView3, 2 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView4, 3 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView5, 4 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView6, 5 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView7, 6 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView8, 7 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				initGLView(view, R.id.glView9, 8 + _position * 9,
						args.getInt("cxPage") / 3, args.getInt("cyPage") / 3);
				Channel_OSD_Setting(9, view);
			} else if (id == R.layout.fragment_div16) {
				initGLView(view, R.id.glView1, 0 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView2, 1 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView3, 2 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView4, 3 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView5, 4 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView6, 5 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView7, 6 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView8, 7 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView9, 8 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);

				initGLView(view, R.id.glView10, 9 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView11, 10 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView12, 11 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView13, 12 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView14, 13 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView15, 14 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				initGLView(view, R.id.glView16, 15 + _position * 16,
						args.getInt("cxPage") / 4, args.getInt("cyPage") / 4);
				Channel_OSD_Setting(16, view);

			}

			// Every page built hides the wait dialog two seconds later, so a division change that
			// rebuilds several pages hides it more than once.
			new Handler().postDelayed(new Runnable() {
				public void run() {

					if (_waitDialog != null) {
						_waitDialog.hide();
					}
				}

			}, 2000);

			System.gc();
			return view;
		}

		/**
		 * When the page becomes visible before any page view exists or while detached, it returns
		 * before super runs, so that visibility hint is not recorded.
		 */
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			if (isVisibleToUser) {
				if (m_ck_view == null) {
					return;
				}

				SearchActivity activity = (SearchActivity) getActivity();
				if (activity == null) {
					return;
				}
			}

			super.setUserVisibleHint(isVisibleToUser);
		}

		/**
		 * Resizes the existing cells from the bundle, which the activity updated before passing
		 * the change on, and two seconds later shows the hidden views again and ends the key-frame
		 * request.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			SearchActivity activity = (SearchActivity) getActivity();
			Bundle args = activity.getBundle();
			int id = activity.getLayout();
			if (id == R.layout.fragment_search) {
				setGLSize(R.id.glView, args.getInt("cxPage"),
						args.getInt("cyPage"));
			} else if (id == R.layout.fragment_div4) {
				setGLSize(R.id.glView1, args.getInt("cxPage") / 2,
						args.getInt("cyPage") / 2);
				setGLSize(R.id.glView2, args.getInt("cxPage") / 2,
						args.getInt("cyPage") / 2);
				setGLSize(R.id.glView3, args.getInt("cxPage") / 2,
						args.getInt("cyPage") / 2);
				setGLSize(R.id.glView4, args.getInt("cxPage") / 2,
						args.getInt("cyPage") / 2);
			} else if (id == R.layout.fragment_div9) {
				setGLSize(R.id.glView1, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView2, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView3, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView4, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView5, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView6, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView7, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView8, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
				setGLSize(R.id.glView9, args.getInt("cxPage") / 3,
						args.getInt("cyPage") / 3);
			} else if (id == R.layout.fragment_div16) {
				setGLSize(R.id.glView1, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView2, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView3, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView4, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView5, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView6, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView7, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView8, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView9, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);

				setGLSize(R.id.glView10, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView11, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView12, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView13, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView14, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView15, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
				setGLSize(R.id.glView16, args.getInt("cxPage") / 4,
						args.getInt("cyPage") / 4);
			}		
			// getActivity can be null by the time this runs, and exceptions from the view lookups
			// are caught and printed so the pager is still shown and the key-frame request still
			// ends.
			m_handler.postDelayed(new Runnable() {
				public void run() {
					m_rotate_check = false;
					try {
						SearchActivity activity = (SearchActivity) getActivity();
						activity.findViewById(R.id.seekBar).setVisibility(
								View.VISIBLE);
						activity.findViewById(R.id.seekBar).postInvalidate();
						if (m_osd_status) {
							activity.findViewById(R.id.textInfo).setVisibility(
									View.VISIBLE);
							activity.findViewById(R.id.textInfo)
									.postInvalidate();
						} else {
							activity.findViewById(R.id.textInfo).setVisibility(
									View.INVISIBLE);
							activity.findViewById(R.id.textInfo)
									.postInvalidate();
						}
						activity.findViewById(R.id.SearchStatusTextView)
								.setVisibility(View.VISIBLE);
						activity.findViewById(R.id.SearchStatusTextView)
								.postInvalidate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (_pager != null) {
						_pager.setVisibility(View.VISIBLE);
					}

					Search.changekeyframe(DefineConstant._key, false);
				}

			}, 2000);

			super.onConfigurationChanged(newConfig);
		}

		/**
		 * Sizes the cell, routes its touches to the activity, and hands the view to its channel,
		 * which attaches the channel's renderer; cells past the last channel get a fresh renderer
		 * of their own.
		 */
		private void initGLView(View view, int id, int itemposition, int cx,
				int cy) {
			GLView glView = (GLView) view.findViewById(id);
			ViewGroup.LayoutParams vlp = glView.getLayoutParams();
			vlp.width = cx;
			vlp.height = cy;
			glView.setLayoutParams(vlp);
			SearchActivity activity = (SearchActivity) getActivity();
			glView.setListener(activity);
			com.project.common.SearchActivity.Channel channel = activity
					.getChannel(itemposition);
			if (channel != null) {
				channel.setGLView(glView);
			}
			else {
				glView.setRenderer(new GLRenderer());
			}
		}

		/**
		 * getView is used, so this works only after onCreateView has returned a view.
		 */
		private void setGLSize(int id, int cx, int cy) {
			GLView glView = (GLView) getView().findViewById(id);
			ViewGroup.LayoutParams vlp = glView.getLayoutParams();
			vlp.width = cx;
			vlp.height = cy;
			glView.setLayoutParams(vlp);
		}

		/**
		 * Fills the page's name labels: the channel name when it exists and names are on,
		 * otherwise an empty string. In 16-division the labels from the fifth cell on are touched
		 * only when the fifth cell's channel exists.
		 */
		private void Channel_OSD_Setting(int division, View v) {
			com.project.common.SearchActivity.Channel channel;
			TextView text;
			if (division == 1) {
				int index = _position;
				SearchActivity activity = (SearchActivity) getActivity();
				channel = activity.getChannel(index);
				text = (TextView) v.findViewById(R.id.channel_text1);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");
			} else if (division == 4) {
				int index = _position * 4;

				SearchActivity activity = (SearchActivity) getActivity();
				channel = activity.getChannel(index);

				text = (TextView) v.findViewById(R.id.channel_text1);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 1);
				text = (TextView) v.findViewById(R.id.channel_text2);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 2);
				text = (TextView) v.findViewById(R.id.channel_text3);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 3);
				text = (TextView) v.findViewById(R.id.channel_text4);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");
			} else if (division == 9) {
				int index = _position * 9;

				SearchActivity activity = (SearchActivity) getActivity();
				channel = activity.getChannel(index);

				text = (TextView) v.findViewById(R.id.channel_text1);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 1);
				text = (TextView) v.findViewById(R.id.channel_text2);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 2);
				text = (TextView) v.findViewById(R.id.channel_text3);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 3);
				text = (TextView) v.findViewById(R.id.channel_text4);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 4);
				text = (TextView) v.findViewById(R.id.channel_text5);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 5);
				text = (TextView) v.findViewById(R.id.channel_text6);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 6);
				text = (TextView) v.findViewById(R.id.channel_text7);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 7);
				text = (TextView) v.findViewById(R.id.channel_text8);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 8);
				text = (TextView) v.findViewById(R.id.channel_text9);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");
			} else if (division == 16) {
				int index = _position * 16;

				SearchActivity activity = (SearchActivity) getActivity();
				channel = activity.getChannel(index);

				text = (TextView) v.findViewById(R.id.channel_text1);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 1);
				text = (TextView) v.findViewById(R.id.channel_text2);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 2);
				text = (TextView) v.findViewById(R.id.channel_text3);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 3);
				text = (TextView) v.findViewById(R.id.channel_text4);
				if (channel != null && m_osd_status)
					text.setText(channel.getName());
				else
					text.setText("");

				channel = activity.getChannel(index + 4);
				if (channel != null) {
					text = (TextView) v.findViewById(R.id.channel_text5);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 5);
					text = (TextView) v.findViewById(R.id.channel_text6);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 6);
					text = (TextView) v.findViewById(R.id.channel_text7);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 7);
					text = (TextView) v.findViewById(R.id.channel_text8);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 8);
					text = (TextView) v.findViewById(R.id.channel_text9);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 9);
					text = (TextView) v.findViewById(R.id.channel_text10);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 10);
					text = (TextView) v.findViewById(R.id.channel_text11);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 11);
					text = (TextView) v.findViewById(R.id.channel_text12);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 12);
					text = (TextView) v.findViewById(R.id.channel_text13);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 13);
					text = (TextView) v.findViewById(R.id.channel_text14);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 14);
					text = (TextView) v.findViewById(R.id.channel_text15);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");

					channel = activity.getChannel(index + 15);
					text = (TextView) v.findViewById(R.id.channel_text16);
					if (channel != null && m_osd_status)
						text.setText(channel.getName());
					else
						text.setText("");
				}
			}
		}
	}

	/**
	 * Inner class, so RequestAudioPlay here reaches the activity's own hook; going off-hook for a
	 * call stops audio, and the other states only print to the console.
	 */
	public class PhoneStateCheckListener extends PhoneStateListener {
        SearchActivity activity;

        public PhoneStateCheckListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                System.out.println("통화X");
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                System.out.println("통화음..");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                System.out.println("통화중이라면...");
                RequestAudioPlay(-1);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

	/**
	 * One playback channel: a name, the renderer given by its creator, and the GL view that shows
	 * it. Until setGLView binds a view from a page, the channel holds a placeholder view with a
	 * separate renderer, and _render_check stays false.
	 */
	protected class Channel {
		private String _name;
		private GLRenderer _glRenderer = null;
		private GLView _glView = null;
		private boolean _render_check;

		public GLView getGLView() {
			return _glView;
		}

		public Channel(String name, GLRenderer glRenderer) {
			_name = name;
			// The placeholder view gets its own new renderer, so frames from the channel's
			// renderer appear only after setGLView.
			_glView = new GLView(getApplicationContext());
			_glRenderer = glRenderer;
			_glView.setRenderer(new GLRenderer());
			_render_check = false;
		}

		public String getName() {
			return _name;
		}

		/**
		 * Passes the new frame size to the renderer and asks the current view to redraw.
		 */
		public void videoUpdate(int cx, int cy) {
			_glRenderer.setVideoSize(cx, cy);
			if (_glView != null) {
				_glView.requestRender();
			}
		}

		/**
		 * Rebinding on every page rebuild moves the channel's renderer to the newest view for its
		 * index.
		 */
		public void setGLView(GLView glView) {
			_glView = glView;
			_glView.setRenderer(_glRenderer);
			_render_check = true;
		}

		/**
		 * Redraws only after a page view is bound, since before that the view shows a different
		 * renderer.
		 */
		public void setVideoLoss(boolean state) {
			_glRenderer.setVideoLoss(state);
			if (_render_check)
				if (_glView != null)
					_glView.requestRender();
		}

		public boolean isVideoLoss() {
			return _glRenderer.isVideoLoss();
		}

		public void saveImage() {
			_glRenderer.saveImage();
		}
	}

	/**
	 * Toggles the controller and action bar only when no double tap, portrait layout or page
	 * change is in progress. For a valid item it moves the highlight border, stores the selection
	 * and re-requests audio; -1 or an empty list skips all of that.
	 */
	@Override
	public void onSingleTap(int item) {
		if (m_setcontroller != null)
			if (!m_double_tap_check)
				if (!m_portrait_check)
					if (!m_fling_check)
						if (m_setcontroller.isShowing()) {
							m_setcontroller.hide();
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getSupportActionBar().hide();
						} else {
							m_setcontroller.show();
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getSupportActionBar().show();
						}

		if ((item != -1) && _channels != null && _channels.size() != 0) {
			if (_channels == null)
				super.onDestroy();
			else if (_channels.get(item) == null)
				super.onDestroy();
			// Every channel's view gets the plain border first, so exactly one view carries the
			// selected border afterwards.
			for (int i = 0; i < channelCount(); i++)
				_channels.get(i).getGLView()
						.setBackgroundResource(R.layout.border);
			_channels.get(item).getGLView()
					.setBackgroundResource(R.layout.border_select);
			m_select_channel = item;
			// 오디오 픽 하라고 보내는 부분
			if (DefineConstant.m_baudio_status)
				RequestAudioPlay(m_select_channel);
			else
				RequestAudioPlay(-1);
			// Cleared only here, so the page-change flag keeps the controller unchanged until the
			// next valid tap.
			m_fling_check = false;
		}
	}

	/**
	 * True only while onDoubleTap runs, so the onSingleTap calls it triggers do not toggle the
	 * controller.
	 */
	private boolean m_double_tap_check = false;

	/**
	 * From single view it returns to the last grid, passing item / _divToggle (e.g. channel 13
	 * with a 4-cell grid gives 3), though the grid page comes from m_select_channel. From a grid
	 * it opens the tapped channel alone. Then the tapped channel is selected.
	 */
	@Override
	public void onDoubleTap(int item) {
		if ((item != -1)) {
			m_double_tap_check = true;
			if (_division == 1) {
				if (getPager() != null)
					getPager().setZoomMode(false);
				changeDivision(_divToggle, item / _divToggle);
			} else
				changeDivision(1, item);
			onSingleTap(item);
			m_double_tap_check = false;
		}
	}

	/**
	 * Zoom mode stays on for any scale other than exactly 1.0 and goes off when the scale returns
	 * to 1.
	 */
	@Override
	public void onScale(float scale) {
		if (getPager() != null)
			getPager().setZoomMode(scale != 1.0);
	}
}
