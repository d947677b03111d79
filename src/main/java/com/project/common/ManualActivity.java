/*
 * Shows a manual page in a WebView, loaded from the Manual_URL string resource, under a centred
 * custom action bar title. The up arrow goes back.
 */
package com.project.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.secutronix.cjcctv.R;

////////////////////////////////////////////////////////////////////////////////////////
//
// Class name	: ManualActivity
//
////////////////////////////////////////////////////////////////////////////////////////
public class ManualActivity extends SherlockActivity
{
	private WebView m_pdf_viewer;

	////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual);

		//////////////////////////////////////////////////////////////////////////////////
		ActionBar actionBar = getSupportActionBar();
		// The bar colour is set before the custom title view is attached.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));

        View viewActionBar = getLayoutInflater().inflate( R.layout.abs_layout, null );
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		//////////////////////////////////////////////////////////////////////
        TextView textviewTitle = (TextView)viewActionBar.findViewById( R.id.title_text_view );
		// The title is fixed text, not a string resource.
		textviewTitle.setText("Manual Viewer");
        //////////////////////////////////////////////////////////////////////
        actionBar.setCustomView( viewActionBar, params );
        actionBar.setDisplayShowCustomEnabled(true); 

        ////////////////////////////////////////////////////////////////////////////////////////
		actionBar.setDisplayShowTitleEnabled(false);
		// The up arrow comes back as android.R.id.home and is handled in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		///////////////////////////////////////////////////////////////////////////////////////////////
		item_initial();
	}

	private void item_initial()
	{
		// Whatever address or file path the resource holds is loaded unchanged.
		String manualUrl = getResources().getString(R.string.Manual_URL);
		
		m_pdf_viewer = (WebView) findViewById(R.id.pdf_viewer);
		m_pdf_viewer.getSettings().setSupportZoom(true);
		m_pdf_viewer.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays on, but the on-screen zoom buttons are hidden.
		m_pdf_viewer.getSettings().setDisplayZoomControls(false);
		m_pdf_viewer.getSettings().setUseWideViewPort(true);
		// A 1 percent initial scale is raised to the WebView's smallest allowed scale, so the
		// wide-viewport page opens fully zoomed out.
		m_pdf_viewer.setInitialScale(1);
		m_pdf_viewer.loadUrl(manualUrl);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = true;
		int id = item.getItemId();

		if (id == android.R.id.home) 
		{
			// Up behaves the same as the back key.
			onBackPressed();
		} else 
		{
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	////////////////////////////////////////////////////////////////////////////////////
}
