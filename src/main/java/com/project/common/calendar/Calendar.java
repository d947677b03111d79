/*
 * Connects through Search to the host and port passed in the launching intent, and shows a month
 * calendar that marks the days with recordings. It also lets the user pick one of those days, a
 * recording index and a time of day, and returns them to the caller. Search callbacks and calendar
 * month changes post messages to a Handler, and handleMessage does the redrawing and day marking.
 * Month data is kept in m_calendar_list and looked up by year and 1-based month. Both the back key
 * and the confirm item disconnect and delete the Search session for DefineConstant._key before the
 * activity ends.
 */
package com.project.common.calendar;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.project.common.jni.DefineConstant;
import com.project.common.jni.lily.Search;
import com.project.common.lily.TimeDialog;
import com.secutronix.cjcctv.R;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class Calendar extends SherlockFragmentActivity implements Search.Listener, Handler.Callback, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Message codes read in handleMessage. CK_OPERATION1 only redraws. CK_OPERATION2, posted by
	 * Calendar_day_draw, redraws and marks the recorded days. TIMER, TOAST and INVALIDATE reach
	 * cases that do nothing.
	 */
	public static final int CK_OPERATION2 = 7;
	public static final int MESSAGE_CONNECTION	= 1;
	public static final int MESSAGE_EVENT		= 2;
	public static final int MESSAGE_TIMER		= 3;
	public static final int MESSAGE_TOAST		= 4;
	public static final int MESSAGE_INVALIDATE	= 5;
	public static final int CK_OPERATION1 = 6;
	
	myGsCalendar cal;
	Button btns[];
	TextView tvs[];
	int m_calendar_year;
	int m_calendar_month;
	int m_calendar_day;
	/**
	 * m_calendar_month is kept 1-based (gsCalendar's MM + 1). m_calendar_day_index is a 0-based
	 * pick among several recordings on one day.
	 */
	int m_calendar_day_index;
	private Handler _handler = null;
	private Menu _menu = null;
	/**
	 * Chooses the day-highlight rule in the CK_OPERATION2 branch. While true, today is highlighted
	 * only if it has a recording. It is set in onCreate and YearMonthChange and cleared after each
	 * CK_OPERATION2.
	 */
	private boolean m_year_month_change_check = false;
	Lock m_lock = null;
	SeekBar m_hour_seekbar,m_minute_seekbar;
	int m_hour,m_minute;
	TextView m_time_textview;
	/**
	 * Counts onReceiveCalendarInformation calls. m_ckchoi_receive_check becomes true once a
	 * delayed load has positioned the calendar, and confirm is refused until then.
	 */
	int m_ckchoi_receive_count = 0;
	Boolean m_ckchoi_receive_check = false;
	
/**
 * Opens a TimeDialog seeded with the current hour and minute, and copies the chosen time back into
 * the fields, both seek bars and the label.
 */
