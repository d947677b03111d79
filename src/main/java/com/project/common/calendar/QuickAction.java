package com.project.common.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Popup menu of ActionItems built in code. A tap on an item reports its 0-based position and id,
 * then dismisses the popup; a touch outside it or Back dismisses it too.
 */
public class QuickAction
{
	public interface OnActionItemClickListener
	{
		public void onItemClick(QuickAction source, int pos, int actionId);
	}
	
	public interface OnDismissListener
	{
		public void onDismiss();
	}
	
	private Context m_context;
	private LinearLayout m_list;
	private PopupWindow m_window;
	private OnActionItemClickListener m_itemListener = null;
	private OnDismissListener m_dismissListener = null;
	
	/**
	 * orientation is that of LinearLayout: 1 lists the items vertically, 0 in one row. The list
	 * scrolls vertically when it does not fit.
	 */
	public QuickAction(Context context, int orientation)
	{
		m_context = context;
		m_list = new LinearLayout(context);
		m_list.setOrientation(orientation);
		
		ScrollView scroll = new ScrollView(context);
		scroll.addView(m_list);
		
		// Focusable so Back dismisses it; outside touches need the background as well.
		m_window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_window.setBackgroundDrawable(new ColorDrawable(0xf0333333));
		m_window.setOutsideTouchable(true);
		m_window.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if(m_dismissListener != null)
					m_dismissListener.onDismiss();
			}
		});
	}
	
	public void addActionItem(final ActionItem item)
	{
		int pad = (int)(12 * m_context.getResources().getDisplayMetrics().density);
		// The position is the item's index in the list.
		final int pos = m_list.getChildCount();
		
		TextView v = new TextView(m_context);
		v.setText(item.m_title);
		v.setTextColor(Color.WHITE);
		v.setGravity(Gravity.CENTER_VERTICAL);
		v.setPadding(pad, pad, pad, pad);
		v.setCompoundDrawablePadding(pad);
		v.setCompoundDrawablesWithIntrinsicBounds(item.m_icon, null, null, null);
		v.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if(m_itemListener != null)
					m_itemListener.onItemClick(QuickAction.this, pos, item.m_actionId);
				m_window.dismiss();
			}
		});
		m_list.addView(v, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		m_itemListener = listener;
	}
	
	public void setOnDismissListener(OnDismissListener listener)
	{
		m_dismissListener = listener;
	}
	
	/**
	 * location is the target's { x, y } in anchor's window, optionally followed by its width and
	 * height; without them the anchor's size is used. The popup goes centred below the target if
	 * it fits, otherwise above, otherwise on the larger side with the list scrolling, and is kept
	 * inside the window. The anchor only gives the window and the fallback size.
	 */
	public void show(View anchor, int location[])
	{
		int w = location.length >= 4 ? location[2] : anchor.getWidth();
		int h = location.length >= 4 ? location[3] : anchor.getHeight();
		View root = anchor.getRootView();
		int screenWidth = root.getWidth();
		int screenHeight = root.getHeight();
		
		View content = m_window.getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupWidth = content.getMeasuredWidth();
		int popupHeight = content.getMeasuredHeight();
		
		int x = location[0] + (w - popupWidth) / 2;
		x = Math.max(0, Math.min(x, screenWidth - popupWidth));
		
		int below = screenHeight - (location[1] + h);
		int above = location[1];
		int y;
		if(popupHeight <= below || below >= above)
		{
			y = location[1] + h;
			if(popupHeight > below)
				m_window.setHeight(below);
		}
		else
		{
			y = Math.max(0, location[1] - popupHeight);
			if(popupHeight > above)
				m_window.setHeight(above);
		}
		
		m_window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
