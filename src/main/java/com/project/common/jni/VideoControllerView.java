/*
 * A bottom overlay for recorded-video playback with pause/play, fast rewind, fast forward and
 * frame-step buttons, a seek bar whose progress is minutes since midnight, and text lines for time
 * and speed. Button handlers change the shared DefineConstant._rate and _playstatus_check, then
 * push the rate to Search.changeRate under DefineConstant._key; releasing the seek bar calls
 * Search.changeTime. setAnchorView must run before show() or SetDVRTime, since it inflates
 * media_controller and finds the widgets. Each show restarts a three-second FADE_OUT timer whose
 * message removes the view from its anchor.
 */
package com.project.common.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.secutronix.cjcctv.R;

import java.lang.ref.WeakReference;

public class VideoControllerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener 
{    
	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 1;
	private Context mContext;
	
	private ViewGroup mAnchor;
	
    private boolean mShowing;
	private boolean mUseFastForward;
    private boolean mFromXML;
    
    private SeekBar _seekBar = null;
    private Handler mHandler = new MessageHandler(this);
    
    private int m_search_hour = 0, m_search_minute = 0;
    
    private TextView _mTextTime, _mTextStatus;
    
    private ImageButton mPauseButton;
    private ImageButton mFastForwardButton;
    private ImageButton mFastRewindButton;
    
    private ImageButton mNextButton;
    private ImageButton mPrevButton;
    
	/**
	 * Status values stored in DefineConstant._playstatus_check; playMode writes PLAY and PAUSE.
	 */
	public static final int PLAYSTATUS_PLAY             = 0;
	public static final int PLAYSTATUS_PAUSE            = 1;
	public static final int PLAYSTATUS_FASTREWIND       = 2;
	public static final int PLAYSTATUS_FASTFORWARD      = 3;
	public static final int PLAYSTATUS_STEP_NEXT		= 4;
	public static final int PLAYSTATUS_STEP_PREV		= 5;
	
