package com.project.common.calendar;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: the id handed back on a tap, and the title and icon shown.
 */
public class ActionItem
{
	public int m_actionId;
	
	public String m_title;
	
	public Drawable m_icon;

	public ActionItem(int actionId, String title, Drawable icon)
	{
		m_actionId = actionId;
		m_title = title;
		m_icon = icon;
	}
}
