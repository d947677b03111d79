/*
 * Shows the saved DVR servers from the Server table as a list and opens a live or search screen
 * for the one the user picks. The nested MainAdapter reads every Server row into string maps
 * sorted by Name. onActivityResult reloads it whenever the add or edit screen returns OK. New
 * servers come from the add popup, either blank or pre-filled from a scanned QR code whose
 * comma-separated fields are parsed here. The selection_mode extra read in onCreate is kept in
 * DefineConstant._selection_mode and later decides whether connecting opens LiveActivity (0) or
 * SearchActivity (any other value).
 */
package com.project.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.project.common.calendar.ActionItem;
import com.project.common.calendar.QuickAction;
import com.project.common.jni.DefineConstant;
import com.project.common.lily.LiveActivity;
import com.project.common.lily.SearchActivity;
import com.secutronix.cjcctv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

////////////////////////////////////////////////////////////////////////////////////////
//
// Class name	: MainActivity
//
////////////////////////////////////////////////////////////////////////////////////////
public class MainActivity extends SherlockListActivity implements AdapterView.OnItemClickListener
{
	///////////////////////////////////////////////////////////////////////////////////
	private static final int ACTIVITY_ADD_SERVER = 1;
	/**
	 * Request codes for startActivityForResult. onActivityResult acts only on the QR, add and edit
	 * codes; results for LIVE and SEARCH go straight to super.
	 */
	private static final int ACTIVITY_EDIT_SERVER = 2;
	private static final int ACTIVITY_LIVE = 3;
	private static final int ACTIVITY_SEARCH = 4;
	/**
	 * The scanner's request code; it shares one switch in onActivityResult with the others, so it
	 * must stay distinct from them.
	 */
	private static final int ACTIVITY_QRCODE = 0;

	///////////////////////////////////////////////////////////////////////////////////
	private MainAdapter _mainAdapter;
    /**
     * Same list object that getListView returns, kept so update can walk its visible child rows.
     */
    private ListView listView;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	private Dialog login;
	/**
	 * The add popup; CreatePopupWindow builds a new one on every call.
	 */
	private QuickAction quickAction_window;
	/**
	 * SystemClock.elapsedRealtime of the last accepted item click. Starting at 0 lets the first
	 * tap through once the device has been up for more than 3 seconds.
	 */
	private long mLastClickTime = 0;
	
	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		com.project.common.jni.Module.load();
		setContentView(R.layout.activity_main);

		//////////////////////////////////////////////////////////////////////////////////
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0875ad")));

        View viewActionBar = getLayoutInflater().inflate( R.layout.abs_layout, null );
        // The custom title view wraps its width and fills the bar's height, centred by
        // Gravity.CENTER.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Called after the first setBackgroundDrawable, so this dark grey is the colour the bar
        // finally shows.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));
		//////////////////////////////////////////////////////////////////////
        TextView textviewTitle = (TextView)viewActionBar.findViewById( R.id.title_text_view );
        textviewTitle.setText(R.string.title_activity_main_list);
        //////////////////////////////////////////////////////////////////////
        actionBar.setCustomView( viewActionBar, params );
        actionBar.setDisplayShowCustomEnabled(true); 

        //////////////////////////////////////////////////////////////////////////////////
		actionBar.setDisplayShowTitleEnabled(false);
		// The up arrow reaches onOptionsItemSelected as android.R.id.home, which just calls
		// onBackPressed.
		actionBar.setDisplayHomeAsUpEnabled(true);

		// A long press on a row then goes through onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(getListView());

		// Makes sure the storage folder exists before the list is filled.
		createDirectory();

		//////////////////////////////////////////////////////////////////////////////////////////////
		_mainAdapter = new MainAdapter(this);
		listView = getListView();
		listView.setAdapter(_mainAdapter);
		listView.setOnItemClickListener(this);
		// Fills the adapter from the database at once, so the list is populated before the first
		// draw.
		_mainAdapter.reload();
		

