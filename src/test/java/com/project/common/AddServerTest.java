package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.project.common.stubs.AppHost;
import com.secutronix.cjcctv.R;

public class AddServerTest extends ServerListBase
{
	static EditText field(Activity form, int id)
	{
		return (EditText) form.findViewById(id);
	}

	static void fill(Activity form, String name, String host, String port, String user)
	{
		field(form, R.id.editName).setText(name);
		field(form, R.id.editHost).setText(host);
		field(form, R.id.editPort).setText(port);
		field(form, R.id.editUser).setText(user);
	}

	static void save(Activity form)
	{
		form.findViewById(R.id.menu_save).performClick();
		idle();
	}

	/** Add, Manual Adding: Save stores the row and the list shows it; Done on the password field saves too. */
	@Test
	public void addByForm() throws Exception
	{
		Activity main = fromMenu(0);
		Intent started = addPopup(main, 0);
		Activity form = AppHost.start(started);
		fill(form, "Shop", "10.0.0.2", "9000", "admin");
		save(form);
		assertTrue(form.isFinishing());
		returnTo(main, started, form);
		assertEquals("Shop | DVR / 10.0.0.2:9000", row(main, 0));

		started = addPopup(main, 0);
		form = AppHost.start(started);
		fill(form, "Home", "home.example.com", "8000", "admin");
		field(form, R.id.editPass).onEditorAction(EditorInfo.IME_ACTION_DONE);
		returnTo(main, started, form);
		assertEquals("Home | DVR / home.example.com:8000", row(main, 0));
	}

	/** Empty name, host, port, then user (auto-login on) each refuse with the required-field toast; a stored name is refused. */
	@Test
	public void formRefusesMissingOrTakenName() throws Exception
	{
		store("Shop", "10.0.0.2", "9000", 1);
		Activity main = fromMenu(0);
		Activity form = AppHost.start(addPopup(main, 0));
		int[] ids = { R.id.editName, R.id.editHost, R.id.editPort, R.id.editUser };
		int[] labels = { R.string.label_server_name, R.string.label_server_host1, R.string.label_server_port, R.string.label_server_user };
		String[] values = { "Shop", "10.0.0.3", "9000", "admin" };
		for (int i = 0; i < ids.length; i++)
		{
			save(form);
			assertEquals(form.getString(R.string.toast_required_field, form.getString(labels[i])), ShadowToast.getTextOfLatestToast());
			assertTrue(field(form, ids[i]).hasFocus());
			field(form, ids[i]).setText(values[i]);
		}
		save(form);
		assertEquals(form.getString(R.string.toast_exist_name), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** Each field is capped at its byte length, counted in KSC5601 (a Hangul syllable is two bytes). */
	@Test
	public void fieldsCappedInBytes() throws Exception
	{
		Activity form = AppHost.start(addPopup(fromMenu(0), 0));
		String a300 = new String(new char[300]).replace('\0', 'a');
		fill(form, a300, a300, a300.replace('a', '1'), "\uac00\uac00\uac00\uac00\uac00\uac00\uac00\uac00");
		field(form, R.id.editPass).setText(a300);
		assertEquals(255, field(form, R.id.editName).length());
		assertEquals(255, field(form, R.id.editHost).length());
		assertEquals(31, field(form, R.id.editPort).length());
		assertEquals(7, field(form, R.id.editUser).length());
		assertEquals(31, field(form, R.id.editPass).length());
	}

	/** Shows the scanner a picture of text as a QR code (a blank one for null), lets it answer the list, and returns what the list started. */
	static Intent scan(Activity main, String text) throws Exception
	{
		File picture = File.createTempFile("scan", ".png");
		picture.deleteOnExit();
		BitMatrix code = text == null ? new BitMatrix(120) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		MatrixToImageWriter.writeToPath(code, "png", picture.toPath());
		Intent asked = addPopup(main, 1);
		assertEquals("com.zxing.SCAN", asked.getAction());
		assertEquals("com.google.zxing.client.android.CaptureActivity", asked.getComponent().getClassName());
		assertEquals("QR_CODE_MODE", asked.getStringExtra("SCAN_MODE"));
		System.setProperty("scanner.image", picture.getPath());
		try
		{
			returnTo(main, asked, AppHost.start(asked));
		}
		finally
		{
			System.clearProperty("scanner.image");
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** Scan QR Code: the scanned code opens the form filled in with the first free DVR_### name; a picture with no code opens nothing. */
	@Test
	public void addFromQrCode() throws Exception
	{
		store("DVR_001", "10.0.0.2", "9000", 1);
		Activity main = fromMenu(0);

		// DDNS keeps its port and leaves P2P off.
		Intent started = scan(main, "DDNS,dvr.example.com,9000,admin,pw");
		Activity form = AppHost.start(started);
		assertEquals("DVR_002", field(form, R.id.editName).getText().toString());
		assertEquals("9000", field(form, R.id.editPort).getText().toString());
		assertTrue(field(form, R.id.editPort).isEnabled());
		assertFalse(((Switch) form.findViewById(R.id.magic_ip_switch)).isChecked());
		assertEquals("admin", field(form, R.id.editUser).getText().toString());
		assertEquals("pw", field(form, R.id.editPass).getText().toString());
		save(form);
		returnTo(main, started, form);
		assertEquals("DVR_002 | DVR / dvr.example.com:9000", row(main, 1));

		// P2P gets port 0, locked, with P2P on.
		form = AppHost.start(scan(main, "P2P,ABCD1234,admin,pw"));
		assertEquals("DVR_003", field(form, R.id.editName).getText().toString());
		assertEquals("ABCD1234", field(form, R.id.editHost).getText().toString());
		assertEquals("0", field(form, R.id.editPort).getText().toString());
		assertFalse(field(form, R.id.editPort).isEnabled());
		assertTrue(((Switch) form.findViewById(R.id.magic_ip_switch)).isChecked());

		// Any other first field: the invalid-QR alert, no form.
		assertNull(scan(main, "HTTP,dvr.example.com"));
		assertEquals(main.getString(R.string.invalid_qr_code), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// No QR code in the picture: the scan comes back cancelled, with no alert and no form.
		ShadowAlertDialog.reset();
		assertNull(scan(main, null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Long press, Edit: the form is filled from the row (P2P on for port 0); Save updates; a rename onto another stored name is refused. */
	@Test
	public void editServer() throws Exception
	{
		store("Home", "home.example.com", "0", 1);
		store("Shop", "10.0.0.2", "9000", 1);
		Activity main = fromMenu(0);
		longPress(main, 0, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("Home", started.getStringExtra("Name"));
		Activity form = AppHost.start(started);
		assertEquals("home.example.com", field(form, R.id.editHost).getText().toString());
		assertTrue(((Switch) form.findViewById(R.id.magic_ip_switch)).isChecked());
		assertEquals("0", field(form, R.id.editPort).getText().toString());
		assertFalse(field(form, R.id.editPort).isEnabled());

		field(form, R.id.editName).setText("Shop");
		save(form);
		assertEquals(form.getString(R.string.toast_exist_name), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		field(form, R.id.editName).setText("Cabin");
		field(form, R.id.editHost).setText("cabin.example.com");
		save(form);
		returnTo(main, started, form);
		assertEquals(2, list(main).getCount());
		assertEquals("Cabin | DVR / cabin.example.com:0", row(main, 0));

		longPress(main, 1, 1);
		form = AppHost.start(shadowOf(main).getNextStartedActivity());
		assertFalse(((Switch) form.findViewById(R.id.magic_ip_switch)).isChecked());
		assertEquals("9000", field(form, R.id.editPort).getText().toString());
	}
}
