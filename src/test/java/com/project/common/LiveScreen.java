package com.project.common;

import static org.robolectric.Shadows.shadowOf;

import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.common.stubs.Recorder;
import com.secutronix.cjcctv.R;

/**
 * Live view opened as a tap on a saved recorder in the list in live mode opens it, against the
 * recorder stand-in, with what the tests do on it. Built as AppHost.start builds a screen, keeping
 * the controller so that a test can rotate, leave and end it as the system does.
 */
class LiveScreen
{
	/** The row MainActivity.connectServer sends, every value a String. */
	private static final String[] ROW = { "rowid", "1", "Name", "Shop", "Host", "192.168.0.10", "Port", "9000",
			"User", "admin", "Pass", "1234", "FrameSkip", "1", "Division1HighQuality", "1", "EventRecordData", "0" };

	final ActivityController<com.project.common.lily.LiveActivity> controller;
	final com.project.common.lily.LiveActivity activity;
	private boolean _stopped, _destroyed;

	/**
	 * Creates the screen only. settings are recorder settings laid over stubs/recorder.properties
	 * ("channels=16"); row holds extras that replace the row's ("Pass", "0000").
	 */
	LiveScreen(String settings, String... row) throws Exception
	{
		recorder(settings);
		controller = Robolectric.buildActivity(com.project.common.lily.LiveActivity.class,
				intent(com.project.common.lily.LiveActivity.class, row)).create();
		activity = controller.get();
	}

	/** Loads the recorder with settings laid over stubs/recorder.properties. */
	static void recorder(String settings) throws Exception
	{
		Properties p = new Properties();
		p.load(new StringReader(settings));
		Recorder.load(p);
	}

	/** The Intent the list's tap sends to screen, for the row with these extras replaced. */
	static Intent intent(Class<?> screen, String... row)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < ROW.length; i += 2)
		{
			intent.putExtra(ROW[i], ROW[i + 1]);
		}
		for (int i = 0; i < row.length; i += 2)
		{
			intent.putExtra(row[i], row[i + 1]);
		}
		return intent;
	}

	static LiveScreen open(String settings, String... row) throws Exception
	{
		return new LiveScreen(settings, row).start();
	}

	/** Shows the screen and lets onResume's thread connect and the recorder answer. */
	LiveScreen start() throws Exception
	{
		controller.start().postCreate(null).resume().visible();
		connect(() -> activity.m_setcontroller != null);
		return this;
	}

	/** Lets onResume's thread post the connect until connected holds, and the recorder answer. */
	static void connect(BooleanSupplier connected) throws InterruptedException
	{
		for (int i = 0; i < 2500 && !connected.getAsBoolean(); i++)
		{
			Thread.sleep(2);
			idle();
		}
		idleFor(2000);
	}

	/** Home: the screen goes to the background. */
	void leave()
	{
		controller.userLeaving().pause().stop();
		_stopped = true;
	}

	/** The system ends the screen, as after finish(). */
	void close()
	{
		if (!_destroyed)
		{
			if (!_stopped)
			{
				controller.pause().stop();
			}
			controller.destroy();
			_destroyed = true;
		}
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tap on a toolbar button. */
	void click(int id)
	{
		activity.m_setcontroller.findViewById(id).performClick();
		idle();
	}

	/** The GLView that shows channel ch now. */
	static GLView cell(int ch)
	{
		return LiveActivity._channels.get(ch).getGLView();
	}

	/** The GL thread's part once a cell's surface exists: sets its renderer up at 64x36 and returns it. */
	static GLRenderer surface(int ch)
	{
		GLRenderer renderer = cell(ch).getRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 64, 36);
		return renderer;
	}

	/** The label over channel ch's cell. */
	static String label(int ch)
	{
		return label(cell(ch));
	}

	/** The label over a cell of live view or playback. */
	static String label(View view)
	{
		ViewGroup cell = (ViewGroup) view.getParent();
		for (int i = 0; ; i++)
		{
			if (cell.getChildAt(i) instanceof TextView)
			{
				return ((TextView) cell.getChildAt(i)).getText().toString();
			}
		}
	}

	/** The labels of the first four cells of the pager's page that holds this cell. */
	static List<String> labels(View cell)
	{
		View page = cell;
		while (!(page.getParent() instanceof GLPager))
		{
			page = (View) page.getParent();
		}
		return Arrays.asList(label(page.findViewById(R.id.glView1)), label(page.findViewById(R.id.glView2)),
				label(page.findViewById(R.id.glView3)), label(page.findViewById(R.id.glView4)));
	}

	static void touch(View v, int action)
	{
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		idle();
	}

	static void tap(View v)
	{
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idleFor(ViewConfiguration.getDoubleTapTimeout() + 1);
	}

	static void doubleTap(View v)
	{
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idleFor(50);
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idleFor(ViewConfiguration.getDoubleTapTimeout() + 1);
	}
}
