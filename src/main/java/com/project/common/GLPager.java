package com.project.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose page swiping can be turned off while a child view is zoomed, so pan gestures
 * reach that child.
 */
public class GLPager extends ViewPager
{
	private boolean _zoomMode = false;

	public GLPager(Context context)
	{
		super(context);
	}

	public GLPager(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// in zoom mode the pager never takes touches from its children
		return (_zoomMode ? false : super.onInterceptTouchEvent(event));
	}

	/**
	 * While enabled, swipes between pages stop until it is turned off again.
	 */
	public void setZoomMode(boolean enable)
	{
		 _zoomMode = enable;
	}

}
