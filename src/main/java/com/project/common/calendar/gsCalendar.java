package com.project.common.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.common.jni.DefineConstant;

import java.util.HashMap;

/**
 * Month grid built in code inside the given layout: a weekday header row (Sunday first) and six
 * week rows of day cells. Months are 0-based in the hooks and in ChangeCalendar, as in
 * java.util.Calendar, but 1-based in SetImageDay. Days are always 1-based.
 */
public class gsCalendar
{
	/**
	 * Colours of the grid. m_sundayTextColor is the holiday colour, which the caller never sets.
	 */
	public static class gsCalendarColorParam
	{
		public int m_cellColor = Color.WHITE;
		public int m_textColor = Color.BLACK;
		public int m_saturdayTextColor = Color.BLUE;
		public int m_sundayTextColor = Color.RED;
		public int m_lineColor = Color.GRAY;
		
		public int m_topCellColor = Color.LTGRAY;
		public int m_topTextColor = Color.BLACK;
		public int m_topSundayTextColor = Color.RED;
		// The spelling is the one the caller writes.
		public int m_topSaturdatTextColor = Color.BLUE;
	}
	
	private gsCalendarColorParam m_param = new gsCalendarColorParam();
	private LinearLayout m_root;
	private TextView m_topCells[] = new TextView[7];
	// 6 weeks of 7 days; cell i shows day i - m_firstCol + 1.
	private TextView m_cells[] = new TextView[42];
	private TextView m_targets[] = null;
	
	private int m_width = 0;
	private int m_height = 0;
	private int m_topHeight = 0;
	
	// Displayed month, 0-based.
	private int m_year;
	private int m_month;
	private int m_firstCol;
	private int m_maxDay;
	
	// 0 means no day is selected. Cleared on every month change.
	private int m_selectedDay = 0;
	// Last colour given to setSelectedDayTextColor; a tap selects with it too.
	private int m_selectedColor = 0xff009999;
	
	// Day images keyed by year*10000 + month1*100 + day, so they survive redraw and month changes.
	private HashMap<Integer, Drawable> m_images = new HashMap<Integer, Drawable>();
	
	private View.OnClickListener m_dayListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int day = (Integer)v.getTag() - m_firstCol + 1;
			
			// Cells before the 1st and after the last day are blank.
			if(day < 1 || day > m_maxDay)
				return;
			
