package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.actionbarsherlock.view.Menu;
import com.project.common.calendar.Calendar;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Search;
import com.project.common.stubs.AppHost;
import com.secutronix.cjcctv.R;

/**
 * Opens the playback screen as a tap on a saved recorder in playback mode does (MainActivity puts
 * the row's columns as String extras), and plays the system's part around it: the Calendar the
 * screen starts for a result, the pause and resume around it, the main looper.
 */
class Playback
{
	final com.project.common.lily.SearchActivity search;
	/** Every message the wait dialog was given, in order. */
	final List<String> steps = new ArrayList<String>();
	private final Instrumentation _system = InstrumentationRegistry.getInstrumentation();
	private Intent _calendar;

	/** extras: name, value pairs laid over the saved row (LiveScreen.intent's). */
	Playback(String... extras) throws Exception
	{
		// The screen reuses a wait dialog it finds; this one keeps what it was told.
		SearchActivity._waitDialog = new ProgressDialog(RuntimeEnvironment.getApplication()) {
			@Override
			public void setMessage(CharSequence message)
			{
				steps.add(message.toString());
				super.setMessage(message);
			}
		};
		Intent intent = LiveScreen.intent(com.project.common.lily.SearchActivity.class, extras);
		search = (com.project.common.lily.SearchActivity) AppHost.start(intent);
		connected(0);
	}

	/** Lets onResume's thread post Initial_update, then handles the recorder's answers. */
	private void connected(int before) throws InterruptedException
	{
		for (int i = 0; i < 2000 && count("server connecting...") == before; i++)
		{
			Thread.sleep(1);
			idle();
		}
		idle();
	}

	int count(String step)
	{
		int n = 0;
		for (String s : steps)
		{
			n += s.equals(step) ? 1 : 0;
		}
		return n;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the Calendar the screen asked for, as the system does; the screen goes to the background. */
	Calendar calendar() throws Exception
	{
		IntentForResult next = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		_calendar = next.intent;
		_system.callActivityOnPause(search);
		_system.callActivityOnStop(search);
		return (Calendar) AppHost.start(_calendar);
	}

	/** The Calendar once its recorded days are in (it shows them 1.5 s after they came). */
	Calendar days() throws Exception
	{
		Calendar cal = calendar();
		idleFor(1500);
		return cal;
	}

	static TextView day(Activity cal, int day)
	{
		ArrayList<View> cells = new ArrayList<View>();
		cal.findViewById(R.id.calendar_lLayout).findViewsWithText(cells, String.valueOf(day), View.FIND_VIEWS_WITH_TEXT);
		for (View v : cells)
		{
			if (((TextView) v).getText().toString().equals(String.valueOf(day)))
			{
				return (TextView) v;
			}
		}
		throw new AssertionError("no day " + day);
	}

	static void tap(Activity cal, int day)
	{
		day(cal, day).performClick();
		idle();
	}

	static boolean confirmShown(Calendar cal)
	{
		Menu menu = ReflectionHelpers.getField(cal, "_menu");
		return menu.findItem(R.id.menu_calendar_confirm).isVisible();
	}

	static void time(Activity cal, int hour, int minute)
	{
		((SeekBar) cal.findViewById(R.id.Hour_seekBar)).setProgress(hour);
		((SeekBar) cal.findViewById(R.id.Minute_seekBar)).setProgress(minute);
	}

	/** Brings the screen back with the Calendar's result, as the system does, and lets it reconnect. */
	void back(Activity cal) throws Exception
	{
		int before = count("server connecting...");
		_system.callActivityOnRestart(search);
		_system.callActivityOnStart(search);
		shadowOf(search).receiveResult(_calendar, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
		_system.callActivityOnResume(search);
		connected(before);
	}

	/** Picks a day with one recording and hh:mm on the Calendar, confirms, and returns: playback runs. */
	void play(Calendar cal, int day, int hour, int minute) throws Exception
	{
		tap(cal, day);
		time(cal, hour, minute);
		assertTrue(confirmShown(cal));
		assertTrue(shadowOf(cal).clickMenuItem(R.id.menu_calendar_confirm));
		back(cal);
	}

	String now()
	{
		return Search.currentTime(DefineConstant._key);
	}

	View tool(int id)
	{
		return search.m_setcontroller.findViewById(id);
	}

	String text(int id)
	{
		return ((TextView) search.findViewById(id)).getText().toString();
	}
}
