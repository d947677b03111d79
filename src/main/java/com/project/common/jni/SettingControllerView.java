/*
 * A panel on the right edge of the live or playback screen with four split-mode buttons and an
 * audio toggle. setAnchorView must be called first, because it inflates the layout, wires the
 * buttons and records which screen receives the button codes. show() adds the panel to the anchor
 * and restarts a three-second timer; its FADE_OUT message, delivered through a Handler that holds
 * the view weakly, calls hide() to remove it. Every button press calls show() first, so using the
 * panel keeps it on screen.
 */
package com.project.common.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.project.common.LiveActivity;
import com.project.common.SearchActivity;
import com.secutronix.cjcctv.R;

import java.lang.ref.WeakReference;

public class SettingControllerView extends FrameLayout {    

	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 1;
	private Context mContext;
	
	private ViewGroup mAnchor;
	
    private boolean mShowing;
    private boolean mFromXML;
    
    private Handler mHandler = new MessageHandler(this);
    
	/**
	 * Target of the button codes: 0 sends them to LiveActivity and any other value to
	 * SearchActivity; setAnchorView sets it.
	 */
	private int m_activity = 0;
    
    private ImageButton mMode1Button;
    private ImageButton mMode4Button;
    private ImageButton mMode9Button;
    private ImageButton mMode16Button;
    private ImageButton mAudioButton;
    
    public interface Listener 
    {
	    public void onModeDivision(int mode);
		public void onAudioStatus(int status);
    }
	/**
	 * Kept in a static field, so the most recently set listener is shared by every instance.
	 */
	private static Listener m_listener = null;
	public static void setListener(Listener listener) 
	{
		m_listener = listener;
	}
	
