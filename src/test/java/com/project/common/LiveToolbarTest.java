package com.project.common;

import static com.project.common.LiveScreen.cell;
import static com.project.common.LiveScreen.tap;
import static com.project.common.LiveScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.common.stubs.AppHost;
import com.project.common.stubs.Recorder;
import com.secutronix.cjcctv.R;

/** What the live toolbar does against the recorder stand-in: PTZ, snapshot, panic, I-frame, audio, talk, alarm outputs. */
@RunWith(RobolectricTestRunner.class)
public class LiveToolbarTest
{
	private LiveScreen live;

	@After
	public void close()
	{
		live.close();
	}

	private View popup(int id)
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The toolbar resource its button shows now. */
	private int icon(int id)
	{
		return shadowOf(((Button) live.activity.m_setcontroller.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** PTZ mode: arrows move at the popup's speed and stop on release; zoom, presets and one-push reach the channel. */
	@Test
	public void ptz() throws Exception
	{
		live = LiveScreen.open("");
		live.click(R.id.main_ptz);
		assertEquals(1, live.activity.getDivision());
		View up = ((View) cell(0).getParent()).findViewById(R.id.tiltUp);
		assertEquals(View.VISIBLE, up.getVisibility());

		live.click(R.id.sub_ptz_speed);
		((SeekBar) popup(R.id.seekBar_ptz_speed)).setProgress(3);
		int[] action = Recorder.get().ptzAction, param = Recorder.get().ptzParam;
		touch(up, MotionEvent.ACTION_DOWN);
		assertEquals(2, action[0]);
		assertEquals(4, param[0]);
		touch(up, MotionEvent.ACTION_UP);
		assertEquals(100, action[0]);

		live.click(R.id.sub_ptz_zoom);
		touch(popup(R.id.button_ptz_plus), MotionEvent.ACTION_DOWN);
		assertEquals(4, action[0]);
		touch(popup(R.id.button_ptz_plus), MotionEvent.ACTION_UP);
		assertEquals(100, action[0]);

		live.click(R.id.sub_ptz_preset);
		int[] digits = { R.id.picker_ptz_preset2, R.id.picker_ptz_preset3 };
		for (int i = 0; i < 2; i++)
		{
			// as a turn of the wheel lands on digit 1, then 2
			ReflectionHelpers.callInstanceMethod(popup(digits[i]), "setValueInternal",
					ClassParameter.from(int.class, i + 1), ClassParameter.from(boolean.class, true));
		}
		int[] buttons = { R.id.button_ptz_preset_set, R.id.button_ptz_preset_delete, R.id.button_ptz_preset_call };
		for (int i = 0; i < 3; i++)
		{
			popup(buttons[i]).performClick();
			assertEquals(23 + i, action[0]);
			assertEquals(11, param[0]);
		}

		live.click(R.id.sub_ptz_onepush);
		assertEquals(33, action[0]);
	}

	/** The PTZ message alone leaves the pager without pages until the single view it goes with. */
	@Test
	public void ptzMessageBeforeItsSplit() throws Exception
	{
		live = LiveScreen.open("");
		LiveActivity.SendMessage(100, true);
		LiveActivity._pager.requestLayout();
		LiveScreen.idle();
		LiveActivity.SendMessage(0x01, false);
		LiveScreen.idle();
		assertEquals(1, live.activity.getDivision());
		assertEquals(4, LiveActivity._pager.getAdapter().getCount());
	}

	/** Capture needs single view; there the next drawn frame is saved as a PNG named from the channel and the recorder's time. */
	@Test
	public void snapshot() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The list screen, which the user comes from, makes the app's folder.
		AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		live = LiveScreen.open("clock=2031-02-03 04:05:06");
		live.click(R.id.main_capture);
		assertEquals(live.activity.getString(R.string.only_1_division_use), ShadowToast.getTextOfLatestToast());

		tap(cell(1));
		live.click(R.id.sub_mode1);
		live.click(R.id.main_capture);
		LiveScreen.surface(1).onDrawFrame(null);
		LiveScreen.idle();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.matches("Image saved: Live_CH02_2031_02_03_04_05_\\d\\d\\.png"));
		File png = null;
		for (File folder : Environment.getExternalStorageDirectory().listFiles())
		{
			File f = new File(folder, toast.substring(13));
			png = f.exists() ? f : png;
		}
		assertNotNull(png);
		assertEquals(64, BitmapFactory.decodeFile(png.getPath()).getWidth());

		// Channel 4 has lost its video.
		LiveActivity._pager.setCurrentItem(3);
		live.click(R.id.main_capture);
		assertEquals(live.activity.getString(R.string.toast_capture_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Panic record, I-frame only and audio (for the selected channel, -1 off) reach the recorder, and their icons change. */
	@Test
	public void panicIFrameAndAudio() throws Exception
	{
		live = LiveScreen.open("");
		live.click(R.id.main_panic);
		assertTrue(Recorder.get().panicRecord);
		assertEquals(R.drawable.toolbar_panic_record_on, icon(R.id.main_panic));
		live.click(R.id.main_panic);
		assertFalse(Recorder.get().panicRecord);
		assertEquals(R.drawable.toolbar_panic_record_off, icon(R.id.main_panic));

		live.click(R.id.main_iframeonly);
		assertTrue(Recorder.get().live.iFrameOnly);
		assertEquals(R.drawable.toolbar_i_frame_only_on, icon(R.id.main_iframeonly));

		tap(cell(1));
		live.click(R.id.main_audio);
		assertEquals(1, Recorder.get().live.audioChannel);
		assertEquals(R.drawable.toolbar_audio_on, icon(R.id.main_audio));
		tap(cell(2));
		assertEquals(2, Recorder.get().live.audioChannel);
		live.click(R.id.main_audio);
		assertEquals(-1, Recorder.get().live.audioChannel);
		assertEquals(R.drawable.toolbar_audio_off, icon(R.id.main_audio));

		// the action bar's audio item
		LiveActivity._menu.performIdentifierAction(R.id.menu_audio, 0);
		assertEquals(2, Recorder.get().live.audioChannel);
		assertEquals(R.drawable.audio_on, shadowOf(LiveActivity._menu.findItem(R.id.menu_audio).getIcon()).getCreatedFromResId());
	}

	/** Talk streams the microphone to the recorder; toggling it off, or leaving the screen, stops it. */
	@Test
	public void talk() throws Exception
	{
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking)
			{
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException e)
				{
				}
				return sizeInShorts;
			}
		});
		live = LiveScreen.open("");
		for (int i = 0; i < 2; i++)
		{
			live.click(R.id.main_talk);
			assertEquals(R.drawable.toolbar_speak_out_on, icon(R.id.main_talk));
			int sent = Recorder.get().talkBytes;
			for (int wait = 0; wait < 1000 && Recorder.get().talkBytes < sent + 2 * 2048; wait++)
			{
				Thread.sleep(5);
			}
			assertTrue(Recorder.get().talkBytes >= sent + 2 * 2048);
			if (i == 0)
			{
				live.click(R.id.main_talk);
			}
			else
			{
				live.leave();
			}
			sent = Recorder.get().talkBytes;
			Thread.sleep(50);
			assertEquals(sent, Recorder.get().talkBytes);
		}
	}

	/** Alarm mode picks an output; On and Off switch it at the recorder, and the buttons show the state it reports. */
	@Test
	public void alarmOutputs() throws Exception
	{
		live = LiveScreen.open("alarms=3\nalarms.on=2");
		live.click(R.id.main_alram_out);
		TextView output = (TextView) live.activity.m_setcontroller.findViewById(R.id.alram_out_channel_input_label);
		Button on = (Button) live.activity.m_setcontroller.findViewById(R.id.alram_out_on_button);
		assertEquals(View.VISIBLE, output.getVisibility());
		assertEquals("1", output.getText().toString());

		live.click(R.id.alram_control_on);
		live.click(R.id.alram_control_on);
		live.click(R.id.alram_control_on);
		assertEquals("3", output.getText().toString());
		assertNotEquals(Color.TRANSPARENT, ((ColorDrawable) on.getBackground()).getColor());

		live.click(R.id.alram_control_off);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) on.getBackground()).getColor());
		live.click(R.id.alram_out_on_button);
		assertEquals(6, Recorder.get().alarmOn);
		live.click(R.id.alram_out_off_button);
		assertEquals(4, Recorder.get().alarmOn);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) on.getBackground()).getColor());
	}
}
