package com.project.common;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.common.jni.DefineConstant;
import com.project.common.stubs.AppHost;
import com.secutronix.cjcctv.R;

/**
 * Runs the menu and the recorder list as a user does. External storage is /mnt/sdcard, as on a
 * device, so MainActivity's folder and DbManager's literal path are one place. Each test starts with
 * no database and no DbManager instance (statics outlive a test under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerListBase
{
	static final File FOLDER = new File("/mnt/sdcard/CJ CCTV");

	@Before
	public void cleanStart()
	{
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		DefineConstant.m_dra_connection_status = false;
		forgetDatabase();
	}

	@After
	public void forgetDatabase()
	{
		SQLiteDatabase db = ReflectionHelpers.getStaticField(DbManager.class, "_db");
		if (db != null)
			db.close();
		ReflectionHelpers.setStaticField(DbManager.class, "_db", null);
		ReflectionHelpers.setStaticField(DbManager.class, "_dbManager", null);
		File[] files = FOLDER.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].getName().startsWith("data.db3"))
				files[i].delete();
		}
		FOLDER.delete();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app, lets the splash pass and returns the menu. */
	static Activity menu() throws Exception
	{
		AppHost.launch();
		return AppHost.handOver();
	}

	/** Taps the middle of the drawn menu row through the window, as a finger does. */
	static void tapRow(Activity menu, int row)
	{
		idle();
		ChoiceView rows = (ChoiceView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)));
		RectF band = rows.m_button_position[row];
		int[] xy = new int[2];
		rows.getLocationInWindow(xy);
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0] + band.centerX(), xy[1] + band.centerY(), 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0] + band.centerX(), xy[1] + band.centerY(), 0));
	}

	/** Starts the app and opens the screen menu row n starts. */
	static Activity fromMenu(int row) throws Exception
	{
		Activity menu = menu();
		tapRow(menu, row);
		return AppHost.start(shadowOf(menu).getNextStartedActivity());
	}

	/** A row as the add form writes it, in the folder the app made on an earlier start. */
	static void store(String name, String host, String port, int autoLogin)
	{
		FOLDER.mkdirs();
		ContentValues row = new ContentValues();
		row.put("Name", name);
		row.put("Host", host);
		row.put("Port", port);
		row.put("User", autoLogin == 1 ? "admin" : "");
		row.put("Pass", autoLogin == 1 ? "1234" : "");
		row.put("Type", 0);
		row.put("AutoLogin", autoLogin);
		row.put("FrameSkip", 1);
		row.put("Division1HighQuality", 0);
		row.put("EventRecordData", 1);
		DbManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().insert("Server", null, row);
	}

	static ListView list(Activity main)
	{
		idle();
		return ((MainActivity) main).getListView();
	}

	/** Row i as shown: "name | info". */
	static String row(Activity main, int i)
	{
		ViewGroup row = (ViewGroup) list(main).getChildAt(i);
		return ((TextView) row.findViewById(R.id.textName)).getText() + " | " + ((TextView) row.findViewById(R.id.textInfo)).getText();
	}

	/** Long-presses row i and picks context item n (0 Connect, 1 Edit, 2 Delete). */
	static void longPress(Activity main, int i, int item)
	{
		list(main).getChildAt(i).performLongClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	/** Opens the action bar's add popup and picks item n (0 Manual Adding, 1 Scan QR Code). */
	static Intent addPopup(Activity main, int item)
	{
		main.findViewById(R.id.menu_add).performClick();
		idle();
		ViewGroup items = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		items.getChildAt(item).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Hands a finished form's result back to the list, as the system does. */
	static void returnTo(Activity main, Intent started, Activity form)
	{
		shadowOf(main).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		idle();
	}
}
