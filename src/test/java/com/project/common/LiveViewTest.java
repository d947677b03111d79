package com.project.common;

import static com.project.common.LiveScreen.cell;
import static com.project.common.LiveScreen.doubleTap;
import static com.project.common.LiveScreen.label;
import static com.project.common.LiveScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Live;
import com.project.common.stubs.Recorder;
import com.secutronix.cjcctv.R;

/** Live view from the list's tap: the session, its splits and pages, selection, OSD and POS, leaving, rotation. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest
{
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private LiveScreen live;

	@After
	public void close()
	{
		if (live != null)
		{
			live.close();
		}
	}

	/** The wait dialog closes on a 2x2 split of the four named channels; the clock follows the recorder; channel 4 shows its loss. */
	@Test
	public void opensSession() throws Exception
	{
		live = new LiveScreen("clock=2030-01-02 03:04:05");
		ProgressDialog wait = LiveActivity._waitDialog;
		assertTrue(wait.isShowing());
		assertEquals("viewer start", shadowOf(wait).getMessage());
		live.start();
		assertFalse(wait.isShowing());

		assertEquals(R.layout.fragment_div4, live.activity.getLayout());
		assertEquals(1, LiveActivity._pager.getAdapter().getCount());
		assertEquals(0xF, Recorder.get().live.shown);
		String[] names = { "Entrance", "Parking", "Counter", "Storage" };
		for (int ch = 0; ch < 4; ch++)
		{
			assertEquals(names[ch], label(ch));
		}

		TextView clock = (TextView) live.activity.findViewById(R.id.textInfo);
		assertEquals("2030-01-02 03:04:0", clock.getText().toString().substring(0, 18));
		LocalDateTime shown = LocalDateTime.parse(clock.getText(), CLOCK);
		LiveScreen.idleFor(1000);
		assertEquals(shown.plusSeconds(1), LocalDateTime.parse(clock.getText(), CLOCK));

		// The GL thread's part: a lost channel draws its state background, the others the video.
		assertTrue(LiveActivity._channels.get(3).isVideoLoss());
		cell(3).getRenderer().onDrawFrame(null);
		cell(0).getRenderer().onDrawFrame(null);
		assertEquals(1, Recorder.get().live.backgrounds);
		assertEquals(1, Recorder.get().live.drawn);
	}

	/** Eight channels open in the 3x3 split with the ninth cell blank, and the 16 split dimmed. */
	@Test
	public void eightChannelsOpenInNineSplit() throws Exception
	{
		live = LiveScreen.open("channels=8");
		assertEquals(R.layout.fragment_div9, live.activity.getLayout());
		assertEquals("Garden", label(7));
		assertEquals("", ((TextView) LiveActivity._pager.findViewById(R.id.channel_text9)).getText().toString());
		assertTrue(live.activity.m_setcontroller.findViewById(R.id.sub_mode9).isEnabled());
		assertFalse(live.activity.m_setcontroller.findViewById(R.id.sub_mode16).isEnabled());
	}

	/** A wrong password, or a blank host, shows the failure toast with the recorder's reason and closes the screen; so does a drop with no reason text. */
	@Test
	public void refusedConnectionCloses() throws Exception
	{
		live = LiveScreen.open("", "Pass", "0000");
		assertEquals("Connection failed: Invalid password", ShadowToast.getTextOfLatestToast());
		assertTrue(live.activity.isFinishing());
		live.close();

		live = LiveScreen.open("", "Host", " ");
		assertEquals("Connection failed: Host not found", ShadowToast.getTextOfLatestToast());
		assertTrue(live.activity.isFinishing());
		live.close();

		live = LiveScreen.open("");
		ReflectionHelpers.callStaticMethod(Live.class, "onConnection", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Live.CB_DRA_EXIT), ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Live.DRA_REASON_INVALID_ID), ClassParameter.from(String.class, ""));
		LiveScreen.idle();
		assertEquals("Connection failed: ", ShadowToast.getTextOfLatestToast());
		assertTrue(live.activity.isFinishing());
	}

	/** The toolbar's 9, a swipe and the action bar's 1 split change the layout and what the recorder sends. */
	@Test
	public void splitsAndPages() throws Exception
	{
		live = LiveScreen.open("channels=16");
		assertEquals(R.layout.fragment_div16, live.activity.getLayout());
		assertEquals(0xFFFF, Recorder.get().live.shown);

		live.click(R.id.sub_mode9);
		assertEquals(R.layout.fragment_div9, live.activity.getLayout());
		assertEquals(2, LiveActivity._pager.getAdapter().getCount());
		assertEquals(0x1FF, Recorder.get().live.shown);

		LiveActivity._pager.setCurrentItem(1);
		LiveScreen.idle();
		assertEquals(0xFE00, Recorder.get().live.shown);
		assertEquals("Lobby", label(9));

		LiveActivity._menu.performIdentifierAction(R.id.menu_div1, 0);
		LiveScreen.idle();
		assertEquals(1, live.activity.getDivision());
		assertEquals(9, LiveActivity._pager.getCurrentItem());
		assertEquals(1 << 9, Recorder.get().live.shown);
		assertEquals(1, Recorder.get().live.quality);
	}

	/** The toolbar's 4 split from the last of six channels asks for the two channels of its page and keeps the selection; a swipe then selects the page's first channel. */
	@Test
	public void toolbarSplitOnPartlyFilledPage() throws Exception
	{
		live = LiveScreen.open("channels=6");
		LiveActivity._pager.setCurrentItem(5);
		LiveScreen.idle();
		live.click(R.id.sub_mode4);
		assertEquals(1, LiveActivity._pager.getCurrentItem());
		assertEquals(0x30, Recorder.get().live.shown);
		assertEquals(5, LiveActivity.m_select_channel);
		LiveActivity._pager.setCurrentItem(0);
		LiveScreen.idle();
		assertEquals(0, LiveActivity.m_select_channel);
	}

	/** The toolbar's 4 split from channel 9 in single view, with more pages than the split has, keeps channel 9 selected. */
	@Test
	public void toolbarSplitFromSingleViewKeepsSelection() throws Exception
	{
		live = LiveScreen.open("channels=16");
		live.click(R.id.sub_mode1);
		LiveActivity._pager.setCurrentItem(9);
		LiveScreen.idle();
		live.click(R.id.sub_mode4);
		assertEquals(2, LiveActivity._pager.getCurrentItem());
		assertEquals(9, LiveActivity.m_select_channel);
	}

	/** The page of channels 33 to 36 does not ask for channels 1 to 4. */
	@Test
	public void pagePastChannel32() throws Exception
	{
		live = LiveScreen.open("channels=36");
		LiveActivity._pager.setCurrentItem(2);
		LiveScreen.idle();
		assertEquals(0, Recorder.get().live.shown & 0xF);
	}

	/** The server's 1-split high-quality setting off asks for the other stream in single view. */
	@Test
	public void singleViewFollowsHighQualitySetting() throws Exception
	{
		live = LiveScreen.open("", "Division1HighQuality", "0");
		live.click(R.id.sub_mode1);
		assertEquals(1, Recorder.get().live.shown);
		assertEquals(0, Recorder.get().live.quality);
	}

	/** A tap selects a cell; a double tap shows that channel alone and a second one returns to the split. */
	@Test
	public void selectAndDoubleTap() throws Exception
	{
		live = LiveScreen.open("");
		tap(cell(2));
		assertEquals(2, LiveActivity.m_select_channel);
		assertEquals(R.layout.border_select, shadowOf(cell(2).getBackground()).getCreatedFromResId());
		assertEquals(R.layout.border, shadowOf(cell(0).getBackground()).getCreatedFromResId());

		doubleTap(cell(2));
		assertEquals(1, live.activity.getDivision());
		assertEquals(2, LiveActivity._pager.getCurrentItem());
		assertEquals(1 << 2, Recorder.get().live.shown);

		LiveScreen.surface(2);
		doubleTap(cell(2));
		assertEquals(4, live.activity.getDivision());
		assertEquals(0xF, Recorder.get().live.shown);
	}

	/** OSD off blanks the labels and hides the clock, on restores them; POS shows the channel's text in single view. */
	@Test
	public void osdAndPos() throws Exception
	{
		live = LiveScreen.open("");
		View clock = live.activity.findViewById(R.id.textInfo);
		live.click(R.id.main_osd);
		assertEquals(View.INVISIBLE, clock.getVisibility());
		assertEquals("", label(0));
		assertEquals("", label(3));
		live.click(R.id.main_osd);
		assertEquals(View.VISIBLE, clock.getVisibility());
		assertEquals("Entrance", label(0));
		assertEquals("Storage", label(3));

		TextView pos = (TextView) live.activity.findViewById(R.id.new_pos_text);
		doubleTap(cell(2));
		assertEquals(View.VISIBLE, pos.getVisibility());
		assertTrue(pos.getText().toString().contains("TOTAL         2.50"));
		live.click(R.id.main_pos);
		assertEquals(View.INVISIBLE, pos.getVisibility());
		live.click(R.id.main_pos);
		assertEquals(View.VISIBLE, pos.getVisibility());
	}

	/** The second page of six channels in the 4 split names only its two channels, before and after the OSD toggle, as does that of twenty in the 16 split. */
	@Test
	public void osdOnPartlyFilledPage() throws Exception
	{
		live = LiveScreen.open("channels=6");
		live.click(R.id.sub_mode4);
		LiveActivity._pager.setCurrentItem(1);
		LiveScreen.idle();
		assertEquals(Arrays.asList("Office", "Hall", "", ""), LiveScreen.labels(cell(4)));
		live.click(R.id.main_osd);
		assertEquals("", label(5));
		live.click(R.id.main_osd);
		assertEquals("Office", label(4));
		assertEquals("Hall", label(5));
		live.close();

		live = LiveScreen.open("channels=20\nname.16=Dock\nname.19=Vault");
		LiveActivity._pager.setCurrentItem(1);
		LiveScreen.idle();
		live.click(R.id.main_osd);
		assertEquals("", label(19));
		live.click(R.id.main_osd);
		assertEquals("Dock", label(16));
		assertEquals("Vault", label(19));
	}

	/** Its twin in playback, on the same page. */
	@Test
	public void playbackOsdOnPartlyFilledPage() throws Exception
	{
		LiveScreen.recorder("channels=6");
		ActivityController<com.project.common.lily.SearchActivity> playback = Robolectric.buildActivity(
				com.project.common.lily.SearchActivity.class,
				LiveScreen.intent(com.project.common.lily.SearchActivity.class)).setup();
		LiveScreen.connect(() -> SearchActivity._channels.size() == 6);
		View toolbar = playback.get().m_setcontroller;
		toolbar.findViewById(R.id.sub_mode4).performClick();
		SearchActivity._pager.setCurrentItem(1);
		toolbar.findViewById(R.id.main_osd).performClick();
		toolbar.findViewById(R.id.main_osd).performClick();
		LiveScreen.idle();
		assertEquals("Hall", label(SearchActivity._channels.get(5).getGLView()));
		playback.pause().stop().destroy();
	}

	/** The action bar's playback item opens playback of the same recorder; the live session is disconnected and deleted. */
	@Test
	public void switchToPlayback() throws Exception
	{
		live = LiveScreen.open("");
		LiveActivity._menu.performIdentifierAction(R.id.menu_search, 0);
		Intent next = shadowOf(live.activity).getNextStartedActivity();
		assertEquals(com.project.common.lily.SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("rowid"));
		assertEquals("192.168.0.10", next.getStringExtra("Host"));
		assertEquals("9000", next.getStringExtra("Port"));
		assertTrue(live.activity.isFinishing());
		live.close();
		assertNull(Live.currentTime(1));
	}

	/** Back leaves: the session is disconnected and deleted, and the list may connect again. */
	@Test
	public void backLeaves() throws Exception
	{
		live = LiveScreen.open("");
		assertTrue(DefineConstant.m_dra_connection_status);
		live.activity.onBackPressed();
		assertTrue(live.activity.isFinishing());
		live.close();
		assertNull(Live.currentTime(1));
		assertFalse(DefineConstant.m_dra_connection_status);
	}

	/** Landscape and back keep the session (configChanges); the toolbar hides after its timeout in landscape only. */
	@Test
	public void rotates() throws Exception
	{
		live = LiveScreen.open("");
		RuntimeEnvironment.setQualifiers("+land");
		live.controller.configurationChange();
		assertSame(live.activity, live.controller.get());
		assertTrue(live.activity.m_setcontroller.isShowing());
		LiveScreen.idleFor(7000);
		assertFalse(live.activity.m_setcontroller.isShowing());
		assertEquals(4, LiveActivity._channels.size());

		RuntimeEnvironment.setQualifiers("+port");
		live.controller.configurationChange();
		LiveScreen.idleFor(7000);
		assertTrue(live.activity.m_setcontroller.isShowing());
		assertEquals("Entrance", label(0));
	}
}
