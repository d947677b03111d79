/*
 * Runs the live video screen for a multi-channel recorder. Initial_Function copies the launch
 * Intent's connection settings into the static fields of DefineConstant, registers this activity
 * as the Live listener and creates the native session. onResume then posts Initial_update, which
 * connects. Connection and event callbacks are forwarded as Messages to a main-thread Handler, and
 * handleMessage does all UI work there: it builds the channel list, updates labels and starts a
 * one-second clock. Each channel has a LiveRenderer that draws native video or a state background
 * and can save a PNG snapshot. onDestroy deletes the native session.
 */
package com.project.common.lily;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.project.common.GLRenderer;
import com.project.common.jni.CKliveToolbarControllerView;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Live;
import com.secutronix.cjcctv.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One instance handles both the native Live callbacks and the Handler messages; the static
 * m_current_activity lets the static SendMessage reach it.
 */
public class LiveActivity extends com.project.common.LiveActivity implements Live.Listener, Handler.Callback
{
	/**
	 * Values for Message.what, dispatched in handleMessage; arg1, arg2 and obj mean different
	 * things for each code.
	 */
	public static final int MESSAGE_CONNECTION = 1;
	public static final int MESSAGE_TIMER = 2;
	public static final int MESSAGE_EVENT = 3;
	public static final int MESSAGE_TOAST = 4;
	
	/**
	 * Request code for SearchActivity; onActivityResult matches it to reinitialise the session.
	 */
	public static final int ACTIVITY_SEARCH = 1;

	/**
	 * Set in onCreate and never cleared here; SendMessage and the search menu path finish or drive
	 * the activity through it.
	 */
	public static LiveActivity m_current_activity = null;
	/**
	 * Created once in Initial_Function and nulled in onDestroy. Every sender checks for null, so
	 * callbacks that arrive after destruction are dropped and the clock loop stops reposting
	 * itself.
	 */
	private Handler _handler = null;
	/**
	 * Created once; doSaveImage reconnects it after every snapshot so that mScanClient rescans the
	 * snapshot folder.
	 */
	private MediaScannerConnection msc = null;
	/**
	 * Set by onUserLeaveHint. When the live port becomes ready, it makes handleMessage reopen the
	 * previously selected channel instead of page 0, and then it is cleared.
	 */
	private boolean m_home_action = false;
	
	/**
	 * Bound to the thread that constructs the activity, which is the main thread, so posting to it
	 * runs work on the UI thread.
	 */
	final Handler m_activity_handler = new Handler();
	
	/**
	 * Posted from onResume so that Initial_update runs on the main thread after onResume has
	 * returned.
	 */
	final Runnable mUpdateResults = new Runnable()
	{
		@Override
		public void run()
		{
			Initial_update();
		}
	};
	
