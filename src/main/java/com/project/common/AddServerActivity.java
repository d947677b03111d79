/*
 * Collects a new server entry (name, host, port, user, password and on/off options), with the text
 * fields prefilled from intent extras, and saves it as one row of the Server table. Four switch
 * listeners copy their state into boolean fields that onSave writes into the row. The P2P switch
 * instead acts on the port field, locking it at "0". Turning auto login off hides the user and
 * password fields and makes onSave store them empty. Saving starts from the save menu item or the
 * keyboard's done action on the password field, and a successful insert returns RESULT_OK and
 * closes the screen.
 */
package com.project.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.secutronix.cjcctv.R;

public class AddServerActivity extends SherlockActivity implements TextView.OnEditorActionListener
{
	/**
	 * Each status field must start equal to the checked state onCreate gives its switch, because
	 * the listeners are attached only after that first setChecked and never report it.
	 */
	private boolean m_autologin_status = true;
	private boolean m_1division_high_quality_status = true;
	private boolean m_fast_forward_status = true;
	private boolean m_record_event_playback_status = false;
	private boolean m_p2p_status = false;

	private Switch m_autologin_switch;
	private Switch m_1division_high_quality_switch;
	private Switch m_fast_forward_switch;
	private Switch m_record_event_playback_switch;
	private Switch m_p2p_switch;

