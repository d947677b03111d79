/*
 * Shows live camera channels as pages of GL video views, one, four, nine or sixteen channels per
 * page, and passes taps, page changes, rotations and toolbar messages on to the native Live
 * interface. ck_initial builds the action bar, the channel list, the adapter and the pager.
 * LiveAdapter then makes one LiveFragment per page, and each fragment binds its cells to the
 * Channel entries at index page * division + cell. Most state is static (division, layout, channel
 * list, selected channel, scroll flags), so the static SendMessage and SendPTZMessage entry points
 * and the fragments share it with the running activity. Selecting a page builds a channel bit mask
 * for showVideoEx and then calls onSingleTap, which moves the highlight border and sets the audio
 * channel. A division change runs changeDivision, then notifyDataSetChanged, then setCurrentItem
 * and onPageSelected, and two scroll flags decide whether the selected channel survives the
 * rebuild.
 */
package com.project.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.project.common.jni.CKliveToolbarControllerView;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Live;
import com.secutronix.cjcctv.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Top layout for live activity 
 */
public class LiveActivity extends SherlockFragmentActivity implements
		ViewPager.OnPageChangeListener, GLView.Listener {	
	/**
	 * Channels per page: 1, 4, 9 or 16, or 0 after the PTZ message (type 100). getCount,
	 * pageSelected, onPageSelected and SendMessage all branch on this value.
	 */
	private static int _division;
	/**
	 * Last multi-channel division chosen, starting at 4. onDoubleTap in single view switches back
	 * to it.
	 */
	private static int _divToggle;
	/**
	 * Layout resource that every new LiveFragment inflates. changeDivision sets it together with
	 * _division, and fragments compare it with the four layouts to decide how many GLViews to bind
	 * and how to size them.
	 */
	private static int _layout;
	/**
	 * Holds the page size under "cxPage" and "cyPage" and the label height under "cyLabel". The
	 * rotate methods rewrite it, and fragments read it when sizing their GLViews.
	 */
	private Bundle _bundle;
	/**
	 * Static so the static message handlers can reach the pager. The rotate methods rebuild it if
	 * onDestroy has cleared it.
	 */
	public static GLPager _pager;
	protected static LiveAdapter _adapter;
	protected boolean _canBack;
	
	/**
	 * Command codes passed to GLRenderer.ptzAction. Continuous moves send their code when the
	 * finger goes down and PTZ_STOP when it comes up.
	 */
	public static final int PTZ_STOP = -1;
	public static final int PTZ_TILT_UP = 1;
	public static final int PTZ_TILT_DOWN = 2;
	public static final int PTZ_PAN_LEFT = 3;
	public static final int PTZ_PAN_RIGHT = 4;
	public static final int PTZ_ZOOM_IN = 5;
	public static final int PTZ_ZOOM_OUT = 6;
	public static final int PTZ_FOCUS_IN = 7;
	public static final int PTZ_FOCUS_OUT = 8;
	public static final int PTZ_IRIS_IN = 9;
	public static final int PTZ_IRIS_OUT = 10;
	public static final int PTZ_PANTILT_UPLEFT = 11;
	public static final int PTZ_PANTILT_UPRIGHT = 12;
	public static final int PTZ_PANTILT_DOWNLEFT = 13;
	public static final int PTZ_PANTILT_DOWNRIGHT = 14;
	public static final int PTZ_PRESET_SET = 15;
	public static final int PTZ_PRESET_CLEAR = 16;
	public static final int PTZ_PRESET_GOTO = 17;
	public static final int PTZ_MENU = 18;
	public static final int PTZ_ENTER = 19;
	public static final int PTZ_ONEPUSH = 20;
	
	
	/**
	 * Root view of the fragment created most recently. setUserVisibleHint tests it for null, and
	 * the capture message uses its context to show toasts.
	 */
	private static View m_ck_view = null;
	
	/**
	 * True while a rotation has hidden the pager. A fragment's delayed runnable clears it 2000 ms
	 * later and makes the pager visible again.
	 */
	public static Boolean m_rotate_check = false;
	
	/**
	 * While either scroll flag is set, onPageSelected in divisions 4, 9 and 16 keeps
	 * m_select_channel instead of resetting it to the page's first channel. notifyDataSetChanged
	 * and division messages set the first flag, changeDivision sets the second, and each page
	 * event clears the second if it is set, otherwise the first.
	 */
	private static boolean m_scroll_check1 = false;
	private boolean m_scroll_check2 = false;
	
	/**
	 * When this is 1, single view asks showVideoEx for stream flag 1; every other case sends 0.
	 */
	public static int m_Division1_high_quality_check = 1;
	
	/**
	 * Whether channel name labels and the timer are shown. Channel_OSD_Setting reads it, and
	 * message 103 sets it.
	 */
	protected static boolean m_osd_status = true;
	
	/**
	 * Page index of the fragment whose onCreate ran last. All fragments share it, so onCreateView,
	 * onTouch and SendPTZMessage all use whichever page was created most recently.
	 */
	private static int _position;
	/**
	 * Channels in display order; the list index is the channel number used in the video bit mask
	 * and by getChannel. It is null before ck_initial and after onDestroy.
	 */
	protected static List<Channel> _channels;

	private static ActionBar actionBar;
	/**
	 * Index in _channels of the highlighted channel. Audio requests, page targeting and capture
	 * all use it.
	 */
	public static int m_select_channel;
	private static TextView m_text_timer;
	
	/**
	 * When false, a single-view fragment hides its PTZ buttons; when true, it attaches touch
	 * listeners to them. Messages 100 and 106 set it, and fragments read it only when they are
	 * built.
	 */
	protected static boolean m_ptz_status = false;
	/**
	 * Speed passed to ptzAction for the continuous moves. Message type 6 in SendPTZMessage
	 * replaces it.
	 */
	protected static int m_camera_speed = 1;
	
	/**
	 * SendMessage shows this dialog during a division change, and each fragment hides it 1800 ms
	 * after building its view.
	 */
	public static ProgressDialog _waitDialog = null;
	
	protected static final int ACTIVITY_SEARCH = 1;
	
	protected static Object mutex;
	/**
	 * Toolbar controller. Rotation handling, toolbar toggling and orientation setup run only when
	 * it is non-null.
	 */
	public CKliveToolbarControllerView m_setcontroller;
	
	/**
	 * Registered in ck_initial and unregistered in onDestroy with LISTEN_NONE.
	 */
	private PhoneStateCheckListener phoneCheckListener = null;
	
	/**
	 * Set true by rotatePortrait and false by rotateLandscape. While it is true, onSingleTap does
	 * not toggle the toolbar.
	 */
	protected boolean m_portrait_check = false;
	private boolean m_rotation_check = false;
	private int _previous_height;
	
	/**
	 * Label that SetPosLabelVisible shows or hides. It is shown only in single view, when POS
	 * display is on and the selected channel is m_receive_pos_channel.
	 */
	protected static TextView m_pos_text_view;
	protected static int m_receive_pos_channel = -1;
	protected static boolean m_pos_status_check = true;
	
	/**
	 * onPageSelected sets this so the onSingleTap calls that follow do not toggle the toolbar;
	 * onSingleTap clears it at its end.
	 */
	private boolean m_fling_check = false;
	
	/**
	 * Margins of the textInfo label, saved in ck_initial before any rotation. rotatePortrait
	 * restores them after rotateLandscape has zeroed them.
	 */
	private int m_left_margin = 0;
	private int m_top_margin = 0;
	
	/**
	 * True for the duration of onDoubleTap, so the onSingleTap calls it triggers, directly and
	 * through changeDivision, leave the toolbar alone.
	 */
	private boolean m_double_tap_check = false;
	
	/**
     * Live channel
     */
	protected class Channel {
		private String _name;
		/**
		 * Starts as a view made from the application context. setGLView replaces it with the
		 * fragment's view once a page binds this channel.
		 */
		private GLView _glView = null;

		private boolean _hasPtz;
		private GLRenderer _glRenderer;

		/**
		 * False until setGLView runs. setVideoLoss asks for a redraw only after that, while
		 * videoUpdate redraws whenever a view exists.
		 */
		private boolean _render_check;

		/**
		 * Constructs a new channel
		 * @param name channel name
		 * @param hasPtz flag what channels has PTZ
		 */
		public Channel(String name, boolean hasPtz, GLRenderer glRenderer_) {
			_name = name;
			_hasPtz = hasPtz;
			// The renderer is attached here and again in setGLView. Size and loss state set before
			// any page shows the channel therefore stay in the renderer and appear once a page
			// binds it.
			_glView = new GLView(LiveActivity.this.getApplicationContext());
			_glRenderer = glRenderer_;
			_glView.setRenderer(_glRenderer);

			_render_check = false;
		}

		/**
		 * Get channel name
		 * @return name
		 */
		public String getName() {
			return _name;
		}

		/**
		 * Get PTZ has
		 * @return PTZ has
		 */
		public boolean hasPtz() {
			return _hasPtz;
		}

		/**
		 * Update video size
		 * @param width video width
		 * @param height video height
		 */
		public void videoUpdate(int width, int height) {
			// The size is stored in the renderer first, so the redraw requested next uses it.
			_glRenderer.setVideoSize(width, height);
			
	        if (_glView != null) {
	        	_glView.requestRender();
	        }
		}

		/**
		 * LiveFragment.initGLView calls this each time a page is built, so the channel's renderer
		 * moves to the newest view. It also marks the channel bound, so later loss changes trigger
		 * redraws.
		 */
		public void setGLView(GLView glView) {
			_glView = glView;
			_glView.setRenderer(_glRenderer);
			_render_check = true;
		}

		/**
		 * Set video status
		 * @param videoLoss video loss flag
		 */
		public void setVideoLoss(boolean videoLoss, int event) {
			// The loss flag and event go to the renderer, which draws them on the next render.
			_glRenderer.setVideoLoss(videoLoss, event);
			if ( _render_check == true ) {
				if (_glView != null) {
		        	_glView.requestRender();
		        }
			}
		}
		
		/**
		 * CaptureImageCheck uses this to refuse a capture while the channel reports video loss.
		 */
		public boolean isVideoLoss() {
			return _glRenderer.isVideoLoss();
		}
        
        public void saveImage() {
        	_glRenderer.saveImage();
        }

		public GLView getGLView()
		{
			return _glView;
		}

	}
		
	/**
	 * Adapter for displaying fragment
	 */
	protected class LiveAdapter extends FragmentStatePagerAdapter 
	{	
		public LiveAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Get fragment by position
		 * @param position page position
		 */
		@Override
		public Fragment getItem(int position) {			
			// Each page gets a new fragment that carries only its index; the fragment reads its
			// channels from the activity.
			return LiveFragment.createInstance(position);
		}

		/**
		 * Get count of pages
		 */
		@Override
		public int getCount() {		
			// Before the channel list exists, or while the PTZ message has cleared the division
			// until the division message that follows it, the pager has no pages, so no fragment
			// is created and no channel lookup runs.
			if (_channels == null || _division == 0) {
				return 0;
			}
			
			// The page count is the ceiling of channels over division. For example, 10 channels at
			// division 4 give 10 / 4 = 2 with remainder 10 - 8 = 2 > 0, so 3 pages; the last page
			// shows channels 8 and 9 and two empty cells.
			int count = _channels.size() / _division;
			if (_channels.size() - _division * count > 0) {
				count++;
			}
			return count; 
		}
		
        @Override
        public int getItemPosition(Object object) {
			// to force rebuild of items
        	return FragmentStatePagerAdapter.POSITION_NONE;
        }	
		
	}
	
	/**
	 * LiveFragment to maintain video instances among the all activity
	 *
	 */
	public static class LiveFragment extends Fragment implements View.OnTouchListener  {
		/**
		 * The page index travels in the arguments bundle under "position", so it survives when
		 * FragmentManager recreates the fragment.
		 */
		static LiveFragment createInstance(int position) {	
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			LiveFragment f = new LiveFragment();
			f.setArguments(bundle);			
			return f;
		}
		
		/**
		 * Runs the delayed end of rotation posted in onConfigurationChanged.
		 */
		Handler m_handler = new Handler();
		
		@Override
		public void onCreate(Bundle savedInstanceState) {		
			super.onCreate(savedInstanceState);							
			
			// Writes the shared static _position. onCreateView runs after this and uses the value,
			// but a later fragment's onCreate overwrites it, and touch handling and SendPTZMessage
			// then see that later page.
			_position = getArguments().getInt("position");
			
		}
		
		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

				LiveActivity liveActivity = (LiveActivity)getActivity();
				Bundle bundle = liveActivity.getBundle();
				// Inflates the layout chosen by the current division. It is not attached to the
				// container because the pager adds the returned view itself.
				View parentView = inflater.inflate(liveActivity.getLayout(), container, false);
				m_ck_view = parentView;
				// The page number as the view's tag lets pageSelected find this page's labels.
				parentView.setTag(getArguments().getInt("position"));
				
				int now_layout = liveActivity.getLayout();
				
				// Single view: one GLView the size of the whole page, zoom mode on, PTZ buttons
				// set by m_ptz_status, and one name label.
				if (now_layout == R.layout.fragment_live || now_layout == R.layout.fragment_live_tronview) {
					initGLView(parentView, R.id.glView, _position, bundle.getInt("cxPage"), bundle.getInt("cyPage"));

					((GLView) parentView.findViewById(R.id.glView)).setZoomMode(true);
					
					liveActivity.getChannel(_position);
					
					// Hidden buttons cannot be touched. In the other branch every button routes
					// its touches to onTouch below.
					if(m_ptz_status == false) {
						parentView.findViewById(R.id.panLeft).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panRight).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.tiltUp).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.tiltDown).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panLeftDown).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panLeftUp).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panRightDown).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panRightUp).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panMenu).setVisibility(View.INVISIBLE);
						parentView.findViewById(R.id.panReturn).setVisibility(View.INVISIBLE);
					} else {
							parentView.findViewById(R.id.panLeft).setOnTouchListener(this);
							parentView.findViewById(R.id.panRight).setOnTouchListener(this);
							
							parentView.findViewById(R.id.tiltUp).setOnTouchListener(this);
							parentView.findViewById(R.id.tiltDown).setOnTouchListener(this);
							
							parentView.findViewById(R.id.panLeftDown).setOnTouchListener(this);
							parentView.findViewById(R.id.panLeftUp).setOnTouchListener(this);
							parentView.findViewById(R.id.panRightDown).setOnTouchListener(this);
							parentView.findViewById(R.id.panRightUp).setOnTouchListener(this);
							
							parentView.findViewById(R.id.panMenu).setOnTouchListener(this);
							parentView.findViewById(R.id.panReturn).setOnTouchListener(this);
					}
					Channel_OSD_Setting(1, parentView);
				}
				else if (now_layout == R.layout.fragment_div4) {
					// Each cell is half the page width and height. Cell k on page p shows channel
					// p * 4 + k; for example, page 2 cell 3 shows channel 11.
					int cxPage =  bundle.getInt("cxPage") / 2;
					int cyPage =  bundle.getInt("cyPage") / 2;
					
					initGLView(parentView, R.id.glView1, (_position * 4)+0, cxPage, cyPage);					
					initGLView(parentView, R.id.glView2, (_position * 4)+1, cxPage, cyPage);
					initGLView(parentView, R.id.glView3, (_position * 4)+2, cxPage, cyPage);
					initGLView(parentView, R.id.glView4, (_position * 4)+3, cxPage, cyPage);
					
					Channel_OSD_Setting(4, parentView);
				}				
				else if (now_layout == R.layout.fragment_div9) {
					// Each cell is a third of the page. Page 1 cell 0 shows channel 9, and page 1
					// cell 8 shows channel 17.
					int cxPage =  bundle.getInt("cxPage") / 3;
					int cyPage =  bundle.getInt("cyPage") / 3;

					initGLView(parentView, R.id.glView1, (_position * 9)+0, cxPage, cyPage);					
					initGLView(parentView, R.id.glView2, (_position * 9)+1, cxPage, cyPage);
					initGLView(parentView, R.id.glView3, (_position * 9)+2, cxPage, cyPage);
					initGLView(parentView, R.id.glView4, (_position * 9)+3, cxPage, cyPage);
					initGLView(parentView, R.id.glView5, (_position * 9)+4, cxPage, cyPage);					
					initGLView(parentView, R.id.glView6, (_position * 9)+5, cxPage, cyPage);
					initGLView(parentView, R.id.glView7, (_position * 9)+6, cxPage, cyPage);
					initGLView(parentView, R.id.glView8, (_position * 9)+7, cxPage, cyPage);					
					initGLView(parentView, R.id.glView9, (_position * 9)+8, cxPage, cyPage);		
					
					Channel_OSD_Setting(9, parentView);
				}	
				else if (now_layout == R.layout.fragment_div16) {
					// Each cell is a quarter of the page. Page 1 cell 15 shows channel 31.
					int cxPage =  bundle.getInt("cxPage") / 4;
					int cyPage =  bundle.getInt("cyPage") / 4;

					initGLView(parentView, R.id.glView1, (_position * 16)+0, cxPage, cyPage);					
					initGLView(parentView, R.id.glView2, (_position * 16)+1, cxPage, cyPage);
					initGLView(parentView, R.id.glView3, (_position * 16)+2, cxPage, cyPage);
					initGLView(parentView, R.id.glView4, (_position * 16)+3, cxPage, cyPage);
					initGLView(parentView, R.id.glView5, (_position * 16)+4, cxPage, cyPage);					
					initGLView(parentView, R.id.glView6, (_position * 16)+5, cxPage, cyPage);
					initGLView(parentView, R.id.glView7, (_position * 16)+6, cxPage, cyPage);
					initGLView(parentView, R.id.glView8, (_position * 16)+7, cxPage, cyPage);					
					initGLView(parentView, R.id.glView9, (_position * 16)+8, cxPage, cyPage);			
					initGLView(parentView, R.id.glView10, (_position * 16)+9, cxPage, cyPage);
					initGLView(parentView, R.id.glView11, (_position * 16)+10, cxPage, cyPage);
					initGLView(parentView, R.id.glView12, (_position * 16)+11, cxPage, cyPage);					
					initGLView(parentView, R.id.glView13, (_position * 16)+12, cxPage, cyPage);
					initGLView(parentView, R.id.glView14, (_position * 16)+13, cxPage, cyPage);
					initGLView(parentView, R.id.glView15, (_position * 16)+14, cxPage, cyPage);
					initGLView(parentView, R.id.glView16, (_position * 16)+15, cxPage, cyPage);

					Channel_OSD_Setting(16, parentView);
				}
												
				// Hides the wait dialog opened by a division message 1800 ms after this fragment
				// builds its view. The null check covers the case where no dialog was ever
				// created.
				new Handler().postDelayed(new Runnable() {
		            public void run() {
		            	if (_waitDialog != null) {
		            		_waitDialog.hide();
		            	}
		            }	
		    	}, 1800);

				System.gc();
				return parentView;
            
        }
		
		/**
		 * When the fragment becomes visible but no fragment view exists yet, or the activity is
		 * gone, the method returns without calling super. In every other case it passes the hint
		 * on.
		 */
		@Override
		public void setUserVisibleHint (boolean isVisibleToUser) {
    		if (isVisibleToUser) {    			
    			if ( m_ck_view == null ) {
    				return;
    			}
    			
    			LiveActivity liveActivity = (LiveActivity)getActivity();	
    			if ( liveActivity == null ) {
    				return;
    			}
    			
    		}

    		super.setUserVisibleHint(isVisibleToUser);
    	}
		
		/**
		 * Resizes this page's GLViews from the bundle, which the activity's rotate methods rewrote
		 * before this runs. It sets the full page or cell width here, while initGLView subtracts
		 * one pixel.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {					
			LiveActivity liveActivity = (LiveActivity)getActivity();			
			Bundle bundle = liveActivity.getBundle();			
			int now_layout = liveActivity.getLayout();

			if (now_layout == R.layout.fragment_live || now_layout == R.layout.fragment_live_tronview) {
				setGLSize(R.id.glView,  bundle.getInt("cxPage"), bundle.getInt("cyPage"));									
			}
			else if (now_layout == R.layout.fragment_div4) {
				int cxPage =  bundle.getInt("cxPage") / 2;
				int cyPage =  bundle.getInt("cyPage") / 2;				
				
				setGLSize(R.id.glView1, cxPage, cyPage);
				setGLSize(R.id.glView2, cxPage, cyPage);
				setGLSize(R.id.glView3, cxPage, cyPage);
				setGLSize(R.id.glView4, cxPage, cyPage);
			}
			else if (now_layout == R.layout.fragment_div9) {
				int cxPage =  bundle.getInt("cxPage") / 3;
				int cyPage =  bundle.getInt("cyPage") / 3;				
				
				setGLSize(R.id.glView1, cxPage, cyPage);
				setGLSize(R.id.glView2, cxPage, cyPage);
				setGLSize(R.id.glView3, cxPage, cyPage);
				setGLSize(R.id.glView4, cxPage, cyPage);
				setGLSize(R.id.glView5, cxPage, cyPage);
				setGLSize(R.id.glView6, cxPage, cyPage);
				setGLSize(R.id.glView7, cxPage, cyPage);	
				setGLSize(R.id.glView8, cxPage, cyPage);	
				setGLSize(R.id.glView9, cxPage, cyPage);
			}
			else if (now_layout == R.layout.fragment_div16) {
				int cxPage =  bundle.getInt("cxPage") / 4;
				int cyPage =  bundle.getInt("cyPage") / 4;				
				
				setGLSize(R.id.glView1, cxPage, cyPage);
				setGLSize(R.id.glView2, cxPage, cyPage);
				setGLSize(R.id.glView3, cxPage, cyPage);
				setGLSize(R.id.glView4, cxPage, cyPage);
				setGLSize(R.id.glView5, cxPage, cyPage);
				setGLSize(R.id.glView6, cxPage, cyPage);
				setGLSize(R.id.glView7, cxPage, cyPage);	
				setGLSize(R.id.glView8, cxPage, cyPage);	
				setGLSize(R.id.glView9, cxPage, cyPage);
				setGLSize(R.id.glView10, cxPage, cyPage);
				setGLSize(R.id.glView11, cxPage, cyPage);
				setGLSize(R.id.glView12, cxPage, cyPage);
				setGLSize(R.id.glView13, cxPage, cyPage);
				setGLSize(R.id.glView14, cxPage, cyPage);
				setGLSize(R.id.glView15, cxPage, cyPage);	
				setGLSize(R.id.glView16, cxPage, cyPage);	

			}
			

			// 2000 ms later, ends the rotation state and shows the pager again; the activity's
			// onConfigurationChanged had hidden it.
			m_handler.postDelayed(new Runnable() {
	            public void run() {
	            	m_rotate_check = false;
	            	
	            	if ( _pager != null ) {
	            		_pager.setVisibility(View.VISIBLE);
	            	}
	            }	
	    	}, 2000);

			super.onConfigurationChanged(newConfig);
		}
		
		/**
		 * Init GLView for fragment
		 * @param parentView parent view
		 * @param glViewId glView id
		 * @param channelId channel id
		 * @param cxPage page width
		 * @param cyPage page height
		 */
		private void initGLView(View parentView, int glViewId, int channelId, int cxPage, int cyPage) {
			// Sizes one cell to one pixel narrower than its share of the page. For example, a
			// 1920-pixel page at division 4 gives 960-pixel cells, so the width is set to 959.
			GLView glView = (GLView)parentView.findViewById(glViewId);		
			
			ViewGroup.LayoutParams layoutParams = glView.getLayoutParams();
			layoutParams.width = cxPage - 1;
			layoutParams.height = cyPage;
			glView.setLayoutParams(layoutParams);
			
			LiveActivity liveActivity = (LiveActivity)getActivity();
			// The activity receives each view's single-tap, double-tap and scale events.
			glView.setListener(liveActivity);
						
			// A channel id at or past the list size gives null. Empty cells then get a fresh
			// GLRenderer so the view still has a renderer.
			Channel channel = liveActivity.getChannel(channelId);			
			if (channel != null) {
				channel.setGLView(glView);
			} else {			
				glView.setRenderer(new GLRenderer());
			}		
			
			// Turns native surface output on each time a cell is bound; ck_initial and onDestroy
			// turn it off.
			Live.RequestSurfaceEnable(DefineConstant._key, true);
		}
		
		/**
		 * Set GLView layout size
		 * @param glViewId GLView id
		 * @param cxPage page width
		 * @param cyPage page height
		 */
		private void setGLSize(int glViewId, int cxPage, int cyPage) {
			// Looks the view up in the fragment's current view tree, so this depends on
			// onCreateView having run for this fragment.
			GLView glView = (GLView)getView().findViewById(glViewId);

			ViewGroup.LayoutParams layoutParams = glView.getLayoutParams();
			layoutParams.width = cxPage;
			layoutParams.height = cyPage;
			 
			glView.setLayoutParams(layoutParams);
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// When the activity or the channel is missing, returning false lets the event pass on
			// untouched.
			if ( (LiveActivity)getActivity() == null ) {
				System.out.println("바보1");
				return false;
			}
			
			if ( ((LiveActivity)getActivity()).getChannel(_position) == null ) {
				System.out.println("바보2");
				return false;
			}

			// Commands go to the renderer of the channel at the shared _position, the page index
			// created last. In single view that index is the channel number.
			GLRenderer glRenderer = ((LiveActivity)getActivity()).getChannel(_position).getGLView().getRenderer();
			// Masking keeps only the action code and drops the pointer index bits.
			int touchevent_action = event.getAction() & MotionEvent.ACTION_MASK;
			
			int id = v.getId();
			if (id == R.id.panLeft) {
				
				// A continuous move starts on finger down and stops on finger up; move and cancel
				// actions send nothing. Returning true consumes the down event, so the up event
				// reaches this listener.
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PAN_LEFT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panRight) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PAN_RIGHT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.tiltUp) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_TILT_UP, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.tiltDown) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_TILT_DOWN, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panLeftDown) {

				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PANTILT_DOWNLEFT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panLeftUp) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PANTILT_UPLEFT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panRightDown) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PANTILT_DOWNRIGHT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panRightUp) {
				
				if ( touchevent_action == MotionEvent.ACTION_DOWN ) {
					glRenderer.ptzAction(PTZ_PANTILT_UPRIGHT, m_camera_speed);
				} else if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
				}
				return true;
			}  else if (id == R.id.panReturn) {
				
				// Enter and menu each send a single command, on finger up only.
				if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_ENTER, m_camera_speed);
				}
				return true;
			} else if (id == R.id.panMenu) {
				
				if ( touchevent_action == MotionEvent.ACTION_UP ) {
					glRenderer.ptzAction(PTZ_MENU, m_camera_speed);
				}
				return true;
			}		
			return false;
		}
		
		/**
		 * type is the number of cells per page. The label of cell k gets the name of channel
		 * _position * type + k when that channel exists and OSD is on, and an empty string
		 * otherwise.
		 */
		private void Channel_OSD_Setting(int type, View parent_view)
		{
			if ( type == 1 )
			{
				int get_position = _position * 1;
				LiveActivity m_activity = (LiveActivity)getActivity();
				
				Channel m_channel = m_activity.getChannel( get_position );
				
				TextView m_text_view = (TextView)parent_view.findViewById(R.id.channel_text1);
				
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}

			}
			else if ( type == 4 )
			{
				int get_position = _position * 4;
				LiveActivity m_activity = (LiveActivity)getActivity();
				
				Channel m_channel = m_activity.getChannel( get_position );
				
				TextView m_text_view = (TextView)parent_view.findViewById(R.id.channel_text1);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 1 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text2);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 2 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text3);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 3 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text4);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
			}
			else if ( type == 9 )
			{
				int get_position = _position * 9;
				LiveActivity m_activity = (LiveActivity)getActivity();
				
				Channel m_channel = m_activity.getChannel( get_position );
				TextView m_text_view = (TextView)parent_view.findViewById(R.id.channel_text1);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 1 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text2);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 2 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text3);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 3 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text4);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 4 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text5);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 5 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text6);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 6 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text7);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 7 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text8);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 8 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text9);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
			}
			else if ( type == 16 )
			{
				int get_position = _position * 16;
				LiveActivity m_activity = (LiveActivity)getActivity();
				
				Channel m_channel = m_activity.getChannel( get_position );
				TextView m_text_view = (TextView)parent_view.findViewById(R.id.channel_text1);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 1 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text2);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 2 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text3);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 3 );
				m_text_view = (TextView)parent_view.findViewById(R.id.channel_text4);
				if ( m_channel != null && m_osd_status )
				{
					m_text_view.setText(m_channel.getName());
				}
				else
				{
					m_text_view.setText("");
				}
				
				m_channel = m_activity.getChannel( get_position + 4 );
				// At sixteen cells, labels 5 to 16 are touched only when the page's fifth channel
				// exists. For example, with 4 channels on page 0, labels 1 to 4 are set and the
				// rest keep the layout's text.
				if ( m_channel != null )
				{
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text5);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 5 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text6);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 6 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text7);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 7 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text8);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 8 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text9);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 9);
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text10);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 10 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text11);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 11 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text12);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 12 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text13);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 13 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text14);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 14 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text15);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
					
					m_channel = m_activity.getChannel( get_position + 15 );
					m_text_view = (TextView)parent_view.findViewById(R.id.channel_text16);
					if ( m_channel != null && m_osd_status )
					{
						m_text_view.setText(m_channel.getName());
					}
					else
					{
						m_text_view.setText("");
					}
				}
			}
		}

	}
	
	/**
	 * Get channel by position
	 * @param position position
	 * @return channel
	 */
	public Channel getChannel(int position) {
		// Indices outside 0 to size - 1 give null, so callers can ask for cells past the last
		// channel; for example, with 6 channels, position 7 gives null.
		System.out.println("=====갑니다.=====");
		System.out.println("position = " + position);
		System.out.println("size = " + _channels.size());
		if (position < 0 || position >= _channels.size()) {
			return null;
		}
		
		return _channels.get(position);
	}
	
	/**
	 * Get division
	 * @return division
	 */
	public int getDivision() {		
		System.out.println("_division = " + _division);
		return _division;
	}
	
	/**
	 * Get layout ID
	 * @return layout ID
	 */	
	public int getLayout() {
		return _layout;
	}
	
	/**
	 * Get bundle for activity
	 * @return bundle
	 */
	public Bundle getBundle() {
		return _bundle;
	}
	
	/**
	 * Get GLPager for activity
	 * @return pager
	 */
	public GLPager getPager() {
		return _pager;
	}		
	
	/**
	 * Get channel count
	 * @return size of channels
	 */
	public int channelCount() {
		// Returns 0 once onDestroy has cleared the list.
		return (_channels == null ? 0 : _channels.size());
	}	
	
	/**
	 * Refresh pages and move to the page holding the selected channel
	 * @param channel selected channel (page used as is when no page range matches)
	 */
	public void notifyDataSetChanged(int channel) {
		// This flag tells onPageSelected not to overwrite m_select_channel with the first channel
		// of the page; both flags are cleared once the page is selected, so a later swipe selects
		// the first channel of its page.
		m_scroll_check1 = true;
		
		System.out.println("호출 send1");
		_adapter.notifyDataSetChanged();
		
		// In single view the page is the channel itself. In the other divisions the page comes
		// from m_select_channel and not from the argument; for example, at division 9, selected
		// channel 20 gives page 2. At division 4, a selection of 36 or more leaves the argument as
		// the page, and at division 16, anything from 32 up gives page 2.
		int target_page = channel;
		if (_division == 1) {
			target_page = channel;
			m_select_channel = channel;
		} else if (_division == 4) {
			if ( m_select_channel < 4 ) {
				target_page = 0;
			}
			else if ( m_select_channel < 8 ) {
				target_page = 1;
			}
			else if ( m_select_channel < 12 ) {
				target_page = 2;
			} 
			else if ( m_select_channel < 16 ) {
				target_page = 3;
			} 
			else if ( m_select_channel < 20 ) {
				target_page = 4;
			} 
			else if ( m_select_channel < 24 ) {
				target_page = 5;
			} 
			else if ( m_select_channel < 28 ) {
				target_page = 6;
			} 
			else if ( m_select_channel < 32 ) {
				target_page = 7;
			} 
			else if ( m_select_channel < 36 ) {
				target_page = 8;
			} 
			
			
		} else if (_division == 9) {
			if ( m_select_channel < 9 ) {
				target_page = 0;
			}
			else if ( m_select_channel < 18 ) {
				target_page = 1;
			}
			else if ( m_select_channel < 27 ) {
				target_page = 2;
			} 
			else if ( m_select_channel < 36 ) {
				target_page = 3;
			} 
		} else if (_division == 16) {
			if ( m_select_channel < 16 ) {
				target_page = 0;
			}
			else if ( m_select_channel < 32 ) {
				target_page = 1;
			}
			else {
				target_page = 2;
			} 
		}
		// onPageSelected is also called directly, because setCurrentItem does not report a page
		// that is already current, so the video request and selection must still be refreshed.
		// Each page event clears a flag, and the rebuild above may already have fired one, so the
		// flag is raised again before each of these.
		m_scroll_check1 = true;
		_pager.setCurrentItem(target_page);
		m_scroll_check1 = true;
		onPageSelected(target_page);
		m_scroll_check1 = false;
		m_scroll_check2 = false;
 		
	}
	
	/**
	 * Asks the native side for the video of every channel on the given page, re-highlights the
	 * selected channel, then clears m_scroll_check1.
	 */
	protected void pageSelected(int position) {
		System.out.println("position selected = " + position + ", " + m_select_channel);
		int channel = 0;
		
		// bit mask of all channels on the page
		for ( int i = 0; i < _division; i++ ) {
			// The bit for channel c is 1 << c. For example, page 1 at division 4 sets bits 4 to 7,
			// giving 0xF0. The bit is shifted as a long, so channels at or above 32 fall outside the
			// int mask the native side takes instead of wrapping onto channels 0 to 31.
			int set_i = ( _division * position ) + i;

			channel = channel | (int) ( 1L << set_i);
		}
		
		// 1분할은 고화질
		if ( _division <= 1 && m_Division1_high_quality_check == 1 ) {
			// A division of 0, left by the PTZ message, also takes this branch. Its loop runs zero
			// times, so the mask sent is 0.
			System.out.println("요청 high");
			Live.showVideoEx(DefineConstant._key, channel, 1, false);
		} else {
			System.out.println("요청 low");
			Live.showVideoEx(DefineConstant._key, channel, 0, false);
		}
		
		// Keeps the border highlight and the audio channel in step with the page whose video was
		// just requested.
		onSingleTap(m_select_channel);
		
		m_scroll_check1 = false;

	}
	
	protected void pageStateChanged(int state) {
		System.out.println("position changed = " + state);
	}
	
	/**
	 * Request to audio play
	 * @param mCurrentIndex channel to play, -1 to stop
	 */
	protected void RequestAudioPlay(int mCurrentIndex)
	{
		
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Turns surface output off, stops the call-state listener and clears the statics, so the
		// next instance starts empty and getCount returns 0 while the list is null.
		super.onDestroy();

		Live.RequestSurfaceEnable(DefineConstant._key, false);

		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCheckListener, PhoneStateListener.LISTEN_NONE);

		_channels = null;
		_adapter = null; 
		_bundle = null;
		_menu = null;
		_pager = null;

		mutex = null;

		System.gc();
	}
	
	private void ck_initial() {

		// Lock object shared with code that synchronizes on it; onDestroy clears it.
		mutex = new Object();

		// Surface output stays off until fragments turn it on in initGLView.
		Live.RequestSurfaceEnable(DefineConstant._key, false);
		
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));
		
		View viewActionBar = getLayoutInflater().inflate(R.layout.abs_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.title_text_view);
		textviewTitle.setText(R.string.title_activity_live);
		actionBar.setCustomView(viewActionBar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);		
		actionBar.setDisplayHomeAsUpEnabled(true);	
			
		// Starts in single view. The second layout assignment wins, so pages inflate
		// fragment_live_tronview.
		_canBack = true;
		_division = 1;
		_divToggle = 4;
		_layout = R.layout.fragment_live;
	
		_layout = R.layout.fragment_live_tronview;
		
		// The channel list starts empty, so getCount gives 0 pages until channels are added.
		_channels = new ArrayList<Channel>();		
		_adapter = new LiveAdapter(getSupportFragmentManager());		
		_pager = (GLPager)findViewById(R.id.viewPager);
		_pager.setAdapter(_adapter);		
		_pager.setOnPageChangeListener(this);				
		_pager.requestTransparentRegion(_pager);

			m_text_timer = (TextView) findViewById(R.id.textInfo);
		
		_bundle = new Bundle();
		DefineConstant.m_baudio_status = false;
		
		m_select_channel = 0;

		Point point = getDisplaySize();
		// In landscape the page fills the display. In portrait the height keeps 16:9 from the
		// width; for example, width 1080 gives 1080 * 1080 / 1920 = 607.5, truncated to 607.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_bundle.putInt("cxPage", point.x);
			_bundle.putInt("cyPage", point.y);
		}
		else {
			_bundle.putInt("cxPage", point.x);
			_bundle.putInt("cyPage", (int)((float)point.x * 1080f / 1920f));
		}
		
		m_scroll_check1 = false;
		m_scroll_check2 = false;
		
		// Registers the call listener once per instance, so a second run of ck_initial does not
		// register it again.
		if ( phoneCheckListener == null )
		{
			phoneCheckListener = new PhoneStateCheckListener( this );
			
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			
			telephonyManager.listen(phoneCheckListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
		// Saves the label margins before any rotation changes them, so rotatePortrait can restore
		// them.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)findViewById(R.id.textInfo).getLayoutParams();
		
		m_left_margin = lp.leftMargin;
		m_top_margin = lp.topMargin;
		
		// Static reader used by message 102 to capture microphone audio for talk.
		m_audio_reader = new AudioReader();
		
		// Makes the volume keys control the music stream while this activity is in front.
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
        actionBar.setBackgroundDrawable((new ColorDrawable(Color.argb(255, 0x22, 0x22, 0x22))));
        RelativeLayout m_layout = (RelativeLayout) findViewById(R.id.live_layout);
        m_layout.setBackgroundColor(Color.argb(255,  0x00,  0x00,  0x00));
        m_text_timer.setTextColor(Color.argb(255,  0xFF,  0xFF,  0xFF));
	}
	
	private boolean m_create_check = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// m_create_check keeps ck_initial to one run. If onCreate has not run it,
		// onWindowFocusChanged runs it instead, and later focus changes only apply the orientation
		// layout.
		if ( m_create_check == false ) {
			mutex = new Object();
			m_create_check = true;

			// requestWindowFeature must come before setContentView, or the window rejects the
			// feature.
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
			System.out.println("onCreate start");
			setContentView(R.layout.activity_live); 
			
			ck_initial();
			
			m_ptz_status = false;
			
			System.out.println("onCreate end");
			
		}
	}
	
	Lock m_lock = new Lock() {
        @Override
        public void unlock() {
            
        }
        
        @Override
        public boolean tryLock(long time, TimeUnit unit)
                throws InterruptedException {
            return false;
        }
        
        @Override
        public boolean tryLock() {
            return false;
        }
        
        @Override
        public Condition newCondition() {
            return null;
        }
        
        @Override
        public void lockInterruptibly() throws InterruptedException {
            
        }
        
        @Override
        public void lock() {
            
        }
    }; 	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	protected static Menu _menu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so the division and audio handlers can change its icons. It is null until
		// this runs, which is why changeDivision checks it.
		getSupportMenuInflater().inflate(R.menu.activity_live, menu);		
		
		_menu = menu;
		
		return true;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		
		int itemId = item.getItemId();
		// Home acts as back. The division items pass the current selection to changeDivision,
		// which returns at once when the division is unchanged.
		if (itemId == android.R.id.home) {
			   onBackPressed();
		} else if (itemId == R.id.menu_div1) {
			changeDivision(1, m_select_channel);
		} else if (itemId == R.id.menu_div4) {
			changeDivision(4, m_select_channel);
		} else if (itemId == R.id.menu_div9) {
			changeDivision(9, m_select_channel);
		} else if (itemId == R.id.menu_div16) {
			changeDivision(16, m_select_channel);
		} else {

			return super.onOptionsItemSelected(item);
		}	
		
		return true;
	}
	
	/**
	 * Enables the division items by channel count: four-way from 4 channels, nine-way from 8,
	 * sixteen-way from 16. For example, 5 channels enable only the four-way item.
	 */
	public void onChangeDivision(MenuItem item) {		
	
		_menu.findItem(R.id.menu_div16).setEnabled(_channels.size() >= 16);
		_menu.findItem(R.id.menu_div9).setEnabled(_channels.size() >= 8);
		_menu.findItem(R.id.menu_div4).setEnabled(_channels.size() >= 4);
		
	}
	
	/**
	 * Toggles the shared audio flag, swaps the menu icon, and either starts audio on the selected
	 * channel or stops it with -1.
	 */
	public void onAudioChange(MenuItem item) {
		if ( DefineConstant.m_baudio_status == true ) {
			DefineConstant.m_baudio_status = false;
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_off);
			
			RequestAudioPlay(-1);
		} else {
			DefineConstant.m_baudio_status = true;
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_on);
			
			RequestAudioPlay(m_select_channel);
		}
	}	
	
	@Override
	public void onPageScrollStateChanged ( int state ) {
		System.out.println("onPageScrollStateChanged = " + state);
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		System.out.println("onPageScrolled = " + position + ", " + positionOffset + ", " + positionOffsetPixels);
		
	}	
	
	@Override
	public void onPageSelected(int position) {
		
		// pageSelected runs first and clears m_scroll_check1. In the branches below, only
		// m_scroll_check2 can keep the selection.
		pageSelected(position);
		
		// Set after pageSelected, so it suppresses the toolbar toggle only for the onSingleTap
		// calls made below; those calls clear it again.
		m_fling_check = true;
		SetPosLabelVisible(false);
		if (_division == 1) {

			
			// In single view the page index is the channel index.
			m_select_channel = position;

			if ( DefineConstant.m_baudio_status == true )
			{
				RequestAudioPlay(m_select_channel);
			}
			else
			{
				RequestAudioPlay(-1);
			}

			// The POS label comes back only when the newly shown channel is the one POS data
			// arrived for.
			if ( m_pos_status_check == true && m_select_channel == m_receive_pos_channel )
			{
				SetPosLabelVisible(true);
			}

			onSingleTap(m_select_channel);
			
		}
		else if ( _division == 4 ) {

			if ( m_scroll_check1 == true || m_scroll_check2 == true ) {

			} else {
				// The selection moves to the page's first channel, page * 4; for example, page 3
				// gives 12. Pages past 8 leave the selection unchanged.
				if ( position == 0 ) {
					m_select_channel = 0;
				} else if ( position == 1 ) {
					m_select_channel = 4;
				} else if ( position == 2 ) {
					m_select_channel = 8;
				} else if ( position == 3 ) {
					m_select_channel = 12;
				} else if ( position == 4 ) {
					m_select_channel = 16;
				} else if ( position == 5 ) {
					m_select_channel = 20;
				} else if ( position == 6 ) {
					m_select_channel = 24;
				} else if ( position == 7 ) {
					m_select_channel = 28;
				} else if ( position == 8 ) {
					m_select_channel = 32;
				}
			}
			
			
			onSingleTap(m_select_channel);
		} else if ( _division == 9 ) {
			if ( m_scroll_check1 == true || m_scroll_check2 == true ) {

			} else {
				if ( position == 0 ) {
					m_select_channel = 0;
				} else if ( position == 1 ) {
					m_select_channel = 9;
				} else if ( position == 2 ) {
					m_select_channel = 18;
				} else if ( position == 3 ) {
					m_select_channel = 27;
				} 
			}
			onSingleTap(m_select_channel);
		} else if ( _division == 16 ) {
			if ( m_scroll_check1 == true || m_scroll_check2 == true ) {

			} else {
				if ( position == 0 ) {
					m_select_channel = 0;
				} else if ( position == 1 ) {
					m_select_channel = 16;
				} else if ( position == 2 ) {
					m_select_channel = 32;
				}  
			}
			onSingleTap(m_select_channel);
		}
		
		
		// Clears one flag per page event, the second flag first. The first page event after
		// changeDivision therefore consumes its flag, and m_scroll_check1 is cleared only when
		// m_scroll_check2 was already clear.
		if ( m_scroll_check2 == true ) {
			m_scroll_check2 = false;
		} else if ( m_scroll_check1 == true ) {
			m_scroll_check1 = false;
		}

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		
		// On the first focus without onCreate's setup, this runs ck_initial and skips the
		// orientation layout.
		if ( m_create_check == false ) {
			m_create_check = true;
			ck_initial();
			return;
		}
		
		// Stores the measured label height so rotatePortrait can restore it.
		_bundle.putInt("cyLabel", findViewById(R.id.textInfo).getHeight());

		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			rotateLandscape();
			
			if ( m_setcontroller != null ) {
				m_setcontroller.sethorizontalSetting(true);
			}
		} else {
			rotatePortrait();
			
			if ( m_setcontroller != null ) {
				m_setcontroller.sethorizontalSetting(false);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Only with a toolbar controller and at least one channel does a rotation rebuild the
		// pages; otherwise the change goes straight to super.
		if ( m_setcontroller != null ) {
			
			if ( _channels != null )
			{
				if ( _channels.size() == 0 ) {
					super.onConfigurationChanged(newConfig);
					return;
				}
			}
			else
			{
				super.onConfigurationChanged(newConfig);
				return;
			}
			
			// The pager stays hidden during the rotation; a fragment's delayed runnable shows it
			// again after 2000 ms.
			m_rotate_check = true;
			_pager.setVisibility(View.GONE);
			_pager.postInvalidate();
			
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				rotatePortrait();
				if ( m_setcontroller != null ) {
					m_setcontroller.sethorizontalSetting(false);
					m_setcontroller.setPTZpopuphide();
				}
				
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				rotateLandscape();
				if ( m_setcontroller != null ) {
					m_setcontroller.sethorizontalSetting(true);
					m_setcontroller.setPTZpopuphide();
				}
			}
			
			// Both flags are cleared before the rebuild, so the page events it causes set the
			// selection according to the page.
			m_scroll_check1 = false;
			m_scroll_check2 = false;
			
			System.out.println("호출 send3");
			// Because getItemPosition returns POSITION_NONE, every fragment is rebuilt with the
			// new page size from the bundle.
			_adapter.notifyDataSetChanged();
			
			// Rotation Check...

			m_rotation_check = true;
			onSingleTap(m_select_channel);
			m_rotation_check = false;

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if ( m_setcontroller != null ) {
					m_setcontroller.show();
				}
				
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getSupportActionBar().show();
				System.out.println("ck's click check #3");
			}
			super.onConfigurationChanged(newConfig);

		} else {
			super.onConfigurationChanged(newConfig);
		}
		
	}
	
	private void rotatePortrait() {
		// Portrait mode: opaque action bar, window not fullscreen, label restored under the bar,
		// and the pager sized to 16:9 of the display width.
		m_portrait_check = true;
		
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0x22, 0x22, 0x22)));
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().show();
		System.out.println("ck's click check #4");
		
			View view = findViewById(R.id.textInfo);

			ViewGroup.MarginLayoutParams	layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.textInfo).getLayoutParams();
			layoutParams.setMargins(m_left_margin, m_top_margin, 0, 0);

			System.out.println("cyLabel_height = " + _bundle.getInt("cyLabel"));
			
			// "cyLabel" is 0 when no focus change has measured the label yet; 60 pixels is used
			// instead.
			if ( _bundle.getInt("cyLabel") != 0 ) {
				layoutParams.height = _bundle.getInt("cyLabel");
				_previous_height = layoutParams.height;
			} else {
				layoutParams.height = 60;
			}
			view.setLayoutParams(layoutParams);
		
		// Rebuilds pager and adapter if onDestroy cleared the statics.
		if ( _pager == null ) {
			if ( _adapter == null ) {
				_adapter = new LiveAdapter(getSupportFragmentManager());
			}
			_pager = (GLPager)findViewById(R.id.viewPager);
			_pager.setAdapter(_adapter);		
			_pager.setOnPageChangeListener(this);				
			_pager.requestTransparentRegion(_pager);
		}
		
		layoutParams = (ViewGroup.MarginLayoutParams)_pager.getLayoutParams();
			
		layoutParams.width = getDisplaySize().x;
		// For example, width 720 gives 720 * 1080 / 1920 = 405.
		layoutParams.height = (int)(((float)layoutParams.width * 1080f / 1920f));
		
		_bundle.putInt("cxPage", layoutParams.width);
		_bundle.putInt("cyPage", layoutParams.height);
		_pager.setLayoutParams(layoutParams);
		_pager.setBackgroundColor(Color.BLACK);
		
		if ( m_setcontroller != null ) {
			m_setcontroller.show();
		}
	}
	protected void rotateLandscape() {
		m_portrait_check = false;
		
		
		// Landscape mode: alpha 178 makes the action bar see-through over the video, the label
		// collapses to height 0, and the pager fills the display.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(178, 0x22, 0x22, 0x22)));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().show();
		System.out.println("ck's click check #1");
		
		View view = findViewById(R.id.textInfo);

		ViewGroup.MarginLayoutParams	layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.height = 0;
		view.setLayoutParams(layoutParams);
		
		Point point = getDisplaySize();
		_bundle.putInt("cxPage", point.x);
		_bundle.putInt("cyPage", point.y);
		
		if ( _pager == null ) {
			if ( _adapter == null ) {
				_adapter = new LiveAdapter(getSupportFragmentManager());
			}
			_pager = (GLPager)findViewById(R.id.viewPager);
			_pager.setAdapter(_adapter);		
			_pager.setOnPageChangeListener(this);				
			_pager.requestTransparentRegion(_pager);
		}
		
		ViewGroup.LayoutParams layoutParams1 = _pager.getLayoutParams();
		layoutParams1.width = point.x;
		layoutParams1.height = point.y;
		
		_pager.setLayoutParams(layoutParams1);
		_pager.setBackgroundColor(Color.BLACK);
	}
	
	private Point getDisplaySize() {
		// Calls Display.getSize by reflection. If the method is missing or the call fails, it
		// falls back to getWidth and getHeight.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		
		try {
			Method getSize = Display.class.getMethod("getSize", new Class[] {Point.class});
			getSize.invoke(display, size);
		}
		catch (IllegalAccessException exception) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		catch (InvocationTargetException exception) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		catch (NoSuchMethodException exception) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		
		return size;
	}
		
	/**
	 * Change division
	 * @param division division mode
	 * @param position start position
	 */
	public void changeDivision(int division, int position) {
		// Choosing the current division does nothing, so no rebuild or page event happens.
		if (_division == division) {
			return;
		}
		
		// The POS label is hidden first; only the single-view case can show it again.
		SetPosLabelVisible(false);
		switch (division) {
		case 1:
			_division = 1;
			_layout = R.layout.fragment_live;
			// The second assignment wins, so single view uses fragment_live_tronview.
			_layout = R.layout.fragment_live_tronview;
			
			if ( _menu != null ) {
				_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div1_tronview).setTitle(R.string.menu_div1);
				if ( m_pos_status_check == true && m_receive_pos_channel == m_select_channel )
				{
					SetPosLabelVisible(m_pos_status_check);
				}
			}
			break;
			
		case 4: 
			_divToggle = 4;
			_division = 4;
			_layout = R.layout.fragment_div4;
			if ( _menu != null ) {
				_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div4_tronview).setTitle(_menu.findItem(R.id.menu_div4).getTitle());
			}
			break;
		case 9:
			_divToggle = 9;
			_division = 9;
			_layout = R.layout.fragment_div9;
			if ( _menu != null ) {
				_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div9_tronview).setTitle(_menu.findItem(R.id.menu_div9).getTitle());
			}
			break;
		case 16:
			_divToggle = 16;
			_division = 16;
			_layout = R.layout.fragment_div16;
			if ( _menu != null ) {
				_menu.findItem(R.id.menu_div).setIcon(R.drawable.ic_menu_div16_tronview).setTitle(_menu.findItem(R.id.menu_div16).getTitle());
			}
			break;
		}
		
		// Lets the first page event from the rebuild keep the selection. notifyDataSetChanged uses
		// the passed position only in single view.
		m_scroll_check2 = true;
		
		System.out.println("호출 send2");
		notifyDataSetChanged(position);
	}
		 
	// 저장함수
	private void show_message() {
		new AlertDialog.Builder(this)
		.setMessage(getString(R.string.menu_save_image))
		.setTitle(getString(android.R.string.dialog_alert_title))
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Captures only when the current page's channel reports no video loss. The pager
				// page index serves as the channel index.
				if ( CaptureImageCheck() == false ) {
					_channels.get(_pager.getCurrentItem()).saveImage();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.toast_capture_fail), Toast.LENGTH_SHORT).show();
				}
			}
		})
		.setNegativeButton(android.R.string.cancel, null)
		.show();
	}
	
	@Override
	public void onSingleTap(int channel) {
		// The toolbar toggles only on a plain tap: not during a double tap, not in portrait, and
		// not right after a page change.
		if ( m_setcontroller != null && m_double_tap_check == false && m_portrait_check == false && m_fling_check == false ) {
			if (m_setcontroller.isShowing() == true) {
				m_setcontroller.hide();
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getSupportActionBar().hide();
			} else {
				m_setcontroller.show();
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getSupportActionBar().show();
				System.out.println("ck's click check #2");
			}
		}
		
		// With -1 or no channels there is nothing to highlight.
		if ( channel == -1 || _channels == null || _channels.size() == 0 ) {
			return;
		}
		
		if (_channels == null || _channels.get(channel) == null) {
			super.onDestroy();
		}
		
		
		// Every channel's view gets the plain border, then the selected one gets the select
		// border. channel must be below channelCount().
		for (int i = 0; i < channelCount(); i++) {
			_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
		}
		
		_channels.get(channel).getGLView().setBackgroundResource(R.layout.border_select);
		
		m_select_channel = channel;
		
		if ( DefineConstant.m_baudio_status == true )
		{
			RequestAudioPlay(m_select_channel);
		}
		else
		{
			RequestAudioPlay(-1);
		}
		
		m_fling_check = false;
	}

	@Override
	public void onDoubleTap(int channel) {
		// A tap on no channel, or a single-channel setup, changes nothing.
		if ( channel == -1 || channelCount() == 1 ) {
			return;
		}
		
		m_double_tap_check = true;
		
		if ( _division == 1 ) {
			if ( getPager() != null )
			{
				getPager().setZoomMode(false);
			}
			// Returns from single view to the last multi division. The page argument is channel /
			// _divToggle, for example channel 6 with toggle 4 gives 1, but notifyDataSetChanged
			// takes the page from m_select_channel.
			changeDivision(_divToggle, channel / _divToggle);
		} else {
			// From a multi division, switches to single view of the tapped channel, whose page
			// equals the channel number.
			changeDivision(1, channel);
		}
		
		// Highlights the tapped channel after the switch; m_double_tap_check keeps the toolbar as
		// it is.
		onSingleTap(channel);
		m_double_tap_check = false;
	}

	@Override
    public void onScale(float scaleFactor) {
    	if ( getPager() != null )
		{
			// Zoom mode is on whenever the scale factor differs from exactly 1.0.
			getPager().setZoomMode((scaleFactor != 1.0f));
			
		}
	}
    
    private static boolean CaptureImageCheck() {
    	// The current pager page is used as the channel index, which matches the channel only in
    	// single view.
    	return _channels.get(_pager.getCurrentItem()).isVideoLoss();
    }
    
    private static void SetPosLabelVisible(boolean status)
    {
    	if ( status == true )
		{
    		m_pos_text_view.setVisibility(View.VISIBLE);
		}
    	else
    	{
    		m_pos_text_view.setVisibility(View.INVISIBLE);
    	}
    }

	/**
	 * Types 0 to 5 are continuous zoom, focus and iris moves, started when active is true and
	 * stopped otherwise. Type 6 stores the speed. Types 7 to 10 send preset and one-push commands,
	 * passing the speed argument on as is. Other types do nothing.
	 */
	public static void SendPTZMessage(final int type, final boolean active, final int speed) {
		// Reads the renderer of the channel at the shared page index _position.
		GLRenderer glRenderer = new LiveActivity().getChannel( _position ).getGLView().getRenderer();
		
		if ( type == 0 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_ZOOM_IN, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 1 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_ZOOM_OUT, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 2 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_FOCUS_IN, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 3 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_FOCUS_OUT, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 4 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_IRIS_IN, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 5 ) {
			if ( active == true ) {
				glRenderer.ptzAction(PTZ_IRIS_OUT, m_camera_speed);
			} else {
				glRenderer.ptzAction(PTZ_STOP, m_camera_speed);
			}

		} else if ( type == 6 ) {
			m_camera_speed = speed;
		} else if ( type == 7 ) {
			glRenderer.ptzAction(PTZ_PRESET_SET, speed);
		} else if ( type == 8 ) {
			glRenderer.ptzAction(PTZ_PRESET_CLEAR, speed);
		} else if ( type == 9 ) {
			glRenderer.ptzAction(PTZ_PRESET_GOTO, speed);
		} else if ( type == 10 ) {
			glRenderer.ptzAction(PTZ_ONEPUSH, speed);
		} 
	}
	
	/**
	 * Dispatches toolbar messages by type: below 100 division, then PTZ, audio, talk, OSD,
	 * capture, I-frame, PTZ off, panic record and POS, and 1000 for the action bar.
	 */
	public static void SendMessage(final int type, final boolean active) {
		LiveActivity m_activity = new LiveActivity();
		
		if ( type < 100 ) {
			// division
			m_scroll_check1 = true;
			// changeDivision is reached through the pager's context, which is the running
			// activity.
			if ( _division != type ) {
				if ( _waitDialog != null ) {
	            	_waitDialog.show();
	                _waitDialog.setMessage("division changing...");            		
				}

				((LiveActivity) _pager.getContext()).changeDivision(type, m_select_channel);
			}
		} else if ( type == 100 ) {
			// ptz
			m_ptz_status = active;
			_division = 0;
		} else if ( type == 101 ) {
			// m_audio_status
			DefineConstant.m_baudio_status = active;
			if ( DefineConstant.m_baudio_status == true ) {
				// The audio channel is the selected index, or -1 to stop.
				Live.RequestAudioChannel(DefineConstant._key, m_select_channel);
			} else {
				Live.RequestAudioChannel(DefineConstant._key, -1);
			}
		} else if ( type == 102 ) {
			// dvr talk
			if (active == true) {
				// Captures at 8000 Hz in blocks of inputBlockSize * sampleDecimate = 1024 * 1 =
				// 1024. Each block read goes with its count to the native talk request.
				m_audio_reader.startReader(sampleRate, (inputBlockSize * sampleDecimate), new AudioReader.Listener() {
							
					@Override
					public void onReadError(int errorCode) {
						System.out.println("read complete error");
					}
					
					@Override
					public void onReadComplete(byte[] readData, int shortsRead) {
						
						System.out.println("read complete = " + shortsRead);
						
						Live.RequestDVRTALKProtocol(DefineConstant._key, readData, shortsRead);
					}
				});
			} else {
				m_audio_reader.stopReader();
			}
		} else if ( type == 103 ) {
			// on_screen information
			m_osd_status = active;
			
			// The timer label follows the OSD flag.
			if ( m_osd_status == true ) {
				m_text_timer.setVisibility(View.VISIBLE);
			} else {
				m_text_timer.setVisibility(View.INVISIBLE);
			}
			
			if ( _division == 1 ) {
				// In single view, the label found is the first channel_text1 among the pager's
				// loaded pages, and the borders are reset to the selected channel.
				Channel m_channel = _channels.get(m_select_channel);
				
				_adapter.notifyDataSetChanged();
				
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText(m_channel.getName());
				}

				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}

				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			} else if ( _division == 4 ) {
				int position = 0;
				// The page of the selected channel is found the same way as in
				// notifyDataSetChanged. The start index is page * division, for example channel 13
				// at division 4 gives 12. getChannel gives null past the last channel, so the
				// cells of a partial last page keep blank labels.
				if ( m_select_channel < 4 ) {
					position = 0;
				}
				else if ( m_select_channel < 8 ) {
					position = 1;
				}
				else if ( m_select_channel < 12 ) {
					position = 2;
				} 
				else if ( m_select_channel < 16 ) {
					position = 3;
				} 
				else if ( m_select_channel < 20 ) {
					position = 4;
				} 
				else if ( m_select_channel < 24 ) {
					position = 5;
				} 
				else if ( m_select_channel < 28 ) {
					position = 6;
				} 
				else if ( m_select_channel < 32 ) {
					position = 7;
				} 
				else if ( m_select_channel < 36 ) {
					position = 8;
				} 

				position = position * _division;

				Channel m_channel = _channels.get(position);
				
				_adapter.notifyDataSetChanged();
				
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText(m_channel.getName());
				}


				
				m_channel = m_activity.getChannel(position + 1);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText(m_channel.getName());
				}


				
				m_channel = m_activity.getChannel(position + 2);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText(m_channel.getName());
				}


				
				m_channel = m_activity.getChannel(position + 3);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText(m_channel.getName());
				}
				

				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}

				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			} else if ( _division == 9 ) {
				int position = 0;
				if ( m_select_channel < 9 ) {
					position = 0;
				}
				else if ( m_select_channel < 18 ) {
					position = 1;
				}
				else if ( m_select_channel < 27 ) {
					position = 2;
				} 
				else if ( m_select_channel < 36 ) {
					position = 3;
				} 

				position = position * _division;

				Channel m_channel = _channels.get(position);
				
				_adapter.notifyDataSetChanged();

				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}

				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
				
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText(m_channel.getName());
				}
			
				m_channel = m_activity.getChannel(position + 1);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText(m_channel.getName());
				}


				
				m_channel = m_activity.getChannel(position + 2);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText(m_channel.getName());
				}


				
				m_channel = m_activity.getChannel(position + 3);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText(m_channel.getName());
				}

				m_channel = m_activity.getChannel(position + 4);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text5);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text5);
					m_text_view.setText(m_channel.getName());
				}
				
				m_channel = m_activity.getChannel(position + 5);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text6);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text6);
					m_text_view.setText(m_channel.getName());
				}
			
				m_channel = m_activity.getChannel(position + 6);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text7);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text7);
					m_text_view.setText(m_channel.getName());
				}
				
				// At division 9, labels 8 and 9 are set only when those channels exist in the
				// list.
				if ( position + 7 < _channels.size() ) {
					m_channel = _channels.get(position + 7);
					if ( active == false ) {
						TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text8);
						m_text_view.setText("");
					} else if ( active == true && m_channel != null ) {
						TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text8);
						m_text_view.setText(m_channel.getName());
					}

					
					
					if ( position + 8 < _channels.size() ) {
						m_channel = _channels.get(position + 8);
						if ( active == false ) {
							TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text9);
							m_text_view.setText("");
						} else if ( active == true && m_channel != null ) {
							TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text9);
							m_text_view.setText(m_channel.getName());
						}

					}
				}
				

			} else {

				// This branch handles division 16 and any other value, including 0. A selection of
				// 32 or more gives page 2, so the start index is 32.
				int position = 0;
				if ( m_select_channel < 16 ) {
					position = 0;
				}
				else if ( m_select_channel < 32 ) {
					position = 1;
				}
				else {
					position = 2;
				} 

				position = position * 16;

				Channel m_channel = _channels.get(position);
				
				_adapter.notifyDataSetChanged();
				
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text1);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 1);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text2);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 2);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text3);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 3);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text4);
					m_text_view.setText(m_channel.getName());
				}

				m_channel = m_activity.getChannel(position + 4);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text5);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text5);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 5);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text6);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text6);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 6);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text7);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text7);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 7);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text8);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text8);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 8);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text9);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text9);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 9);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text10);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text10);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 10);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text11);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text11);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 11);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text12);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text12);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 12);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text13);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text13);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 13);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text14);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text14);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 14);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text15);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text15);
					m_text_view.setText(m_channel.getName());
				}


				m_channel = m_activity.getChannel(position + 15);
				if ( active == false ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text16);
					m_text_view.setText("");
				} else if ( active == true && m_channel != null ) {
					TextView m_text_view = (TextView)_pager.findViewById(R.id.channel_text16);
					m_text_view.setText(m_channel.getName());
				}


				for (int i = 0; i < _channels.size(); i++) {
					_channels.get(i).getGLView().setBackgroundResource(R.layout.border);
				}

				_channels.get(m_select_channel).getGLView().setBackgroundResource(R.layout.border_select);
			}
		} 
		else if ( type == 104 )
		{
			// capture
			if (_division != 1) {
				// Capture works only in single view; otherwise a toast explains this and nothing
				// is saved.
				Toast.makeText(m_ck_view.getContext(), m_ck_view.getContext().getString(R.string.only_1_division_use), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if ( CaptureImageCheck() == false ) {
				_channels.get(_pager.getCurrentItem()).saveImage();	
			} else {
				Toast.makeText(m_ck_view.getContext(), m_ck_view.getContext().getString(R.string.toast_capture_fail), Toast.LENGTH_SHORT).show();
			}
		}
		else if ( type == 105 )
		{
			// iframe
			Live.RequestiFrameOnly(DefineConstant._key, active);
		}
		else if ( type == 106 )
		{
			
			// Turns PTZ off. In single view the pages are rebuilt, because fragments read
			// m_ptz_status only when they build their buttons.
			m_ptz_status = false;
			
			if (_division == 1) {
				_adapter.notifyDataSetChanged();	
			}
			
		} 
		else if ( type == 107 )
		{
			// Passes the panic record flag to the native side.
			Live.RequestPanicRecord(DefineConstant._key, active);
		}
		else if ( type == 108 )
		{
			// Stores the POS display flag. The label changes at once only in single view, and only
			// when POS data belongs to the selected channel.
			m_pos_status_check = active;
			if ( _division == 1 && m_receive_pos_channel == m_select_channel )
			{
				SetPosLabelVisible(active);
			}
		}
		else if (type == 1000) {
			// Shows or hides the action bar directly.
			if (active == true) {
				actionBar.show();
			}
			else {
				actionBar.hide();
			}
		}	
	}
	
	/**
	 * Parameters for talk capture: sample rate in Hz, block size, and a decimation factor that
	 * multiplies the block size.
	 */
	private static int sampleRate = 8000;
	private static int inputBlockSize = 1024;
	private static int sampleDecimate = 1;
	
	private static void receiveDecibel(final int decibel)
	{
		System.out.println("decibel = " + decibel);
	}
	
	private static AudioReader m_audio_reader ;
	
	public class PhoneStateCheckListener extends PhoneStateListener
	{
		/**
		 * The activity is passed in and stored, but the call below goes through the enclosing
		 * LiveActivity.this.
		 */
		LiveActivity liveActivity;
		
		public PhoneStateCheckListener(LiveActivity activity)
		{
		    super();
		    this.liveActivity = activity;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
		    // Audio playback is stopped only when a call becomes active.
		    if(state == TelephonyManager.CALL_STATE_IDLE) {
		        System.out.println("통화X");
		    } else if(state == TelephonyManager.CALL_STATE_RINGING) {
		        System.out.println("통화음..");
		    } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
		        System.out.println("통화중이라면...");
		        LiveActivity.this.RequestAudioPlay(-1);
		    }
		    super.onCallStateChanged(state, incomingNumber);
		}
	}
}