		Intent intent = getIntent();             
		System.out.println("selection_mode = "+intent.getIntExtra("selection_mode", 0));
		// Kept in a static field so connectServer and AutoConnectServer can read it later; a
		// missing extra gives 0, which means live view.
		DefineConstant._selection_mode = intent.getIntExtra("selection_mode", 0);// selection mode 저장
		//////////////////////////////////////////////////////////////////////////////////////
		mLastClickTime = 0;

	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//////////////////////////////////////////////////////////////////////
		// menu variant chosen by the fixed project id of this build
		//////////////////////////////////////////////////////////////////////
		switch(DefineConstant.m_oemNumber)
		{
			case DefineConstant.OEM_tronview:
				getSupportMenuInflater().inflate(R.menu.activity_main_tronview, menu);
			break;
				
			// The switch value is m_oemNumber, OEM_cjcctv, so this case always runs. The tronview and
			// HYUNDAI cases inflate the same menu, and only default uses the plain one.
			case DefineConstant.OEM_cjcctv:
				getSupportMenuInflater().inflate(R.menu.activity_main_tronview, menu);
			break;

			case DefineConstant.OEM_HYUNDAI:
				getSupportMenuInflater().inflate(R.menu.activity_main_tronview, menu);
			break;
			default:
				getSupportMenuInflater().inflate(R.menu.activity_main, menu);
			break;
		}
			
		// Returning true makes the inflated menu show.
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = true;
		int id = item.getItemId();