	private int m_minimum_port = 8000;
	private int m_maximum_port = 9999;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_server);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));

        m_minimum_port = 8000;
        m_maximum_port = 9999;

        // Set after the blue background above, so this dark gray is the one the bar keeps.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));

		// Limits passed to ByteLengthFilter with the KSC5601 charset name: 255 for name and host,
		// 15 for user, 31 for password and port.
		InputFilter[] textFilters255 = { new ByteLengthFilter(255, "KSC5601") };
		InputFilter[] textFilters15 = { new ByteLengthFilter(15, "KSC5601") };
		InputFilter[] textFilters31 = { new ByteLengthFilter(31, "KSC5601") };
		((EditText) findViewById(R.id.editName)).setFilters(textFilters255) ;
		((EditText) findViewById(R.id.editName)).setText(getIntent().getStringExtra("name_text"));
		((EditText) findViewById(R.id.editHost)).setFilters(textFilters255) ;
		((EditText) findViewById(R.id.editHost)).setText(getIntent().getStringExtra("ipaddress_text"));
		((EditText) findViewById(R.id.editUser)).setFilters(textFilters15) ;
		((EditText) findViewById(R.id.editUser)).setText(getIntent().getStringExtra("id_text"));
		((EditText) findViewById(R.id.editPass)).setFilters(textFilters31) ;
		((EditText) findViewById(R.id.editPass)).setText(getIntent().getStringExtra("pass_text"));
		((EditText) findViewById(R.id.editPort)).setFilters(textFilters31) ;
		((EditText) findViewById(R.id.editPort)).setText(getIntent().getStringExtra("port_text"));
		((EditText) findViewById(R.id.editPass)).setOnEditorActionListener(this);

		/* magic_ip_switch */
		m_p2p_switch= (Switch) findViewById(R.id.magic_ip_switch);
		m_p2p_switch.setChecked(false);

		// A port of "0" that came in (a scanned P2P code) means the P2P mode, so the switch starts
		// on and the port stays "0" and locked.
		if("0".equals(getIntent().getStringExtra("port_text")))
		{
			m_p2p_status = true;
			// No listener is attached yet, so this call fires nothing and the next lines set and
			// lock the port field themselves.
			m_p2p_switch.setChecked(true);

			((EditText) findViewById(R.id.editPort)).setText("0");
			((EditText) findViewById(R.id.editPort)).setEnabled(false);
		}

		// Turning P2P on replaces any typed port with "0" and disables the field. Turning it off
		// empties and re-enables the field, so a port must be typed again before onSave's
		// empty-port check passes.
		m_p2p_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				m_p2p_status = isChecked;

				if(m_p2p_status)
				{
					((EditText) findViewById(R.id.editPort)).setText("0");
					((EditText) findViewById(R.id.editPort)).setEnabled(false);
				}
				else
				{
					((EditText) findViewById(R.id.editPort)).setText("");
					((EditText) findViewById(R.id.editPort)).setEnabled(true);
				}
			}
		});

		/* only_record_event_playback_switch */
		m_record_event_playback_switch = (Switch) findViewById(R.id.only_record_event_playback_switch);
		// Starts unchecked to match m_record_event_playback_status, while the three switches below
		// start checked to match their fields.
		m_record_event_playback_switch.setChecked(false);
		m_record_event_playback_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				m_record_event_playback_status = isChecked;
			}
		});

		/* fast_forward_switch */
		m_fast_forward_switch = (Switch) findViewById(R.id.fast_forward_switch);
		m_fast_forward_switch.setChecked(true);
		m_fast_forward_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				m_fast_forward_status = isChecked;
			}
		});

		/* 1division_high_quality_switch */
		m_1division_high_quality_switch = (Switch) findViewById(R.id.division1_high_quality_switch);
		m_1division_high_quality_switch.setChecked(true);
		m_1division_high_quality_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				m_1division_high_quality_status = isChecked;
			}
		});

		/* auto_login_switch */
		m_autologin_switch = (Switch) findViewById(R.id.auto_login_switch);
		m_autologin_switch.setChecked(true);
		m_autologin_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				m_autologin_status = isChecked;

				// INVISIBLE hides the user and password rows but keeps their space, so nothing
				// below them shifts. Any text they hold stays until onSave clears it.
				if(m_autologin_status)
				{
					((TextView) findViewById(R.id.textUser)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textPass)).setVisibility(View.VISIBLE);
					((EditText) findViewById(R.id.editUser)).setVisibility(View.VISIBLE);
					((EditText) findViewById(R.id.editPass)).setVisibility(View.VISIBLE);
				}
				else
				{
					((TextView) findViewById(R.id.textUser)).setVisibility(View.INVISIBLE);
					((TextView) findViewById(R.id.textPass)).setVisibility(View.INVISIBLE);
					((EditText) findViewById(R.id.editUser)).setVisibility(View.INVISIBLE);
					((EditText) findViewById(R.id.editPass)).setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.activity_add_server, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// True for the two items handled here, otherwise whatever the superclass returns.
		boolean bResult = true;

		switch(item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_save:
				onSave();
				break;
			default:
				bResult = super.onOptionsItemSelected(item);
				break;
		}

		return bResult;
	}

	/**
	 * Stops at the first failing check, showing a toast and focusing that field. The order is
	 * name, host, port, then user only when auto login is on, then a unique name.
	 */
	private void onSave()
	{
		EditText edit = (EditText) findViewById(R.id.editName);
		if(edit.getText().length() == 0)
		{
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_name)), Toast.LENGTH_SHORT).show();
			edit.requestFocus();
			return;
		}

		edit = (EditText) findViewById(R.id.editHost);
		if(edit.getText().length() == 0)
		{
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_host1)), Toast.LENGTH_SHORT).show();
			edit.requestFocus();
			return;
		}

		edit = (EditText) findViewById(R.id.editPort);
		// In P2P mode the port holds "0", which is not empty and passes this check.
		if(edit.getText().length() == 0)
		{
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_port)), Toast.LENGTH_SHORT).show();
			edit.requestFocus();
			return;
		}

		try
		{
			edit = (EditText) findViewById(R.id.editUser);
			if(m_autologin_status && edit.getText().length() == 0)
			{
				Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_user)), Toast.LENGTH_SHORT).show();
				edit.requestFocus();
				return;
			}

			// The hidden fields are emptied before the row is built, so User and Pass are stored
			// empty even if text was typed before auto login was turned off.
			if(!m_autologin_status)
			{
				((EditText) findViewById(R.id.editUser)).setText("");
				((EditText) findViewById(R.id.editPass)).setText("");
			}

			edit = (EditText) findViewById(R.id.editName);
			SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
			// Exact match on Name through a bound parameter; any existing row blocks the save, and
			// the cursor is closed before its count is used.
			Cursor cur = db.rawQuery("SELECT rowid FROM Server WHERE Name = ?;", new String[] { edit.getText().toString() });
			boolean isExist = (0 < cur.getCount()) ? true : false;
			cur.close();

			if(isExist)
			{
				Toast.makeText(this, getString(R.string.toast_exist_name), Toast.LENGTH_SHORT).show();
				edit.requestFocus();
				return;
			}

			ContentValues row = new ContentValues();
			row.put("Name", edit.getText().toString());
			row.put("Host", ((EditText) findViewById(R.id.editHost)).getText().toString());
			row.put("Port", ((EditText) findViewById(R.id.editPort)).getText().toString());
			row.put("User", ((EditText) findViewById(R.id.editUser)).getText().toString());
			row.put("Pass", ((EditText) findViewById(R.id.editPass)).getText().toString());
			// Type is fixed at 0 and each option is stored as 1 or 0; auto login on with fast
			// forward off gives AutoLogin 1 and FrameSkip 0. Port is stored as the typed text.
			row.put("Type", 0);
			row.put("AutoLogin", (m_autologin_status) ? 1 : 0);
			row.put("FrameSkip", (m_fast_forward_status) ? 1 : 0);
			row.put("Division1HighQuality", (m_1division_high_quality_status) ? 1 : 0);
			row.put("EventRecordData", (m_record_event_playback_status) ? 1 : 0);

			// insert reports a failure by returning -1 instead of throwing.
			if(db.insert("Server", null, row) == -1)
				throw new SQLException();
		}
		catch(SQLException e)
		{
			// Covers both the duplicate query and the insert. The screen stays open with its
			// input, so saving can be retried.
			Toast.makeText(this, getString(R.string.toast_failed_add_server), Toast.LENGTH_LONG).show();
			return;
		}

		// Reached only after the insert succeeded, so RESULT_OK tells the caller a row was added.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Registered only on the password field, so done there saves. Returning false leaves the
		// event unconsumed, so the editor's default handling for the action still runs.
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			onSave();
		}
		return false;
	}
}
