package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.common.calendar.Calendar;
import com.project.common.jni.lily.Search;
import com.project.common.stubs.Recorder;
import com.secutronix.cjcctv.R;

/** Playback from the Calendar's pick on: playing, its controls, the views, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
	private static Playback playing(String... extras) throws Exception
	{
		Playback p = new Playback(extras);
		p.play(p.days(), 13, 10, 30);
		return p;
	}

	private static void click(View v)
	{
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
		Playback.idle();
	}

	private static int icon(View button)
	{
		return shadowOf(((Button) button).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** The chosen day, recording and time reach the recorder, which plays at x 1.0; the labels and seek bar follow its clock. */
	@Test
	public void confirmPlaysFromChosenTime() throws Exception
	{
		Playback p = playing("EventRecordData", "1");
		assertTrue(Recorder.get().eventRecordPlayback);
		assertEquals("2024-05-13 10:30:00", p.now());
		assertEquals(1.0, Recorder.get().rate, 0);
		assertEquals("x 1.0", p.text(R.id.SearchStatusTextView));

		Playback.idleFor(90000);
		assertTrue(p.text(R.id.textInfo).startsWith("2024-05-13 10:31:"));
		assertEquals(631, ((SeekBar) p.search.findViewById(R.id.seekBar)).getProgress());
		assertEquals(631, ((SeekBar) p.tool(R.id.toolbar_seekBar)).getProgress());
	}

	/** Where playback stands, in seconds of the day; clicks let a little time pass, as a user's do. */
	private static int seconds(Playback p)
	{
		return java.time.LocalTime.parse(p.now().substring(11)).toSecondOfDay();
	}

	/** The on-screen buttons: rates double to 64 each way and restart at 1 on a switch; pause, step, seek; the end pauses. */
	@Test
	public void playControlsOnScreen() throws Exception
	{
		Playback p = playing();
		for (int i = 0; i < 7; i++)
		{
			click(p.search.findViewById(R.id.ff));
		}
		assertEquals("x 64.0", p.text(R.id.SearchStatusTextView));
		click(p.search.findViewById(R.id.rew));
		assertEquals("-x 1.0", p.text(R.id.SearchStatusTextView));
		click(p.search.findViewById(R.id.rew));
		click(p.search.findViewById(R.id.rew));
		assertEquals("-x 4.0", p.text(R.id.SearchStatusTextView));
		assertEquals(-4.0, Recorder.get().rate, 0);
		click(p.search.findViewById(R.id.ff));
		assertEquals(1.0, Recorder.get().rate, 0);

		click(p.search.findViewById(R.id.play));
		assertEquals("pause", p.text(R.id.SearchStatusTextView));
		assertEquals(0, Recorder.get().rate, 0);
		int paused = seconds(p);
		click(p.search.findViewById(R.id.next));
		assertEquals(paused + 1, seconds(p));
		click(p.search.findViewById(R.id.prev));
		click(p.search.findViewById(R.id.prev));
		assertEquals(paused - 1, seconds(p));
		click(p.search.findViewById(R.id.play));

		SeekBar bar = (SeekBar) p.search.findViewById(R.id.seekBar);
		p.search.onStartTrackingTouch(bar);
		bar.setProgress(17 * 60 + 59);
		p.search.onStopTrackingTouch(bar);
		Playback.idle();
		assertEquals("2024-05-13 17:59:00", p.now());
		Playback.idleFor(61000);
		assertEquals("pause", p.text(R.id.SearchStatusTextView));
		assertEquals(0, Recorder.get().rate, 0);
	}

	private static String status(Playback p)
	{
		return ((TextView) p.tool(R.id.toolbar_search_status_text)).getText().toString();
	}

	/** The toolbar's play row does the same, with its own status label and seek bar. */
	@Test
	public void playControlsInToolbar() throws Exception
	{
		Playback p = playing();
		click(p.tool(R.id.main_play));
		assertEquals(View.VISIBLE, p.tool(R.id.play_linearlayout).getVisibility());
		click(p.tool(R.id.sub_fast_forward_button));
		assertEquals("x 2.0", status(p));
		click(p.tool(R.id.sub_fast_reverse_button));
		click(p.tool(R.id.sub_fast_reverse_button));
		assertEquals("-x 2.0", status(p));
		assertEquals(-2.0, Recorder.get().rate, 0);

		click(p.tool(R.id.sub_play_button));
		assertEquals(0, Recorder.get().rate, 0);
		int paused = seconds(p);
		click(p.tool(R.id.sub_prev_forward_button));
		assertEquals(paused + 1, seconds(p));
		click(p.tool(R.id.sub_prev_reverse_button));
		assertEquals(paused, seconds(p));
		click(p.tool(R.id.sub_play_button));
		assertEquals(1.0, Recorder.get().rate, 0);
	}

	/** A held seek bar keeps the user's time and label past the clock's ticks; the release goes there; the other bar follows. */
	@Test
	public void heldSeekBarsKeepUsersTime() throws Exception
	{
		Playback p = playing();
		SeekBar bar = (SeekBar) p.search.findViewById(R.id.seekBar);
		p.search.onStartTrackingTouch(bar);
		bar.setProgress(17 * 60 + 29);
		Playback.idleFor(1500);
		assertEquals(17 * 60 + 29, bar.getProgress());
		assertEquals("Go to 17:29", p.text(R.id.textInfo));
		p.search.onStopTrackingTouch(bar);
		Playback.idle();
		assertEquals("2024-05-13 17:29:00", p.now());

		SeekBar toolBar = (SeekBar) p.tool(R.id.toolbar_seekBar);
		p.search.m_setcontroller.onStartTrackingTouch(toolBar);
		toolBar.setProgress(12 * 60);
		Playback.idleFor(1500);
		assertEquals(12 * 60, toolBar.getProgress());
		assertEquals("Go to 12:00", ((TextView) p.tool(R.id.toolbar_text_info)).getText().toString());
		assertEquals(17 * 60 + 29, bar.getProgress());
		p.search.m_setcontroller.onStopTrackingTouch(toolBar);
		assertEquals("2024-05-13 12:00:00", p.now());
		Playback.idleFor(1500);
		assertEquals(12 * 60, bar.getProgress());
	}

	/** The toolbar opens the Calendar again for another day and time; Back there keeps the choice. */
	@Test
	public void calendarAgainFromToolbar() throws Exception
	{
		Playback p = playing();
		Playback.idleFor(3000);
		click(p.tool(R.id.main_calendar));
		Calendar cal = p.days();
		cal.findViewById(R.id.Button03).performClick();
		Playback.idle();
		p.play(cal, 30, 9, 15);
		assertEquals("2024-04-30 09:15:00", p.now());

		Playback.idleFor(3000);
		click(p.tool(R.id.main_calendar));
		cal = p.days();
		Playback.tap(cal, 13);
		Playback.time(cal, 16, 0);
		cal.onBackPressed();
		p.back(cal);
		assertEquals("2024-04-30 09:15:00", p.now());
	}

	/** Plays the GL thread's part for a channel's cell: its surface is made, 64 x 48. */
	private static GLView glThread(int channel)
	{
		GLView v = SearchActivity._channels.get(channel).getGLView();
		v.getRenderer().onSurfaceCreated(null, null);
		v.getRenderer().onSurfaceChanged(null, 64, 48);
		return v;
	}

	private static void touch(View v, int taps)
	{
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < taps; i++, t += 100)
		{
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		Playback.idleFor(500);
	}

	/** The toolbar's and the menu's splits, pages, and tap and double tap on a cell, as in live view. */
	@Test
	public void splitPagesAndSelect() throws Exception
	{
		Playback p = playing();
		assertEquals(0xf, Recorder.get().search.shown);
		click(p.tool(R.id.sub_mode1));
		assertEquals(4, SearchActivity._pager.getAdapter().getCount());
		SearchActivity._pager.setCurrentItem(2);
		Playback.idle();
		assertEquals(1 << 2, Recorder.get().search.shown);
		assertEquals("Counter", LiveScreen.label(SearchActivity._channels.get(2).getGLView()));

		assertTrue(shadowOf(p.search).clickMenuItem(R.id.menu_div4));
		assertEquals(0xf, Recorder.get().search.shown);
		View cell = SearchActivity._channels.get(1).getGLView();
		touch(cell, 1);
		assertEquals(1, SearchActivity.m_select_channel);
		assertEquals(R.layout.border_select, shadowOf(cell.getBackground()).getCreatedFromResId());
		touch(cell, 2);
		assertEquals(1 << 1, Recorder.get().search.shown);
		touch(glThread(1), 2);
		assertEquals(0xf, Recorder.get().search.shown);
	}

	/** The toolbar's 4 split from channel 13 in single view, with more pages than the split has, keeps channel 13 selected. */
	@Test
	public void toolbarSplitFromSingleViewKeepsSelection() throws Exception
	{
		LiveScreen.recorder("channels=20");
		Playback p = playing();
		click(p.tool(R.id.sub_mode1));
		SearchActivity._pager.setCurrentItem(13);
		Playback.idle();
		click(p.tool(R.id.sub_mode4));
		assertEquals(3, SearchActivity._pager.getCurrentItem());
		assertEquals(13, SearchActivity.m_select_channel);
	}

	/** With 36 channels a page past channel 31 asks the recorder for none of channels 0 to 31, in either split. */
	@Test
	public void pagePastChannel31AsksForNoLowChannel() throws Exception
	{
		LiveScreen.recorder("channels=36");
		Playback p = playing();
		SearchActivity._pager.setCurrentItem(2);
		touch(SearchActivity._channels.get(32).getGLView(), 1);
		assertEquals(0, Recorder.get().search.shown);
		click(p.tool(R.id.sub_mode4));
		assertEquals(8, SearchActivity._pager.getCurrentItem());
		assertEquals(0, Recorder.get().search.shown);
	}

	/** OSD off and on with 22 channels, a channel selected on the partly filled last page of a split. */
	private static void osdOnPartialPage(int split, int page, int channel) throws Exception
	{
		LiveScreen.recorder("channels=22");
		Playback p = playing();
		click(p.tool(split));
		SearchActivity._pager.setCurrentItem(page);
		touch(SearchActivity._channels.get(channel).getGLView(), 1);
		assertEquals(channel, SearchActivity.m_select_channel);
		click(p.tool(R.id.main_osd));
		click(p.tool(R.id.main_osd));
		assertEquals(View.VISIBLE, p.search.findViewById(R.id.textInfo).getVisibility());
	}

	@Test
	public void osdOnPartialPageIn4Split() throws Exception
	{
		osdOnPartialPage(R.id.sub_mode4, 5, 21);
	}

	@Test
	public void osdOnPartialPageIn9Split() throws Exception
	{
		osdOnPartialPage(R.id.sub_mode9, 2, 19);
	}

	@Test
	public void osdOnPartialPageIn16Split() throws Exception
	{
		osdOnPartialPage(R.id.sub_mode16, 1, 17);
	}

	/** After OSD off and on on page 1 of the 4 split, page 2 of six channels names its two channels and leaves its two empty cells blank. */
	@Test
	public void partlyFilledPageNamesOnlyItsChannels() throws Exception
	{
		LiveScreen.recorder("channels=6");
		Playback p = playing();
		click(p.tool(R.id.sub_mode4));
		click(p.tool(R.id.main_osd));
		click(p.tool(R.id.main_osd));
		SearchActivity._pager.setCurrentItem(1);
		Playback.idle();
		assertEquals(Arrays.asList("Office", "Hall", "", ""), LiveScreen.labels(SearchActivity._channels.get(4).getGLView()));
	}

	/** A snapshot is refused in a split; in single view the frame drawn on the GL thread is saved as a PNG. */
	@Test
	public void snapshotInSingleView() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "CJ CCTV");
		folder.mkdirs();
		Playback p = playing();
		click(p.tool(R.id.main_capture));
		assertEquals(p.search.getString(R.string.only_1_division_use), ShadowToast.getTextOfLatestToast());

		click(p.tool(R.id.sub_mode1));
		click(p.tool(R.id.main_capture));
		String name = "Playback_CH01_" + p.now().replaceAll("[-: ]", "_") + ".png";
		glThread(0).getRenderer().onDrawFrame(null);
		Playback.idle();
		assertTrue(new File(folder, name).length() > 0);
		assertEquals("Image saved: " + name, ShadowToast.getTextOfLatestToast());
	}

	/** Audio follows the selected channel, I-frame only reaches the recorder, and their icons change. */
	@Test
	public void audioAndIFrame() throws Exception
	{
		Playback p = playing();
		click(p.tool(R.id.main_audio));
		assertEquals(0, Recorder.get().search.audioChannel);
		assertEquals(R.drawable.toolbar_audio_on, icon(p.tool(R.id.main_audio)));
		click(p.tool(R.id.main_audio));
		assertEquals(-1, Recorder.get().search.audioChannel);

		click(p.tool(R.id.main_iframeonly));
		assertTrue(Recorder.get().search.iFrameOnly);
		assertEquals(R.drawable.toolbar_i_frame_only_on, icon(p.tool(R.id.main_iframeonly)));
		click(p.tool(R.id.main_iframeonly));
		assertFalse(Recorder.get().search.iFrameOnly);
	}

	/** OSD off blanks the channel labels and hides the time; POS shows the recorder's POS text of the channel in single view. */
	@Test
	public void osdAndPos() throws Exception
	{
		Playback p = playing();
		click(p.tool(R.id.main_osd));
		assertEquals(View.INVISIBLE, p.search.findViewById(R.id.textInfo).getVisibility());
		assertEquals("", ((TextView) SearchActivity._pager.findViewById(R.id.channel_text2)).getText().toString());
		click(p.tool(R.id.main_osd));
		assertEquals(View.VISIBLE, p.search.findViewById(R.id.textInfo).getVisibility());
		assertEquals("Parking", ((TextView) SearchActivity._pager.findViewById(R.id.channel_text2)).getText().toString());

		click(p.tool(R.id.sub_mode1));
		SearchActivity._pager.setCurrentItem(2);
		SeekBar bar = (SeekBar) p.search.findViewById(R.id.seekBar);
		p.search.onStartTrackingTouch(bar);
		p.search.onStopTrackingTouch(bar);
		Playback.idle();
		View pos = p.search.findViewById(R.id.new_pos_text);
		assertEquals(View.VISIBLE, pos.getVisibility());
		assertTrue(p.text(R.id.new_pos_text).startsWith("COFFEE"));
		click(p.tool(R.id.main_pos));
		assertEquals(View.INVISIBLE, pos.getVisibility());
		click(p.tool(R.id.main_pos));
		assertEquals(View.VISIBLE, pos.getVisibility());
	}

	/** Rotating holds the recorder's key frames until the views are back 2 s later. */
	@Test
	public void rotationHoldsKeyFrame() throws Exception
	{
		Playback p = playing();
		Configuration land = new Configuration(p.search.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		p.search.onConfigurationChanged(land);
		assertTrue(Recorder.get().keyFrame);
		assertEquals(View.GONE, SearchActivity._pager.getVisibility());
		Playback.idleFor(2000);
		assertFalse(Recorder.get().keyFrame);
		assertEquals(View.VISIBLE, SearchActivity._pager.getVisibility());
	}

	/** The menu item titled Live opens live view of the same recorder; the playback session is disconnected and deleted. */
	@Test
	public void switchToLive() throws Exception
	{
		Playback p = playing();
		assertEquals("Live", SearchActivity._menu.findItem(R.id.menu_calendar).getTitle().toString());
		assertTrue(shadowOf(p.search).clickMenuItem(R.id.menu_calendar));
		Intent live = shadowOf(p.search).getNextStartedActivity();
		assertEquals(com.project.common.lily.LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("1", live.getStringExtra("rowid"));
		assertEquals("9000", live.getStringExtra("Port"));
		assertEquals("1234", live.getStringExtra("Pass"));
		assertTrue(p.search.isFinishing());
		assertEquals(0, Search.channelCount(1));
	}

	/** Back leaves playback; the session is disconnected and deleted. */
	@Test
	public void backLeaves() throws Exception
	{
		Playback p = playing();
		p.search.onBackPressed();
		assertTrue(p.search.isFinishing());
		assertEquals(0, Recorder.get().rate, 0);
		assertEquals(0, Search.channelCount(1));
	}

	/** A refusal whose reason text is empty still shows the failure toast and closes the screen. */
	@Test
	public void refusedWithEmptyReason() throws Exception
	{
		Playback p = new Playback();
		p.search.onConnection(1, 65538, 1, Search.DRA_REASON_INVALID_PASSWORD, "");
		Playback.idle();
		assertEquals("Connection failed: ", ShadowToast.getTextOfLatestToast());
		assertTrue(p.search.isFinishing());
	}

	/** A wrong password shows the failure toast with the recorder's reason and closes the screen. */
	@Test
	public void refusedConnection() throws Exception
	{
		Playback p = new Playback("Pass", "0000");
		assertEquals("Connection failed: Invalid password", ShadowToast.getTextOfLatestToast());
		assertTrue(p.search.isFinishing());
		assertNull(shadowOf(p.search).peekNextStartedActivityForResult());
	}
}