		if (id == android.R.id.home) 
		{
			onBackPressed();
		} else if (id == R.id.menu_add) 
		{
			//////////////////////////////////////////////////////////////////////////////////////
			CreatePopupWindow();
			//////////////////////////////////////////////////////////////////////////////////////
		} else 
		{
			// Any other item is left to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);
		}
		//////////////////////////////////////////////////////////////////////////////////////////
		return result;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// ZXing
		switch(requestCode)
		{
			case ACTIVITY_QRCODE:
			{   
		        // Acts only on a successful scan; a cancelled scan leaves everything unchanged.
		        if (resultCode == RESULT_OK) 
		        {
		        	int m_count = 0;
		            String contents = data.getStringExtra("SCAN_RESULT");
		            // Fields are taken by position. For example, "DDNS,host,9000,admin,pw" gives
		            // ip host, port 9000, id admin and password pw, while "P2P,host,id1,pw" gives
		            // ip host, id id1, password pw and port "0". StringTokenizer skips empty
		            // fields, so ",," moves every later field one place left.
		            StringTokenizer st = new StringTokenizer(contents,",");
		            String m_network_type = new String();
		            // Candidate name; the loop below raises the number until it is free.
		            String m_name = new String("DVR_001");
		            String m_ip = null;
		            String m_id = null;
		            String m_port = null;
		            // Password defaults to an empty string, while ip, id and port stay null if
		            // their token is missing.
		            String m_password = new String();
		            		            
		            while(st.hasMoreTokens())
		            {
		            	if(m_count == 0)
		            	{		            		
		            		m_network_type = st.nextToken();
		            		// The first token must be exactly P2P or DDNS, and case matters.
		            		// Anything else shows an alert and returns before the add screen
		            		// opens.
		            		if(!(m_network_type.equals("P2P")) && !(m_network_type.equals("DDNS")) )
		            		{
		            			new AlertDialog.Builder(this)
								.setMessage(String.format(getString(R.string.invalid_qr_code), "Alert"))
								.setTitle("Alert")
								.setPositiveButton("OK", null)
								.show();				
		            			return;
		            		}
		            	}
		            	else if(m_count == 1)
		            	{
		            		m_ip = st.nextToken();	
		            	}
		            	else
		            	{
		            		// For P2P the port is set to "0" once a third token exists. With only
		            		// the type and ip it stays null.
		            		if(m_network_type.equals("P2P"))
		            		{
		            			if(m_count == 2)
		    	            		m_id = st.nextToken();
		    	            	if(m_count == 3)
		    	            		m_password = st.nextToken();
		    	            	m_port = "0";
		            		}
		            		else if(m_network_type.equals("DDNS"))
		            		{
		            			if(m_count == 2)
		    	            		m_port = st.nextToken();
		    	            	if(m_count == 3)
		    	            		m_id = st.nextToken();
		    	            	if(m_count == 4)
		    	            		m_password = st.nextToken();
		            		}
		            		
		            	}	            	
		            		
		            	++m_count;
		            }
					System.out.println("ip = " + m_ip);
					System.out.println("id = " + m_id);
		            SQLiteDatabase m_db = DbManager.getInstance(this).getDatabase();
		            // Starts at 1 so the first name already taken moves on to DVR_002.
		            int check_count = 1;
		            
		            boolean duplication_check = false;		            
		            
					// pick the first DVR_### name not yet in the server list
					do
					{
						// Example: with DVR_001 and DVR_002 already stored, the loop tries 001
						// (taken), then 002 (taken), then 003 (free) and stops.
						Cursor cursor = m_db.rawQuery("SELECT rowid FROM Server WHERE Name = '"+m_name+"';", null);
						
						if(cursor.getCount() > 0)
						{
							cursor.close();
							duplication_check = true;
							// %03d pads to three digits, so 2 becomes "002"; numbers past 999
							// simply get more digits.
							m_name = String.format("DVR_%03d",++check_count);
						}
						else
						{
							cursor.close();
							duplication_check = false;
						}
					}while(duplication_check);
					
					// Opens the add screen with the parsed values. Its OK result comes back as
					// ACTIVITY_ADD_SERVER and reloads the list.
					Intent intent = new Intent(getApplicationContext(), AddServerActivity.class);
					intent.putExtra("name_text", m_name);
					intent.putExtra("ipaddress_text", m_ip);
					intent.putExtra("id_text", m_id);
					intent.putExtra("pass_text", m_password);
					intent.putExtra("port_text", m_port);
					startActivityForResult(intent, ACTIVITY_ADD_SERVER);
		       }
				break;
			}
			
			
			case ACTIVITY_ADD_SERVER:
			case ACTIVITY_EDIT_SERVER:
			{
				// Reloads only when the add or edit screen reports OK, so a cancel does not query
				// the table again.
				if (resultCode == RESULT_OK) 
					_mainAdapter.reload();
				
				break;
			}
		}
		
