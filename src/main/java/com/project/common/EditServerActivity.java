/*
 * Shows a form for editing one saved server entry, found by the name passed in the launching
 * intent, and writes the changes back to the Server table. onCreate limits the text fields, binds
 * each of five switches to a boolean field that mirrors it, then reads the row and fills the
 * fields and switches from it. A save starts from the menu or from the done action on the password
 * field. Either way onSave checks the required fields and that a new name is not already taken,
 * then updates the row that matches the original name. Only a successful update sets RESULT_OK and
 * closes the screen.
 */
package com.project.common;

import android.app.Activity;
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

/**
 * Implements the editor-action listener so the keyboard's done action on the password field can
 * start a save.
 */
public class EditServerActivity extends SherlockActivity implements TextView.OnEditorActionListener  {
	
	private Switch m_fast_forward_switch;
	private Switch m_1division_high_quality_switch;
	private Switch m_autologin_switch;
	private Switch m_record_event_playback_switch;
	private Switch m_p2p_switch;
	
	/**
	 * Start values match the states that onCreate first gives the switches. onSave reads these
	 * fields, not the switches, so each listener must keep its field in step.
	 */
	private boolean m_autologin_status = true;
	private boolean m_1division_high_quality_status = true;
	private boolean m_fast_forward_status = true;
	private boolean m_record_event_playback_status = false;
	private boolean m_p2p_status = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_server);
		
		final ActionBar actionBar = getSupportActionBar();
		
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));
        
        // Name and host share the 255 filter, user gets the 15 one, and password and port share
        // the 31 one. Fields with the same limit share one array instance.
        InputFilter[] edit_value_filters = new InputFilter[1];
		edit_value_filters[0] = new ByteLengthFilter(255, "KSC5601");
		
        InputFilter[] edit_value_filters2 = new InputFilter[1];
		edit_value_filters2[0] = new ByteLengthFilter(15, "KSC5601");
		
        InputFilter[] edit_value_filters3 = new InputFilter[1];
		edit_value_filters3[0] = new ByteLengthFilter(31, "KSC5601");
		
		((EditText)findViewById(R.id.editName)).setFilters(edit_value_filters);
		((EditText)findViewById(R.id.editHost)).setFilters(edit_value_filters);
		((EditText)findViewById(R.id.editUser)).setFilters(edit_value_filters2);
		((EditText)findViewById(R.id.editPass)).setFilters(edit_value_filters3);
		((EditText)findViewById(R.id.editPort)).setFilters(edit_value_filters3);
		
		((EditText)findViewById(R.id.editPass)).setOnEditorActionListener(this);
		
		/* p2p user setting */
		m_p2p_switch = (Switch) findViewById(R.id.magic_ip_switch);
		// The listener is attached before the row is loaded, so a later setChecked that changes
		// the state also runs it. Checking the switch forces the port to "0" and locks it.
		// Unchecking empties the port, and onSave then rejects it until a real port is typed.
		m_p2p_switch.setChecked(false);
		m_p2p_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_p2p_status = isChecked;
				if(isChecked)
				{
					((EditText)findViewById(R.id.editPort)).setText("0");
					((EditText)findViewById(R.id.editPort)).setEnabled(false);
				}
				else
				{
					((EditText)findViewById(R.id.editPort)).setText("");
					((EditText)findViewById(R.id.editPort)).setEnabled(true);
				}
			}
		});
		
		/* event record data playback */
		m_record_event_playback_switch = (Switch) findViewById(R.id.only_record_event_playback_switch);
		m_record_event_playback_switch.setChecked(false);
		// Only records the state, which onSave stores as EventRecordData.
		m_record_event_playback_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_record_event_playback_status = isChecked;
			}
		});
		
		/* fast forward */
		m_fast_forward_switch = (Switch) findViewById(R.id.fast_forward_switch);
		// Fast forward, high quality and auto login start on, matching their field defaults, until
		// the loaded row overrides them.
		m_fast_forward_switch.setChecked(true);
		m_fast_forward_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_fast_forward_status = isChecked;
			}
		});
		
		
		/* division 1 high quality */
		m_1division_high_quality_switch = (Switch) findViewById(R.id.division1_high_quality_switch);
		m_1division_high_quality_switch.setChecked(true);
		m_1division_high_quality_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_1division_high_quality_status = isChecked;
			}
		});
		
		/* auto login */
		m_autologin_switch = (Switch) findViewById(R.id.auto_login_switch);
		m_autologin_switch.setChecked(true);
		m_autologin_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_autologin_status = isChecked;
				// INVISIBLE hides the user and password rows but keeps their space in the layout.
				if(m_autologin_status)
				{
					((TextView)findViewById(R.id.textUser)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.textPass)).setVisibility(View.VISIBLE);
					((EditText)findViewById(R.id.editUser)).setVisibility(View.VISIBLE);
					((EditText)findViewById(R.id.editPass)).setVisibility(View.VISIBLE);
				}
				else
				{
					((TextView)findViewById(R.id.textUser)).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.textPass)).setVisibility(View.INVISIBLE);
					((EditText)findViewById(R.id.editUser)).setVisibility(View.INVISIBLE);
					((EditText)findViewById(R.id.editPass)).setVisibility(View.INVISIBLE);
				}
			}
		});
		
		
		try {
			SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
			String query = "SELECT Name, Host, Port, User, Pass, Type, AutoLogin, FrameSkip, Division1HighQuality, EventRecordData" + " FROM Server" + " WHERE Name = ?;";
			// String.valueOf turns a missing extra into the text "null", so the query still runs
			// and matches only a server stored under that name.
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(getIntent().getStringExtra("Name"))});
			// With no matching row the form keeps its defaults and blank fields, and saving will
			// then fail because the update matches nothing.
			if (cursor.getCount() == 0) {
				Toast.makeText(this, getString(R.string.toast_failed_load_server_info), Toast.LENGTH_LONG).show();
			} else {
				cursor.moveToFirst();
				((EditText)findViewById(R.id.editName)).setText(cursor.getString(0));
				((EditText)findViewById(R.id.editHost)).setText(cursor.getString(1));
				((EditText)findViewById(R.id.editPort)).setText(cursor.getString(2));
				((EditText)findViewById(R.id.editUser)).setText(cursor.getString(3));
				((EditText)findViewById(R.id.editPass)).setText(cursor.getString(4));
				
				// A stored port of 0 means the P2P mode. For port "0", setChecked(true) fires the
				// listener, which rewrites the port as "0" and disables it. For port "8000", the
				// switch is already off, so no listener runs.
				int integer_input = Integer.parseInt(cursor.getString(2));

				if (integer_input == 0)
				{
					m_p2p_status = true;
					m_p2p_switch.setChecked(true);
					((EditText)findViewById(R.id.editPort)).setEnabled(false);
				}
				else
				{
					m_p2p_status = false;
					m_p2p_switch.setChecked(false);
					((EditText)findViewById(R.id.editPort)).setEnabled(true);
				}
				
				// Column indexes follow the SELECT list: 6 AutoLogin, 7 FrameSkip, 8
				// Division1HighQuality, 9 EventRecordData. Only the value 1 counts as on, and any
				// other value counts as off.
				if (cursor.getInt(6) == 1)
				{
					m_autologin_status = true;
					m_autologin_switch.setChecked(true);
					((TextView)findViewById(R.id.textUser)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.textPass)).setVisibility(View.VISIBLE);
					((EditText)findViewById(R.id.editUser)).setVisibility(View.VISIBLE);
					((EditText)findViewById(R.id.editPass)).setVisibility(View.VISIBLE);
				}
				else
				{
					m_autologin_status = false;
					// Turning the switch off also fires its listener, which hides the same four
					// views again, so the explicit calls below repeat that work.
					m_autologin_switch.setChecked(false);
					((TextView)findViewById(R.id.textUser)).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.textPass)).setVisibility(View.INVISIBLE);
					((EditText)findViewById(R.id.editUser)).setVisibility(View.INVISIBLE);
					((EditText)findViewById(R.id.editPass)).setVisibility(View.INVISIBLE);
				}
				
				if (cursor.getInt(7) == 1)
				{
					m_fast_forward_status = true;
					m_fast_forward_switch.setChecked(true);
				}
				else
				{
					m_fast_forward_status = false;
					m_fast_forward_switch.setChecked(false);
				}
				
				if (cursor.getInt(8) == 1)
				{
					m_1division_high_quality_status = true;
					m_1division_high_quality_switch.setChecked(true);
				}
				else
				{
					m_1division_high_quality_status = false;
					m_1division_high_quality_switch.setChecked(false);
				}
				
				if (cursor.getInt(9) == 1)
				{
					m_record_event_playback_status = true;
					m_record_event_playback_switch.setChecked(true);
				}
				else
				{
					m_record_event_playback_status = false;
					m_record_event_playback_switch.setChecked(false);
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Toast.makeText(this, getString(R.string.toast_failed_load_server_info), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_add_server, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		
		// The up button leaves like back, so edits that were not saved are dropped.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		else if (itemId == R.id.menu_save) {
			onSave();
		} else {
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	/**
	 * Checks run in the order name, host, port. The first empty one gets a toast and the focus,
	 * and the method stops without touching the database.
	 */
	private void onSave() {
		EditText edit_name = (EditText)findViewById(R.id.editName);
		if (edit_name.getText().length() == 0) {
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_name)), Toast.LENGTH_SHORT).show();
			edit_name.requestFocus();
			return;
		}
		
		EditText edit_host = (EditText)findViewById(R.id.editHost);
		if (edit_host.getText().length() == 0) {
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_host1)), Toast.LENGTH_SHORT).show();
			edit_host.requestFocus();
			return;
		}
		
		EditText edit_port = (EditText)findViewById(R.id.editPort);
		if (edit_port.getText().length() == 0) {
			Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_port)), Toast.LENGTH_SHORT).show();
			edit_port.requestFocus();
			return;
		}
		
		try {
			EditText edit_user = (EditText)findViewById(R.id.editUser);
			// A user name is required only with auto login on. With it off, user and password are
			// blanked here so the saved row keeps no credentials.
			if (m_autologin_status && edit_user.getText().length() == 0) {
				Toast.makeText(this, String.format(getString(R.string.toast_required_field), getString(R.string.label_server_user)), Toast.LENGTH_SHORT).show();
				edit_user.requestFocus();
				return;
			}
			else if(!m_autologin_status)
			{
				((EditText)findViewById(R.id.editUser)).setText("");
				((EditText)findViewById(R.id.editPass)).setText("");
			}
			
			SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
			
			edit_name = (EditText)findViewById(R.id.editName);
			// The duplicate check runs only when the name changed, because an unchanged name would
			// match its own row. For example, renaming "A" to "B" while a row "B" exists is
			// refused. Keeping "A" skips the query.
			if (!getIntent().getStringExtra("Name").equals(edit_name.getText().toString())) {
				String query = "SELECT rowid" + " FROM Server" + " WHERE Name = ?;";
				Cursor cursor = db.rawQuery(query, new String[]{edit_name.getText().toString()});
				boolean bExist = cursor.getCount() > 0;
				cursor.close();
				if (bExist) {
					Toast.makeText(this, getString(R.string.toast_exist_name), Toast.LENGTH_SHORT).show();
					edit_name.requestFocus();
					return;
				}
			}
			
			ContentValues values = new ContentValues();
			values.put("Name", edit_name.getText().toString());
			values.put("Host", ((EditText)findViewById(R.id.editHost)).getText().toString());
			values.put("Port", ((EditText)findViewById(R.id.editPort)).getText().toString());
			values.put("User", ((EditText)findViewById(R.id.editUser)).getText().toString());
			values.put("Pass", ((EditText)findViewById(R.id.editPass)).getText().toString());
			// Type is always written as 0, and each switch state is stored as 1 or 0.
			values.put("Type", 0);
			values.put("AutoLogin", m_autologin_status ? 1 : 0);
			values.put("FrameSkip", m_fast_forward_status ? 1 : 0);
			values.put("Division1HighQuality", m_1division_high_quality_status ? 1 : 0);
			values.put("EventRecordData", m_record_event_playback_status ? 1 : 0);
			
			// The WHERE clause uses the original name from the intent, so a rename updates the
			// existing row instead of adding a new one.
			// No row updated means the row is gone, which counts as a failure.
			if (db.update("Server", values, "Name = ?", new String[]{getIntent().getStringExtra("Name")}) == 0)
				throw new SQLException();
		} catch (SQLException e) {
			// Covers both database errors and the zero-row update case. The screen stays open so
			// the user can retry.
			Toast.makeText(this, getString(R.string.toast_failed_edit_server), Toast.LENGTH_LONG).show();
			return;
		}
		
		// Reached only after the update changed at least one row.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the done action saves. Returning false leaves the event unconsumed, so the system's
		// default handling for that action still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onSave();
		}
		return false;
	}
}
