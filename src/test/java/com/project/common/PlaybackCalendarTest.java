package com.project.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.common.calendar.Calendar;
import com.project.common.stubs.Recorder;
import com.secutronix.cjcctv.R;

/** Playback's start: the screen opens the Calendar by itself, which shows the recorded days and takes a day and a time. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCalendarTest
{
	/** The wait dialog steps through its messages, and once the recorder is ready the Calendar opens for this recorder. */
	@Test
	public void opensCalendarOnceReady() throws Exception
	{
		Playback p = new Playback();
		assertEquals(Arrays.asList("viewer start", "server connecting...", "server connected",
				"server connection ready", "division changing..."), p.steps);
		Intent intent = shadowOf(p.search).peekNextStartedActivityForResult().intent;
		assertEquals(Calendar.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("rowid", 0));
		assertEquals(9000, intent.getIntExtra("Port", 0));
		assertEquals("192.168.0.10", intent.getStringExtra("Host"));
		assertEquals("1234", intent.getStringExtra("Pass"));
	}

	private static int mark(Calendar cal, int day)
	{
		Drawable d = Playback.day(cal, day).getCompoundDrawables()[3];
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** The newest month with recordings is shown with its marks; prev and next move between months, labels and marks following. */
	@Test
	public void showsRecordedDays() throws Exception
	{
		Calendar cal = new Playback().days();
		assertEquals("2024 5", ((TextView) cal.findViewById(R.id.tv1)).getText() + " " + ((TextView) cal.findViewById(R.id.tv2)).getText());
		assertArrayEquals(new int[] { 0, R.drawable.current_image, R.drawable.index_image },
				new int[] { mark(cal, 12), mark(cal, 13), mark(cal, 14) });

		cal.findViewById(R.id.Button03).performClick();
		Playback.idle();
		assertEquals("2024 4", ((TextView) cal.findViewById(R.id.tv1)).getText() + " " + ((TextView) cal.findViewById(R.id.tv2)).getText());
		assertEquals(R.drawable.current_image, mark(cal, 30));
		assertEquals(0, mark(cal, 13));

		cal.findViewById(R.id.Button04).performClick();
		Playback.idle();
		assertEquals(R.drawable.index_image, mark(cal, 14));
		cal.findViewById(R.id.Button04).performClick();
		Playback.idle();
		assertEquals("2024 6", ((TextView) cal.findViewById(R.id.tv1)).getText() + " " + ((TextView) cal.findViewById(R.id.tv2)).getText());
		assertEquals(0, mark(cal, 13));
	}

	/** A day with one recording is selected and shows Confirm; a day without hides it; several open the "Data n" popup. */
	@Test
	public void picksDayAndRecording() throws Exception
	{
		Calendar cal = new Playback().days();
		Playback.tap(cal, 13);
		assertTrue(Playback.confirmShown(cal));
		assertEquals(0xff009999, Playback.day(cal, 13).getCurrentTextColor());

		Playback.tap(cal, 12);
		assertFalse(Playback.confirmShown(cal));

		Playback.tap(cal, 14);
		assertTrue(Playback.confirmShown(cal));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup list = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals(2, list.getChildCount());
		assertEquals("Data 2", ((TextView) list.getChildAt(1)).getText());
		list.getChildAt(0).performClick();
		assertFalse(popup.isShowing());

		assertTrue(shadowOf(cal).clickMenuItem(R.id.menu_calendar_confirm));
		Intent result = shadowOf(cal).getResultIntent();
		assertEquals(1, shadowOf(cal).getResultCode());
		assertArrayEquals(new int[] { 2024, 4, 14, 0 }, new int[] { result.getIntExtra("year", 0),
				result.getIntExtra("month", 0), result.getIntExtra("day", 0), result.getIntExtra("day_index", -1) });
	}

	/** With no pick in the popup the recording index is the day's last one. */
	@Test
	public void lastRecordingUnlessPicked() throws Exception
	{
		Calendar cal = new Playback().days();
		Playback.tap(cal, 14);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertTrue(shadowOf(cal).clickMenuItem(R.id.menu_calendar_confirm));
		assertEquals(1, shadowOf(cal).getResultIntent().getIntExtra("day_index", -1));
	}

	/** Confirm before the recorded days have come is refused with a toast, and the Calendar stays. */
	@Test
	public void confirmBeforeDataRefused() throws Exception
	{
		Calendar cal = new Playback().calendar();
		shadowOf(cal).clickMenuItem(R.id.menu_calendar_confirm);
		assertEquals("Not Receive recording data!", ShadowToast.getTextOfLatestToast());
		assertFalse(cal.isFinishing());
		assertNull(shadowOf(cal).getResultIntent());
	}

	/**
	 * A recorded day, with one recording or several, in a month whose number is the current
	 * month's, but of another year, shows Confirm too.
	 */
	@Test
	public void confirmInSameMonthOfAnotherYear() throws Exception
	{
		java.util.Calendar now = java.util.Calendar.getInstance();
		Properties days = new Properties();
		days.setProperty("day." + String.format("%04d-%02d-10", now.get(java.util.Calendar.YEAR) - 1,
				now.get(java.util.Calendar.MONTH) + 1), "1 09:00:00 10:00:00");
		days.setProperty("day." + String.format("%04d-%02d-12", now.get(java.util.Calendar.YEAR) - 1,
				now.get(java.util.Calendar.MONTH) + 1), "2 09:00:00 10:00:00");
		Recorder.load(days);
		Calendar cal = new Playback().days();
		Playback.tap(cal, 10);
		assertTrue(Playback.confirmShown(cal));
		Playback.tap(cal, 11);
		Playback.tap(cal, 12);
		assertTrue(Playback.confirmShown(cal));
	}

	/** The hour and minute bars, and the time dialog opened from the label, set HH:MM. */
	@Test
	public void picksTime() throws Exception
	{
		Calendar cal = new Playback().days();
		Playback.time(cal, 9, 5);
		TextView label = (TextView) cal.findViewById(R.id.time_textView);
		assertEquals("09:05", label.getText());

		label.performClick();
		Playback.idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(9, shadowOf(dialog).getHourOfDay());
		dialog.updateTime(21, 40);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("21:40", label.getText());
		assertEquals(21, ((SeekBar) cal.findViewById(R.id.Hour_seekBar)).getProgress());
		assertEquals(40, ((SeekBar) cal.findViewById(R.id.Minute_seekBar)).getProgress());
	}
}