public void onClick(View v)
{
	TimeDialog time_dialog = new TimeDialog();
	
 	time_dialog.setListener(
 
 			new TimePickerDialog.OnTimeSetListener()
 			{

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
					int minute)
				{
					m_hour = hourOfDay;
					m_minute = minute;
					String m_imsy_hour;
					String m_imsy_minute;
					String m_Time_str;
					
					// Zero takes an explicit branch, but %02d gives the same "00", so 9 and 5
					// become "09:05".
					if(m_hour == 0)
						 m_imsy_hour ="00";
					else
						 m_imsy_hour = String.format("%02d", m_hour);
					if(m_minute == 0)
						 m_imsy_minute ="00";
					else
						 m_imsy_minute = String.format("%02d", m_minute);
					
					 m_Time_str = (m_imsy_hour)+":"+(m_imsy_minute);
					// Moving the bars also fires onProgressChanged, which rebuilds the same label
					// text.
					m_hour_seekbar.setProgress(m_hour);
					m_minute_seekbar.setProgress(m_minute);
					m_time_textview.setText(m_Time_str);
				}
 			},
 			
 			m_hour, m_minute
 	);
 
 	time_dialog.show(getSupportFragmentManager(), null);
}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		// Starts true so that the first CK_OPERATION2 pass highlights today when today has a
		// recording.
		m_year_month_change_check = true;
		// Holds 32 entries so that days 1 to 31 index directly; entry 0 is never read by the
		// marking loop.
		m_record_day = new int[32];
		
		// no-op lock
		m_lock = new Lock()
		{
			
			@Override
			public void unlock() {
				
			}
			
			@Override
			public boolean tryLock(long time, TimeUnit unit)
					throws InterruptedException {
				return false;
			}
			
			@Override
			public boolean tryLock() {
				return false;
			}
			
			@Override
			public Condition newCondition() {
				return null;
			}
			
			@Override
			public void lockInterruptibly() throws InterruptedException {
				
			}
			
			@Override
			public void lock() {
				
			}
		};
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color
				.parseColor("#0875ad")));
		
		View viewActionBar = getLayoutInflater()
				.inflate(R.layout.abs_layout, null );
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		TextView textview_title = (TextView)viewActionBar.findViewById(R.id.title_text_view);
		textview_title.setText("Calendar");
		
		actionBar.setCustomView(viewActionBar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Bundle bundle = getIntent().getExtras();
		bundle.getInt("index");
				
		LinearLayout lv= (LinearLayout)findViewById(R.id.calendar_lLayout);
		
		tvs = new TextView[3];
		
		tvs[0] = (TextView)findViewById(R.id.tv1);
		tvs[1] = (TextView)findViewById(R.id.tv2);

		btns = new Button[4];
		btns[0] = null;
		btns[1] = null;
		btns[2] = (Button)findViewById(R.id.Button03);
		btns[3] = (Button)findViewById(R.id.Button04);

		_handler = new Handler(this);
		
		m_hour_seekbar = (SeekBar)findViewById(R.id.Hour_seekBar);
		m_minute_seekbar = (SeekBar)findViewById(R.id.Minute_seekBar);
		
		// With these maxima, progress equals the hour (0 to 23) and the minute (0 to 59) with no
		// scaling.
		m_hour_seekbar.setMax(23);
		m_hour_seekbar.setOnSeekBarChangeListener(this);
		
		m_minute_seekbar.setMax(59);
		m_minute_seekbar.setOnSeekBarChangeListener(this);
		
		m_time_textview = (TextView)findViewById(R.id.time_textView);
		m_time_textview.setText("00:00");
				
		m_hour = 0;
		m_minute = 0;
		
		// Day-name labels are stored in the shared DefineConstant before myGsCalendar is built.
		DefineConstant.m_dayText = getResources()
				.getStringArray(R.array.calendar_days);
		
		cal = new myGsCalendar(Calendar.this, lv);
		gsCalendar.gsCalendarColorParam cParam = new gsCalendar.gsCalendarColorParam();
		cParam.m_cellColor = Color.TRANSPARENT;
		cParam.m_textColor = Color.BLACK;
		cParam.m_saturdayTextColor = 0xff33ccff;
		cParam.m_lineColor = 0x99999999;
		
		cParam.m_topCellColor = 0xffd3e4ed;
		cParam.m_topTextColor = Color.BLACK;
		cParam.m_topSundayTextColor = Color.BLACK;
		cParam.m_topSaturdatTextColor = Color.BLACK;
		
		cal.setColorParam(cParam);
		
		Drawable img = this.getResources().getDrawable( R.drawable.bg );
		cal.setBackground( img );
		
		Display display_calendar = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		System.out.println("dev's width = "+display_calendar.getWidth()+"height ="+display_calendar.getHeight());
		
		RelativeLayout m_layout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		LinearLayout m_all_layout = (LinearLayout) findViewById(R.id.All_linearLayout);
		
		// Portrait gives the calendar the full width and landscape half of it, both at three
		// fifths of the height. For example, 1080x1920 in portrait gives 1080x1152.
		if (this.getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_PORTRAIT)
		{
			m_layout.getLayoutParams().width = display_calendar.getWidth();
			cal.setCalendarSize( display_calendar.getWidth() , display_calendar.getHeight()*3/5 );
			m_all_layout.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			m_layout.getLayoutParams().width = display_calendar.getWidth()/2;
			cal.setCalendarSize( display_calendar.getWidth()/2 , display_calendar.getHeight()*3/5 );
			m_all_layout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		cal.setTopCellSize( 60 );
		cal.setControl( btns );
		cal.setViewTarget( tvs );
		cal.initCalendar();
		cal.applyHoliday();
		
		m_calendar_list = new Calendar_LiskedList();
      
      // -1 means no key has been set yet, so it is parsed from the "rowid" string extra; a missing
      // or non-numeric extra throws NumberFormatException.
      if( DefineConstant._key == -1 ) {
         DefineConstant._key = Integer.parseInt(getIntent().getStringExtra("rowid"));
       }
      
      // The listener is registered before create and connect so that this activity receives the
      // session's callbacks.
      Search.setListener( this );
      Search.create( DefineConstant._key );
      
      Intent intent = getIntent();
      Search.connect( DefineConstant._key, intent.getStringExtra("Host"), intent.getIntExtra("Port", 0), intent.getStringExtra("User"), intent.getStringExtra("Pass") );
		// Replaces the blue background set earlier with opaque dark grey (34, 34, 34).
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(255, 34, 34, 34)));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.calendar, menu);
		_menu = menu;
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		boolean ret = true;
		
		if( itemId == android.R.id.home ) {
			onBackPressed();
		} else if( itemId == R.id.menu_calendar_confirm ) {
			// Confirm is refused until the delayed run in onReceiveCalendarInformation has found a
			// month and moved the calendar to it.
			if(!m_ckchoi_receive_check)
			{
				Toast.makeText(Calendar.this, "Not Receive recording data!", Toast.LENGTH_SHORT).show();
				ret = false;
			}
			else
			{				
				Search.disconnect( DefineConstant._key );
		        Search.delete( DefineConstant._key );
		         
		        Intent m_finish_intent = new Intent();
		         
		        m_finish_intent.putExtra("year", m_calendar_year);
		         
		        // Converted back to 0-based for the result, so March, stored as 3, is returned as
		        // 2.
		        m_finish_intent.putExtra("month", m_calendar_month-1);
		         
		        m_finish_intent.putExtra("day", m_calendar_day);
		         
		        m_finish_intent.putExtra("day_index", m_calendar_day_index);
		        
		        m_finish_intent.putExtra("hour", m_hour);
		         
		        m_finish_intent.putExtra("minute", m_minute);
		         
		        // The result code is 1 and the selection travels in the intent extras.
		        setResult(1,m_finish_intent);
		         
		        finish();
			}
			
		} else {
			ret = super.onOptionsItemSelected( item );
		}
		
		return ( ret );
	}

	@Override
	public void onBackPressed()
	{
		// The session is torn down before the activity closes. The CB_DRA_EXIT connection callback
		// also leaves through here.
		Search.disconnect( DefineConstant._key );
        Search.delete( DefineConstant._key );
        
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

	/**
	 * Any bar other than the hour bar is treated as the minute bar. The label is rebuilt from both
	 * fields, so 7 and 30 show as "07:30".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	
		if(seekBar == m_hour_seekbar)
		{
			m_hour = progress;
			
			String m_imsy_hour;
			String m_imsy_minute;
			String m_Time_str;
			
			if(m_hour == 0)
				 m_imsy_hour ="00";
			else
				 m_imsy_hour = String.format("%02d", m_hour);
			if(m_minute == 0)
				 m_imsy_minute ="00";
			else
				 m_imsy_minute = String.format("%02d", m_minute);
			
			 m_Time_str = (m_imsy_hour)+":"+(m_imsy_minute);
			 m_time_textview.setText(m_Time_str);
		}
		else
		{
			m_minute = progress;
			
			String m_imsy_hour;
			String m_imsy_minute;
			String m_Time_str;
			
			if(m_hour == 0)
				 m_imsy_hour ="00";
			else
				 m_imsy_hour = String.format("%02d", m_hour);
			if(m_minute == 0)
				 m_imsy_minute ="00";
			else
				 m_imsy_minute = String.format("%02d", m_minute);
			
			 m_Time_str = (m_imsy_hour)+":"+(m_imsy_minute);
			 m_time_textview.setText(m_Time_str);
		}
		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}


	/**
	 * Subclass that sends gsCalendar's day clicks and month changes back into this activity's
	 * state and menu.
	 */
	class myGsCalendar extends gsCalendar
	{
		public myGsCalendar(Context context, LinearLayout layout)
		{
			super( context, layout );
		}


		/**
		 * MM is 0-based, so the node is looked up with MM+1. Confirm is hidden first and shown
		 * again only when the month is loaded and m_day[dd] is at least 1. A count above 1 opens
		 * the recording picker; for example, m_day[12] = 3 shows three items and defaults the
		 * index to 2.
		 */
		@Override
		public void myClickEvent(int yyyy, int MM, int dd)
		{
			cal.setSelectedDayTextColor( 0xff009999, dd );
			
			if( _menu != null ) {
				_menu.findItem(R.id.menu_calendar_confirm).setVisible(false);
			}
			final Calendar_LiskedList.Node m_imsy_data = m_calendar_list.get(yyyy,MM+1);
			if(m_imsy_data == null)
				return;
			m_calendar_year = yyyy;
			m_calendar_month = MM+1;
			m_calendar_day = dd;
			if(m_imsy_data.m_day[dd] < 1)
			return;
			
			if( _menu != null ) {
				_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
			}
			
			// Passing 1 makes the posted CK_OPERATION2 set confirm visible before the marks are
			// redrawn.
			if(m_imsy_data != null)
				Calendar_day_draw(m_imsy_data.m_year,m_imsy_data.m_month,m_imsy_data.m_day,1);
			else
				return;
			
			if(m_imsy_data.m_day[dd] > 1)
			{
				CreatePopupWindow(yyyy,MM,dd,m_imsy_data.m_day);
				m_calendar_day_index = m_imsy_data.m_day[dd]-1;
			}
			else
				m_calendar_day_index = 0;
			super.myClickEvent( yyyy, MM, dd );
		}
		
		/**
		 * Posts a plain redraw, hides confirm and stores the new year and 1-based month. If that
		 * month is already in the list, its recorded days are drawn with menu 0. The return value
		 * is the superclass's.
		 */
		@Override
		public Boolean YearMonthChange(int YYYY, int MM, int dd)
		{
			m_year_month_change_check = true;
			if( _handler != null ) {
				_handler.sendMessage(_handler.obtainMessage(
						Calendar.CK_OPERATION1, 0, 0, "" ));
			}

			if( _menu != null ) {
				_menu.findItem(R.id.menu_calendar_confirm).setVisible(false);
			}
			Calendar_LiskedList.Node m_imsy_data = m_calendar_list.get(YYYY,MM+1);
			m_calendar_year = YYYY;
			m_calendar_month = MM+1;
			if(m_imsy_data != null)
				Calendar_day_draw(m_imsy_data.m_year,m_imsy_data.m_month,m_imsy_data.m_day,0);
			return super.YearMonthChange(YYYY, MM, dd);
		}
	}



	@Override
	public void onConnection(int key, int type, int value, int reason,
			String reasonstr)
	{
      // Reason code and text are joined into one message object, so 3 and "timeout" give
      // "3^timeout". Type and value go in arg1 and arg2.
      String reasonobj = reason + "^" +reasonstr;
      if( _handler != null ) {
         _handler.sendMessage(_handler.obtainMessage(MESSAGE_CONNECTION, type, value, reasonobj));
      }
	}


	@Override
	public void onVideo(int key, int channel, int width, int height)
	{
	}
	
	@Override
	public void onEvent(int key, int type, int value)
	{
		 // Key goes in arg1 and type in arg2, which the MESSAGE_EVENT case switches on; value
		 // travels boxed as obj.
		 if( _handler != null ) {
	         _handler.sendMessage( _handler.obtainMessage( Calendar.MESSAGE_EVENT, key, type, value ) );
	     }
	 }


	@Override
	public void onPosEvent(int key, int channel, int type, String value,
			String time)
	{
		
	}
	
	Calendar_LiskedList m_calendar_list;
	
	/**
	 * Stores the month's per-day counts, then takes the current year and month from
	 * Search.lastYear and Search.lastMonth. Positioning is deferred by 1500 ms and repeats on
	 * later calls only until one run succeeds.
	 */
	@Override
	public void onReceiveCalendarInformation( int key, int year, int month, int today, int[] day )
	{
		m_calendar_list.add(new Calendar_LiskedList.Node(year,month,day,0));
		m_calendar_year = Search.lastYear( DefineConstant._key );
		m_calendar_month = Search.lastMonth( DefineConstant._key );
		m_calendar_day = today;
		System.out.println("month_1 = "+month+","+m_calendar_month);
		
		_handler.postDelayed(new Runnable()
		{
			
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				System.out.println("month_3");
				Calendar_LiskedList.Node m_imsy_data = new  Calendar_LiskedList.Node();
				if(m_ckchoi_receive_check == false)
				{
					// m_ckchoi_receive_count is read when the runnable runs, which is after the
					// increment at the end of the outer method.
					m_imsy_data = m_calendar_list.getCount(m_ckchoi_receive_count-1);
					
				// If that node is not for the current year and month, the node stored for them is
				// fetched.
				while((m_imsy_data != null) && !((m_imsy_data.m_year == m_calendar_year) && (m_imsy_data.m_month==m_calendar_month)))
				{
					m_imsy_data = m_calendar_list.get(m_calendar_year,m_calendar_month);
					System.out.println("dev while calling");
				}
				
				if(m_imsy_data != null)
				{
					System.out.println(
							"calendar = "+ m_imsy_data.m_month+" ,"+m_calendar_month
							);
	 
					// last day marked as recorded in this month
					int last_day = 0;
					// Scans downward for the last day with a recording. It stays 0 if none
					// qualifies.
					for(int ii = 31;ii>0;ii--)
					{
						if(m_imsy_data.m_day[ii] >= 1)
						{
							last_day = ii;
							break;
						}
					}
					
					System.out.println(
							"calendar = "+ m_imsy_data.m_month+" ,"+m_calendar_month
							);
	 
					// The month is passed 0-based; the day is the last one with a recording.
					cal.ChangeCalendar(m_imsy_data.m_year, m_imsy_data.m_month-1, last_day);
					m_ckchoi_receive_check = true;
				}
			}
		}
		}, 1500);
	
	m_ckchoi_receive_count++;
	System.out.println("month_2");
	}
	
	int[] m_record_day;
	/**
	 * Acts only when the arguments match the month on screen. It keeps a reference to the day
	 * array for the marking loop and posts CK_OPERATION2 with menu as arg1.
	 */
	private void Calendar_day_draw( int year, int month, int[] day,int menu)
	{
		if(m_calendar_year == year && m_calendar_month == month)
		{
			m_record_day = day;
			
			if( _handler != null ) {
				_handler.sendMessage(_handler.obtainMessage(
						Calendar.CK_OPERATION2, menu, 0, "" ));
			}
		}
	}
	

	/**
	 * Every case returns false.
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean handleMessage(Message msg) {

		switch( msg.what ) {
		// After CB_DRA_EXIT leaves the activity, execution continues into the event case and
		// redraws.
		case MESSAGE_CONNECTION:
			switch( msg.arg1 ) {
			case Search.CB_DRA_EXIT:
				onBackPressed();
				break;
			}
			// falls through to the redraw below
		case MESSAGE_EVENT:
			switch( msg.arg2 ) {
			case 5:
				break;
			}
			cal.redraw();
			cal.applyHoliday();
			break;
			
		case CK_OPERATION1:
			 cal.redraw();
			 cal.applyHoliday();
			break;
			
		case CK_OPERATION2:
			// This visibility is overridden below: confirm is hidden again before the loop, which
			// shows it only for a recorded day that matches a branch.
			if(msg.arg1 == 1)
			{
				if( _menu != null ) {
					_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
				}
			}
			else
			{
				if( _menu != null )
					_menu.findItem(R.id.menu_calendar_confirm).setVisible(false);
			}
			System.out.println("dev____1");
			cal.redraw();
			System.out.println("dev____2");
			cal.applyHoliday();
			System.out.println("dev____3");
			
			// The month is shifted to 1-based so it can be compared with m_calendar_month.
			java.util.Calendar m_imsy_calendar = java.util.Calendar.getInstance();
			int m_current_year	= m_imsy_calendar.get(java.util.Calendar.YEAR);
			int m_current_month	= m_imsy_calendar.get(java.util.Calendar.MONTH)+1;
			int m_current_day	= m_imsy_calendar.get(java.util.Calendar.DATE);
			System.out.println("dev____4");
			if( _menu != null )
				_menu.findItem(R.id.menu_calendar_confirm).setVisible(false);
			for(int i= 1;i<32;i++)
			{
				
				if(m_record_day[i] != 0)
				{
					System.out.println("dev's day = "+i);
					// A count of 1 gets the single-recording image; any higher count gets the
					// index image.
					if(m_record_day[i] == 1)
						cal.SetImageDay(m_calendar_year,m_calendar_month,i, getResources().getDrawable(R.drawable.current_image));
					else
						cal.SetImageDay(m_calendar_year, m_calendar_month, i, getResources().getDrawable(R.drawable.index_image));
					
					// While the flag is true, only today is highlighted, and only if the shown
					// month is the current one and today has a recording. When the flag is false,
					// the three branches below between them cover every year and month, so any
					// recorded day shows confirm and highlights the stored m_calendar_day.
					if(m_year_month_change_check == true && m_calendar_year == m_current_year && m_calendar_month == m_current_month && m_current_day == i)
					{
						if( _menu != null ) {
							_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
						}
						m_calendar_day = m_current_day;
						cal.setSelectedDayTextColor(0xff009999, m_calendar_day);
					}
					else if(m_year_month_change_check == false && m_calendar_year == m_current_year && m_calendar_month != m_current_month)
					{
						if( _menu != null ) {
							_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
						}
						cal.setSelectedDayTextColor(0xff009999, m_calendar_day);
					}
					else if(m_year_month_change_check == false && m_calendar_year == m_current_year && m_calendar_month == m_current_month)
					{
						if( _menu != null ) {
							_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
						}
						cal.setSelectedDayTextColor(0xff009999, m_calendar_day);
					}
					else if(m_year_month_change_check == false && m_calendar_year != m_current_year)
					{
						if( _menu != null ) {
							_menu.findItem(R.id.menu_calendar_confirm).setVisible(true);
						}
						cal.setSelectedDayTextColor(0xff009999, m_calendar_day);
					}
				}
			}
			
			// Cleared so that later redraws keep the user's day instead of jumping to today.
			m_year_month_change_check = false;
			System.out.println("dev____5");
			break;
			
		case MESSAGE_INVALIDATE:
			break;
		case MESSAGE_TOAST:
		
			break;
		case MESSAGE_TIMER:
			break;
		}
		
		return false;
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	
	/**
	 * Adds one item per recording on that day, labelled "Data 1" to "Data n" with action id i.
	 * Picking an item stores its 0-based position as m_calendar_day_index. The popup is anchored
	 * using the position that cal.getSelectedDay returns for the day.
	 */
	public void CreatePopupWindow(int year,int month,int day, int[] day_counts)
	{
		ActionItem infoItem = null;
		QuickAction quickActions = new QuickAction(this,
				LinearLayout.VERTICAL);
			
		for(int i=0;i<day_counts[day];i++)
		{
			String m_strTimeIndex = String.format("Data %d", i + 1);
			infoItem = new ActionItem(
					i, m_strTimeIndex, 
					getResources().getDrawable(R.drawable.menu_search)); 	
			quickActions.addActionItem(infoItem);
		}
		
		quickActions
			.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() 
			{
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) 
				{
					String m_msg = String.format(getString(
							R.string.time_index_string),pos+1);
					m_calendar_day_index = pos;
					Toast.makeText(Calendar.this, m_msg,Toast.LENGTH_SHORT).show();
				}
			});
			
		quickActions.setOnDismissListener(new QuickAction.OnDismissListener() 	
		{
			@Override
			public void onDismiss() 
			{ 
				
			}
		});
		
		int[] locations = cal.getSelectedDay(day);
		
		quickActions.show(cal.getController(),locations);
	}
	
	/**
	 * Applies the same sizing as onCreate for the new orientation. YearMonthChange gets a 0-based
	 * month and day 0, so the marks are redrawn and the today-highlight rule applies again.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
		Display display = wm.getDefaultDisplay();
		
		RelativeLayout m_layout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		LinearLayout m_all_layout = (LinearLayout) findViewById(R.id.All_linearLayout);

		if ( newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT)
		{
			m_layout.getLayoutParams().width = display.getWidth();
			cal.setCalendarSize( display.getWidth() , display.getHeight()*3/5 );
			m_all_layout.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			m_layout.getLayoutParams().width = display.getWidth()/2;
			cal.setCalendarSize( display.getWidth()/2 , display.getHeight()*3/5 );
			m_all_layout.setOrientation(LinearLayout.HORIZONTAL);
		}
		cal.setTopCellSize( 60 );
		
		cal.redraw();
		cal.YearMonthChange(m_calendar_year,m_calendar_month-1,0);
		super.onConfigurationChanged(newConfig);
	}
}
