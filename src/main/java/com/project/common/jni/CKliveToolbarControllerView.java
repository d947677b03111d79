/*
 * Builds the live-view toolbar as a FrameLayout that inflates its own button layout and attaches
 * itself to an anchor view group. Each tap becomes a numbered message sent through
 * LiveActivity.SendMessage or SendPTZMessage, or an alarm request through
 * Live.RequestDVRAlramProtocol. Toggle states live in a DATAS_LIVE object, and each main button's
 * icon is swapped to match the flag it just flipped. A second row changes with the mode: division
 * buttons by default, PTZ buttons while PTZ is on, and alarm output controls while alarm is on.
 * PTZ sub buttons open a PopupWindow that sends zoom, focus, iris, speed and preset commands.
 * setAnchorView must run before show, because show attaches nothing while the anchor is null.
 */
package com.project.common.jni;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.common.LiveActivity;
import com.project.common.jni.lily.Live;
import com.secutronix.cjcctv.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Serves as the click listener for every toolbar button and as the seek bar listener for the speed
 * popup, so onClick and onProgressChanged receive all user input.
 */
public class CKliveToolbarControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private Context         mContext;
    /**
     * The group this bar is added to and removed from; it stays null until setAnchorView, and
     * until then show, hide and only_bar_hide attach or detach nothing.
     */
    private ViewGroup       mAnchor;
    /**
     * Runs on the thread that creates the view and carries the delayed FADE_OUT message that hides
     * the bar; show cancels and reposts that message, which restarts the delay.
     */
    private Handler         mHandler = new MessageHandler(this);
    /**
     * True from show until hide or only_bar_hide; it stops show from adding this view to the
     * anchor a second time.
     */
    private boolean         mShowing;
    private boolean         mFromXML;
    /**
     * Auto-hide delay in milliseconds used by show(): when the timer is active, the bar hides 7000
     * ms after the last tap.
     */
    private static final int sDefaultTimeout = 7000;
    /**
     * The only message code MessageHandler acts on; any other code is ignored.
     */
    private static final int FADE_OUT = 1;

    /**
     * The popup opened most recently by onShowPopup, or null after setPTZpopuphide; each new popup
     * replaces this reference.
     */
    private PopupWindow popWindow;

    /**
     * Holds the toggle flags, the alarm output count and the per-channel alarm states that this
     * class reads and writes.
     */
    private DATAS_LIVE m_datas = null;
    /**
     * Zero-based index of the alarm output chosen with the channel step buttons. The label shows
     * it plus one, and the on and off buttons build their bit mask from it.
     */
    private int m_alram_out_channel = 0;

    private int           m_activity = 0;
    /**
     * Root of the inflated layout; it is set only by makeControllerView, and onFinishInflate
     * checks it before binding.
     */
    private View mRoot = null;

    private Button m_main_ptz_button;
    private Button m_main_audio_button;
    private Button m_main_talk_button;
    private Button m_main_osd_button;
    private Button m_main_capture_button;
    private Button m_main_iframe_button;
    private Button m_main_alram_button;
    private Button m_main_panic_button;
    private Button m_main_pos_button;

    /**
     * Division buttons show by default and are hidden while PTZ or alarm mode is on.
     */
    private Button m_sub_division1_button;
    private Button m_sub_division4_button;
    private Button m_sub_division9_button;
    private Button m_sub_division16_button;

    /**
     * The alarm step buttons and the on/off pair are visible only in alarm mode.
     */
    private Button m_sub_alram_control_on;
    private Button m_sub_alram_control_off;
    private Button m_sub_alram_out_off_button;
    private Button m_sub_alram_out_on_button;

    /**
     * PTZ sub buttons are visible only in PTZ mode; all except one-push open a popup.
     */
    private Button m_sub_ptz_zoom_button;
    private Button m_sub_ptz_focus_button;
    private Button m_sub_ptz_iris_button;
    private Button m_sub_ptz_speed_button;
    private Button m_sub_ptz_preset_button;
    private Button m_sub_ptz_onepush_button;

    private TextView m_sub_channel_label;
    private TextView m_sub_channel_input_label;

    /**
     * Largest division reported through division_setting. Zero means none has been reported yet,
     * and disableUnsupportedButtons then leaves every division button enabled.
     */
    private int m_max_division = 0;
    /**
     * Speed passed with each zoom, focus and iris command. The speed seek bar keeps it between 1
     * and 7, but setcamera_set can store any value.
     */
    private int m_camera_speed = 1;
    /**
     * Preset number built from the three picker digits, from 0 to 999; the preset buttons send it
     * minus one.
     */
    private int m_preset_number = 0;
    /**
     * Last digit chosen on each preset picker; the first is the most significant and the third the
     * least.
     */
    private int preset1_value = 0;
    private int preset2_value = 0;
    private int preset3_value = 0;

    /**
     * Static, so a single listener is shared by every instance of this class.
     */
    private static Listener m_listener = null;

    /**
     * Static, so every instance shares it and MessageHandler can read it without a view reference.
     * It decides whether show arms the auto-hide timer and where onShowPopup places its popup.
     */
    private static boolean m_horizontal_status=false;

    /**
     * Only the Context constructor exists. It creates a fresh DATAS_LIVE and starts the alarm
     * selection at channel 0; no layout is inflated here, because setAnchorView does that.
     */
    public CKliveToolbarControllerView(Context context) {
        super(context);
        mContext = context;
        mFromXML = true;

        m_datas = new DATAS_LIVE();
        m_alram_out_channel = 0;

    }

    @Override
    protected void onFinishInflate() {
        // Binds only when makeControllerView has already inflated the layout; otherwise mRoot is
        // null and nothing is bound.
        if (mRoot != null)
            initControllerView(mRoot);
    }

    /**
     * Replaces the child content with a newly inflated layout. Each call therefore rebinds every
     * button field to new views and resets the second row to its initial visibility, while the
     * flags in m_datas keep their values.
     */
    public void setAnchorView(ViewGroup view, int activity) {
        mAnchor = view;
        // MATCH_PARENT params are supplied here because the layout is inflated without a parent,
        // which drops the layout params of its root.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        addView(makeControllerView(), frameParams);
        m_activity = activity;
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the inflater returns the unattached layout root itself, and
        // setAnchorView adds it with its own params.
        mRoot = inflate.inflate(R.layout.ck_livebar_controller, null);

        // Binding has to follow inflation because findViewById searches this new root.
        initControllerView(mRoot);

        return mRoot;
    }

    /**
     * Detaches the bar and sends code 1000 with false, the counterpart of the true that show
     * sends; before setAnchorView it does nothing.
     */
    public void hide() {
        if (mAnchor != null) {
            mAnchor.removeView(this);
            mShowing = false;

            LiveActivity.SendMessage(1000, false);
        }
    }

    /**
     * Detaches the bar like hide but sends no code 1000 message; onShowPopup uses it in horizontal
     * mode.
     */
    public void only_bar_hide() {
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

    /**
     * Adds the bar at the bottom of the anchor only when it is not yet shown, and re-enables the
     * buttons first. Every call marks the bar as shown, restarts the timer in horizontal mode and
     * sends code 1000 with true, even when the bar is already showing.
     */
    public void show(int timeout) {
        if (!mShowing && mAnchor != null) {
            disableUnsupportedButtons();
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            mAnchor.addView(this, tlp);
        }
        // Set even when mAnchor is null and nothing was added.
        mShowing        = true;
        Message msg        = null;

        // Outside horizontal mode msg stays null and no timer is armed, so the bar stays until
        // hide is called.
        if(m_horizontal_status)
        {
            msg        = mHandler.obtainMessage(FADE_OUT);
        }

        // Removing any pending FADE_OUT first keeps a single timer. With the 7000 ms default, a
        // tap 3 s after showing moves the hide to 10 s. A timeout of 0 arms nothing.
        if (timeout != 0 && m_horizontal_status) {           // only work on m_horizontal_status true;
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }

        LiveActivity.SendMessage(1000, true);
    }

    /**
     * Runs before each attach. It enables every bound button, then disables and dims the division
     * buttons above m_max_division. For example, max 4 keeps 1 and 4 enabled and dims 9 and 16;
     * max 8 dims only 16, because 8 is not below 8.
     */
    private void disableUnsupportedButtons() {
        try {
            if (m_main_ptz_button != null)
                m_main_ptz_button.setEnabled(true);
            if (m_main_audio_button != null)
                m_main_audio_button.setEnabled(true);
            if (m_main_talk_button != null)
                m_main_talk_button.setEnabled(true);
            if (m_main_panic_button != null)
                m_main_panic_button.setEnabled(true);
            if (m_main_capture_button != null)
                m_main_capture_button.setEnabled(true);
            if (m_main_iframe_button != null)
                m_main_iframe_button.setEnabled(true);
            if (m_main_alram_button != null)
                m_main_alram_button.setEnabled(true);
            if (m_main_osd_button != null)
                m_main_osd_button.setEnabled(true);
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
            if (m_sub_alram_control_off != null)
                m_sub_alram_control_off.setEnabled(true);
            if (m_sub_alram_control_on != null)
                m_sub_alram_control_on.setEnabled(true);
            if (m_sub_alram_out_on_button != null)
                m_sub_alram_out_on_button.setEnabled(true);
            if (m_sub_alram_out_off_button != null)
                m_sub_alram_out_off_button.setEnabled(true);
            if (m_sub_ptz_zoom_button != null)
                m_sub_ptz_zoom_button.setEnabled(true);
            if (m_sub_ptz_focus_button != null)
                m_sub_ptz_focus_button.setEnabled(true);
            if (m_sub_ptz_iris_button != null)
                m_sub_ptz_iris_button.setEnabled(true);
            if (m_sub_ptz_speed_button != null)
                m_sub_ptz_speed_button.setEnabled(true);
            if (m_sub_ptz_preset_button != null)
                m_sub_ptz_preset_button.setEnabled(true);
            if (m_sub_ptz_onepush_button != null)
                m_sub_ptz_onepush_button.setEnabled(true);

            // These checks apply only when a maximum has been reported (greater than 0). Any
            // exception thrown here is caught and printed, so attaching still goes on.
            if(m_max_division > 0 && m_max_division < 4) {
                m_sub_division4_button.setEnabled(false);
                m_sub_division4_button.setAlpha(0.50f);
            }
            if(m_max_division > 0 && m_max_division < 8) {
                m_sub_division9_button.setEnabled(false);
                m_sub_division9_button.setAlpha(0.50f);
            }
            if(m_max_division > 0 && m_max_division < 16) {
                m_sub_division16_button.setEnabled(false);
                m_sub_division16_button.setAlpha(0.50f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each control by id and skips any that is absent. Main buttons get a transparent
     * background, their label string and this class as click listener. Division buttons keep the
     * visibility set in the layout, while alarm and PTZ sub controls start GONE until onClick
     * picks their mode.
     */
    private void initControllerView(View v) {
        m_main_ptz_button = (Button) v.findViewById(R.id.main_ptz);
        if (m_main_ptz_button != null) {
            m_main_ptz_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_ptz_button.setText(R.string.toolbar_live_name1);
            m_main_ptz_button.requestFocus();
            m_main_ptz_button.setOnClickListener(this);
        }

        m_main_audio_button = (Button) v.findViewById(R.id.main_audio);
        if (m_main_audio_button != null) {
            m_main_audio_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_audio_button.setText(R.string.toolbar_live_name2);
            m_main_audio_button.requestFocus();
            m_main_audio_button.setOnClickListener(this);
        }

        m_main_talk_button = (Button) v.findViewById(R.id.main_talk);
        if (m_main_talk_button != null) {
            m_main_talk_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_talk_button.setText(R.string.toolbar_live_name3);
            m_main_talk_button.requestFocus();
            m_main_talk_button.setOnClickListener(this);
        }

        m_main_panic_button = (Button) v.findViewById(R.id.main_panic);
        if (m_main_panic_button != null) {
            m_main_panic_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_panic_button.setText(R.string.toolbar_live_name8);
            m_main_panic_button.requestFocus();
            m_main_panic_button.setOnClickListener(this);
        }

        m_main_capture_button = (Button) v.findViewById(R.id.main_capture);
        if (m_main_capture_button != null) {
            m_main_capture_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_capture_button.setText(R.string.toolbar_live_name5);
            m_main_capture_button.requestFocus();
            m_main_capture_button.setOnClickListener(this);
        }

        m_main_iframe_button = (Button) v.findViewById(R.id.main_iframeonly);
        if (m_main_iframe_button != null) {
            m_main_iframe_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_iframe_button.setText(R.string.toolbar_live_name6);
            m_main_iframe_button.requestFocus();
            m_main_iframe_button.setOnClickListener(this);
        }

        m_main_alram_button = (Button) v.findViewById(R.id.main_alram_out);
        if (m_main_alram_button != null) {
            m_main_alram_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_alram_button.setText(R.string.toolbar_live_name7);
            m_main_alram_button.requestFocus();
            m_main_alram_button.setOnClickListener(this);
        }

        m_main_osd_button = (Button) v.findViewById(R.id.main_osd);
        if (m_main_osd_button != null) {
            m_main_osd_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_osd_button.setText(R.string.toolbar_live_name4);
            m_main_osd_button.requestFocus();
            m_main_osd_button.setOnClickListener(this);
        }

        m_main_pos_button = (Button) v.findViewById(R.id.main_pos);
        if (m_main_pos_button != null) {
            m_main_pos_button.setBackgroundColor(Color.TRANSPARENT);
            m_main_pos_button.setText(R.string.toolbar_live_name9);
            m_main_pos_button.requestFocus();
            m_main_pos_button.setOnClickListener(this);
        }

        m_sub_division1_button = (Button)v.findViewById(R.id.sub_mode1);
        if(m_sub_division1_button != null) {
            m_sub_division1_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division1_button.requestFocus();
            m_sub_division1_button.setOnClickListener(this);
        }

        m_sub_division4_button = (Button)v.findViewById(R.id.sub_mode4);
        if(m_sub_division4_button != null) {
            m_sub_division4_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division4_button.requestFocus();
            m_sub_division4_button.setOnClickListener(this);
        }

        m_sub_division9_button = (Button)v.findViewById(R.id.sub_mode9);
        if(m_sub_division9_button != null) {
            m_sub_division9_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division9_button.requestFocus();
            m_sub_division9_button.setOnClickListener(this);
        }

        m_sub_division16_button = (Button)v.findViewById(R.id.sub_mode16);
        if(m_sub_division16_button != null) {
            m_sub_division16_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_division16_button.requestFocus();
            m_sub_division16_button.setOnClickListener(this);
        }

        // The two channel labels are used without a null check, so the layout must contain both
        // ids.
        m_sub_channel_label = (TextView) v.findViewById(R.id.alram_out_channel_label);
        m_sub_channel_label.setVisibility(View.GONE);

        m_sub_channel_input_label = (TextView) v.findViewById(R.id.alram_out_channel_input_label);
        m_sub_channel_input_label.setVisibility(View.GONE);

        // The four alarm buttons keep the layout's background instead of a transparent one. The on
        // and off pair is painted later by onClick and SetAlramStatus to show the selected
        // channel's state.
        m_sub_alram_control_on = (Button)v.findViewById(R.id.alram_control_on);
        if(m_sub_alram_control_on != null) {
            m_sub_alram_control_on.requestFocus();
            m_sub_alram_control_on.setVisibility(View.GONE);
            m_sub_alram_control_on.setOnClickListener(this);
        }

        m_sub_alram_control_off = (Button)v.findViewById(R.id.alram_control_off);
        if(m_sub_alram_control_off != null) {
            m_sub_alram_control_off.requestFocus();
            m_sub_alram_control_off.setVisibility(View.GONE);
            m_sub_alram_control_off.setOnClickListener(this);
        }

        m_sub_alram_out_off_button = (Button)v.findViewById(R.id.alram_out_off_button);
        if(m_sub_alram_out_off_button != null) {
            m_sub_alram_out_off_button.requestFocus();
            m_sub_alram_out_off_button.setVisibility(View.GONE);
            m_sub_alram_out_off_button.setOnClickListener(this);
        }

        m_sub_alram_out_on_button = (Button)v.findViewById(R.id.alram_out_on_button);
        if(m_sub_alram_out_on_button != null) {
            m_sub_alram_out_on_button.requestFocus();
            m_sub_alram_out_on_button.setVisibility(View.GONE);
            m_sub_alram_out_on_button.setOnClickListener(this);
        }

        m_sub_ptz_zoom_button = (Button)v.findViewById(R.id.sub_ptz_zoom);
        if(m_sub_ptz_zoom_button != null) {
            m_sub_ptz_zoom_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_zoom_button.requestFocus();
            m_sub_ptz_zoom_button.setVisibility(View.GONE);
            m_sub_ptz_zoom_button.setOnClickListener(this);
        }

        m_sub_ptz_focus_button = (Button)v.findViewById(R.id.sub_ptz_focus);
        if(m_sub_ptz_focus_button != null) {
            m_sub_ptz_focus_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_focus_button.requestFocus();
            m_sub_ptz_focus_button.setVisibility(View.GONE);
            m_sub_ptz_focus_button.setOnClickListener(this);
        }

        m_sub_ptz_iris_button = (Button)v.findViewById(R.id.sub_ptz_iris);
        if(m_sub_ptz_iris_button != null) {
            m_sub_ptz_iris_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_iris_button.requestFocus();
            m_sub_ptz_iris_button.setVisibility(View.GONE);
            m_sub_ptz_iris_button.setOnClickListener(this);
        }

        m_sub_ptz_speed_button = (Button)v.findViewById(R.id.sub_ptz_speed);
        if(m_sub_ptz_speed_button != null) {
            m_sub_ptz_speed_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_speed_button.requestFocus();
            m_sub_ptz_speed_button.setVisibility(View.GONE);
            m_sub_ptz_speed_button.setOnClickListener(this);
        }

        m_sub_ptz_preset_button = (Button)v.findViewById(R.id.sub_ptz_preset);
        if(m_sub_ptz_preset_button != null) {
            m_sub_ptz_preset_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_preset_button.requestFocus();
            m_sub_ptz_preset_button.setVisibility(View.GONE);
            m_sub_ptz_preset_button.setOnClickListener(this);
        }

        m_sub_ptz_onepush_button = (Button)v.findViewById(R.id.sub_ptz_onepush);
        if(m_sub_ptz_onepush_button != null) {
            m_sub_ptz_onepush_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_ptz_onepush_button.requestFocus();
            m_sub_ptz_onepush_button.setVisibility(View.GONE);
            m_sub_ptz_onepush_button.setOnClickListener(this);
        }
    }

    /**
     * Callback interface for main-button events; setListener stores the implementation statically.
     */
    public interface Listener {
        void onMainPTZClick();
        void onMainAudioClick();
        void onMainTalkClick();
        void onMainOSDClick();
        void onMainCaptureClick();
        void onMainAlramOutClick();
        void onMainPanicClick();
    }

    public static void setListener(Listener listener) {
        m_listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap calls show first, so the bar stays visible and the auto-hide delay restarts;
        // the handler then dispatches by view id.
        show();

        if(v.getId() == R.id.main_ptz) {
            // PTZ and alarm modes exclude each other: turning one on clears the other's flag and
            // greys its icon, and turning either off brings back the division row. Both directions
            // of the PTZ toggle also send code 0x01 with false, the same message sub_mode1 sends.
            if(m_datas.m_ptz_check == true) {
                m_datas.m_ptz_check = false;
                LiveActivity.SendMessage(100, m_datas.m_ptz_check);

                LiveActivity.SendMessage(0x01, false);

                Drawable img = getResources().getDrawable(R.drawable.toolbar_ptz_grey);
                // Each toggle places its icon as the top compound drawable at its intrinsic size,
                // above the button label.
                m_main_ptz_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                m_sub_division1_button.setVisibility(View.VISIBLE);
                m_sub_division4_button.setVisibility(View.VISIBLE);
                m_sub_division9_button.setVisibility(View.VISIBLE);
                m_sub_division16_button.setVisibility(View.VISIBLE);

                m_sub_channel_label.setVisibility(View.GONE);
                m_sub_channel_input_label.setVisibility(View.GONE);
                m_sub_alram_control_off.setVisibility(View.GONE);
                m_sub_alram_control_on.setVisibility(View.GONE);
                m_sub_alram_out_off_button.setVisibility(View.GONE);
                m_sub_alram_out_on_button.setVisibility(View.GONE);

                m_sub_ptz_zoom_button.setVisibility(View.GONE);
                m_sub_ptz_focus_button.setVisibility(View.GONE);
                m_sub_ptz_iris_button.setVisibility(View.GONE);
                m_sub_ptz_speed_button.setVisibility(View.GONE);
                m_sub_ptz_preset_button.setVisibility(View.GONE);
                m_sub_ptz_onepush_button.setVisibility(View.GONE);
            } else {
                m_datas.m_ptz_check = true;
                // Clearing the alarm flag here means the next alarm tap takes its turn-on branch.
                m_datas.m_alram_check = false;
                LiveActivity.SendMessage(100, m_datas.m_ptz_check);

                LiveActivity.SendMessage(0x01, false);

                // Turning PTZ on also blacks out the pager background, as each division button
                // does.
                LiveActivity._pager.setBackgroundColor(Color.BLACK);

                Drawable img = getResources().getDrawable(R.drawable.toolbar_ptz_blue);
                m_main_ptz_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                img = getResources().getDrawable(R.drawable.toolbar_alarm_grey);
                m_main_alram_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                m_sub_division1_button.setVisibility(View.GONE);
                m_sub_division4_button.setVisibility(View.GONE);
                m_sub_division9_button.setVisibility(View.GONE);
                m_sub_division16_button.setVisibility(View.GONE);

                m_sub_channel_label.setVisibility(View.GONE);
                m_sub_channel_input_label.setVisibility(View.GONE);
                m_sub_alram_control_off.setVisibility(View.GONE);
                m_sub_alram_control_on.setVisibility(View.GONE);
                m_sub_alram_out_off_button.setVisibility(View.GONE);
                m_sub_alram_out_on_button.setVisibility(View.GONE);

                m_sub_ptz_zoom_button.setVisibility(View.VISIBLE);
                m_sub_ptz_focus_button.setVisibility(View.VISIBLE);
                m_sub_ptz_iris_button.setVisibility(View.VISIBLE);
                m_sub_ptz_speed_button.setVisibility(View.VISIBLE);
                m_sub_ptz_preset_button.setVisibility(View.VISIBLE);
                m_sub_ptz_onepush_button.setVisibility(View.VISIBLE);
            }
        } else if(v.getId() == R.id.main_audio) {
            // The audio, talk, OSD, i-frame, panic and pos toggles follow one pattern: flip the
            // flag, swap the icon, then send the new flag with that button's code.
            if(m_datas.m_audio_check == true) {
                m_datas.m_audio_check = false;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_audio_off);
                m_main_audio_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_audio_check = true;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_audio_on);
                m_main_audio_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
            // Sent after the branch so the message carries the new value: if the flag was false,
            // the tap sets it true and sends 101 with true.
            LiveActivity.SendMessage(101, m_datas.m_audio_check);
        } else if(v.getId() == R.id.main_talk) {
            if(m_datas.m_talk_check == true) {
                m_datas.m_talk_check = false;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_speak_out_off);
                m_main_talk_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_talk_check = true;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_speak_out_on);
                m_main_talk_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
            LiveActivity.SendMessage(102, m_datas.m_talk_check);
        } else if(v.getId() == R.id.main_osd) {
            if(m_datas.m_osd_check == true) {
                m_datas.m_osd_check = false;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_osd_off);
                m_main_osd_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_osd_check = true;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_osd_on);
                m_main_osd_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
            LiveActivity.SendMessage(103, m_datas.m_osd_check);
        } else if(v.getId() == R.id.main_capture) {
            // Capture has no state to toggle; it only sends code 104 with false.
            LiveActivity.SendMessage(104, false);
        } else if(v.getId() == R.id.main_iframeonly) {
            if(m_datas.m_iframe_check == true) {
                m_datas.m_iframe_check = false;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_i_frame_only_off);
                m_main_iframe_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_iframe_check = true;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_i_frame_only_on);
                m_main_iframe_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
            LiveActivity.SendMessage(105, m_datas.m_iframe_check);
        } else if(v.getId() == R.id.main_alram_out) {
            if(m_datas.m_alram_check == true) {
                m_datas.m_alram_check = false;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_alarm_grey);
                m_main_alram_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                m_sub_division1_button.setVisibility(View.VISIBLE);
                m_sub_division4_button.setVisibility(View.VISIBLE);
                m_sub_division9_button.setVisibility(View.VISIBLE);
                m_sub_division16_button.setVisibility(View.VISIBLE);

                m_sub_channel_label.setVisibility(View.GONE);
                m_sub_channel_input_label.setVisibility(View.GONE);
                m_sub_alram_control_off.setVisibility(View.GONE);
                m_sub_alram_control_on.setVisibility(View.GONE);
                m_sub_alram_out_off_button.setVisibility(View.GONE);
                m_sub_alram_out_on_button.setVisibility(View.GONE);

                m_sub_ptz_zoom_button.setVisibility(View.GONE);
                m_sub_ptz_focus_button.setVisibility(View.GONE);
                m_sub_ptz_iris_button.setVisibility(View.GONE);
                m_sub_ptz_speed_button.setVisibility(View.GONE);
                m_sub_ptz_preset_button.setVisibility(View.GONE);
                m_sub_ptz_onepush_button.setVisibility(View.GONE);

            } else {
                // Turning alarm on clears the PTZ flag and greys the PTZ icon.
                m_datas.m_alram_check = true;
                m_datas.m_ptz_check = false;

                Drawable img = getResources().getDrawable(R.drawable.toolbar_alarm_blue);
                m_main_alram_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                img = getResources().getDrawable(R.drawable.toolbar_ptz_grey);
                m_main_ptz_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                m_sub_division1_button.setVisibility(View.GONE);
                m_sub_division4_button.setVisibility(View.GONE);
                m_sub_division9_button.setVisibility(View.GONE);
                m_sub_division16_button.setVisibility(View.GONE);

                // Alarm mode shows the channel label pair and the four alarm controls. Only the
                // step buttons set the number label's text.
                m_sub_channel_label.setVisibility(View.VISIBLE);
                m_sub_channel_input_label.setVisibility(View.VISIBLE);
                m_sub_alram_control_off.setVisibility(View.VISIBLE);
                m_sub_alram_control_on.setVisibility(View.VISIBLE);
                m_sub_alram_out_off_button.setVisibility(View.VISIBLE);
                m_sub_alram_out_on_button.setVisibility(View.VISIBLE);

                m_sub_ptz_zoom_button.setVisibility(View.GONE);
                m_sub_ptz_focus_button.setVisibility(View.GONE);
                m_sub_ptz_iris_button.setVisibility(View.GONE);
                m_sub_ptz_speed_button.setVisibility(View.GONE);
                m_sub_ptz_preset_button.setVisibility(View.GONE);
                m_sub_ptz_onepush_button.setVisibility(View.GONE);
            }

            LiveActivity.SendMessage(106, m_datas.m_alram_check);
        } else if(v.getId() == R.id.main_panic) {
            if(m_datas.m_panic_record_check == true) {
                m_datas.m_panic_record_check = false;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_panic_record_off);
                m_main_panic_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_panic_record_check = true;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_panic_record_on);
                m_main_panic_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }

            LiveActivity.SendMessage(107, m_datas.m_panic_record_check);
        } else if(v.getId() == R.id.main_pos) {
            if(m_datas.m_pos_check == true) {
                m_datas.m_pos_check = false;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_pos_off);
                m_main_pos_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            } else {
                m_datas.m_pos_check = true;
                Drawable img = getResources().getDrawable(R.drawable.toolbar_pos_on);
                m_main_pos_button.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
            LiveActivity.SendMessage(108, m_datas.m_pos_check);
        }
        else if(v.getId() == R.id.alram_out_off_button) {
            // The second argument selects the output by bit and the third gives its new bit value.
            // For channel 2 the mask is 1 << 2 = 4, so off sends (4, 0) and on sends (4, 4). The
            // local state is written without waiting for a reply, and SetAlramStatus can later
            // overwrite it.
            Live.RequestDVRAlramProtocol(DefineConstant._key, (1 << m_alram_out_channel) , 0);
            m_datas.m_alram_status_check[m_alram_out_channel] = false;

            // This is the same colour pair SetAlramStatus uses for the off state, so both paths
            // look the same.
            m_sub_alram_out_on_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_alram_out_on_button.setTextColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
            m_sub_alram_out_off_button.setBackgroundColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
            m_sub_alram_out_off_button.setTextColor(Color.argb(0xff, 0xf7, 0x4d, 0x79));
        } else if (v.getId() == R.id.alram_out_on_button) {
            Live.RequestDVRAlramProtocol(DefineConstant._key, (1 << m_alram_out_channel) , (1 << m_alram_out_channel));
            m_datas.m_alram_status_check[m_alram_out_channel] = true;

            // This matches the on-state colours in SetAlramStatus.
            m_sub_alram_out_on_button.setBackgroundColor(Color.argb(0xff, 0xf7, 0x4D, 0x79));
            m_sub_alram_out_on_button.setTextColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
            m_sub_alram_out_off_button.setBackgroundColor(Color.TRANSPARENT);
            m_sub_alram_out_off_button.setTextColor(Color.argb(0xff, 0xf7, 0x4d, 0x79));
        } else if(v.getId() == R.id.sub_mode1) {
            // Each division button sends its count as the message code, 0x01, 0x04, 0x09 or 0x10
            // (16), with false. These are the same kind of values division_setting sends.
            LiveActivity.SendMessage(0x01, false);
            LiveActivity._pager.setBackgroundColor(Color.BLACK);
        } else if(v.getId() == R.id.sub_mode4) {
            LiveActivity.SendMessage(0x04, false);
            LiveActivity._pager.setBackgroundColor(Color.BLACK);
        } else if(v.getId() == R.id.sub_mode9) {
            LiveActivity.SendMessage(0x09, false);
            LiveActivity._pager.setBackgroundColor(Color.BLACK);
        } else if(v.getId() == R.id.sub_mode16) {
            LiveActivity.SendMessage(0x10, false);
            LiveActivity._pager.setBackgroundColor(Color.BLACK);
        } else if(v.getId() == R.id.alram_control_on) {
            show();
            // Steps up only while the channel is below m_alram_count - 1. With a count of 4,
            // channel 3 (label 4) is the last, and further taps do nothing; a count of 0 or 1
            // never moves it.
            if(m_alram_out_channel < m_datas.m_alram_count - 1) {
                m_alram_out_channel++;
                m_sub_channel_input_label.setText(Integer.toString(m_alram_out_channel+1));

                // These branches paint with Color.RED and Color.BLUE rather than the argb pair
                // used by the on and off buttons and SetAlramStatus.
                if(m_datas.m_alram_status_check[m_alram_out_channel] == true) {
                    m_sub_alram_out_on_button.setBackgroundColor(Color.RED);
                    m_sub_alram_out_on_button.setTextColor(Color.BLUE);
                    m_sub_alram_out_off_button.setBackgroundColor(Color.TRANSPARENT);
                    m_sub_alram_out_off_button.setTextColor(Color.RED);
                } else {
                    m_sub_alram_out_on_button.setBackgroundColor(Color.TRANSPARENT);
                    m_sub_alram_out_on_button.setTextColor(Color.BLUE);
                    m_sub_alram_out_off_button.setBackgroundColor(Color.BLUE);
                    m_sub_alram_out_off_button.setTextColor(Color.RED);
                }
            }
        } else if(v.getId() == R.id.alram_control_off) {
            show();
            // Stepping down stops at channel 0, which the label shows as 1.
            if(m_alram_out_channel > 0) {
                m_alram_out_channel--;
                m_sub_channel_input_label.setText(Integer.toString(m_alram_out_channel+1));

                if(m_datas.m_alram_status_check[m_alram_out_channel] == true) {
                    m_sub_alram_out_on_button.setBackgroundColor(Color.RED);
                    m_sub_alram_out_on_button.setTextColor(Color.BLUE);
                    m_sub_alram_out_off_button.setBackgroundColor(Color.TRANSPARENT);
                    m_sub_alram_out_off_button.setTextColor(Color.RED);
                } else {
                    m_sub_alram_out_on_button.setBackgroundColor(Color.TRANSPARENT);
                    m_sub_alram_out_on_button.setTextColor(Color.BLUE);
                    m_sub_alram_out_off_button.setBackgroundColor(Color.BLUE);
                    m_sub_alram_out_off_button.setTextColor(Color.RED);
                }
            }
        } else if(v.getId() == R.id.sub_ptz_zoom) {
            // Zoom, focus, iris, speed and preset each open onShowPopup with the tapped view,
            // which picks the popup's contents by id.
            System.out.println("ptz zoom click");
            onShowPopup(v);
        } else if(v.getId() == R.id.sub_ptz_focus) {
            System.out.println("ptz focus click");
            onShowPopup(v);
        } else if(v.getId() == R.id.sub_ptz_iris) {
            System.out.println("ptz iris click");
            onShowPopup(v);
        } else if(v.getId() == R.id.sub_ptz_speed) {
            System.out.println("ptz speed click");
            onShowPopup(v);
        } else if(v.getId() == R.id.sub_ptz_preset) {
            System.out.println("ptz preset click");
            onShowPopup(v);
        } else if(v.getId() == R.id.sub_ptz_onepush) {
            System.out.println("ptz onepush click");
            // One-push sends command 0x0A at once with true and 0, and opens no popup.
            LiveActivity.SendPTZMessage(0x0A, true, 0);
        }
    }

    /**
     * Dismisses and forgets the popup, so a second call finds null and does nothing.
     */
    public void setPTZpopuphide() { if(popWindow != null) {popWindow.dismiss(); popWindow = null;} }

    /**
     * Stores the static horizontal flag and restyles the bar: white label text over translucent
     * backgrounds when true, darker text over opaque light backgrounds when false.
     */
    public void sethorizontalSetting(boolean status) {
        m_horizontal_status = status;

        if(m_horizontal_status) {
            m_sub_channel_label.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            m_sub_channel_input_label.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));

            // The sub row's border drawable is loaded, its stroke and fill are changed, and it is
            // then set as the sub scroll view's background.
            Drawable img = this.getResources().getDrawable(R.layout.border_linearlayout);
            GradientDrawable gb = (GradientDrawable) img.getCurrent();
            gb.setStroke(1, Color.argb(0xff, 0x00, 0x00, 0x00));
            gb.setColor(Color.argb(0x66, 0x00, 0x00, 0x00));
            HorizontalScrollView m_sub_view = (HorizontalScrollView) this.findViewById(R.id.ck_live_sub_scroll_view);
            // setBackground exists from API 16, so older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                m_sub_view.setBackground(img);
            else
                m_sub_view.setBackgroundDrawable(img);

            HorizontalScrollView m_scroll_view = (HorizontalScrollView) this.findViewById(R.id.ck_live_scroll_view);
            m_scroll_view.setBackgroundColor(Color.argb(0x66, 0x00, 0x00, 0x00));
        } else {
            m_sub_channel_label.setTextColor(Color.argb(0xff, 0x39, 0x57, 0x66));
            m_sub_channel_input_label.setTextColor(Color.argb(0xff, 0x39, 0x57, 0x66));

            Drawable img = this.getResources().getDrawable(R.layout.border_linearlayout);
            GradientDrawable gb = (GradientDrawable) img.getCurrent();
            gb.setStroke(1, Color.argb(0xff, 0x00, 0x00, 0x00));
            gb.setColor(Color.argb(0xff, 0xef, 0xed, 0xf1));
            HorizontalScrollView m_sub_view = (HorizontalScrollView) this.findViewById(R.id.ck_live_sub_scroll_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                m_sub_view.setBackground(img);
            else
                m_sub_view.setBackgroundDrawable(img);

            HorizontalScrollView m_scroll_view = (HorizontalScrollView) this.findViewById(R.id.ck_live_scroll_view);
            m_scroll_view.setBackgroundColor(Color.argb(0xff, 0xeb, 0xeb, 0xeb));
        }
    }

    /**
     * Sets the bound for the channel step buttons; the up button moves only while the channel is
     * below this count minus one.
     */
    public void SetAlramCount(int alram_output_count) {
        m_datas.m_alram_count = alram_output_count;
    }

    /**
     * Records an alarm output state reported from elsewhere: only 1 counts as on, and any other
     * value counts as off. The buttons are repainted only when channel is the selected one. The
     * channel is used directly as an array index.
     */
    public void SetAlramStatus(int channel, int status_check) {
        if(status_check == 1)
            m_datas.m_alram_status_check[channel] = true;
        else
            m_datas.m_alram_status_check[channel] = false;

        if(m_alram_out_channel == channel) {
            if(status_check == 1) {
                m_sub_alram_out_on_button.setBackgroundColor(Color.argb(0xff, 0xf7, 0x4D, 0x79));
                m_sub_alram_out_on_button.setTextColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
                m_sub_alram_out_off_button.setBackgroundColor(Color.TRANSPARENT);
                m_sub_alram_out_off_button.setTextColor(Color.argb(0xff, 0xf7, 0x4d, 0x79));
            } else {
                m_sub_alram_out_on_button.setBackgroundColor(Color.TRANSPARENT);
                m_sub_alram_out_on_button.setTextColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
                m_sub_alram_out_off_button.setBackgroundColor(Color.argb(0xff, 0x4d, 0xaa, 0xf7));
                m_sub_alram_out_off_button.setTextColor(Color.argb(0xff, 0xf7, 0x4d, 0x79));
            }
        }
    }

    /**
     * Stores the largest division, dims the division buttons above it and sends the layout to use.
     * For example, 4 dims 9 and 16 and sends 4; 8 dims only 16 and sends 9; 32 dims none and sends
     * 16. Unlike disableUnsupportedButtons, a value of 0 here dims all three.
     */
    public void division_setting(int max) {
        System.out.println("max = " + max);
        m_max_division = max;
        if( m_max_division < 4)
        {
            m_sub_division4_button.setEnabled(false);
            m_sub_division4_button.setAlpha(0.50f);
        }
        if( m_max_division < 8)
        {
            m_sub_division9_button.setEnabled(false);
            m_sub_division9_button.setAlpha(0.50f);
        }
        if( m_max_division < 16)
        {
            m_sub_division16_button.setEnabled(false);
            m_sub_division16_button.setAlpha(0.50f);
        }
        // A maximum of 8 is sent as 9, the next division button up.
        if( max == 8) {
            max = 9;
        }

        // Values above 16 are capped at 16. Other values pass through unchanged, so 2 is sent as
        // 2.
        LiveActivity.SendMessage((max > 16) ? 16 : max, false);
    }

    public boolean get_audio_status() {
        // Returns the flag last changed by the audio button.
        return m_datas.m_audio_check;
    }

    public boolean get_talk_status() {
        return m_datas.m_talk_check;
    }

    public void set_audio_status(Boolean status) {
        // Sends code 101 only. m_datas and the icon stay unchanged, so get_audio_status keeps
        // returning the value from the last button tap.
        LiveActivity.SendMessage(101, status);
    }

    public void set_talk_status(Boolean status) {
        // Sends code 102 only, leaving the talk flag and icon as they were.
        LiveActivity.SendMessage(102, status);
    }

    /**
     * Static nested class with a weak reference, so a pending delayed message does not keep the
     * view alive.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<CKliveToolbarControllerView> mView;

        MessageHandler(CKliveToolbarControllerView view) {
            mView = new WeakReference<CKliveToolbarControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CKliveToolbarControllerView view        = mView.get();
            // If the view has already been collected, the message is dropped.
            if (view == null)
                return;

            switch (msg.what) {
                case FADE_OUT:
                    // The flag is read again when the message arrives, so leaving horizontal mode
                    // before the delay ends means the bar is not hidden.
                    if(m_horizontal_status)
                        view.hide();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Builds a new popup from one layout for the tapped PTZ button and hides the controls that
     * button does not use. Zoom, focus and iris keep the plus and minus buttons, speed keeps the
     * seek bar, and preset keeps the three digit pickers with set, delete and call. For any other
     * view, width and height stay 0.
     */
    public void onShowPopup(View v){

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.fb_popup_layout, null, false);

        int width = 0;
        int height = 0;


        DisplayMetrics dm = getResources().getDisplayMetrics();

        if( v.getId() == R.id.sub_ptz_zoom ) {
            // 200 by 50 dp converted to pixels using the screen density; at density 2.0 that is
            // 400 by 100 pixels.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 200f, dm);
            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 50f, dm);

            TextView m_text_view = (TextView)inflatedView.findViewById(R.id.title_text_view);
            m_text_view.setText("Zoom");

            NumberPicker m_ptz_number_picker1 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1);
            m_ptz_number_picker1.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker2 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2);
            m_ptz_number_picker2.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker3 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3);
            m_ptz_number_picker3.setVisibility(View.GONE);

            SeekBar m_ptz_speed_seekbar = (SeekBar)inflatedView.findViewById(R.id.seekBar_ptz_speed);
            m_ptz_speed_seekbar.setVisibility(View.GONE);

            // The middle and tail rows are hidden for zoom, focus, iris and speed, and stay
            // visible only for preset.
            LinearLayout m_middle_layout = (LinearLayout)inflatedView.findViewById(R.id.middleLayout);
            m_middle_layout.setVisibility(View.GONE);
            LinearLayout m_tail_layout = (LinearLayout)inflatedView.findViewById(R.id.tailLayout);
            m_tail_layout.setVisibility(View.GONE);

            Button m_ptz_plus_button = (Button)inflatedView.findViewById(R.id.button_ptz_plus);
            // Pressing the button starts the movement and releasing it stops it. Returning false
            // leaves the event to the button's normal handling. A cancelled press stops it too.
            m_ptz_plus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking with ACTION_MASK removes the pointer index bits, so the comparison
                    // sees the action alone.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        // Zoom uses command 0 for plus and 1 for minus; focus uses 2 and 3, and
                        // iris 4 and 5. Each command is sent with the current speed.
                        LiveActivity.SendPTZMessage(0, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(0, false, m_camera_speed);
                    }

                    return false;
                }
            });

            Button m_ptz_minus_button = (Button)inflatedView.findViewById(R.id.button_ptz_minus);
            m_ptz_minus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        // m_camera_speed is read when the event arrives, so a speed chosen later
                        // in the speed popup applies to later presses.
                        LiveActivity.SendPTZMessage(1, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(1, false, m_camera_speed);
                    }
                    return false;
                }
            });

        } else if( v.getId() == R.id.sub_ptz_focus ) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 200f, dm);
            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 50f, dm);

            TextView m_text_view = (TextView)inflatedView.findViewById(R.id.title_text_view);
            m_text_view.setText("Focus");

            NumberPicker m_ptz_number_picker1 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1);
            m_ptz_number_picker1.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker2 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2);
            m_ptz_number_picker2.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker3 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3);
            m_ptz_number_picker3.setVisibility(View.GONE);

            SeekBar m_ptz_speed_seekbar = (SeekBar)inflatedView.findViewById(R.id.seekBar_ptz_speed);
            m_ptz_speed_seekbar.setVisibility(View.GONE);

            LinearLayout m_middle_layout = (LinearLayout)inflatedView.findViewById(R.id.middleLayout);
            m_middle_layout.setVisibility(View.GONE);
            LinearLayout m_tail_layout = (LinearLayout)inflatedView.findViewById(R.id.tailLayout);
            m_tail_layout.setVisibility(View.GONE);

            Button m_ptz_plus_button = (Button)inflatedView.findViewById(R.id.button_ptz_plus);
            m_ptz_plus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        LiveActivity.SendPTZMessage(2, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(2, false, m_camera_speed);
                    }
                    return false;
                }
            });

            Button m_ptz_minus_button = (Button)inflatedView.findViewById(R.id.button_ptz_minus);
            m_ptz_minus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        LiveActivity.SendPTZMessage(3, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(3, false, m_camera_speed);
                    }

                    return false;
                }
            });

        } else if( v.getId() == R.id.sub_ptz_iris ) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 200f, dm);
            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 50f, dm);

            TextView m_text_view = (TextView)inflatedView.findViewById(R.id.title_text_view);
            m_text_view.setText("Iris");

            NumberPicker m_ptz_number_picker1 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1);
            m_ptz_number_picker1.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker2 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2);
            m_ptz_number_picker2.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker3 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3);
            m_ptz_number_picker3.setVisibility(View.GONE);

            SeekBar m_ptz_speed_seekbar = (SeekBar)inflatedView.findViewById(R.id.seekBar_ptz_speed);
            m_ptz_speed_seekbar.setVisibility(View.GONE);

            LinearLayout m_middle_layout = (LinearLayout)inflatedView.findViewById(R.id.middleLayout);
            m_middle_layout.setVisibility(View.GONE);
            LinearLayout m_tail_layout = (LinearLayout)inflatedView.findViewById(R.id.tailLayout);
            m_tail_layout.setVisibility(View.GONE);

            Button m_ptz_plus_button = (Button)inflatedView.findViewById(R.id.button_ptz_plus);
            m_ptz_plus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        LiveActivity.SendPTZMessage(4, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(4, false, m_camera_speed);
                    }

                    return false;
                }
            });

            Button m_ptz_minus_button = (Button)inflatedView.findViewById(R.id.button_ptz_minus);
            m_ptz_minus_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    if ( action == MotionEvent.ACTION_DOWN ) {
                        LiveActivity.SendPTZMessage(5, true, m_camera_speed);
                    }
                    else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        LiveActivity.SendPTZMessage(5, false, m_camera_speed);
                    }

                    return false;
                }
            });

        } else if( v.getId() == R.id.sub_ptz_speed ) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 200f, dm);
            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 50f, dm);

            TextView m_text_view = (TextView)inflatedView.findViewById(R.id.title_text_view);
            m_text_view.setText("Speed");

            SeekBar m_ptz_speed_seekbar = (SeekBar)inflatedView.findViewById(R.id.seekBar_ptz_speed);
            // A max of 6 with progress = speed - 1 maps the bar to speeds 1 to 7, so speed 3 puts
            // the thumb at 2. The listener is attached after setProgress, so opening the popup
            // sends no speed command.
            m_ptz_speed_seekbar.setMax(6);
            m_ptz_speed_seekbar.setProgress(m_camera_speed - 1);
            m_ptz_speed_seekbar.setOnSeekBarChangeListener(this);

            NumberPicker m_ptz_number_picker1 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1);
            m_ptz_number_picker1.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker2 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2);
            m_ptz_number_picker2.setVisibility(View.GONE);
            NumberPicker m_ptz_number_picker3 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3);
            m_ptz_number_picker3.setVisibility(View.GONE);

            Button m_plus_button = (Button)inflatedView.findViewById(R.id.button_ptz_plus);
            m_plus_button.setVisibility(View.GONE);
            Button m_minus_button = (Button)inflatedView.findViewById(R.id.button_ptz_minus);
            m_minus_button.setVisibility(View.GONE);

            LinearLayout m_middle_layout = (LinearLayout)inflatedView.findViewById(R.id.middleLayout);
            m_middle_layout.setVisibility(View.GONE);
            LinearLayout m_tail_layout = (LinearLayout)inflatedView.findViewById(R.id.tailLayout);
            m_tail_layout.setVisibility(View.GONE);

        } else if( v.getId() == R.id.sub_ptz_preset ) {
            // The digits and the number they form are reset each time the preset popup opens,
            // because the pickers are also set back to 0.
            preset1_value = 0;
            preset2_value = 0;
            preset3_value = 0;
            m_preset_number = 0;

            // The preset popup is larger, 240 by 200 dp, to fit the pickers and its three buttons.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 240, dm);
            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , 200, dm);

            TextView m_text_view = (TextView)inflatedView.findViewById(R.id.title_text_view);
            m_text_view.setText("Preset");

            SeekBar m_ptz_speed_seekbar = (SeekBar)inflatedView.findViewById(R.id.seekBar_ptz_speed);
            m_ptz_speed_seekbar.setVisibility(View.GONE);

            NumberPicker m_ptz_number_picker1 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1);
            // Each picker holds one digit from 0 to 9. Wrapping lets scrolling past 9 return to 0.
            m_ptz_number_picker1.setMaxValue(9);
            m_ptz_number_picker1.setMinValue(0);
            m_ptz_number_picker1.setWrapSelectorWheel(true);
            m_ptz_number_picker1.setValue(0);
            m_ptz_number_picker1.setFocusable(false);
            m_ptz_number_picker1.setFocusableInTouchMode(false);
            m_ptz_number_picker1.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            m_ptz_number_picker1.requestFocus();
            m_ptz_number_picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            preset1_value = newVal;
                            // Joins the three digits as text and parses the result. Digits 1, 2, 3
                            // give "123" and 123; digits 0, 0, 5 give "005" and 5, so leading
                            // zeros drop and the value stays between 0 and 999.
                            m_preset_number = Integer.parseInt(Integer.toString(preset1_value) + Integer.toString(preset2_value) + Integer.toString(preset3_value));
                        }
                    }
            );

            NumberPicker m_ptz_number_picker2 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2);
            m_ptz_number_picker2.setMaxValue(9);
            m_ptz_number_picker2.setMinValue(0);
            m_ptz_number_picker2.setWrapSelectorWheel(true);
            m_ptz_number_picker2.setValue(0);
            m_ptz_number_picker2.setFocusable(false);
            m_ptz_number_picker2.setFocusableInTouchMode(false);
            m_ptz_number_picker2.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            m_ptz_number_picker2.requestFocus();
            m_ptz_number_picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            preset2_value = newVal;
                            m_preset_number = Integer.parseInt(Integer.toString(preset1_value) + Integer.toString(preset2_value) + Integer.toString(preset3_value));
                        }
                    }
            );

            NumberPicker m_ptz_number_picker3 = (NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3);
            m_ptz_number_picker3.setMaxValue(9);
            m_ptz_number_picker3.setMinValue(0);
            m_ptz_number_picker3.setWrapSelectorWheel(true);
            m_ptz_number_picker3.setValue(0);
            m_ptz_number_picker3.setFocusable(false);
            m_ptz_number_picker3.setFocusableInTouchMode(false);
            m_ptz_number_picker3.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            m_ptz_number_picker3.requestFocus();
            m_ptz_number_picker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            preset3_value = newVal;
                            m_preset_number = Integer.parseInt(Integer.toString(preset1_value) + Integer.toString(preset2_value) + Integer.toString(preset3_value));
                        }
                    }
            );

            // Each picker is looked up again by id, and white is applied to both its wheel and its
            // text field.
            setNumberPickerTextColor((NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset1), Color.WHITE);
            setNumberPickerTextColor((NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset2), Color.WHITE);
            setNumberPickerTextColor((NumberPicker)inflatedView.findViewById(R.id.picker_ptz_preset3), Color.WHITE);

            Button m_plus_button = (Button)inflatedView.findViewById(R.id.button_ptz_plus);
            m_plus_button.setVisibility(View.GONE);
            Button m_minus_button = (Button)inflatedView.findViewById(R.id.button_ptz_minus);
            m_minus_button.setVisibility(View.GONE);

            Button m_ptz_preset_set_button = (Button)inflatedView.findViewById(R.id.button_ptz_preset_set);
            m_ptz_preset_set_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set, delete and call send commands 7, 8 and 9 with the preset number minus
                    // one, read at click time. Digits 0, 0, 5 send 4, and all zeros send -1.
                    LiveActivity.SendPTZMessage(7, true, m_preset_number - 1);
                }
            });

            Button m_ptz_preset_delete_button = (Button)inflatedView.findViewById(R.id.button_ptz_preset_delete);
            m_ptz_preset_delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveActivity.SendPTZMessage(8, true, m_preset_number - 1);
                }
            });

            Button m_ptz_preset_call_button = (Button)inflatedView.findViewById(R.id.button_ptz_preset_call);
            m_ptz_preset_call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveActivity.SendPTZMessage(9, true, m_preset_number - 1);
                }
            });
        }


        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Passing true makes the popup focusable. With a background drawable and outside touches
        // enabled, a tap outside dismisses it.
        popWindow = new PopupWindow( inflatedView, width, height, true );

        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fb_popup_bg));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        HorizontalScrollView m_sub_view = (HorizontalScrollView)this.findViewById(R.id.ck_live_sub_scroll_view);
        HorizontalScrollView m_scroll_view = (HorizontalScrollView)this.findViewById(R.id.ck_live_scroll_view);
        // The offset from the screen bottom is the pixel height of both toolbar rows plus 10,
        // which puts the popup just above the bar. If the rows are not laid out yet, their heights
        // are 0 and the offset is 10.
        int ck_height = m_sub_view.getHeight() + m_scroll_view.getHeight() + 10;
        System.out.println("ck_height = " + ck_height);

        // In horizontal mode the bar is detached without the code 1000 message, and the popup sits
        // a fixed 50 pixels above the bottom.
        if(m_horizontal_status) {
            only_bar_hide();
            ck_height = 50;
        }

        // With Gravity.BOTTOM the y offset is measured upward from the bottom edge; v supplies the
        // window the popup attaches to.
        popWindow.showAtLocation( v, Gravity.BOTTOM, 0, ck_height);
    }

    /**
     * Colours a NumberPicker's wheel and its text field by reading the private field
     * mSelectorWheelPaint through reflection. It returns true at the first EditText child once
     * both colours are set. If the field cannot be read, the error is printed, the loop moves on,
     * and the method ends with false. getClass() searches only the runtime class's own declared
     * fields.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();

        for(int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);

            if(child instanceof EditText) {
                try{
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");

                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    // Invalidating redraws the wheel with the new paint colour.
                    numberPicker.invalidate();
                    return true;
                } catch(NoSuchFieldException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }


        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Any change, by the user or not, sets the speed to progress plus one: progress 0 gives 1,
        // and 6 gives 7.
        m_camera_speed = progress + 1;
        // The new speed is sent at once with command 0x06 while the thumb moves, not only on
        // release.
        LiveActivity.SendPTZMessage(0x06, true, m_camera_speed);
    }

    /**
     * Nothing is needed at start or stop of tracking, because each change is already sent in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setcamera_set(int speed) {
        // Stores the speed without sending it. The next speed popup shows it at progress speed -
        // 1, and SeekBar clamps values outside 1 to 7 to the ends of the bar.
        m_camera_speed = speed;
    }
}