	/**
	 * Builds a bitmask of the channels on the selected page and asks the native side to show them.
	 * Example: with division 4 and position 2, the indices are 8 to 11, so channel = 256 + 512 +
	 * 1024 + 2048 = 3840. Each slot's label on the selected page shows the channel name when
	 * m_osd_status is true and is cleared otherwise; the cells with no channel show no name.
	 */
	@Override
	protected void pageSelected(int position) 
	{
		int channel = 0;
		int division = getDivision();
		
		// The loop stops at the first index at or past channelCount(), so a partial last page sets
		// fewer bits.
		for (int i = 0; i < division; i++) 
		{
			int index = position * division + i;
			if (index < channelCount()) 
			{
				// Bit n of the mask stands for channel index n; shifted as a long, channels from 32
				// on fall outside the int mask the native side takes instead of wrapping.
				channel |= (int) (1L << index);
				
				String m_channel_name = Live.channelName(DefineConstant._key, index);
				
				if(i == 0)
				{
					// Slot i uses the label channel_text(i+1); only slots 0 to 15 have labels, and
					// a missing view (null) is skipped.
					TextView m_channelText_view1 = _pager.pageLabel(position, R.id.channel_text1);
					if(m_channelText_view1 != null && m_osd_status)
					{
						m_channelText_view1.setText(m_channel_name);
					}
					else if(m_channelText_view1 != null && !m_osd_status)
					{
						m_channelText_view1.setText("");
					}
				}
				else if(i == 1)
				{
					TextView m_channelText_view2 = _pager.pageLabel(position, R.id.channel_text2);
					if(m_channelText_view2 != null && m_osd_status)
					{
						m_channelText_view2.setText(m_channel_name);
					}
					else if(m_channelText_view2 != null && !m_osd_status)
					{	
						m_channelText_view2.setText("");
					}
				}
				else if(i == 2)
				{
					TextView m_channelText_view3 = _pager.pageLabel(position, R.id.channel_text3);
					if(m_channelText_view3 != null && m_osd_status)
					{
						m_channelText_view3.setText(m_channel_name);
					}
					else if(m_channelText_view3 != null && !m_osd_status)
					{	
						m_channelText_view3.setText("");
					}
				}
				else if(i == 3)
				{
					TextView m_channelText_view4 = _pager.pageLabel(position, R.id.channel_text4);
					if(m_channelText_view4 != null && m_osd_status)
					{
						m_channelText_view4.setText(m_channel_name);
					}
					else if(m_channelText_view4 != null && !m_osd_status)
					{	
						m_channelText_view4.setText("");
					}
				}
				else if(i == 4)
				{
					TextView m_channelText_view5 = _pager.pageLabel(position, R.id.channel_text5);
					if(m_channelText_view5 != null && m_osd_status)
					{
						m_channelText_view5.setText(m_channel_name);
					}
					else if(m_channelText_view5 != null && !m_osd_status)
					{	
						m_channelText_view5.setText("");
					}
				}
				else if(i == 5)
				{
					TextView m_channelText_view6 = _pager.pageLabel(position, R.id.channel_text6);
					if(m_channelText_view6 != null && m_osd_status)
					{
						m_channelText_view6.setText(m_channel_name);
					}
					else if(m_channelText_view6 != null && !m_osd_status)
					{	
						m_channelText_view6.setText("");
					}
				}
				else if(i == 6)
				{
					TextView m_channelText_view7 = _pager.pageLabel(position, R.id.channel_text7);
					if(m_channelText_view7 != null && m_osd_status)
					{
						m_channelText_view7.setText(m_channel_name);
					}
					else if(m_channelText_view7 != null && !m_osd_status)
					{	
						m_channelText_view7.setText("");
					}
				}
				else if(i == 7)
				{
					TextView m_channelText_view8 = _pager.pageLabel(position, R.id.channel_text8);
					if(m_channelText_view8 != null && m_osd_status)
					{
						m_channelText_view8.setText(m_channel_name);
					}
					else if(m_channelText_view8 != null && !m_osd_status)
					{	
						m_channelText_view8.setText("");
					}
				}
				else if(i == 8)
				{
					TextView m_channelText_view9 = _pager.pageLabel(position, R.id.channel_text9);
					if(m_channelText_view9 != null && m_osd_status)
					{
						m_channelText_view9.setText(m_channel_name);
					}
					else if(m_channelText_view9 != null && !m_osd_status)
					{	
						m_channelText_view9.setText("");
					}
				}
				else if(i == 9)
				{
					TextView m_channelText_view10 = _pager.pageLabel(position, R.id.channel_text10);
					if(m_channelText_view10 != null && m_osd_status)
					{
						m_channelText_view10.setText(m_channel_name);
					}
					else if(m_channelText_view10 != null && !m_osd_status)
					{	
						m_channelText_view10.setText("");
					}
				}
				else if(i == 10)
				{
					TextView m_channelText_view11 = _pager.pageLabel(position, R.id.channel_text11);
					if(m_channelText_view11 != null && m_osd_status)
					{
						m_channelText_view11.setText(m_channel_name);
					}
					else if(m_channelText_view11 != null && !m_osd_status)
					{	
						m_channelText_view11.setText("");
					}
				}
				else if(i == 11)
				{
					TextView m_channelText_view12 = _pager.pageLabel(position, R.id.channel_text12);
					if(m_channelText_view12 != null && m_osd_status)
					{
						m_channelText_view12.setText(m_channel_name);
					}
					else if(m_channelText_view12 != null && !m_osd_status)
					{	
						m_channelText_view12.setText("");
					}
				}
				else if(i == 12)
				{
					TextView m_channelText_view13 = _pager.pageLabel(position, R.id.channel_text13);
					if(m_channelText_view13 != null && m_osd_status)
					{
						m_channelText_view13.setText(m_channel_name);
					}
					else if(m_channelText_view13 != null && !m_osd_status)
					{	
						m_channelText_view13.setText("");
					}
				}
				else if(i == 13)
				{
					TextView m_channelText_view14 = _pager.pageLabel(position, R.id.channel_text14);
					if(m_channelText_view14 != null && m_osd_status)
					{
						m_channelText_view14.setText(m_channel_name);
					}
					else if(m_channelText_view14 != null && !m_osd_status)
					{	
						m_channelText_view14.setText("");
					}
				}
				else if(i == 14)
				{
					TextView m_channelText_view15 = _pager.pageLabel(position, R.id.channel_text15);
					if(m_channelText_view15 != null && m_osd_status)
					{
						m_channelText_view15.setText(m_channel_name);
					}
					else if(m_channelText_view15 != null && !m_osd_status)
					{	
						m_channelText_view15.setText("");
					}
				}
				else if(i == 15)
				{
					TextView m_channelText_view16 = _pager.pageLabel(position, R.id.channel_text16);
					if(m_channelText_view16 != null && m_osd_status)
					{
						m_channelText_view16.setText(m_channel_name);
					}
					else if(m_channelText_view16 != null && !m_osd_status)
					{	
						m_channelText_view16.setText("");
					}
				}
			} 
			else
			{
				// The cells after the last existing channel show no name.
				_pager.clearLabels(position, i);
				break;
			}
		}
		// The high-quality stream (third argument 1) is requested only for a single-channel layout
		// with m_Division1_high_quality_check equal to 1; every other case requests 0.
		if (division <= 1 && m_Division1_high_quality_check == 1) 
		{
			System.out.println("요청 high");
			Live.showVideoEx(DefineConstant._key, channel, 1, false);
		} 
		else 
		{
			System.out.println("요청 low");
			Live.showVideoEx(DefineConstant._key, channel, 0, false);
		}
	}

	/**
	 * Forwards the channel to the native audio request. Callers in this class pass -1 when the
	 * user leaves the screen or the screen is off.
	 */
	@Override
	public void RequestAudioPlay(int channel) 
	{
		Live.RequestAudioChannel(DefineConstant._key, channel);
	}