		// The base class is called for every request code, whether handled here or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// The menu header is the Name of the long-pressed row, found through the position in the
		// context-menu info.
		menu.setHeaderTitle(_mainAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).get("Name"));

		switch(DefineConstant.m_oemNumber)
		{
			case DefineConstant.OEM_tronview:
				getMenuInflater().inflate(R.menu.activity_main_context_tronview, menu);
			break;
				
			// Always chosen because of the constant switch value, the same as in
			// onCreateOptionsMenu.
			case DefineConstant.OEM_cjcctv:
				getMenuInflater().inflate(R.menu.activity_main_context_tronview, menu);
			break;

			case DefineConstant.OEM_HYUNDAI:
				getMenuInflater().inflate(R.menu.activity_main_context_tronview, menu);
			break;
			default:
				getMenuInflater().inflate(R.menu.activity_main_context, menu);
			break;
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) 
	{
		boolean result = true;
		int id = item.getItemId();

		// The edit screen receives only the server Name, so that screen must find its row by name.
		if (id == R.id.menu_edit) 
		{
			Intent intent = new Intent(this, EditServerActivity.class);
			//////////////////////////////////////////////////////////////////////////////////
			intent.putExtra("Name", _mainAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).get("Name"));
			//////////////////////////////////////////////////////////////////////////////////
			startActivityForResult(intent, ACTIVITY_EDIT_SERVER);
		} else if (id == R.id.menu_delete) 
		{
			// Final so the dialog's click listener can still use it after this method returns.
			final String name = _mainAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).get("Name");

			new AlertDialog.Builder(this)
			.setMessage(String.format(getString(R.string.alert_delete_server_message), name))
			.setTitle(getString(android.R.string.dialog_alert_title))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
				/////////////////////////////////////////////////////////////////////////////////////
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try 
					{
						// Uses a bound parameter and removes every Server row whose Name equals
						// this one.
						DbManager.getInstance(MainActivity.this).getDatabase().delete("Server", "Name = ?", new String[] { name });
						// Reloads after the delete so the list no longer shows the removed row.
						_mainAdapter.reload();
					} 
					catch (SQLException e) 
					{
						// If the delete fails, the list stays as it was and only a toast appears.
						Toast.makeText(MainActivity.this, getString(R.string.toast_failed_delete_server), Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
			///////////////////////////////////////////////////////////////////////////////////////////
		} else if (id == R.id.menu_connect) 
		{
			// Same path as a tap, but without the 3-second click limit in onItemClick.
			connectServer(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		} else 
			result = super.onContextItemSelected(item);

		///////////////////////////////////////////////////////////////////////////////////////////////
		return result;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Ignores clicks within 3 seconds of the previous one
	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Example: last accepted click at 10000 ms and now 12500 ms gives 2500, which is under
		// 3000, so the tap is ignored.
		if((SystemClock.elapsedRealtime() - mLastClickTime) < 3000)
			return;
		
		
		System.out.println("check = " + SystemClock.elapsedRealtime() + ", " + mLastClickTime);
		// Updated only for accepted clicks; ignored taps return above, so fast repeated tapping
		// does not push the window forward.
		mLastClickTime = SystemClock.elapsedRealtime();
		
		connectServer(position);	
	}
	
    /**
     * Makes a folder under the external storage root. Since the switch value is m_oemNumber,
     * only the OEM_cjcctv case sets the name.
     */
    private void createDirectory()
    {
    	
    	String FolderName = String.format("");
    	
        // folder name chosen by the fixed project id of this build
        switch(DefineConstant.m_oemNumber)
        {
    		case DefineConstant.OEM_3R:
    			FolderName = String.format("/New Catcheye");
    			break;
    		case DefineConstant.OEM_4NSYS:
    			FolderName = String.format("/KVR HD");
    			break;
    		case DefineConstant.OEM_AURATEC:
    			FolderName = String.format("/Aura CMS");
    			break;
    		case DefineConstant.OEM_CJHelloVision:
    			FolderName = String.format("/CJ Hellovision Security");
    			break;
    		case DefineConstant.OEM_OmniVision:
    			FolderName = String.format("/OMNIVISION");
    			break;
    		case DefineConstant.OEM_TrueTouch:
    			FolderName = String.format("/TrueTouch");
    			break;
    		case DefineConstant.OEM_aRAMSPlus:
    			FolderName = String.format("/aRamsPlus");
    			break;
    		case DefineConstant.OEM_MrPatrol:
    			FolderName = String.format("/Mr.Patrol");
    			break;
    		case DefineConstant.OEM_Genie:
    			FolderName = String.format("/Hybrid DVR Manager");
    			break;
    		case DefineConstant.OEM_EyeON:
    			FolderName = String.format("/EYE-ON");
    			break;
    		case DefineConstant.OEM_tronview:
    			FolderName = String.format("/TRONVIEW");
    			break;
    		case DefineConstant.OEM_cjcctv:
    			FolderName = String.format("/CJ CCTV");
    			break;
    		case DefineConstant.OEM_911Viewer:
    			FolderName = String.format("/911 VIEWER");
    			break;
    		case DefineConstant.OEM_CRC:
    			FolderName = String.format("/INFUSION HD");
    			break;
    		case DefineConstant.OEM_NUVICO:
    			FolderName = String.format("/EasyNetHD2");
    			break;
    		case DefineConstant.OEM_HYUNDAI:
    			FolderName = String.format("/Hyundai HCN CCTV");
    			break;
				
		}
        
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        File mPath = new File(Environment.getExternalStorageDirectory(),FolderName);
        if( !mPath.exists()  )
        	mPath.mkdirs();

    }
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void connectServer(int position) 
	{
		// The method does nothing at all while DefineConstant.m_dra_connection_status is true.
		if(DefineConstant.m_dra_connection_status == false)
		{

			Map<String, String> item = _mainAdapter.getItem(position);
			//////////////////////////////////////////////////////////////////////////////
			// auto login 체크
			int m_chk_auto_login = Integer.valueOf(item.get("AutoLogin")).intValue();

			// AutoLogin must hold an integer string. 0 asks for a user name and password; any
			// other value uses the stored ones directly.
			if(m_chk_auto_login == 0) 
			{
				// A new dialog is built on every connect and replaces the one held in login.
				login = new Dialog(this);
				login.setContentView(R.layout.login_dialog);
				login.setTitle("Login");

				final EditText autoLogin_user = (EditText) login.findViewById(R.id.txtUsername);
				final EditText autoLogin_password = (EditText) login.findViewById(R.id.txtPassword);

				Button btnLogin = (Button) login.findViewById(R.id.btnLogin);
				Button btnCancel = (Button) login.findViewById(R.id.btnCancel);

				btnLogin.setOnClickListener(new View.OnClickListener() 
				{

					public void onClick(View v) 
					{
						// The user name must not be blank after trimming, but the untrimmed text
						// is passed on. The password may be empty.
						if (autoLogin_user.getText().toString().trim().length() > 0) {
							// position is captured from the enclosing method, so the row chosen at
							// tap time is the one connected.
							AutoConnectServer(position,autoLogin_user.getText().toString(),autoLogin_password.getText().toString());
							login.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), "user insert",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() 
				{

					public void onClick(View v) 
					{
						login.dismiss();
					}
				});
				login.show();
			} 
			else 
			{
				// Mode 0 opens live view, and any other mode opens search.
				if(DefineConstant._selection_mode == 0)
				{
					Intent intent = new Intent(this, LiveActivity.class);
					// Every extra is a String taken from the adapter map, including numeric
					// columns such as Port and rowid.
					intent.putExtra("rowid", item.get("rowid"));
					intent.putExtra("Name", item.get("Name"));
					intent.putExtra("Host", item.get("Host"));
					intent.putExtra("Port", item.get("Port"));
					intent.putExtra("User", item.get("User"));
					intent.putExtra("Pass", item.get("Pass"));
					intent.putExtra("FrameSkip", item.get("FrameSkip"));
					intent.putExtra("Division1HighQuality", item.get("Division1HighQuality"));
					intent.putExtra("EventRecordData", item.get("EventRecordData"));
					// The live screen's result is not handled in onActivityResult.
					startActivityForResult(intent, ACTIVITY_LIVE);
					// no screen transition animation
					overridePendingTransition(0, 0);
				}
				else
				{
					Intent intent = new Intent(this, SearchActivity.class);
					intent.putExtra("rowid", item.get("rowid"));
					intent.putExtra("Name", item.get("Name"));
					intent.putExtra("Host", item.get("Host"));
					intent.putExtra("Port", item.get("Port"));
					intent.putExtra("User", item.get("User"));
					intent.putExtra("Pass", item.get("Pass"));
					intent.putExtra("FrameSkip", item.get("FrameSkip"));
					intent.putExtra("Division1HighQuality", item.get("Division1HighQuality"));
					intent.putExtra("EventRecordData", item.get("EventRecordData"));
					startActivityForResult(intent, ACTIVITY_SEARCH);
					// no screen transition animation
					overridePendingTransition(0, 0);
				}
			}
		}
		//////////////////////////////////////////////////////////////////////////////
	}
	
	
	//////////////////////////////////////////////////////////////////////
	// 
	//////////////////////////////////////////////////////////////////////
	private class MainAdapter extends ArrayAdapter<Map<String, String>> 
	{
		////////////////////////////////////////////////////////////////////////////
		public MainAdapter(Context context) 
		{
			// Starts with an empty list; reload fills it.
			super(context, R.layout.list_row, new ArrayList<Map<String, String>>());
		}
		
		////////////////////////////////////////////////////////////////////////////
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Inflates a new row only when the ListView has none to reuse.
			if (convertView == null) 
				convertView = getLayoutInflater().inflate(R.layout.list_row, null);

			//////////////////////////////////////////////////////////////////////////////
			Map<String, String> item = getItem(position);
			// Every row is labelled with the first entry of value_server_type.
			String type = getResources().getStringArray(R.array.value_server_type)[0];
			//////////////////////////////////////////////////////////////////////////////
			((TextView) convertView.findViewById(R.id.textName)).setText(item.get("Name"));
			((TextView) convertView.findViewById(R.id.textInfo)).setText(String.format("%s / %s:%s", type, item.get("Host"), item.get("Port")));
			//////////////////////////////////////////////////////////////////////////////
			convertView.setTag(Long.valueOf(getItemId(position)));
			//////////////////////////////////////////////////////////////////////////////
			return convertView;
		}

		////////////////////////////////////////////////////////////////////////////
		public void reload() 
		{
			// Clears, then loads, then notifies, so the list never shows the same rows twice after
			// a reload.
			clear();
			load();
			notifyDataSetChanged();
		}

		////////////////////////////////////////////////////////////////////////////
		private void load() 
		{
			try 
			{
				Cursor cursor = DbManager.getInstance(getContext()).getDatabase()
						.rawQuery("SELECT rowid, Name, Host, Port, User, Pass, Type, AutoLogin, FrameSkip, Division1HighQuality, EventRecordData FROM Server ORDER BY Name;", null);
				// On an empty table moveToFirst finds no row and isAfterLast is already true, so
				// the loop does not run.
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) 
				{
					Map<String, String> item = new HashMap<String, String>();

					for (int i = 0; i < cursor.getColumnCount(); ++i) 
					{
						// Map keys are the column names from the query, such as "rowid" and
						// "Name", and every value is read as a String.
						item.put(cursor.getColumnName(i), cursor.getString(i));
					}

					add(item);
					cursor.moveToNext();
				}
			
				cursor.close();
			} 
			catch (SQLException e) 
			{
				// Rows added before the failure stay in the adapter; a toast reports the error.
				Toast.makeText(getContext(), getString(R.string.toast_failed_load_server_list), Toast.LENGTH_LONG).show();
			}
		}
		
		////////////////////////////////////////////////////////////////////////////
	}

	/**
	 * Returns the app's versionName, or the initial empty value if the package lookup fails.
	 */
	public String getCurrentVersion(Context context) 
	{
	    String version = "";
	    try 
	    {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        version = pi.versionName;
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    }
	    return version;
	}

	/**
	 * Walks only the rows currently on screen and reads the Long tag that getView set on each.
	 */
	private void update(long id)
	{
		int c = listView.getChildCount();
		for(int i = 0; i<c; ++i)
		{
			View view = listView.getChildAt(i);
			System.out.println((Long) view.getTag());
			
			Long tag = (Long) view.getTag();
		}
	}
	
	/**
	 * Same launch as connectServer's stored-credentials branch, but User and Pass come from the
	 * login dialog instead of the row.
	 */
	private void AutoConnectServer(int position , String user_name, String user_password )
	{
///////////////////////////////////////////////////////////////////////////////////////
		Map<String, String> item = _mainAdapter.getItem(position);
		
		if(DefineConstant._selection_mode == 0)
		{
			Intent intent = new Intent(this, LiveActivity.class);
			intent.putExtra("rowid", item.get("rowid"));
			intent.putExtra("Name", item.get("Name"));
			intent.putExtra("Host", item.get("Host"));
			intent.putExtra("Port", item.get("Port"));
			intent.putExtra("User", user_name);
			intent.putExtra("Pass", user_password);
			intent.putExtra("FrameSkip", item.get("FrameSkip"));
			intent.putExtra("Division1HighQuality", item.get("Division1HighQuality"));
			intent.putExtra("EventRecordData", item.get("EventRecordData"));
			startActivityForResult(intent, ACTIVITY_LIVE);
			// no screen transition animation
			overridePendingTransition(0, 0);
		}
		else
		{
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("rowid", item.get("rowid"));
			intent.putExtra("Name", item.get("Name"));
			intent.putExtra("Host", item.get("Host"));
			intent.putExtra("Port", item.get("Port"));
			intent.putExtra("User", user_name);
			intent.putExtra("Pass", user_password);
			intent.putExtra("FrameSkip", item.get("FrameSkip"));
			intent.putExtra("Division1HighQuality", item.get("Division1HighQuality"));
			intent.putExtra("EventRecordData", item.get("EventRecordData"));
			startActivityForResult(intent, ACTIVITY_SEARCH);
			// no screen transition animation
			overridePendingTransition(0, 0);
		}
		

//////////////////////////////////////////////////////////////////////////////	
	}
	
	/**
	 * Builds a two-item popup under the add button. Position 0 opens an empty add screen and
	 * position 1 starts the QR scanner.
	 */
	public void CreatePopupWindow()
	{
		 /**
	     *  Popup Menu
	     * */
		if(quickAction_window == null)
			quickAction_window = new QuickAction(this, LinearLayout.VERTICAL);
    	else
    	{
    		quickAction_window = null;
    		quickAction_window = new QuickAction(this, LinearLayout.VERTICAL);
    	}

		// The format string has no specifier, so the extra argument is ignored.
		String m_str_text  = String.format("Manual Adding", 1);
		ActionItem infoItem = new ActionItem(1, m_str_text, getResources().getDrawable(R.drawable.menu_ok));
		quickAction_window.addActionItem(infoItem);
		
		m_str_text  = String.format("Scan QR Code", 2);
		ActionItem infoItem1 = new ActionItem(2, m_str_text, getResources().getDrawable(R.drawable.menu_ok));
		quickAction_window.addActionItem(infoItem1);

		//setup the action item click listener
		quickAction_window.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos,
					int actionId) {    
				//Handle Case click Item
				if(pos == 0)
				{	
					//////////////////////////////////////////////////////////////////////////////////////
						Intent intent = new Intent(getApplicationContext(), AddServerActivity.class);
						//////////////////////////////////////////////////////////////////////////////////////
						intent.putExtra("name_text", "");
						// All fields are blank, so the add screen opens with nothing filled in.
						intent.putExtra("ipaddress_text", "");
						intent.putExtra("id_text", "");
						intent.putExtra("pass_text", "");
						intent.putExtra("port_text", "");								
						startActivityForResult(intent, ACTIVITY_ADD_SERVER);				
				}
				else if(pos == 1)
				{					
						  // The explicit class name makes the scan run in the ZXing capture screen
						  // inside this app. Request code 0 sends its result to the QR branch of
						  // onActivityResult.
						  Intent intent = new Intent("com.zxing.SCAN");
						  intent.setClassName(getBaseContext(), "com.google.zxing.client.android.CaptureActivity");
					      // Limits the scanner to QR codes.
					      intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					      startActivityForResult(intent, ACTIVITY_QRCODE);		
				}
			}
		});

		quickAction_window.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@Override
			public void onDismiss() {
			}
		});

		int[] xy = new int[2];
		// Gets the add button's position in the window so the popup can be placed against it.
		findViewById(R.id.menu_add).getLocationInWindow(xy);
		quickAction_window.show(findViewById(R.id.menu_add), xy);
	}
}

////////////////////////////////////////////////////////////////////////////////////////////////////
