/*
 * Stands in for the Android system that starts the app: under Robolectric it launches the
 * manifest's launcher activity, lets the splash hand over after its two seconds, starts the screen
 * the splash asked for and prints which screen was reached. SplashActivity.finish() ends the process
 * with System.exit(1); on a device the started screen lives on in a new process, so here the exit is
 * trapped and the started screen is built in this one.
 *
 * Run: mvn -q test -Dtest=AppHost
 */
package com.project.common.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.secutronix.cjcctv.R;

@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	/** Thrown in place of the process exit that SplashActivity.finish() asks for. */
	public static class ExitTrapped extends SecurityException
	{
		public final int status;

		ExitTrapped(int status)
		{
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** Makes System.exit throw ExitTrapped for as long as a screen runs under this host. */
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status)
			{
				throw new ExitTrapped(status);
			}

			@Override
			public void checkPermission(Permission perm)
			{
			}
		});
	}

	/** Lets System.exit end the process again. */
	@SuppressWarnings("removal")
	public static void releaseExit()
	{
		System.setSecurityManager(null);
	}

	/** Launches the launcher activity the manifest names. */
	public static Activity launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Lets the splash's two seconds pass, traps its exit, and starts the screen it asked for. */
	public static Activity handOver() throws Exception
	{
		trapExit();
		try
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		catch (ExitTrapped e)
		{
			System.out.println("Splash ended the process (status " + e.status + ")");
		}
		finally
		{
			releaseExit();
		}
		return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Builds and shows the activity an Intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception
	{
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void run() throws Exception
	{
		Activity splash = launch();
		System.out.println("Started: " + splash.getClass().getName());
		Activity reached = handOver();
		TextView title = (TextView) reached.getWindow().getDecorView().findViewById(R.id.title_text_view);
		System.out.println("Reached: " + reached.getClass().getName() + (title != null ? " \"" + title.getText() + "\"" : ""));
	}
}
