/*
 * Checks the app's top menu through ServerListBase helpers. Its first two rows start MainActivity,
 * with selection_mode equal to the row index, and its third starts the settings. Back raises an
 * Exit dialog: No keeps the menu, and Yes ends the process, which AppHost's exit trap catches.
 * Settings shows the version, the update history and a manual loaded from the app's bundled
 * assets.
 */
package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.common.jni.DefineConstant;
import com.project.common.stubs.AppHost;
import com.secutronix.cjcctv.R;

public class MenuTest extends ServerListBase
{
	/** Live and Playback open the list with selection_mode 0 and 1, Setting the settings; a tap starts one screen. */
	@Test
	public void rowsOpenTheirScreens() throws Exception
	{
		Activity menu = menu();
		for (int row = 0; row < 3; row++)
		{
			tapRow(menu, row);
			Intent started = shadowOf(menu).getNextStartedActivity();
			// Rows 0 and 1 expect MainActivity and row 2 SettingActivity.
			assertEquals((row < 2 ? MainActivity.class : SettingActivity.class).getName(), started.getComponent().getClassName());
			if (row < 2)
				assertEquals(row, started.getIntExtra("selection_mode", -1));
			// getNextStartedActivity takes the intent off the queue, so null here shows the tap
			// started exactly one screen and leaves nothing for the next row.
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
	}

	/** Back asks "Exit": No keeps the menu, Yes finishes it and ends the process. */
	@Test
	public void backAsksExit() throws Exception
	{
		Activity menu = menu();
		// What Activity.onBackPressed runs on the app's devices; Robolectric's onBackPressed skips the override of finish().
		menu.finishAfterTransition();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		menu.finishAfterTransition();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The exit runs only when the looper is idled, so setting the trap after the click still
		// catches it.
		AppHost.trapExit();
		try
		{
			idle();
			// Reached only if idle returns without the process exiting.
			fail("no exit");
		}
		catch (AppHost.ExitTrapped e)
		{
			assertEquals(1, e.status);
		}
		finally
		{
			// Releasing the trap in finally keeps later tests from being caught by it.
			AppHost.releaseExit();
		}
		assertTrue(menu.isFinishing());
	}

	/** Settings shows the version and opens the update history and the bundled manual. */
	@Test
	public void settings() throws Exception
	{
		Activity setting = fromMenu(2);
		ListView rows = ((SettingActivity) setting).getListView();
		// Lets the list lay out its rows so that getChildAt finds them.
		idle();
		String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
		assertEquals("Version " + version, ((TextView) rows.getChildAt(2)).getText().toString());

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity history = AppHost.start(shadowOf(setting).getNextStartedActivity());
		assertEquals(DefineConstant._update_list_string, ((TextView) history.findViewById(R.id.textView_updatelist)).getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity manual = AppHost.start(shadowOf(setting).getNextStartedActivity());
		String url = shadowOf((WebView) manual.findViewById(R.id.pdf_viewer)).getLastLoadedUrl();
		assertTrue(url.startsWith("file:///android_asset/"));
		// Opening the stream throws if the URL names no bundled asset.
		manual.getAssets().open(url.substring("file:///android_asset/".length())).close();
	}
}
