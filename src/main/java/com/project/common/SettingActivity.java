/*
 * Settings screen opened from the menu's Setting row. It lists the manual, the update history and
 * the app's version; the first two open their screens and the version row only shows the number.
 */
package com.project.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.secutronix.cjcctv.R;

public class SettingActivity extends SherlockListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getCurrentVersion is an instance method that reads only the context it is given, so a
		// bare MainActivity object is enough to call it.
		String[] items = { "Manual", "Update history", "Version " + new MainActivity().getCurrentVersion(this) };
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));
		View viewActionBar = getLayoutInflater().inflate(R.layout.abs_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		((TextView) viewActionBar.findViewById(R.id.title_text_view)).setText("Setting");
		actionBar.setCustomView(viewActionBar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Row 0 opens the manual and row 1 the update history; the version row does nothing.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		if (position == 0)
		{
			startActivity(new Intent(this, ManualActivity.class));
		}
		else if (position == 1)
		{
			startActivity(new Intent(this, UpdateListActivity.class));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		// Up behaves the same as the back key.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
