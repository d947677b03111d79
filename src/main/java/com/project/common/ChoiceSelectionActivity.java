/*
 * Shows the menu screen. On creation it takes audio focus on the music stream, titles the action
 * bar "Menu" and stores itself in a static context. ChoiceView's touch handler then calls the
 * static SendMessage, which opens the chosen screen from that context. Closing goes through a
 * Yes/No dialog, and audio focus is given back in onDestroy.
 */
package com.project.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.secutronix.cjcctv.R;

public class ChoiceSelectionActivity extends SherlockActivity implements OnAudioFocusChangeListener
{
	/**
	 * Holds the most recently created instance; SendMessage starts activities from it, so onCreate
	 * must have run before any call.
	 */
	static Context m_current_context;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_selection);
        
        Music_listening_off();
        
        //연관 Activity에 알맞는 action bar 설정 
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));
        
        View viewActionBar = getLayoutInflater().inflate(R.layout.abs_layout, null);
        // WRAP_CONTENT width with Gravity.CENTER centers the custom title in the bar, and the
        // default title is hidden below so only this one shows.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ((TextView)viewActionBar.findViewById(R.id.title_text_view)).setText("Menu");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        
        ChoiceView m_viewer = new ChoiceView(this);
        m_viewer.invalidate();
        
        //버튼 터치로 화면 전환을 위해 static 함수 SendMessage에서 사용할 context
        m_current_context = this;

        // Set last, so this dark gray replaces the blue background set above.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255,34,34,34)));
	}
	
	/**
	 * Any call to finish() here only opens the exit dialog. Yes reaches the inherited finish
	 * through superFinish and then ends the process with System.exit, while No just dismisses the
	 * dialog.
	 */
	@Override
	public void finish()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Exit");  
		alert.setMessage(R.string.quit_App_message);  
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{  
		    public void onClick(DialogInterface dialog, int whichButton) 
		    {
		    	superFinish();
		    	System.exit(1); 
		    }  
		});  
		alert.setNegativeButton("No", null);  
		alert.show();
	}
	
	/**
	 * Calling finish() from the dialog listener would reopen the dialog, so this helper goes
	 * straight to the inherited finish.
	 */
	private void superFinish(){super.finish();}
	
	/**
	 * Releases the focus taken in Music_listening_off, passing the same listener object that
	 * requested it.
	 */
	@Override
	protected void onDestroy()
	{
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
		super.onDestroy();
	}
	
	/**
	 * Action 0 or 1 opens MainActivity with selection_mode set to that same value, 2 opens
	 * SettingActivity, 3 opens ManualActivity, and any other value does nothing.
	 */
	public static void SendMessage(int action)
	{
		if(action == 0)
		{
			Intent switchActivityIntent = new Intent(m_current_context, MainActivity.class);
			switchActivityIntent.putExtra("selection_mode", 0);
			m_current_context.startActivity(switchActivityIntent);
		}
		else if(action == 1)
		{
			Intent switchActivityIntent = new Intent(m_current_context, MainActivity.class);
			switchActivityIntent.putExtra("selection_mode", 1);
			m_current_context.startActivity(switchActivityIntent);
		}
		else if(action == 2)
		{
			Intent switchActivityIntent = new Intent(m_current_context, SettingActivity.class);
			m_current_context.startActivity(switchActivityIntent);
		}
		else if(action == 3)
		{
			//manual
			Intent switchActivityIntent = new Intent(m_current_context, ManualActivity.class);
			m_current_context.startActivity(switchActivityIntent);
		}
		return;
	}
	
	private void Music_listening_off()
	{
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Permanent AUDIOFOCUS_GAIN on the music stream makes the current focus holder receive a
		// focus loss. A refused request is only logged and the screen opens anyway.
		int result = audioManager.requestAudioFocus(this,
		// Use the music stream.
		    AudioManager.STREAM_MUSIC,
		   // Request permanent focus.
		     AudioManager.AUDIOFOCUS_GAIN);
		
		if(result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
		   System.out.println("could not get audio focus");
		}
	}
	
	
	/**
	 * Only logs each focus change; nothing here stops or resumes audio.
	 */
	public void onAudioFocusChange(int focusChange)
		{ // 오디오 포커스 변경의 경우
		switch (focusChange) {
		   case AudioManager.AUDIOFOCUS_GAIN://포커싱 획득
		      System.out.println("audiofocus_gain calling");
		      break;
		   case AudioManager.AUDIOFOCUS_LOSS:
		      System.out.println("audiofocus_loss calling");
		      break;
		   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://일시 포커스
		      System.out.println("audiofocus_loss_transient calling");
		      break;
		   case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://일시 포커스
		      System.out.println("audiofocus_loss_transient_can_duck calling");
		      break;
		   default:
		      break;
		 }
	}
    
}