    /**
     * Each split-mode button restarts the hide timer, then sends its pane count (1, 4, 9 or 16) as
     * the message code to the screen chosen by m_activity.
     */
    private View.OnClickListener mMode1DisivisionListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	show();
        	if(m_activity == 0)
        		LiveActivity.SendMessage(1, false);
        	else
        		SearchActivity.SendMessage(1, false);
        }
    };

    private View.OnClickListener mMode4DisivisionListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	show();
        	if(m_activity == 0)
        		LiveActivity.SendMessage(4, false);
        	else
        		SearchActivity.SendMessage(4, false);
        }
    };

    private View.OnClickListener mMode9DisivisionListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	show();
        	if(m_activity == 0)
        		LiveActivity.SendMessage(9, false);
        	else
        		SearchActivity.SendMessage(9, false);
        }
    };
    
    private View.OnClickListener mMode16DisivisionListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	show();
        	if(m_activity == 0)
        		LiveActivity.SendMessage(16, false);
        	else
        		SearchActivity.SendMessage(16, false);
        }
    };
    
    private View.OnClickListener mAudioClickListener = new View.OnClickListener() 
    {
        public void onClick(View v) {
        	show();
        	// Flips the shared audio flag and swaps the icon to match, then sends code 2 to the
        	// current screen; the flag is already updated when the message goes out.
        	if (DefineConstant.m_baudio_status) 
        	{
        		DefineConstant.m_baudio_status = false;
        		mAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_off));
        	}
        	else 
        	{
        		DefineConstant.m_baudio_status = true;
        		mAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_on));	
			}
        	
        	if(m_activity == 0)
				LiveActivity.SendMessage(2, false);
			else
				SearchActivity.SendMessage(2, false);		
        }
      };

    private View mRoot = null;
    
    public SettingControllerView(Context context) {
        super(context);
        mContext = context;
        mFromXML = true;
    }
    
    @Override
    public void onFinishInflate() {
        if (mRoot != null)
            initControllerView(mRoot);
    }

    /**
     * Replaces any earlier content with a fresh inflation of setting_controller that fills this
     * view; the anchor is only remembered here, and the panel joins it in show().
     */
    public void setAnchorView(ViewGroup view, int activity) {
        mAnchor = view;

        FrameLayout.LayoutParams frameParams = 
        	new FrameLayout.LayoutParams(
        			ViewGroup.LayoutParams.MATCH_PARENT, 
        			ViewGroup.LayoutParams.MATCH_PARENT
        );

        removeAllViews();
        addView(makeControllerView(), frameParams);

        m_activity = activity;
    }

    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) mContext 
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflater.inflate(R.layout.setting_controller, null);
        initControllerView(mRoot);
        return mRoot;
    }

    /**
     * Looks up each button by id and attaches its listener, skipping any id the layout lacks; the
     * 1-pane button takes focus.
     */
    private void initControllerView(View v) 
    {
        // Division1 text button
    	mMode1Button = (ImageButton) v.findViewById(R.id.mode1_division);
        if (mMode1Button != null) {
        	mMode1Button.requestFocus();
        	mMode1Button.setOnClickListener(mMode1DisivisionListener);
        }
        
        // Division4 text button
    	mMode4Button = (ImageButton) v.findViewById(R.id.mode4_division);
        if (mMode4Button != null) {
        	mMode4Button.setOnClickListener(mMode4DisivisionListener);
        }
        
        // Division9 text button
    	mMode9Button = (ImageButton) v.findViewById(R.id.mode9_division);
        if (mMode9Button != null) {
        	mMode9Button.setOnClickListener(mMode9DisivisionListener);
        }
        
        // Division16 text button
    	mMode16Button = (ImageButton) v.findViewById(R.id.mode16_division);
        if (mMode16Button != null) {
        	mMode16Button.setOnClickListener(mMode16DisivisionListener);
        }
        
        // Audio button
    	mAudioButton = (ImageButton) v.findViewById(R.id.audio_button);
        if (mAudioButton != null) {
        	mAudioButton.setOnClickListener(mAudioClickListener);
        }
    }

    public void hide() {
        if (mAnchor != null) {
            mAnchor.removeView(this);
            mShowing = false;
        }
    }

    public void show() {
        show(sDefaultTimeout);
    }
    
    public boolean isShowing() {
      return mShowing;
    }

    public void show(int timeout) {
        // The panel is added only on a hidden-to-shown change, so repeated calls do not add it
        // twice.
        if (!mShowing && mAnchor != null) 
        {
        	disableUnsupportedButtons();
        	// Wrap width, full height, pinned right and centred vertically, which makes a strip
        	// along the anchor's right edge.
        	FrameLayout.LayoutParams tlp = 
        		new FrameLayout.LayoutParams(
        				ViewGroup.LayoutParams.WRAP_CONTENT, 
        				ViewGroup.LayoutParams.MATCH_PARENT,  
        				Gravity.RIGHT | Gravity.CENTER_VERTICAL
        	);
        	
        	mAnchor.addView(this, tlp);
        }
        
        mShowing = true;

        // Removing any pending FADE_OUT before queuing a new one moves the hide to timeout ms
        // after this call; for example, a press 2 s into a 3 s timer hides the panel at 5 s. A
        // timeout of 0 queues nothing, and any earlier pending FADE_OUT stays in place.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
        	mHandler.removeMessages(FADE_OUT);
        	mHandler.sendMessageDelayed(msg, timeout);
        }
    }
    
    /**
     * Enables every button and matches the audio icon to DefineConstant.m_baudio_status, so a flag
     * change made while hidden shows up; any exception is printed and swallowed.
     */
    private void disableUnsupportedButtons() {
        try {
        	if (mMode1Button != null) {
        		mMode1Button.setEnabled(true);
        	}
        	
        	if (mMode4Button != null) {
        		mMode4Button.setEnabled(true);
        	}
        	
        	if (mMode9Button != null) {
        		mMode9Button.setEnabled(true);
        	}
        	
        	if (mMode16Button != null) {
        		mMode16Button.setEnabled(true);
        	}
        	
        	if (mAudioButton != null) {
        		mAudioButton.setEnabled(true);
        	}
        	
        	if (DefineConstant.m_baudio_status) {
    			mAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_on));
        	}
        	else {
    			mAudioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_off));
			}
        	
        } 
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Holds the view weakly so a queued delayed message does not keep it reachable; if the view
     * has been collected, the message is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SettingControllerView> mView; 

        MessageHandler(SettingControllerView view) {
            mView = new WeakReference<SettingControllerView>(view);
        }
        @Override
        public void handleMessage(Message msg) 
        {
            SettingControllerView view = mView.get();
            if (view == null)
                return;
            
            switch (msg.what) 
            {
                case FADE_OUT:
                    view.hide();
                    break;
                default:
                	break;
            }
        }
    }
}
