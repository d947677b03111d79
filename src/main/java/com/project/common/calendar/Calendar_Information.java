/*
 * Holds a chosen year, month, day, day index, hour and minute; each starts at zero.
 */
package com.project.common.calendar;

public class Calendar_Information
{
	public int m_year = 0;
	
	public int m_month = 0;
	
	public int m_day = 0;

	public int m_day_index = 0;

	public int m_hour = 0;
	
	public int m_minute = 0;

	public Calendar_Information()
	{
	}
}