    /**
     * XML constructor: fast forward is allowed and mFromXML is set, so initControllerView leaves
     * the fast buttons' visibility to the layout.
     */
    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = null;
        mContext = context;
        mUseFastForward = true;
        mFromXML = true;
    }

    /**
     * Code-built constructor: mFromXML stays false, so initControllerView shows the fast forward
     * and rewind buttons only when useFastForward is true.
     */
    public VideoControllerView(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
        mUseFastForward = useFastForward;
    }

    public VideoControllerView(Context context) {
        this(context, true);
        mContext = context;
    }
    
    /**
     * Reads the hour from characters 11–12 and the minute from 14–15, so dvrtime needs at least 16
     * characters with digits in those places or substring or parseInt throws. For example, hour 13
     * and minute 45 give progress 13*60+45 = 825.
     */
    public void SetDVRTime( String dvrtime )
    {
		int imsy_time = Integer.parseInt(dvrtime.substring(11, 13));
		int imsy_minute = Integer.parseInt(dvrtime.substring(14, 16));
		
		// seek bar position in minutes of the day
		int m_progress = (imsy_time*60) + imsy_minute;
    	
		// setProgress can fire onProgressChanged, which writes the formatted goto time; setting
		// dvrtime afterwards overwrites that, so the full string is what stays shown.
		_seekBar.setProgress( m_progress );
		_mTextTime.setText( dvrtime );
		
    }
    
    @Override
    public void onFinishInflate() {
        if (mRoot != null)
            initControllerView(mRoot);
    }

    /**
     * Any touch restarts the hide timer and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys not handled here go on to the focused view and the activity.
        int keyCode = event.getKeyCode();
        // Play/pause-style keys are consumed on every event but act only on the first down press,
        // so repeats and key-ups do nothing.
        final boolean uniqueDown = (event.getRepeatCount() == 0)
                && (event.getAction() == KeyEvent.ACTION_DOWN);
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                show(sDefaultTimeout);
                if (mPauseButton != null) {
                    mPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown) {
                show(sDefaultTimeout);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onPlaybackPlay( v );
        }
    };
    
    private View.OnClickListener mFfwdListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onPlaybackForward( v );
        }
    };

    private View.OnClickListener mFrndListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onPlaybackRewind( v );
        }
    };
    
    private View.OnClickListener mStepForwardListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onPlaybackNextStep( v );
        }
    };
    
    private View.OnClickListener mStepRewindListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onPlaybackPrevStep( v );
        }
    };

    private View mRoot = null;
    
    /**
     * Replaces this view's content with a fresh media_controller inflation; the view joins the
     * anchor only in show().
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;

        FrameLayout.LayoutParams frameParams = 
        	new FrameLayout.LayoutParams(
        			ViewGroup.LayoutParams.MATCH_PARENT, 
        			ViewGroup.LayoutParams.MATCH_PARENT
        );

        removeAllViews();
        addView(makeControllerView(), frameParams);
    }

    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) mContext 
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflater.inflate(R.layout.media_controller, null);
        initControllerView(mRoot);
        
        
        
        return mRoot;
    }

    private void initControllerView(View v) 
    {
    	
        // Pause button
        mPauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (mPauseButton != null) {
        	mPauseButton.requestFocus();
        	mPauseButton.setOnClickListener(mPauseListener);
        }
        
        // Forward button
        mFastForwardButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (mFastForwardButton != null) {
        	mFastForwardButton.setOnClickListener( mFfwdListener );
        	if (!mFromXML) {
        		mFastForwardButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
        	}
        }

        // Rewind button
        mFastRewindButton = (ImageButton) v.findViewById(R.id.rew);
        if (mFastRewindButton != null) {
        	mFastRewindButton.setOnClickListener( mFrndListener );
        	if (!mFromXML) {
        		mFastRewindButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
        	}
        }
        
        // Next button
        mNextButton = (ImageButton) v.findViewById(R.id.next);
        if (mNextButton != null) 
        {
        	mNextButton.setOnClickListener( mStepForwardListener );
        	
        	// Step buttons start GONE; enablePlay later switches them between VISIBLE and
        	// INVISIBLE according to the play state.
        	mNextButton.setVisibility( View.GONE );
        	
        }
        
        // Prev button
        mPrevButton = (ImageButton) v.findViewById(R.id.prev);
        if (mPrevButton != null) 
        {
        	mPrevButton.setOnClickListener( mStepRewindListener );
        	
        	mPrevButton.setVisibility( View.GONE );
        }
        
        // The seek bar and text views are looked up only while still null, so a later re-inflation
        // keeps the first references.
        if ( _seekBar == null ) 
        {
        	_seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        	_seekBar.setOnSeekBarChangeListener(this);
        }

        if ( _mTextTime == null ) {
        	_mTextTime = (TextView) v.findViewById(R.id.time_current);
        	_mTextTime.setText("");
        }
        if ( _mTextStatus == null ) {
        	_mTextStatus = (TextView) v.findViewById(R.id.SearchStatusText);
        	_mTextStatus.setText("");
        }
    }

    /**
     * Splits the seek position back into hour and minute (825 gives 13 and 45) and seeks with
     * seconds set to 0.
     */
    private void gotoTime() {
    	if( _seekBar == null ) {
			_seekBar = (SeekBar) findViewById(R.id.seekBar);
			_seekBar.setOnSeekBarChangeListener(this);
    	}
    	
    	int progress = _seekBar.getProgress();
    	int hour = progress/60;
    	int min = progress%60;
        
    	com.project.common.jni.lily.Search.changeTime( DefineConstant._key, hour, min, 0 );
    }
	
    
    /**
     * Chooses the icon and button layout from _playstatus_check, showing the play icon and step
     * buttons when paused, and re-sends the current rate before showing with the default timeout.
     * The R.id.pause lookup requires setAnchorView to have run.
     */
    public void show() {
    	if( DefineConstant._playstatus_check == PLAYSTATUS_PAUSE ) {
    		enablePlay( false );
			((ImageView) findViewById(R.id.pause)).setImageResource(R.drawable.ic_media_play);
			changeRate( "" );
			
    	} else {
    		enablePlay( true );
			((ImageView) findViewById(R.id.pause)).setImageResource(R.drawable.ic_media_pause);
			changeRate( "" );
    		
    	}
        
        show(sDefaultTimeout);
    }
    
    public boolean isShowing() {
      return mShowing;
    }

    public void show(int timeout) {
        // Adds the view only when it is hidden and an anchor is set.
        if (!mShowing && mAnchor != null) {
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            
            // Full width and wrap height, pinned to the anchor's bottom.
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT, 
            		ViewGroup.LayoutParams.WRAP_CONTENT, 
            		Gravity.BOTTOM
            		);
            
            mAnchor.addView(this, tlp);
        }
        
        mShowing = true;

        // Clearing any queued FADE_OUT first moves the hide to timeout ms from now; with a timeout
        // of 0 nothing new is queued and an earlier pending FADE_OUT still fires.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
        	mHandler.removeMessages(FADE_OUT);
        	mHandler.sendMessageDelayed(msg, timeout);
        }
    }
    
    /**
     * Re-enables the pause and fast buttons each time the view is attached; exceptions are printed
     * and swallowed.
     */
    private void disableUnsupportedButtons() {
        try {
            if (mPauseButton != null) {
                mPauseButton.setEnabled(true);
            }
            if (mFastRewindButton != null) {
                mFastRewindButton.setEnabled(true);
            }
            if (mFastForwardButton != null) {
                mFastForwardButton.setEnabled(true);
            }
            
        } 
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * The weak reference lets the view be collected while a delayed FADE_OUT is queued; a message
     * for a collected view is ignored.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<VideoControllerView> mView; 

        MessageHandler(VideoControllerView view) {
            mView = new WeakReference<VideoControllerView>(view);
        }
        @Override
        public void handleMessage(Message msg) 
        {
            VideoControllerView view = mView.get();
            if (view == null)
                return;
            
            switch (msg.what) 
            {
                case FADE_OUT:
                    view.hide();
                    break;
            }
        }
    }
    
    /**
     * Playing shows rewind, pause and fast forward and hides the step buttons; paused swaps the
     * fast buttons for the step buttons. INVISIBLE keeps their space in the layout, and all five
     * buttons must have been found or this throws.
     */
    private void enablePlay( boolean _play ) 
    {
        mPrevButton.setVisibility( _play ? View.INVISIBLE : View.VISIBLE );
        mFastRewindButton.setVisibility( _play ? View.VISIBLE : View.INVISIBLE );
        mPauseButton.setVisibility( View.VISIBLE );
        mFastForwardButton.setVisibility( _play ? View.VISIBLE : View.INVISIBLE );
        mNextButton.setVisibility( _play ? View.INVISIBLE : View.VISIBLE );
        
    }
    
    /**
     * Sends the current rate to Search.changeRate on every call, then labels it: 2.0 shows "x
     * 2.0", -4.0 shows "-x 4.0" with one decimal, and 0 shows "pause".
     */
    private void changeRate( String m_string )
    {
    	com.project.common.jni.lily.Search.changeRate( DefineConstant._key, DefineConstant._rate );
    	
		String m_imsy_str = "";
		if( DefineConstant._rate > 0 )
			m_imsy_str = "x "+DefineConstant._rate;
		else
			m_imsy_str = String.format( "-x %.1f", -DefineConstant._rate );
		
		if( _mTextStatus != null )
		{
			if ( DefineConstant._rate == 0 ) {
				_mTextStatus.setText("pause");
			} else {
				_mTextStatus.setText(m_imsy_str);
			}
		}
    }

    /**
     * play mode
     */
	private void playMode( boolean _play ) 
	{
        enablePlay( _play );
        
        ImageView imageView = (ImageView) findViewById(R.id.pause);
        if ( _play ) {
        	
        	// The rate is set before changeRate, so the new speed is the one sent; resuming always
        	// returns to 1x.
        	DefineConstant._rate=1;
        	imageView.setImageResource(R.drawable.ic_media_pause);
        	changeRate( "" );
        	DefineConstant._playstatus_check = PLAYSTATUS_PLAY;
        	
        } else {
        	
        	DefineConstant._rate=0;
			imageView.setImageResource(R.drawable.ic_media_play);
			changeRate( "" );
			DefineConstant._playstatus_check = PLAYSTATUS_PAUSE;
			
        }
	}
    
    /**
     * Steps one frame back (false) and restarts the hide timer; the next-step handler passes true.
     */
    public void onPlaybackPrevStep(View view) 
    {
    	com.project.common.jni.lily.Search.step(DefineConstant._key, false);
    	show(sDefaultTimeout);
    }
    
    /**
     * Any forward rate switches to -1; otherwise the rate doubles through -1, -2, -4 … -64, and
     * -64*2 = -128 is clamped to -64. At rate 0, doubling keeps 0, so playback stays paused.
     */
    public void onPlaybackRewind(View view)
    {
		if( DefineConstant._rate > 0 )
			DefineConstant._rate = -1;
		else {
        	DefineConstant._rate= DefineConstant._rate*2;
        	
			if( DefineConstant._rate < -64.0 )
				DefineConstant._rate= -64.0;
		}
		
		changeRate( "" );
		
    	show(sDefaultTimeout);
    }
    
    public void onPlaybackPlay(View view) 
    {
		// Rate 0 resumes at 1x; any other rate, fast or reverse, pauses.
		playMode( DefineConstant._rate == 0 ? true : false );
		
    	show(sDefaultTimeout);
    }
    
    /**
     * Any reverse rate returns to 1; otherwise the rate doubles through 1, 2, 4 … 64, and 128 is
     * clamped to 64. Rate 0 stays 0, since 0*2 is 0.
     */
    public void onPlaybackForward(View view) 
    {
		if( DefineConstant._rate < 0 )
			DefineConstant._rate= 1;
		else {
        	DefineConstant._rate= DefineConstant._rate*2;
        	
			if( DefineConstant._rate > 64.0 )
				DefineConstant._rate= 64;
		}
		
		changeRate( "" );
		
    	show(sDefaultTimeout);
    }
    
    public void onPlaybackNextStep(View view) 
    {
    	com.project.common.jni.lily.Search.step(DefineConstant._key, true);
    	show(sDefaultTimeout);
    }
    
    public void hide() {
        if (mAnchor != null) {
            mAnchor.removeView(this);
            mShowing = false;
        }
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Also runs for setProgress calls from SetDVRTime; the string resource is formatted with
		// hour and minute, so progress 825 gives 13 and 45.
		if ( _mTextTime != null ) {
			_mTextTime.setText( 
					String.format( 
							mContext.getResources().getString( R.string.toast_playback_goto_time ), 
							progress / 60, 
							progress % 60
							)
					);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only when the drag ends, not on each progress change; when paused (rate 0) it also
		// issues a backward step through Search.step.
		gotoTime();
		
		if ( DefineConstant._rate == 0 ) {
			com.project.common.jni.lily.Search.step( DefineConstant._key, false );
		}
	}
	
}