			// The selection is kept here before the hook, since an override may return early.
			setSelectedDayTextColor(m_selectedColor, day);
			myClickEvent(m_year, m_month, day);
		}
	};
	
	/**
	 * Builds the views into layout. The weekday labels must already be in DefineConstant.m_dayText.
	 * No hook is called until initCalendar has run and the user acts.
	 */
	public gsCalendar(Context context, LinearLayout layout)
	{
		m_root = new LinearLayout(context);
		m_root.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout row = new LinearLayout(context);
		for(int i = 0; i < 7; i++)
		{
			m_topCells[i] = new TextView(context);
			m_topCells[i].setGravity(Gravity.CENTER);
			m_topCells[i].setText(DefineConstant.m_dayText[i]);
			row.addView(m_topCells[i]);
		}
		m_root.addView(row);
		
		for(int i = 0; i < 42; i++)
		{
			if(i % 7 == 0)
			{
				row = new LinearLayout(context);
				m_root.addView(row);
			}
			m_cells[i] = new TextView(context);
			m_cells[i].setGravity(Gravity.CENTER);
			m_cells[i].setTag(i);
			m_cells[i].setOnClickListener(m_dayListener);
			row.addView(m_cells[i]);
		}
		
		layout.addView(m_root);
	}
	
	public void setColorParam(gsCalendarColorParam param)
	{
		m_param = param;
	}
	
	@SuppressWarnings("deprecation")
	public void setBackground(Drawable img)
	{
		// setBackground itself needs API 16.
		m_root.setBackgroundDrawable(img);
	}
	
	/**
	 * Total size in pixels, header row included. Applied by the next redraw.
	 */
	public void setCalendarSize(int w, int h)
	{
		m_width = w;
		m_height = h;
	}
	
	public void setTopCellSize(int h)
	{
		m_topHeight = h;
	}
	
	/**
	 * b[0] and b[1] step a year back and forward, b[2] and b[3] a month. Null entries stay unwired.
	 */
	public void setControl(Button b[])
	{
		final int step[] = { -12, 12, -1, 1 };
		
		for(int i = 0; i < b.length; i++)
		{
			if(b[i] == null)
				continue;
			final int months = step[i];
			b[i].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					int m = m_year * 12 + m_month + months;
					setMonth(m / 12, m % 12);
					redraw();
					applyHoliday();
					YearMonthChange(m_year, m_month, 0);
				}
			});
		}
	}
	
	/**
	 * t[0] shows the year and t[1] the 1-based month. Null entries are skipped.
	 */
	public void setViewTarget(TextView t[])
	{
		m_targets = t;
	}
	
	/**
	 * Shows the current month. Calls no hook.
	 */
	public void initCalendar()
	{
		java.util.Calendar now = java.util.Calendar.getInstance();
		setMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH));
		redraw();
	}
	
	/**
	 * Shows month (0-based) of year, selects day if it is in that month (0 for none), then always
	 * calls YearMonthChange.
	 */
	public void ChangeCalendar(int year, int month, int day)
	{
		setMonth(year, month);
		if(day >= 1 && day <= m_maxDay)
			m_selectedDay = day;
		redraw();
		applyHoliday();
		YearMonthChange(year, month, day);
	}
	
	private void setMonth(int year, int month)
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		
		m_year = year;
		m_month = month;
		// SUNDAY is 1, and Sunday is column 0.
		m_firstCol = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
		m_maxDay = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		m_selectedDay = 0;
	}
	
	/**
	 * Lays out every cell with the current sizes and colours, and puts back the day numbers, the
	 * labels, the images of this month and the selected day. Weekend colours are left to
	 * applyHoliday.
	 */
	@SuppressWarnings("deprecation")
	public void redraw()
	{
		int cellWidth = m_width / 7;
		int cellHeight = (m_height - m_topHeight) / 6;
		
		for(int i = 0; i < 7; i++)
		{
			m_topCells[i].setLayoutParams(new LinearLayout.LayoutParams(cellWidth, m_topHeight));
			m_topCells[i].setBackgroundDrawable(cellBackground(m_param.m_topCellColor));
			if(i == 0)
				m_topCells[i].setTextColor(m_param.m_topSundayTextColor);
			else if(i == 6)
				m_topCells[i].setTextColor(m_param.m_topSaturdatTextColor);
			else
				m_topCells[i].setTextColor(m_param.m_topTextColor);
		}
		
		for(int i = 0; i < 42; i++)
		{
			int day = i - m_firstCol + 1;
			TextView cell = m_cells[i];
			
			cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
			cell.setBackgroundDrawable(cellBackground(m_param.m_cellColor));
			cell.setTextColor(m_param.m_textColor);
			if(day < 1 || day > m_maxDay)
			{
				cell.setText("");
				cell.setCompoundDrawables(null, null, null, null);
			}
			else
			{
				cell.setText(String.valueOf(day));
				showImage(cell, m_images.get(imageKey(m_year, m_month + 1, day)));
			}
		}
		
		if(m_selectedDay != 0)
			m_cells[m_selectedDay + m_firstCol - 1].setTextColor(m_selectedColor);
		
		if(m_targets != null)
		{
			if(m_targets[0] != null)
				m_targets[0].setText(String.valueOf(m_year));
			if(m_targets[1] != null)
				m_targets[1].setText(String.valueOf(m_month + 1));
		}
	}
	
	/**
	 * Colours Sundays as holidays and Saturdays, except the selected day.
	 */
	public void applyHoliday()
	{
		for(int day = 1; day <= m_maxDay; day++)
		{
			int col = (day + m_firstCol - 1) % 7;
			if(day != m_selectedDay && (col == 0 || col == 6))
				m_cells[day + m_firstCol - 1].setTextColor(dayTextColor(day));
		}
	}
	
	/**
	 * Stores img for the day; month is 1-based here. It shows at once if that month is displayed.
	 */
	public void SetImageDay(int year, int month, int day, Drawable img)
	{
		m_images.put(imageKey(year, month, day), img);
		if(year == m_year && month == m_month + 1 && day >= 1 && day <= m_maxDay)
			showImage(m_cells[day + m_firstCol - 1], img);
	}
	
	/**
	 * Selects day in the displayed month with color; the previous selection gets its normal colour
	 * back. A day outside the month is ignored.
	 */
	public void setSelectedDayTextColor(int color, int day)
	{
		if(day < 1 || day > m_maxDay)
			return;
		
		if(m_selectedDay != 0)
			m_cells[m_selectedDay + m_firstCol - 1].setTextColor(dayTextColor(m_selectedDay));
		m_selectedDay = day;
		m_selectedColor = color;
		m_cells[day + m_firstCol - 1].setTextColor(color);
	}
	
	/**
	 * Returns { x, y, width, height } of the day's cell in window coordinates, or those of the
	 * whole calendar for a day outside the month.
	 */
	public int[] getSelectedDay(int day)
	{
		View v = m_root;
		if(day >= 1 && day <= m_maxDay)
			v = m_cells[day + m_firstCol - 1];
		
		int xy[] = new int[2];
		v.getLocationInWindow(xy);
		return new int[] { xy[0], xy[1], v.getWidth(), v.getHeight() };
	}
	
	public View getController()
	{
		return m_root;
	}
	
	/**
	 * Called after a tap on a day of the displayed month; month is 0-based.
	 */
	public void myClickEvent(int year, int month, int day)
	{
	}
	
	/**
	 * Called after the displayed month changed; month is 0-based and day is the selected day or 0.
	 * It changes nothing itself.
	 */
	public Boolean YearMonthChange(int year, int month, int day)
	{
		return Boolean.TRUE;
	}
	
	private int dayTextColor(int day)
	{
		int col = (day + m_firstCol - 1) % 7;
		
		if(col == 0)
			return m_param.m_sundayTextColor;
		if(col == 6)
			return m_param.m_saturdayTextColor;
		return m_param.m_textColor;
	}
	
	private GradientDrawable cellBackground(int color)
	{
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(1, m_param.m_lineColor);
		return d;
	}
	
	/**
	 * Puts img under the day number, sized to a third of the cell so the number stays readable.
	 */
	private void showImage(TextView cell, Drawable img)
	{
		if(img != null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cell.getLayoutParams();
			int size = Math.min(lp.width, lp.height) / 3;
			img.setBounds(0, 0, size, size);
		}
		cell.setCompoundDrawables(null, null, null, img);
	}
	
	private static int imageKey(int year, int month, int day)
	{
		return year * 10000 + month * 100 + day;
	}
}
