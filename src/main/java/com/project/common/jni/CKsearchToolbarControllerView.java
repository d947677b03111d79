/*
 * Builds a playback-search toolbar overlay from an inflated layout and turns its button taps and
 * seek-bar drags into calls on Search and coded messages to SearchActivity.SendMessage.
 * setAnchorView inflates and binds the child views, then show attaches the toolbar to the anchor
 * and hide removes it. In horizontal mode, show also queues a delayed FADE_OUT that MessageHandler
 * turns into hide. The playback rate and play status live in static fields of DefineConstant, so
 * the transport buttons, changeRate and playMode all read and write the same shared values. The
 * toggle flags live in a DATAS_SEARCH instance, and the orientation flag is static, so every
 * instance shares it.
 */
package com.project.common.jni;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.common.SearchActivity;
import com.project.common.jni.lily.Search;
import com.secutronix.cjcctv.R;

import java.lang.ref.WeakReference;

public class CKsearchToolbarControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Play-status codes written into DefineConstant._playstatus_check; the main play button reads
	 * that field to pick which transport buttons to show.
	 */
	public static final int	PLAYSTATUS_PLAY = 0;
	public static final int	PLAYSTATUS_PAUSE = 1;
	public static final int	PLAYSTATUS_FASTREWIND = 2;
	public static final int	PLAYSTATUS_FASTFORWARD = 3;
	public static final int	PLAYSTATUS_STEP_NEXT = 4;
	public static final int	PLAYSTATUS_STEP_PREV = 5;
	
	/**
	 * Delay in milliseconds before show() schedules an automatic hide, which happens only in
	 * horizontal mode.
	 */
	private static final int sDefaultTimeout = 7000;
	private static final int FADE_OUT = 1;
	
	public interface Listener
	{

        public void onMainPlayClick();
		public void onMainAudioClick();
		public void onMainCaptureClick();
		public void onMainOSDClick();
		public void onMainiFrameClick();
        public void onMainDivisionClick();
        public void onMainCalendarClick();
	}

	/**
	 * Static, so a listener set through setListener is shared by every instance of the toolbar.
	 */
	private static Listener m_listener = null;

    /**
     * Static, so all instances share one orientation; MessageHandler reads it when a fade message
     * fires, not when the message is queued.
     */
    private static boolean m_horizontal_status = false;

    /**
     * True from the start of a seek-bar drag until its seek has been issued; setTimeStatus checks
     * it so clock updates don't move the thumb under the user's finger.
     */
    private boolean m_updateBySeekBar;
	
    private Context mContext;
    private ViewGroup mAnchor;
    private boolean mShowing;
    private boolean mFromXML;

    private Handler mHandler = new MessageHandler(this);

    private LinearLayout	m_play_linearlayout;
    
    private Button m_main_play_button;
    private Button m_main_audio_button;
    private Button m_main_capture_button;
    private Button m_main_osd_button;
    private Button m_main_iframe_button;
    private Button m_main_calendar_button;
    private Button m_main_pos_button;

    private Button m_sub_division1_button;
    private Button m_sub_division4_button;
    private Button m_sub_division9_button;
    private Button m_sub_division16_button;
	
    private Button m_sub_fast_reverse_button;
    private Button m_sub_prev_reverse_button;
    private Button m_sub_play_button;
    private Button m_sub_prev_forward_button;
    private Button m_sub_fast_forward_button;
    private SeekBar m_seekBar;
	
    private TextView m_textDate;
	private TextView m_textStatus;

	private TextView m_text_new_Date;
	private TextView m_text_new_Status;

	private int m_activity = 0;

    /**
     * Holds the on/off flags for the play panel, audio, OSD, I-frame and position buttons; each
     * click flips one flag and picks the matching icon from it.
     */
    private DATAS_SEARCH m_datas;

	/**
	 * Stays 0 until division_setting runs; the disable checks in disableUnsupportedButtons only
	 * apply when it is positive.
	 */
	private int m_max_division = 0;

    /**
     * Elapsed-realtime stamp of the last calendar click that got through, used to debounce that
     * button.
     */
    private long mLastClickTime = 0;

    private View mRoot = null;

    /**
     * Only builds state; no child views exist until setAnchorView inflates them, and most methods
     * below dereference those views.
     */
    public CKsearchToolbarControllerView(Context context)
    {
        super(context);

        mContext = context;
        mFromXML = true;

        m_datas = new DATAS_SEARCH();
        m_updateBySeekBar = false;
    }

	@Override
    protected void onFinishInflate()
    {
        // mRoot is set only by makeControllerView, so this rebinds views only when a layout has
        // already been inflated.
        if (mRoot != null)
            initControllerView(mRoot);
    }
	
    /**
     * Must run before show or any setter that touches child views. Each call discards the old
     * children and inflates a fresh controller, which resets every button to its initial
     * visibility.
     */
    public void setAnchorView(ViewGroup view, int activity)
    {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(   
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT
        );
 
        removeAllViews();
        addView(makeControllerView(), frameParams);
		m_activity = activity;
    }

    protected View makeControllerView()
    {
        // Inflated with no parent, so the layout's root params are ignored and setAnchorView
        // supplies MATCH_PARENT params when adding it.
        mRoot = ((LayoutInflater) mContext.getSystemService(   
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ck_searchbar_controller, null);
        
        initControllerView(mRoot);

        return mRoot;
    }

	public void hide()
	{
	    // With no anchor nothing is removed, mShowing stays unchanged and no message is sent.
	    if (mAnchor != null)
	    {
	    	mAnchor.removeView(this);    
			mShowing = false;

			// Code 1000 carries the visibility; show sends the same code with true.
			SearchActivity.SendMessage(1000, false);
	    }
	}

    public void show()
    {
        show(sDefaultTimeout);
    }

	public boolean isShowing() 
	{
        return mShowing;
    }

	/**
     * Show the controller on screen. In horizontal mode it goes away
     * automatically after 'timeout' milliseconds of inactivity.
     * @param timeout The timeout in milliseconds. Use 0 to schedule
     * no automatic hide.
     */
    public void show(int timeout)
    {
        // Attaches only when the toolbar is not already showing, so repeated show calls don't add
        // it twice. The enable pass reruns on each new attach.
        if (!mShowing && mAnchor != null)
        {
            disableUnsupportedButtons();
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    Gravity.BOTTOM
            );

            mAnchor.addView(this, tlp);
        }

		// Set even when there is no anchor, in which case isShowing reports true although nothing
		// was added.
		mShowing = true;

        Message msg = null;
		
		// msg stays null outside horizontal mode; the send below is guarded by the same flag, so a
		// null message is never queued.
		if (m_horizontal_status)
        {
			msg = mHandler.obtainMessage(FADE_OUT);

            // A visible sub play button means the playback panel is open; in horizontal mode the
            // division buttons then give way to the overlay date and status labels.
            if (m_sub_play_button.getVisibility() == VISIBLE)
            {
                m_sub_division1_button.setVisibility(GONE);
                m_sub_division4_button.setVisibility(GONE);
                m_sub_division9_button.setVisibility(GONE);
                m_sub_division16_button.setVisibility(GONE);
				
				m_text_new_Date.setVisibility(VISIBLE);
				m_text_new_Status.setVisibility(VISIBLE);
            }
        }
		else
        {
			m_textDate.setVisibility(INVISIBLE);
			m_text_new_Date.setVisibility(GONE);
			m_text_new_Status.setVisibility(GONE);
		}
		
		// Removing any pending fade first keeps one timer alive and pushes the deadline out. With
		// the default 7000 ms, a show at 0 s and a tap at 5 s make the hide happen at 12 s.
		if (timeout != 0 && m_horizontal_status)
		{
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}

		SearchActivity.SendMessage(1000, true);
    }

	/**
	 * Holds the view weakly so a pending delayed FADE_OUT does not keep a removed toolbar alive;
	 * if the view has been collected the message is dropped.
	 */
	private static class MessageHandler extends Handler 
	{
        private final WeakReference<CKsearchToolbarControllerView> mView;

		MessageHandler(CKsearchToolbarControllerView view)
		{
            mView = new WeakReference<CKsearchToolbarControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg)
		{
            CKsearchToolbarControllerView view = mView.get();

            if (view == null)
                return;

			switch (msg.what) 
			{
				case FADE_OUT:
					// Rechecked at delivery time, so switching to vertical before the timeout
					// keeps the toolbar on screen.
					if (m_horizontal_status)
						view.hide();
					
					break;
			}
		}
	};
	
    /**
     * Enables every bound control, then disables division buttons the device can't fill. Example:
     * m_max_division 4 keeps the 4-split button enabled and disables the 9 and 16 buttons. With
     * m_max_division 0 the guards skip, so all division buttons end up enabled. Any exception is
     * printed and the rest of the pass is skipped.
     */
    private void disableUnsupportedButtons()
    {
        try
		{
			if (m_main_play_button != null)
				m_main_play_button.setEnabled(true);
			if (m_main_audio_button != null)
				m_main_audio_button.setEnabled(true);
			if (m_main_capture_button != null)
				m_main_capture_button.setEnabled(true);
			if (m_main_iframe_button != null)
				m_main_iframe_button.setEnabled(true);
			if (m_main_osd_button != null)
				m_main_osd_button.setEnabled(true);
            if (m_main_calendar_button != null)
                m_main_calendar_button.setEnabled(true);
            if (m_main_pos_button != null)
                m_main_pos_button.setEnabled(true);
			if (m_sub_division1_button != null)
				m_sub_division1_button.setEnabled(true);
			if (m_sub_division4_button != null)
				m_sub_division4_button.setEnabled(true);
			if (m_sub_division9_button != null)
				m_sub_division9_button.setEnabled(true);
			if (m_sub_division16_button != null)
				m_sub_division16_button.setEnabled(true);	
			if (m_sub_fast_reverse_button != null)
				m_sub_fast_reverse_button.setEnabled(true);
			if (m_sub_prev_reverse_button != null)
				m_sub_prev_reverse_button.setEnabled(true);
			if (m_sub_play_button != null)
				m_sub_play_button.setEnabled(true);
			if (m_sub_prev_forward_button != null)
				m_sub_prev_forward_button.setEnabled(true);
			if (m_sub_fast_forward_button != null)
				m_sub_fast_forward_button.setEnabled(true);
			if (m_seekBar != null)
				m_seekBar.setEnabled(true);
			if (m_textDate != null)
				m_textDate.setEnabled(true);
			if (m_textStatus != null)
				m_textStatus.setEnabled(true);

			if (m_text_new_Date != null)
				m_text_new_Date.setEnabled(true);
			if (m_text_new_Status != null)
				m_text_new_Status.setEnabled(true);

			// The thresholds match division_setting: 4 channels are needed for the 4-split button,
			// 8 for the 9-split and 16 for the 16-split.
			if (m_max_division > 0 && m_max_division < 4)
			{
				m_sub_division4_button.setEnabled(false);
				m_sub_division4_button.setAlpha(0.5f);
			}

			if (m_max_division > 0 && m_max_division < 8)
			{
				m_sub_division9_button.setEnabled(false);
				m_sub_division9_button.setAlpha(0.5f);
			}

			if (m_max_division > 0 && m_max_division < 16)
			{
				m_sub_division16_button.setEnabled(false);
				m_sub_division16_button.setAlpha(0.5f);
			}
        }
        catch(Exception e)
		{
            e.printStackTrace();
        }
    }
	
    /**
     * Each button that is found gets a transparent background, a focus request and this class as
     * its click listener, and the main buttons also get their labels. The transport buttons and
     * the seek bar start INVISIBLE until the play panel is opened. The play layout and the four
     * text views are not null-checked, so the layout must contain them.
     */
    private void initControllerView(View v)
    {
    	m_play_linearlayout = (LinearLayout) v.findViewById(R.id.play_linearlayout);
    	m_play_linearlayout.setVisibility(INVISIBLE);

        m_main_play_button = (Button) v.findViewById(R.id.main_play);
        if (m_main_play_button != null)
        {
            m_main_play_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_play_button.setText(R.string.toolbar_play_name2);
            m_main_play_button.requestFocus();
            m_main_play_button.setOnClickListener(this);
        }

        m_main_audio_button = (Button) v.findViewById(R.id.main_audio);
        if (m_main_audio_button != null)
        {
            m_main_audio_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_audio_button.setText(R.string.toolbar_play_name3);
            m_main_audio_button.requestFocus();
            m_main_audio_button.setOnClickListener(this);
        }

        m_main_capture_button = (Button) v.findViewById(R.id.main_capture);
        if (m_main_capture_button != null)
        {
            m_main_capture_button.setBackgroundColor(Color.TRANSPARENT);
			m_main_capture_button.setText(R.string.toolbar_play_name5);
            m_main_capture_button.requestFocus();
            m_main_capture_button.setOnClickListener(this);
        }

        m_main_iframe_button = (Button) v.findViewById(R.id.main_iframeonly);
        if (m_main_iframe_button != null)
        {
            m_main_iframe_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_iframe_button.setText(R.string.toolbar_play_name6);
            m_main_iframe_button.requestFocus();
            m_main_iframe_button.setOnClickListener(this);
        }

        m_main_osd_button = (Button) v.findViewById(R.id.main_osd);
        if (m_main_osd_button != null)
        {
            m_main_osd_button.setBackgroundColor(Color.TRANSPARENT);
			m_main_osd_button.setText(R.string.toolbar_play_name4);
            m_main_osd_button.requestFocus();
            m_main_osd_button.setOnClickListener(this);
        }

        m_main_calendar_button = (Button) v.findViewById(R.id.main_calendar);
        if (m_main_calendar_button != null)
        {
            m_main_calendar_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_calendar_button.setText(R.string.toolbar_play_name7);
            m_main_calendar_button.requestFocus();
            m_main_calendar_button.setOnClickListener(this);
        }

		m_main_pos_button = (Button) v.findViewById(R.id.main_pos);
		if (m_main_pos_button != null)
		{
			m_main_pos_button.setBackgroundColor(Color.TRANSPARENT);
			m_main_pos_button.setText(R.string.toolbar_play_name8);
			m_main_pos_button.requestFocus();
			m_main_pos_button.setOnClickListener(this);
		}

        m_sub_division1_button = (Button) v.findViewById(R.id.sub_mode1);
        if (m_sub_division1_button != null)
        {
            m_sub_division1_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division1_button.requestFocus();
            m_sub_division1_button.setOnClickListener(this);
        }

        m_sub_division4_button = (Button) v.findViewById(R.id.sub_mode4);
        if (m_sub_division4_button != null)
        {
            m_sub_division4_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division4_button.requestFocus();
            m_sub_division4_button.setOnClickListener(this);
        }

        m_sub_division9_button = (Button) v.findViewById(R.id.sub_mode9);
        if (m_sub_division9_button != null)
        {
            m_sub_division9_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division9_button.requestFocus();
            m_sub_division9_button.setOnClickListener(this);
        }

        m_sub_division16_button = (Button) v.findViewById(R.id.sub_mode16);
        if (m_sub_division16_button != null)
        {
            m_sub_division16_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division16_button.requestFocus();
            m_sub_division16_button.setOnClickListener(this);
        }

		m_sub_fast_reverse_button = (Button) v.findViewById(R.id.sub_fast_reverse_button);
		if (m_sub_fast_reverse_button != null) 
		{
			m_sub_fast_reverse_button.setBackgroundColor(Color.TRANSPARENT);
			m_sub_fast_reverse_button.requestFocus();
			m_sub_fast_reverse_button.setVisibility(INVISIBLE);
			m_sub_fast_reverse_button.setOnClickListener(this);
		}

		m_sub_prev_reverse_button = (Button) v.findViewById(R.id.sub_prev_reverse_button);
		if (m_sub_prev_reverse_button != null) 
		{
			m_sub_prev_reverse_button.setBackgroundColor(Color.TRANSPARENT);
			m_sub_prev_reverse_button.requestFocus();
			m_sub_prev_reverse_button.setVisibility(INVISIBLE);
			m_sub_prev_reverse_button.setOnClickListener(this);
		}

		m_sub_play_button = (Button) v.findViewById(R.id.sub_play_button);
		if (m_sub_play_button != null) 
		{
			m_sub_play_button.setBackgroundColor(Color.TRANSPARENT);
			m_sub_play_button.requestFocus();
			m_sub_play_button.setVisibility(INVISIBLE);
			m_sub_play_button.setOnClickListener(this);
		}

		m_sub_prev_forward_button = (Button) v.findViewById(R.id.sub_prev_forward_button);
		if (m_sub_prev_forward_button != null) 
		{
			m_sub_prev_forward_button.setBackgroundColor(Color.TRANSPARENT);
			m_sub_prev_forward_button.requestFocus();
			m_sub_prev_forward_button.setVisibility(INVISIBLE);
			m_sub_prev_forward_button.setOnClickListener(this);
		}

		m_sub_fast_forward_button = (Button) v.findViewById(R.id.sub_fast_forward_button);
		if (m_sub_fast_forward_button != null) 
		{
			m_sub_fast_forward_button.setBackgroundColor(Color.TRANSPARENT);
			m_sub_fast_forward_button.requestFocus();
			m_sub_fast_forward_button.setVisibility(INVISIBLE);
			m_sub_fast_forward_button.setOnClickListener(this);
		}

		m_seekBar = (SeekBar) v.findViewById(R.id.toolbar_seekBar);
		if (m_seekBar != null) 
		{
			m_seekBar.setBackgroundColor(Color.TRANSPARENT);
			m_seekBar.requestFocus();
			m_seekBar.setVisibility(INVISIBLE);
			m_seekBar.setOnSeekBarChangeListener(this);
		}
		
		m_textDate = (TextView) v.findViewById(R.id.toolbar_text_info);
		// The old labels start INVISIBLE, which keeps their space, while the new overlay labels
		// start GONE and take none; later code toggles them on the same basis.
		m_textDate.setVisibility(INVISIBLE);

		m_textStatus = (TextView) v.findViewById(R.id.toolbar_search_status_text);
		m_textStatus.setVisibility(INVISIBLE);

		m_text_new_Date = (TextView) v.findViewById(R.id.toolbar_new_text_info);
		m_text_new_Date.setVisibility(GONE);

		m_text_new_Status = (TextView) v.findViewById(R.id.toolbar_new_search_status_text);
		m_text_new_Status.setVisibility(GONE);
    }
	
	/**
	 * Replaces the shared listener for all instances; pass null to clear it.
	 */
	public static void setListener(Listener listener)
	{
		m_listener = listener;
	}

	@Override
    public void onClick(View v)
    {
		// Every tap first calls show, which in horizontal mode restarts the auto-hide timer.
		show();
		
		if (v.getId() == R.id.main_play)
		{
			// A set flag means the play panel is open, so this branch closes it and brings back
			// the division buttons.
			if (m_datas.m_play_check)
			{
				m_datas.m_play_check = false;

				Drawable top = getResources().getDrawable(R.drawable.toolbar_play_control_off);
				m_main_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
				
				m_play_linearlayout.setVisibility(INVISIBLE);
				
				m_sub_division1_button.setVisibility(VISIBLE);
				m_sub_division4_button.setVisibility(VISIBLE);
				m_sub_division9_button.setVisibility(VISIBLE);
				m_sub_division16_button.setVisibility(VISIBLE);
				m_sub_fast_reverse_button.setVisibility(INVISIBLE);
				m_sub_prev_reverse_button.setVisibility(INVISIBLE);
				m_sub_play_button.setVisibility(INVISIBLE);
				m_sub_prev_forward_button.setVisibility(INVISIBLE);
				m_sub_fast_forward_button.setVisibility(INVISIBLE);
				m_seekBar.setVisibility(INVISIBLE);
				
				m_textDate.setVisibility(INVISIBLE);
				m_textStatus.setVisibility(INVISIBLE);

				m_text_new_Date.setVisibility(GONE);
				m_text_new_Status.setVisibility(GONE);
			}
			else
			{
				m_datas.m_play_check = true;

				Drawable top = getResources().getDrawable(R.drawable.toolbar_play_control_on);
				m_main_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
				
				m_play_linearlayout.setVisibility(VISIBLE);
				
				m_sub_division1_button.setVisibility(GONE);
				m_sub_division4_button.setVisibility(GONE);
				m_sub_division9_button.setVisibility(GONE);
				m_sub_division16_button.setVisibility(GONE);
				m_sub_fast_reverse_button.setVisibility(VISIBLE);
				m_sub_prev_reverse_button.setVisibility(VISIBLE);
				m_sub_play_button.setVisibility(VISIBLE);
				m_sub_prev_forward_button.setVisibility(VISIBLE);
				m_sub_fast_forward_button.setVisibility(VISIBLE);
				m_seekBar.setVisibility(VISIBLE);
				
                // In horizontal mode the overlay date and status labels replace the old status
                // label; in vertical mode the old status label is used.
                if (m_horizontal_status)
                {
                    m_textStatus.setVisibility(INVISIBLE);

                    m_text_new_Date.setVisibility(VISIBLE);
                    m_text_new_Status.setVisibility(VISIBLE);
                }
                else
                    m_textStatus.setVisibility(VISIBLE);
					
				// The transport layout follows the shared play status. When paused, the step
				// buttons show and the fast buttons hide. In any other status the fast buttons
				// show and the step buttons hide. enablePlay applies the same split later.
				if (DefineConstant._playstatus_check == PLAYSTATUS_PAUSE)
                {
                    top = getResources().getDrawable(R.drawable.ic_media_play);
                    m_sub_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
					
                    m_sub_prev_reverse_button.setVisibility(VISIBLE);
                    m_sub_fast_reverse_button.setVisibility(INVISIBLE);
                    m_sub_play_button.setVisibility(VISIBLE);
                    m_sub_fast_forward_button.setVisibility(INVISIBLE);
                    m_sub_prev_forward_button.setVisibility(VISIBLE);
                }
				else
                {
                    top = getResources().getDrawable(R.drawable.ic_media_pause);
                    m_sub_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
					
                    m_sub_prev_reverse_button.setVisibility(INVISIBLE);
                    m_sub_fast_reverse_button.setVisibility(VISIBLE);
                    m_sub_play_button.setVisibility(VISIBLE);
                    m_sub_fast_forward_button.setVisibility(VISIBLE);
                    m_sub_prev_forward_button.setVisibility(INVISIBLE);
                }
			}
		}
		else if (v.getId() == R.id.main_audio)
		{
			if (m_datas.m_audio_check)
			{
				m_datas.m_audio_check = false;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_audio_off);
				m_main_audio_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}
			else
			{
				m_datas.m_audio_check = true;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_audio_on);
				m_main_audio_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}

			// Sends the new flag value after the icon is swapped; the OSD, I-frame and position
			// toggles below follow the same pattern with their own codes.
			SearchActivity.SendMessage(102, m_datas.m_audio_check);
		}
		else if (v.getId() == R.id.main_osd)
		{
			if (m_datas.m_osd_check)
			{
				m_datas.m_osd_check = false;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_osd_off);
				m_main_osd_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}
			else
			{
				m_datas.m_osd_check = true;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_osd_on);
				m_main_osd_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}

			SearchActivity.SendMessage(103, m_datas.m_osd_check);
		}
		else if (v.getId() == R.id.main_capture)
		{
			// Capture keeps no toggle state, so it always sends false as the value.
			SearchActivity.SendMessage(104, false);
		}
		else if (v.getId() == R.id.main_iframeonly)
		{
			if (m_datas.m_iframe_check)
			{
				m_datas.m_iframe_check = false;
				

                Drawable top = getResources().getDrawable(R.drawable.toolbar_i_frame_only_off);
				m_main_iframe_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}
			else
			{
				m_datas.m_iframe_check = true;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_i_frame_only_on);
				m_main_iframe_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}

			SearchActivity.SendMessage(105, m_datas.m_iframe_check);
		}
        else if (v.getId() == R.id.main_calendar)
        {
            // ignore repeated clicks within 3 seconds
            if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 3000) {
                // The debounce compares against the last accepted click only, so a rejected click
                // does not extend the 3-second window.
                System.out.println("check = " + SystemClock.elapsedRealtime() + ", " + mLastClickTime);
                mLastClickTime = SystemClock.elapsedRealtime();
                SearchActivity.SendMessage(110, false);
            }
		}
		else if (v.getId() == R.id.main_pos)
		{
			if(m_datas.m_pos_check)
			{
				m_datas.m_pos_check = false;


                Drawable top = getResources().getDrawable(R.drawable.toolbar_pos_off);
				m_main_pos_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}
			else
			{
				m_datas.m_pos_check = true;

                Drawable top = getResources().getDrawable(R.drawable.toolbar_pos_on);
				m_main_pos_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			}

			SearchActivity.SendMessage(107, m_datas.m_pos_check);
		}
        else if (v.getId() == R.id.sub_mode1)
        {
            // Each split button sends its split count as the message code: 1, 4, 9 or 16.
            SearchActivity.SendMessage(1, false);
        }
        else if (v.getId() == R.id.sub_mode4)
        {
            SearchActivity.SendMessage(4, false);
        }
        else if (v.getId() == R.id.sub_mode9)
        {
            SearchActivity.SendMessage(9, false);
        }
        else if (v.getId() == R.id.sub_mode16)
        {
            SearchActivity.SendMessage(16, false);
        }
		else if (v.getId() == R.id.sub_fast_reverse_button)
		{
			// Leaving forward play jumps straight to -1; otherwise the rate doubles and is
			// clamped. Example: -1, -2, -4 ... -64, then it stays at -64.
			if (DefineConstant._rate > 0)
				DefineConstant._rate = -1;
			else
            {
				DefineConstant._rate *= 2;
                if (DefineConstant._rate < -64)
                    DefineConstant._rate = -64;
            }

			// changeRate must see the new rate, because it pushes DefineConstant._rate to Search
			// and relabels the status text.
			changeRate();
			DefineConstant._playstatus_check = PLAYSTATUS_FASTREWIND;
		}
		else if (v.getId() == R.id.sub_prev_reverse_button)
		{
			// Stepping leaves DefineConstant._rate unchanged; only the play status records the
			// step direction.
			Search.step(DefineConstant._key, false);
			DefineConstant._playstatus_check = PLAYSTATUS_STEP_PREV;
		}
		else if (v.getId() == R.id.sub_play_button)
		{
			// Acts as a toggle: any nonzero rate, including fast or reverse play, pauses, and a
			// zero rate resumes at 1x.
			playMode(DefineConstant._rate != 0 ? false : true);
		}
		else if (v.getId() ==  R.id.sub_prev_forward_button)
		{
			Search.step(DefineConstant._key, true);
			DefineConstant._playstatus_check = PLAYSTATUS_STEP_NEXT;
		}
		else if (v.getId() ==  R.id.sub_fast_forward_button)
		{
			// Mirror of fast reverse: leaving reverse jumps to 1, otherwise the rate doubles up to
			// 64. Example: 1, 2, 4 ... 64.
			if (DefineConstant._rate < 0)
				DefineConstant._rate = 1;
			else
            {
				DefineConstant._rate *= 2;
                if (DefineConstant._rate > 64)
                    DefineConstant._rate = 64;
            }

			changeRate();
			DefineConstant._playstatus_check = PLAYSTATUS_FASTFORWARD;
		}
    }

	/**
	 * Stores the shared orientation flag and restyles the bar: an opaque light background and dark
	 * status text in vertical mode, a translucent black background and white text in horizontal
	 * mode. It uses findViewById on this view, so setAnchorView must have added the controller
	 * first.
	 */
	public void sethorizontalSetting(boolean status)
	{
		m_horizontal_status = status;

		if (!m_horizontal_status)
		{
			m_textDate.setVisibility(INVISIBLE);

			m_text_new_Date.setVisibility(GONE);
			m_text_new_Status.setVisibility(GONE);

			m_textStatus.setTextColor(Color.argb(0xff, 57, 87, 102));
			m_textStatus.setVisibility(VISIBLE);

            Drawable img = getResources().getDrawable(R.layout.border_linearlayout);
			// getCurrent returns the drawable being shown; it is cast to GradientDrawable so the
			// stroke and fill can be set before it is used as the sub-view background.
			GradientDrawable gb = (GradientDrawable) img.getCurrent();
			gb.setStroke(1, Color.argb(0xff, 0, 0, 0));
			gb.setColor(Color.argb(0xff, 239, 237, 241));

            LinearLayout m_sub_view = (LinearLayout) findViewById(R.id.ck_search_sub_view);

            // setBackground is used from Jelly Bean on; older versions use the earlier
            // setBackgroundDrawable call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                m_sub_view.setBackground(img);
            else
                m_sub_view.setBackgroundDrawable(img);

			HorizontalScrollView m_scroll_view = (HorizontalScrollView) findViewById(R.id.ck_search_scroll_view);
			m_scroll_view.setBackgroundColor(Color.argb(0xff, 235, 235, 235));
		}
		else
		{
			m_textStatus.setTextColor(Color.argb(0xff, 255, 255, 255));
			m_text_new_Status.setTextColor(Color.argb(0xff, 255, 255, 255));
			m_textStatus.setVisibility(INVISIBLE);

            Drawable img = getResources().getDrawable(R.layout.border_linearlayout);
			GradientDrawable gb = (GradientDrawable) img.getCurrent();
			gb.setStroke(1, Color.argb(0xff, 0, 0, 0));
			gb.setColor(Color.argb(0x66, 0, 0, 0));

            LinearLayout m_sub_view = (LinearLayout) findViewById(R.id.ck_search_sub_view);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                m_sub_view.setBackground(img);
            else
                m_sub_view.setBackgroundDrawable(img);

			HorizontalScrollView m_scroll_view = (HorizontalScrollView) findViewById(R.id.ck_search_scroll_view);
			m_scroll_view.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
		}
    }

	/**
	 * Sends the shared key and rate to Search first, then mirrors the rate in both status labels.
	 * Zero shows "pause". A positive rate such as 4 shows "x 4". A negative rate shows its
	 * magnitude after "-x " with one decimal place.
	 */
	private void changeRate()
	{
		Search.changeRate(DefineConstant._key, DefineConstant._rate);

		String m_imsy_str;
		if (DefineConstant._rate > 0)
			m_imsy_str = "x "+DefineConstant._rate;
		else
			m_imsy_str = String.format("-x %.1f", -DefineConstant._rate);

        if (m_textStatus != null)
        {
            if (DefineConstant._rate == 0)
                m_textStatus.setText("pause");
            else
                m_textStatus.setText(m_imsy_str);
        }

        if (m_text_new_Status != null)
        {
            if (DefineConstant._rate == 0)
                m_text_new_Status.setText("pause");
            else
                m_text_new_Status.setText(m_imsy_str);
        }
	}

	/**
	 * Sets the shared status and rate together (PLAY with rate 1, or PAUSE with rate 0), then
	 * changeRate sends that rate to Search. The sub play button shows the opposite action's icon.
	 */
	public void playMode(boolean play)
	{
		enablePlay(play);
		if (play)
		{
			DefineConstant._playstatus_check = PLAYSTATUS_PLAY;
			DefineConstant._rate = 1;

            Drawable top = getResources().getDrawable(R.drawable.ic_media_pause);
            m_sub_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			
			changeRate();
		}
		else
		{
			DefineConstant._playstatus_check = PLAYSTATUS_PAUSE;
			DefineConstant._rate = 0;

            Drawable top = getResources().getDrawable(R.drawable.ic_media_play);
            m_sub_play_button.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			
			changeRate();
		}
	}

	/**
	 * The layout changes only while the division buttons are GONE, which is the case when the play
	 * panel is open. The message with code 106 is sent either way.
	 */
	private void enablePlay(boolean enabled)
	{
		if (m_sub_division1_button.getVisibility() == GONE)
		{
			m_sub_prev_reverse_button.setVisibility(enabled ? INVISIBLE : VISIBLE);
			m_sub_fast_reverse_button.setVisibility(enabled ? VISIBLE : INVISIBLE);
			m_sub_play_button.setVisibility(VISIBLE);
			m_sub_fast_forward_button.setVisibility(enabled ? VISIBLE : INVISIBLE);
			m_sub_prev_forward_button.setVisibility(enabled ? INVISIBLE : VISIBLE);
		}

		SearchActivity.SendMessage(106, enabled);
	}

    /**
     * The progress value is read as minutes and split into hours and minutes for the label.
     * Example: 135 fills the format as 2 and 15. User drags and setProgress calls both update the
     * labels.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
		if (m_textDate != null)
		{
			m_textDate.setText(String.format(mContext.getString(R.string.toast_playback_goto_time), (progress/60), (progress%60)));
		}

		if (m_text_new_Date != null)
		{
			m_text_new_Date.setText(String.format(mContext.getString(R.string.toast_playback_goto_time), (progress/60), (progress%60)));
		}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Set before show so clock updates arriving during the drag are ignored by setTimeStatus.
        m_updateBySeekBar = true;
    	show();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    	show();
    	
		// The seek is issued before the flag clears, so clock updates resume only after the new
		// time has been requested.
		gotoTime();
        
        m_updateBySeekBar = false;

        // While paused, this makes the same Search.step call as the previous-step button once the
        // seek has been sent.
        if (DefineConstant._rate == 0)
            Search.step(DefineConstant._key, false);
    }
    
    /**
     * Converts the bar position, counted in minutes, into hour and minute with seconds fixed at 0.
     * Example: 135 becomes 2:15:00.
     */
    private void gotoTime()
    {
        int progress = m_seekBar.getProgress();
		int hour = progress/60;
		int min = progress%60;
		int sec = 0;
		
		Search.changeTime(DefineConstant._key, hour, min, sec);
    }

	/**
	 * time must use the seek bar's minute scale, because gotoTime reads the same progress value
	 * back as minutes.
	 */
	public void setTimeStatus(int time, String text)
	{
		// The clock leaves the bar and its labels alone while the user holds the bar.
		if (m_updateBySeekBar)
			return;
		m_seekBar.setProgress(time);
		m_textDate.setText(text);
		m_text_new_Date.setText(text);
	}

	/**
	 * Unlike the check in disableUnsupportedButtons, these checks have no positive guard, so a max
	 * of 0 disables the 4, 9 and 16 buttons here. The later enable pass in show turns them back
	 * on.
	 */
	public void division_setting(int max)
	{
		m_max_division = max;
			
        if (m_max_division < 4)
        {
            m_sub_division4_button.setEnabled(false);
            m_sub_division4_button.setAlpha(0.5f);
        }

        if (m_max_division < 8)
        {
            m_sub_division9_button.setEnabled(false);
            m_sub_division9_button.setAlpha(0.5f);
        }

        if (m_max_division < 16)
        {
            m_sub_division16_button.setEnabled(false);
            m_sub_division16_button.setAlpha(0.5f);
        }

		// The count sent is rounded to a split layout: 8 becomes 9 and anything above 16 becomes
		// 16. Example: max 8 disables the 9 and 16 buttons and sends 9, while max 4 sends 4.
		if (max == 8)
			max = 9;

		if (max > 16)
			max = 16;

		SearchActivity.SendMessage(max, false);
	}
	
	/**
	 * Reports the flag last set by an audio button tap; set_audio_status does not change it.
	 */
	public boolean get_audio_status()
	{
		return m_datas.m_audio_check;
	}

	/**
	 * Sends the given status under the same code the audio button uses, without changing
	 * m_audio_check or the button icon.
	 */
	public void set_audio_status(Boolean status)
	{
		SearchActivity.SendMessage(102, status);
	}
}