	/**
	 * Decodes the background bitmap for state index seqimage. The switch selector is m_oemNumber,
	 * so only the OEM_cjcctv case ever runs. That case returns an image for seqimage 0 to 3 and null
	 * for any other value. The caller is responsible for the returned bitmap.
	 */
	private Bitmap BackImage_Draw(int seqimage)
	{
		Bitmap src = null;
		BitmapFactory.Options option= new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4. inScaled=false keeps the decoded size
		// independent of screen density, and dithering is off.
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		option.inScaled = false;
		option.inDither = false;

		switch(DefineConstant.m_oemNumber)
		{
			case DefineConstant.OEM_3R:
			{
				src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
				break;
			}

			case DefineConstant.OEM_4NSYS:
			{
				src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_4nsys);
				break;
			}

			case DefineConstant.OEM_AURATEC:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_aura, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_aura_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_aura_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_aura_covert, option);
				}
				break;
			}

			case DefineConstant.OEM_CJHelloVision:
			{
				src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cj);
				break;
			}

			case DefineConstant.OEM_OmniVision:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_omnivision, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_omnivision_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_omnivision_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_omnivision_covert, option);
				}

				break;
			}

			case DefineConstant.OEM_TrueTouch:
			{
				src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_truetouch);
				break;
			}

			case DefineConstant.OEM_aRAMSPlus:
			{
				src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_aramsplus);
				break;
			}
			case DefineConstant.OEM_MrPatrol:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_covert, option);
				}
				break;
			}

			case DefineConstant.OEM_Genie:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_loss);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_disable);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_covert);
				}
				break;
			}
			case DefineConstant.OEM_EyeON:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_loss);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_disable);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_covert);
				}
				break;
			}
			case DefineConstant.OEM_tronview:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_tronview, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_tronview_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_tronview_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_tronview_covert, option);
				}
				break;
			}
			// The only branch reached: 0 is the normal background, 1 loss, 2 disable and 3 covert.
			case DefineConstant.OEM_cjcctv:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_cjcctv, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_cjcctv_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_cjcctv_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_cjcctv_covert, option);
				}
				break;
			}
			case DefineConstant.OEM_911Viewer:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_viewer911, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_loss_viewer911, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_disable_viewer911, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_covert_viewer911, option);
				}
				break;
			}
			case DefineConstant.OEM_CRC:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_crc, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_crc_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_crc_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_crc_covert, option);
				}
				break;
			}

			case DefineConstant.OEM_NUVICO:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_nuvico, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_nuvico_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_nuvico_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_nuvico_covert, option);
				}
				break;

			}
			case DefineConstant.OEM_HYUNDAI:
			{
				if(seqimage == 0)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_hyundai, option);
				}
				if(seqimage == 1)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_hyundai_loss, option);
				}
				if(seqimage == 2)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_hyundai_disable, option);
				}
				if(seqimage == 3)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back_hyundai_covert, option);
				}
				break;
			}
			default:
			{
				src = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
				break;
			}
		}
		return src;
	}

	/**
	 * Keeps the screen on, shows the wait dialog and loads settings through Initial_Function. It
	 * does not connect; the connection starts from onResume through Initial_update.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reuses an existing dialog; the dialog is created only when none exists yet.
		if(_waitDialog == null)
		{
			_waitDialog = new ProgressDialog(this);
			_waitDialog.setCanceledOnTouchOutside(false);
		}
		_waitDialog.show();
		_waitDialog.setMessage("viewer start");
		m_home_action = false;
		
		// Must be set before Initial_Function; onActivityResult sets it to true on the return path
		// instead.
		_canBack = false;
		Initial_Function();
		m_current_activity = this;
	}

	/**
	 * For the search item, the current settings are passed to SearchActivity under the same extra
	 * keys that Initial_Function reads. Then the live session is disconnected and this activity
	 * finishes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		if(item.getItemId() == R.id.menu_search)
		{
			_canBack = false;
			
			getIntent();
			Intent intent = new Intent(this, SearchActivity.class);
			// Numbers are sent as Strings because Initial_Function reads them with getStringExtra
			// and Integer.parseInt; an int extra would arrive as null there.
			intent.putExtra("rowid", String.valueOf(DefineConstant._key));
			intent.putExtra("Name", DefineConstant._name);
			intent.putExtra("Host", DefineConstant._host);
			intent.putExtra("Port", String.valueOf(DefineConstant._port));
			intent.putExtra("User", DefineConstant._user);
			intent.putExtra("Pass", DefineConstant._pass);

			intent.putExtra("FrameSkip", String.valueOf(DefineConstant._frame_skip_setting_check));
			intent.putExtra("Division1HighQuality", String.valueOf(DefineConstant._division1_high_quality));
			intent.putExtra("EventRecordData", String.valueOf(DefineConstant._record_event_setting_check));
			
			startActivityForResult(intent, ACTIVITY_SEARCH);
			
			// The search activity is started before the disconnect, so the handoff does not wait
			// on the native call.
			Live.disconnect(DefineConstant._key);
						
			m_current_activity.finish();
		}
		else 
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * When returning from search, rereads the Intent settings, registers the listener again and
	 * recreates the native session, with _canBack set to true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
			case ACTIVITY_SEARCH:
			{
				_canBack = true;
				Initial_Function();
				break;
			}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Disconnects the native session before the default back handling closes the activity;
	 * handleMessage also reaches this on a disconnect callback.
	 */
	@Override
	public void onBackPressed()
	{
		Live.disconnect(DefineConstant._key);
		super.onBackPressed();
	}

	/**
	 * Releases the native session for the current key, disconnects the media scanner and dismisses
	 * the dialog. Nulling _handler stops the timer chain and makes later native callbacks no-ops.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		Live.delete(DefineConstant._key);

		if (msc != null && msc.isConnected()) 
		{
			msc.disconnect();
		}
		if (_waitDialog != null) 
		{
			_waitDialog.dismiss();
			_waitDialog = null;
		}

		_handler = null;
		DefineConstant.m_dra_connection_status = false;
	}
	
	/**
	 * Records that the user left the screen, for example through the home key, so that
	 * reconnection returns to the same channel. It also sends -1 as the audio channel.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		m_home_action = true;
		
		RequestAudioPlay(-1);
		
		super.onUserLeaveHint();
	}

	/**
	 * Reacts to the scanner connection. On connect it lists every entry in the app's snapshot
	 * folder and asks the scanner to index each one; completion is only logged.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mScanClient = new MediaScannerConnection.MediaScannerConnectionClient()
	{
		@Override
		public void onScanCompleted(String path, Uri uri) 
		{
			System.out.println("path = " + path);
		}

		@Override
		public void onMediaScannerConnected()
		{
			String filename = null;
			// The selector m_oemNumber picks OEM_cjcctv, the same folder that doSaveImage writes
			// into, so new snapshots are included in the scan.
			switch(DefineConstant.m_oemNumber)
			{
				case DefineConstant.OEM_3R:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/New Catcheye";
					break;
				}

				case DefineConstant.OEM_4NSYS:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/KVR HD";
					break;
				}

				case DefineConstant.OEM_AURATEC:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/Aura CMS";
					break;
				}

				case DefineConstant.OEM_CJHelloVision:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/CJ Hellovision Security";
					break;
				}

				case DefineConstant.OEM_OmniVision:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/OMNIVISION";
					break;
				}

				case DefineConstant.OEM_TrueTouch:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/TrueTouch";
					break;
				}

				case DefineConstant.OEM_aRAMSPlus:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/aRamsPlus";
					break;
				}
				case DefineConstant.OEM_MrPatrol:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/Mr.Patrol";
					break;
				}
				case DefineConstant.OEM_Genie:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/Hybrid DVR Manager";
					break;
				}
				case DefineConstant.OEM_EyeON:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/EYE-ON";
					break;
				}
				case DefineConstant.OEM_tronview:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/TRONVIEW";
					break;
				}
				case DefineConstant.OEM_cjcctv:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/CJ CCTV";
					break;
				}
				case DefineConstant.OEM_911Viewer:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/911 VIEWER";
					break;
				}
				case DefineConstant.OEM_CRC:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/INFUSION HD";
					break;
				}
				case DefineConstant.OEM_NUVICO:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/EasyNetHD2";
					break;
				}
				case DefineConstant.OEM_HYUNDAI:
				{
					filename = Environment.getExternalStorageDirectory().getPath() + "/Hyundai HCN CCTV";
					break;
				}
			}
			
			File file = new File("", filename);
			System.out.println("file = " + file);

			// The filter accepts everything. listFiles returns null when the folder does not exist
			// or cannot be read, which the null check below handles.
			File[] fileNames = file.listFiles(new FilenameFilter() 
			{
				@Override
				public boolean accept(File dir, String filename) 
				{
					return true;
				}
			});
			System.out.println("fileNames = " + fileNames);
			
			if (fileNames != null) 
			{
				for (int i = 0; i < fileNames.length; i++) 
				{
					msc.scanFile(fileNames[i].getAbsolutePath(), null);
				}
			}
		}
	};

	/**
	 * Runs on the main thread after onResume. It reloads the settings, resets audio to off, starts
	 * the connection, and creates the toolbar and POS overlay on the first pass. The connection
	 * result arrives later through onConnection.
	 */
	private void Initial_update()
	{
		_canBack = false;
		Initial_Function();

		// Audio is reset on every resume, and the menu icon is reset to match when the menu
		// exists.
		DefineConstant.m_baudio_status = false;

		if(_menu != null)
		{
			_menu.findItem(R.id.menu_audio).setIcon(R.drawable.audio_off);
		}

		getIntent();
		System.out.println("_key = " + DefineConstant._key);
		System.out.println("_host = " + DefineConstant._host);
		System.out.println("_port = " + DefineConstant._port);
		System.out.println("_user = " + DefineConstant._user);

		if(_waitDialog != null)
		{
			_waitDialog.setMessage("server connecting...");
		}

		// Asynchronous: the success or failure is delivered to onConnection and then handled as
		// MESSAGE_CONNECTION.
		Live.connect(DefineConstant._key, DefineConstant._host, DefineConstant._port, DefineConstant._user, DefineConstant._pass);

		DefineConstant.m_dra_connection_status = true;
		
		// The toolbar is created only once per activity instance. Landscape selects the
		// horizontal toolbar.
		if(m_setcontroller == null)
		{
			m_setcontroller = new CKliveToolbarControllerView( this);
			m_setcontroller.setAnchorView((FrameLayout) findViewById(R.id.videoSettingContainer), 0);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				m_setcontroller.sethorizontalSetting(true);
			}
			else
			{
				m_setcontroller.sethorizontalSetting(false);
			}
			m_setcontroller.show();
		}

		// Reapplies an audio or talk state that is already on, so that the toolbar state is pushed
		// again after a reconnect.
		if(m_setcontroller.get_audio_status())
		{
			m_setcontroller.set_audio_status(true);
		}
		
		if(m_setcontroller.get_talk_status())
		{
			m_setcontroller.set_talk_status(true);
		}
		
		// The POS text area is hidden here; it becomes visible only when a type 3 event arrives
		// for the selected channel in single view.
		m_pos_text_view = (TextView)findViewById(R.id.new_pos_text);
		m_pos_text_view.setMaxLines(10);
		m_pos_text_view.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		m_pos_text_view.setTextSize(12);
		m_pos_text_view.setVisibility(View.INVISIBLE);	
	}

	/**
	 * The background thread only posts mUpdateResults, so the connection setup runs on the UI
	 * thread after this lifecycle step finishes.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		new Thread()
		{
			@Override
			public void run()
			{
				m_activity_handler.post(mUpdateResults);
			}
		}.start();
	}

	/**
	 * Sends -1 as the audio channel only when the screen is off, and always turns talk off before
	 * pausing.
	 */
	@Override
	protected void onPause()
	{
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if(!powerManager.isScreenOn())
		{
			RequestAudioPlay(-1);
		}
		
		if(m_setcontroller != null)
		{
			if(m_setcontroller.get_talk_status())
			{
				m_setcontroller.set_talk_status(false);
			}
		}
		super.onPause();
	}

	/**
	 * Packs the reason code and text into "code^text", for example 21 and "timeout" become
	 * "21^timeout". The Message carries type in arg1 and value in arg2 for handleMessage to split.
	 */
	@Override
	public void onConnection(int key, int type, int value, int reason, String reasonstr)
	{
		String reasonobj = String.valueOf(reason) + "^" + reasonstr;
		if (_handler != null) 
		{
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_CONNECTION, type, value, reasonobj));
		}
	}

	/**
	 * Called without going through the Handler. It updates the channel's video size unless a
	 * rotation is in progress. Any exception, such as an index not yet in _channels, is printed
	 * and otherwise ignored.
	 */
	@Override
	public void onVideo(int key, int channel, int width, int height)
	{
		try 
		{
			if(m_rotate_check == false)
			{
				_channels.get(channel).videoUpdate(width, height);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the event to the main thread with channel in arg1, type in arg2 and the value
	 * string in obj.
	 */
	@Override
	public void onEvent(int key, int channel, int type, String value, String time)
	{
		if (_handler != null) 
		{
			_handler.sendMessage(_handler.obtainMessage(MESSAGE_EVENT, channel, type, value));
		}

		if (_handler != null)
		{
	        Message obj = _handler.obtainMessage();
	        obj.obj = "Test3what";
		}
	}

	/**
	 * Runs on the main thread. It returns false only when a connection message arrives after
	 * _channels has been cleared to null; in that case the listener is detached first.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{

			case MESSAGE_CONNECTION:
			{
				switch (msg.arg1)
				{
					// connected to the DVR
					case Live.CB_DRA_CONNECT:
					{
						System.out.println("++++++++++++++++++++ CB_DRA_CONNECT: value=" + msg.arg2);
						if (_waitDialog != null)
						{
							_waitDialog.setMessage("server connected");
						}

						if (_channels == null)
						{
							Live.setListener(null);
							return false;
						}

						// Rebuilds the channel list from the native count. Each entry gets its
						// name, PTZ capability and its own LiveRenderer.
						_channels.clear();

						int count = Live.channelCount(DefineConstant._key);
						for (int i = 0; i < count; i++)
						{
							_channels.add(new Channel(Live.channelName(DefineConstant._key, i),
							Live.hasPtz(DefineConstant._key, i), new LiveRenderer(DefineConstant._key, i, this)));
						}

						_adapter.notifyDataSetChanged();

						// The landscape layout is applied once the channel list exists.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							rotateLandscape();
						}
						break;
					}

					// disconnected; reason object is "code^text"
					case Live.CB_DRA_EXIT:
					{
						// A nonzero arg2 shows a toast. The socket and network-receive reason codes
						// are reported as network instability; any other code shows the text after
						// '^'. The activity then closes through onBackPressed in both cases.
						if (msg.arg2 != 0)
						{
							String[] reason = ((String)msg.obj).split("\\^", -1);
							// The code part is always numeric because onConnection builds it from
							// an int.
							int reasonint = Integer.parseInt(reason[0]);
							
							if (reasonint == Live.DRA_REASON_SOCKET_FAIL || reasonint == Live.DRA_REASON_SOCKET_READ_FAIL
								|| reasonint == Live.DRA_REASON_SOCKET_TIMEOUT || reasonint == Live.DRA_REASON_NETWORK_RECV_ERROR
								|| reasonint == Live.DRA_REASON_NETWORK_RECV_SYNC_ERROR)
							{
								Toast.makeText(this, getString(R.string.toast_failed_connection) + ": " + "Network instability", Toast.LENGTH_SHORT).show();
							}
							else 
							{
								Toast.makeText(this, getString(R.string.toast_failed_connection) + ": " + reason[1], Toast.LENGTH_SHORT).show();
							}
						}
						onBackPressed();
						break;
					}

					// live port ready
					case Live.CB_LIVE_PORT_WEB:
					{
						if (_channels == null)
						{
							Live.setListener(null);
							return false;
						}

						System.out.println("++++++++++++++++++++ CB_LIVE_PORT_WEB: value=" + msg.arg2);
						if (_waitDialog != null)
						{
							_waitDialog.setMessage("server connection ready");
						}

						// After returning from the home screen, the saved selection is reopened in
						// single view; otherwise the first page is shown.
						if (m_home_action) 
						{
							m_home_action = false;
							
							// Captures the selection before notifyDataSetChanged runs, so that
							// onSingleTap receives the value as it was.
							int imsy_channel = m_select_channel;
							
							notifyDataSetChanged(m_select_channel);
							onSingleTap(imsy_channel);
						} 
						else 
						{
							notifyDataSetChanged(0);
						}
						
						// Configures the toolbar for the channel count and the number of alarm
						// outputs, then requests the alarm states, which come back as type 8
						// events.
						m_setcontroller.division_setting(_channels.size());
						m_setcontroller.SetAlramCount(Live.DVRGetAlramOutput(DefineConstant._key));
						Live.RequestDVRGetAlramStatus(DefineConstant._key);
						
						// Starts the clock chain; each MESSAGE_TIMER reschedules itself.
						if (_handler != null)
						{
							_handler.sendEmptyMessage(MESSAGE_TIMER);
						}
						break;
					}

					default:
						break;
				}
				break;
			}

			// Shows the native current time and reposts itself every 1000 ms while _handler is
			// non-null; onDestroy ends the chain.
			case MESSAGE_TIMER:
			{
				((TextView)findViewById(R.id.textInfo)).setText(Live.currentTime(DefineConstant._key));
				if (_handler != null)
				{
					_handler.sendEmptyMessageDelayed(MESSAGE_TIMER, 1000);
				}
				break;
			}

			case MESSAGE_EVENT:
			{

				// The wait dialog stays up until the first event arrives.
				if (_waitDialog != null)
				{
					_waitDialog.hide();
				}
				
				// Type 3 carries POS text. It is shown only in single view, with POS enabled and
				// from the selected channel, but the text is stored in every case.
				if (msg.arg2 == 3) 
				{
					System.out.println("text_in");
					m_receive_pos_channel = msg.arg1;
					if (getDivision() == 1 && m_pos_status_check && m_receive_pos_channel == m_select_channel) 
					{
						m_pos_text_view.setVisibility(View.VISIBLE);
					}
					SetPosText((String)msg.obj);
				} 
				else if (msg.arg2 == 8)
				{
					// Type 8 is an alarm status; obj must be a decimal integer string.
					m_setcontroller.SetAlramStatus(msg.arg1, (Integer.parseInt((String)msg.obj)));
				} 
				else 
				{
					System.out.println("setVideoLoss " + msg.arg1 + ", " + ((String)msg.obj).equals("1") + ", " + msg.arg2);
					// Any other type is a video state: obj "1" means loss, and the type is passed
					// on so that the renderer can choose an image.
					_channels.get(msg.arg1).setVideoLoss(((String)msg.obj).equals("1"), msg.arg2);
				}
				break;
			}

			case MESSAGE_TOAST:
			{
				// Lets doSaveImage, which runs from the render path, show its result on the UI
				// thread.
				Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}

		return true;
	}
	
	/**
	 * Reads every setting from the Intent into the static fields of DefineConstant. Every numeric
	 * extra must be present and numeric, because Integer.parseInt throws NumberFormatException on
	 * null or on text. It then loads the state backgrounds into the native side and creates the
	 * session for the key.
	 */
	private void Initial_Function()
	{
		DefineConstant._key = Integer.parseInt(getIntent().getStringExtra("rowid"));
		DefineConstant._name = getIntent().getStringExtra("Name");
		DefineConstant._host = getIntent().getStringExtra("Host");
		DefineConstant._port = Integer.parseInt(getIntent().getStringExtra("Port"));
		DefineConstant._user = getIntent().getStringExtra("User");
		DefineConstant._pass = getIntent().getStringExtra("Pass");
		
		DefineConstant._frame_skip_setting_check = Integer.parseInt(getIntent().getStringExtra("FrameSkip"));
		DefineConstant._division1_high_quality = Integer.parseInt(getIntent().getStringExtra("Division1HighQuality"));		
		// pageSelected reads the 1-split high-quality setting under this name.
		m_Division1_high_quality_check = DefineConstant._division1_high_quality;
		DefineConstant._record_event_setting_check = Integer.parseInt(getIntent().getStringExtra("EventRecordData"));
			
		// Tries slots 0 to 15, but BackImage_Draw returns a bitmap only for 0 to 3, so only those
		// four slots are replaced. Each bitmap is recycled after it is handed over.
		for(int it = 0; it < 16; it++)
		{
			Bitmap _backImage = BackImage_Draw(it);
			if (_backImage != null)
			{
				Live.AndroidBitmapReplace(DefineConstant._key, it, _backImage);
				_backImage.recycle();
			}
		}
		System.gc();
		
		// The Handler and the scanner are created once and survive the reinitialisation done after
		// a search.
		if (_handler == null)
		{
			_handler = new Handler(this);
		}
		
		if (msc == null)
		{
			msc = new MediaScannerConnection(this, mScanClient);
		}

		// The listener is registered before the native session is created for the key.
		Live.setListener(this);
		Live.create(DefineConstant._key);
		
		// The OSD labels and the POS overlay are switched back on at every initialisation.
		m_osd_status = true;
		m_pos_status_check = true;		
	}
	
	/**
	 * Static entry point; action 106 runs the search menu path on the current activity. It
	 * requires m_current_activity and _menu to be set.
	 */
	public static void SendMessage(int action, boolean status)
	{
		// 106: open search
		if(action == 106)
		{
			m_current_activity.onOptionsItemSelected(_menu.findItem(R.id.menu_search));
		}
	}

	/**
	 * Empty text is ignored. With 10 or more lines, only the last 10 are shown, each followed by a
	 * newline; for example, 12 lines keep indices 2 to 11. Shorter text is shown unchanged.
	 */
	private void SetPosText(String pos_text)
	{
		if(!pos_text.equals(""))
		{
			String[] temp_split = pos_text.split("\n");
			if(m_pos_text_view != null)
			{
				// show only the last 10 lines
				if(temp_split.length >= 10)
				{
					String pos_name = "";
					for(int i = temp_split.length - 10; i < temp_split.length; i++)
					{
						pos_name = pos_name + temp_split[i] + "\n";
					}
					m_pos_text_view.setText(pos_name);
					return;
				}
				m_pos_text_view.setText(pos_text);
			}
		}
	}
	
	/**
	 * Renderer for one channel. Each frame it draws either native video or the background for the
	 * current loss or event state, and a requested snapshot is taken on the next video frame.
	 */
	private class LiveRenderer extends GLRenderer
	{
		/**
		 * Set by saveImage and consumed in onDrawFrame, because glReadPixels needs the GL context
		 * that is current during drawing.
		 */
		boolean _saveImage = false;

		public LiveRenderer(int key, int channel, android.content.Context context)
		{
			super(key, channel, context);
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			super.onDrawFrame(gl);
			// Maps _event to an image slot: 0 maps to 0, 1 to 1, 2 or 6 to 2, and 4 or 5 to 3. Any
			// other value keeps slot 0.
			if (_videoLoss)
			{
				int seqimage = 0;
				if (_event == 0)
				{
					seqimage = 0;
				}
				if (_event == 1)
				{
					seqimage = 1;
				}
				if (_event == 2 || _event == 6)
				{
					seqimage = 2;
				}
				if (_event == 4)
				{
					seqimage = 3;
				}
				if (_event == 5)
				{
					seqimage = 3;
				}
				
				System.out.println("CHOICKCKCKCKCK = " + this._event);
				
				Live.AndroidBitmapUpdate(_key, m_select_channel, seqimage);
				System.gc();
			} 
			else 
			{
				Live.drawVideo(_key, _channel);
				// A pending snapshot waits while the channel shows loss and is taken on the first
				// video frame after that.
				if (_saveImage) 
				{
					doSaveImage();
					_saveImage = false;
				}
			}
		}
		
		/**
		 * Picks a background from _event. The selector is m_oemNumber, so only OEM_cjcctv runs: 0
		 * is normal, 1 loss, 2 or 6 disable, 4 covert, and any other value returns null.
		 */
		private Bitmap BackImage_Draw()
		{
			Bitmap src = null;
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inScaled = false;
			option.inDither = false;

			switch(DefineConstant.m_oemNumber)
			{
				case DefineConstant.OEM_3R:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back);
					break;
				}

				case DefineConstant.OEM_4NSYS:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back_4nsys);
					break;
				}

				case DefineConstant.OEM_AURATEC:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_aura, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_aura_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_aura_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_aura_covert, option);
					}
					break;
				}

				case DefineConstant.OEM_CJHelloVision:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cj);
					break;
				}

				case DefineConstant.OEM_OmniVision:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_omnivision, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_omnivision_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_omnivision_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_omnivision_covert, option);
					}
					break;
				}

				case DefineConstant.OEM_TrueTouch:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back_truetouch);
					break;
				}

				case DefineConstant.OEM_aRAMSPlus:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back_aramsplus);
					break;
				}
				case DefineConstant.OEM_MrPatrol:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_covert, option);
					}
					break;
				}

				case DefineConstant.OEM_Genie:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_loss);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_disable);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_covert);
					}
					break;
				}
				case DefineConstant.OEM_EyeON:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_covert, option);
					}
					break;
				}
				case DefineConstant.OEM_tronview:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_tronview, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_tronview_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_tronview_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_tronview_covert, option);
					}
					break;
				}
				case DefineConstant.OEM_cjcctv:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cjcctv, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cjcctv_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cjcctv_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_cjcctv_covert, option);
					}
					break;
				}

				case DefineConstant.OEM_911Viewer:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_viewer911, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_loss_viewer911, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_disable_viewer911, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_covert_viewer911, option);
					}
					break;
				}

				case DefineConstant.OEM_CRC:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back_crc, option);
					break;
				}
				case DefineConstant.OEM_NUVICO:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nuvico, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nuvico_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nuvico_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_nuvico_covert, option);
					}
					break;

				}
				case DefineConstant.OEM_HYUNDAI:
				{
					if(_event == 0)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_hyundai, option);
					}
					if(_event == 1)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_hyundai_loss, option);
					}
					if(_event == 2 || _event == 6)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_hyundai_disable, option);
					}
					if(_event == 4)
					{
						src = BitmapFactory.decodeResource(getResources(), R.drawable.back_hyundai_covert, option);
					}
					break;
				}

				default:
				{
					src = BitmapFactory.decodeResource(getResources(), R.drawable.back);
					break;
				}
			}
			return src;
		}

		/**
		 * Does not capture anything itself; it only flags the next drawn frame. If external
		 * storage is not mounted, it shows a toast and sets no flag.
		 */
		@Override
		public void saveImage()
		{
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				Toast.makeText(_context, getString(R.string.toast_sdcard_not_mount), Toast.LENGTH_SHORT).show();
				return;
			} 
			else 
			{
				_saveImage = true;
			}
		}

		/**
		 * Reads the current framebuffer, converts it to an ARGB bitmap, writes it as PNG into the
		 * app folder, reports the outcome through MESSAGE_TOAST, and then reconnects the scanner.
		 */
		public void doSaveImage()
		{
			int[] src = new int[_viewWidth * _viewHeight];
			int[] dst = new int[_viewWidth * _viewHeight];
			IntBuffer buf = IntBuffer.wrap(src);
			buf.position(0);
			// GL returns rows bottom-up, with bytes in R, G, B, A order, which fills a
			// little-endian int as 0xAABBGGRR.
			GLES20.glReadPixels(0, 0, _viewWidth, _viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
			// flip vertically and swap red/blue (RGBA -> ARGB)
			for (int i = 0; i < _viewHeight; i++)
			{
				for (int j = 0; j < _viewWidth; j++) 
				{
					// Swaps the red and blue bytes. Example: opaque red reads as 0xFF0000FF,
					// b=0x00, r=0xFF0000, and keeping 0xFF000000 gives 0xFF0000FF→0xFFFF0000 in
					// ARGB.
					int rgb = src[i * _viewWidth + j];
					int b = (rgb >> 16) & 0xff;
					int r = (rgb << 16) & 0xff0000;
					// Source row i becomes row height-1-i; with a height of 480, row 0 lands on
					// row 479.
					dst[(_viewHeight - i - 1) * _viewWidth + j] = (rgb & 0xff00ff00) | r | b;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(dst, _viewWidth, _viewHeight, Bitmap.Config.ARGB_8888);
			// The file name uses the 1-based channel number and the native time, with '-', ':' and
			// spaces replaced by '_'.
			String file = String.format(getString(R.string.save_image_live), (_channel + 1),
			Live.currentTime(_key).replace('-', '_').replace(':', '_').replace(' ', '_'));

			String FolderName = String.format("");

			// The selector m_oemNumber picks OEM_cjcctv, the same folder that mScanClient scans.
			switch(DefineConstant.m_oemNumber)
			{
				case DefineConstant.OEM_3R:
				{
					FolderName = String.format("New Catcheye");
					break;
				}

				case DefineConstant.OEM_4NSYS:
				{
					FolderName = String.format("KVR HD");
					break;
				}

				case DefineConstant.OEM_AURATEC:
				{
					FolderName = String.format("Aura CMS");
					break;
				}

				case DefineConstant.OEM_CJHelloVision:
				{
					FolderName = String.format("CJ Hellovision Security");
					break;
				}

				case DefineConstant.OEM_OmniVision:
				{
					FolderName = String.format("OMNIVISION");
					break;
				}

				case DefineConstant.OEM_TrueTouch:
				{
					FolderName = String.format("TrueTouch");
					break;
				}

				case DefineConstant.OEM_aRAMSPlus:
				{
					FolderName = String.format("aRamsPlus");
					break;
				}
				case DefineConstant.OEM_MrPatrol:
				{
					FolderName = String.format("Mr.Patrol");
					break;
				}
				case DefineConstant.OEM_Genie:
				{
					FolderName = String.format("Hybrid DVR Manager");
					break;
				}
				case DefineConstant.OEM_EyeON:
				{
					FolderName = String.format("EYE-ON");
					break;
				}
				case DefineConstant.OEM_tronview:
				{
					FolderName = String.format("TRONVIEW");
					break;
				}
				case DefineConstant.OEM_cjcctv:
				{
					FolderName = String.format("CJ CCTV");
					break;
				}
				case DefineConstant.OEM_911Viewer:
				{
					FolderName = String.format("911 VIEWER");
					break;
				}
				case DefineConstant.OEM_CRC:
				{
					FolderName = String.format("INFUSION HD");
					break;
				}
				case DefineConstant.OEM_NUVICO:
				{
					FolderName = String.format("EasyNetHD2");
					break;
				}
				case DefineConstant.OEM_HYUNDAI:
				{
					FolderName = String.format("Hyundai HCN CCTV");
					break;
				}
			}
			// If the folder does not exist, FileOutputStream throws FileNotFoundException, and its
			// message is shown as a toast.
			String path = String.format("%s/%s/%s", Environment.getExternalStorageDirectory().getPath(), FolderName, file);
			try 
			{
				FileOutputStream fos = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				if (_handler != null) 
				{
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TOAST, String.format(getString(R.string.toast_save_image), file)));
				}
			} 
			catch (FileNotFoundException e) 
			{
				if (_handler != null) 
				{
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TOAST, e.getLocalizedMessage()));
				}
			} 
			catch (IOException e) 
			{
				if (_handler != null)
				{
					_handler.sendMessage(_handler.obtainMessage(MESSAGE_TOAST, e.getLocalizedMessage()));
				}
			}
			
			// Disconnecting and reconnecting makes onMediaScannerConnected run again, so the new
			// file gets indexed.
			if (msc.isConnected()) 
			{
				msc.disconnect();
			}
			msc.connect();
		}

		/**
		 * Translates the UI's PTZ codes into the codes sent to the device, for example -1 to 100,
		 * 1 to 2, 3 to 0 and 15 to 23. Unlisted codes pass through unchanged. The command always
		 * targets m_select_channel.
		 */
		@Override
		public void ptzAction(int action, int speed)
		{
			// map the UI PTZ codes to the device's PTZ codes
			switch (action) 
			{
				case PTZ_STOP:
					action = Live.PTZ_STOP;
					break;
				case PTZ_TILT_UP:
					action = Live.PTZ_TILT_UP;
					break;
				case PTZ_TILT_DOWN:
					action = Live.PTZ_TILT_DOWN;
					break;
				case PTZ_PAN_LEFT:
					action = Live.PTZ_PAN_LEFT;
					break;
				case PTZ_PAN_RIGHT:
					action = Live.PTZ_PAN_RIGHT;
					break;
				case PTZ_ZOOM_IN:
					action = Live.PTZ_ZOOM_IN;
					break;
				case PTZ_ZOOM_OUT:
					action = Live.PTZ_ZOOM_OUT;
					break;
				case PTZ_FOCUS_IN:
					action = Live.PTZ_FOCUS_IN;
					break;
				case PTZ_FOCUS_OUT:
					action = Live.PTZ_FOCUS_OUT;
					break;
				case PTZ_IRIS_IN:
					action = Live.PTZ_IRIS_IN;
					break;
				case PTZ_IRIS_OUT:
					action = Live.PTZ_IRIS_OUT;
					break;
				case PTZ_PANTILT_UPLEFT:
					action = Live.PTZ_PANTILT_UPLEFT;
					break;
				case PTZ_PANTILT_UPRIGHT:
					action = Live.PTZ_PANTILT_UPRIGHT;
					break;
				case PTZ_PANTILT_DOWNLEFT:
					action = Live.PTZ_PANTILT_DOWNLEFT;
					break;
				case PTZ_PANTILT_DOWNRIGHT:
					action = Live.PTZ_PANTILT_DOWNRIGHT;
					break;
				case PTZ_PRESET_SET:
					action = Live.PTZ_PRESET_SET;
					break;
				case PTZ_PRESET_CLEAR:
					action = Live.PTZ_PRESET_CLEAR;
					break;
				case PTZ_PRESET_GOTO:
					action = Live.PTZ_PRESET_GOTO;
					break;
				case PTZ_MENU:
					action = Live.PTZ_MENU;
					break;
				case PTZ_ENTER:
					action = Live.PTZ_ENTER;
					break;
				case PTZ_ONEPUSH:
					action = Live.PTZ_ONEPUSH;
					break;
				default:
					break;
			}

			Live.ptzAction(_key, m_select_channel, action, speed);
			System.out.println("ptz_channel " + m_select_channel);
		}
	}
}
