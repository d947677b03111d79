/*
 * Shows the release notes text held in DefineConstant._update_list_string inside a scroll view,
 * under a custom centered action bar title. The action bar's up arrow acts as the back button. A
 * touch listener on the text view stops the surrounding ScrollView from intercepting the text's
 * touch gestures.
 */
package com.project.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.project.common.jni.DefineConstant;
import com.secutronix.cjcctv.R;

public class UpdateListActivity extends SherlockActivity implements View.OnTouchListener
{
	ScrollView m_manual_scroll_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_updatelist);

		// Initialized action bar customization layout
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));
		// The custom view is inflated with no parent, so its layout params are supplied explicitly
		// when it is attached below.
		View viewActionBar = getLayoutInflater().inflate(R.layout.abs_layout, null);
		// Wrap-content width, full bar height and centered gravity keep the title centered in the
		// bar.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
												LayoutParams.WRAP_CONTENT, 
												LayoutParams.MATCH_PARENT,
												Gravity.CENTER);
		TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.title_text_view);
		textviewTitle.setText(R.string.title_activity_update);
		actionBar.setCustomView(viewActionBar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// Enabling the up arrow is what makes android.R.id.home reach onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		m_manual_scroll_view = (ScrollView) this.findViewById(R.id.manual_scroll);
		
		TextView m_update_list_view = (TextView) this.findViewById(R.id.textView_updatelist);
		m_update_list_view.setText(DefineConstant._update_list_string);
		m_update_list_view.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Keep the scroll view from taking over touches on the text
				m_manual_scroll_view.requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so the text view still handles the
				// touch itself.
				return false;
			}
		});
		
		// This replaces the blue background set earlier, so the bar ends up dark grey (34, 34,
		// 34).
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bReturn = false;

		// The home id comes from the up arrow and is treated as back; other items go to the
		// superclass.
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			bReturn = true;
		}
		else
		{
			bReturn = super.onOptionsItemSelected(item);
		}

		return bReturn;
	}

	

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false never consumes the touch.
		return false;
	}

}
