/*
 * Exercises the recorder list as a user would: rows saved through store appear sorted by name, a
 * long press offers a menu whose items are picked by index, and a tap or a login leads to a
 * started screen whose Intent extras carry the row's settings. The store, fromMenu, list, row,
 * longPress and idle helpers, and FOLDER, come from ServerListBase; fromMenu(0) opens the list for
 * live view and fromMenu(1) opens it for playback.
 */
package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.secutronix.cjcctv.R;

public class ServerListTest extends ServerListBase
{
	/** A first start makes the folder and the database in one place; saved rows show sorted by name. */
	@Test
	public void listsSavedRecordersByName() throws Exception
	{
		// With nothing stored yet, opening the list must still create data.db3 inside FOLDER.
		Activity main = fromMenu(0);
		assertEquals(0, list(main).getCount());
		assertTrue(new File(FOLDER, "data.db3").isFile());
		// The list is finished and opened again so that the rows stored next are read when it is
		// built.
		main.finish();

		store("Shop", "10.0.0.2", "9000", 1);
		store("Home", "home.example.com", "0", 1);
		main = fromMenu(0);
		// Home is stored second but comes first, so the order is by name, not by insertion; a port
		// of "0" is shown unchanged.
		assertEquals("Home | DVR / home.example.com:0", row(main, 0));
		assertEquals("Shop | DVR / 10.0.0.2:9000", row(main, 1));
	}

	/** Long press, Delete: Cancel keeps the row, OK removes it. */
	@Test
	public void deleteAsksFirst() throws Exception
	{
		store("Home", "home.example.com", "9000", 1);
		store("Shop", "10.0.0.2", "9000", 1);
		Activity main = fromMenu(0);
		// Row 0 is Home after sorting; the third argument picks the long-press menu item, and 2 is
		// Delete.
		longPress(main, 0, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.alert_delete_server_message, "Home"), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the work queued on the main looper, so the list has reloaded before it is
		// counted.
		idle();
		assertEquals(2, list(main).getCount());

		longPress(main, 0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list(main).getCount());
		assertEquals("Shop | DVR / 10.0.0.2:9000", row(main, 0));
	}

	/** A tap opens live view with the row's extras; a second tap within 3 s is ignored, long press Connect is not. */
	@Test
	public void tapConnectsLive() throws Exception
	{
		store("Home", "home.example.com", "9000", 1);
		Activity main = fromMenu(0);
		// The device has been up for more than 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ListView list = list(main);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(com.project.common.lily.LiveActivity.class.getName(), live.getComponent().getClassName());
		// User, Pass and the last three keys are not arguments of store; these values come from
		// the row that store writes.
		String[] keys = { "Name", "Host", "Port", "User", "Pass", "FrameSkip", "Division1HighQuality", "EventRecordData" };
		String[] values = { "Home", "home.example.com", "9000", "admin", "1234", "1", "0", "1" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], values[i], live.getStringExtra(keys[i]));
		// The row is the first one inserted into a fresh database, so its rowid is 1.
		assertEquals("1", live.getStringExtra("rowid"));

		// The clock has not moved since the first tap, so this tap falls inside the 3 s window and
		// starts nothing.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Menu item 0, Connect, starts live view even inside that window.
		longPress(main, 0, 0);
		assertEquals("Home", shadowOf(main).getNextStartedActivity().getStringExtra("Name"));
	}

	/** In playback mode, auto-login off: the login dialog asks first; a blank user is refused, Cancel closes. */
	@Test
	public void loginThenPlayback() throws Exception
	{
		store("Home", "home.example.com", "9000", 0);
		Activity main = fromMenu(1);
		// The last argument of store was 0, so with auto-login off Connect shows the login dialog
		// instead of starting a screen.
		longPress(main, 0, 0);
		Dialog login = ShadowDialog.getLatestDialog();
		// The username field is empty, so Login shows the "user insert" toast and the dialog stays
		// open.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("user insert", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isShowing());
		login.findViewById(R.id.btnCancel).performClick();
		assertFalse(login.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		longPress(main, 0, 0);
		login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.txtUsername)).setText("guest");
		((EditText) login.findViewById(R.id.txtPassword)).setText("pw");
		login.findViewById(R.id.btnLogin).performClick();
		// The typed user and password replace the row's own, while Host still comes from the row.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(com.project.common.lily.SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("guest", search.getStringExtra("User"));
		assertEquals("pw", search.getStringExtra("Pass"));
		assertEquals("home.example.com", search.getStringExtra("Host"));
	}
}
