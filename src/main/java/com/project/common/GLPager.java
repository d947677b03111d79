package com.project.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.secutronix.cjcctv.R;

/**
 * ViewPager whose page swiping can be turned off while a child view is zoomed, so pan gestures
 * reach that child.
 */
public class GLPager extends ViewPager
{
	/** The name labels of a page's cells, in cell order. */
	private static final int[] LABELS = { R.id.channel_text1, R.id.channel_text2, R.id.channel_text3,
			R.id.channel_text4, R.id.channel_text5, R.id.channel_text6, R.id.channel_text7, R.id.channel_text8,
			R.id.channel_text9, R.id.channel_text10, R.id.channel_text11, R.id.channel_text12,
			R.id.channel_text13, R.id.channel_text14, R.id.channel_text15, R.id.channel_text16 };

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

	/**
	 * The label with this id on the view of the given page, or null while that page has no view.
	 * The pager also holds the views of the pages beside it, so the page is found by the number
	 * that each page view carries as its tag.
	 */
	public TextView pageLabel(int page, int id)
	{
		View view = findViewWithTag(page);
		return (view == null ? null : (TextView) view.findViewById(id));
	}

	/**
	 * Clears the labels of the given page from the cell at slot on, for the cells that have no
	 * channel.
	 */
	public void clearLabels(int page, int slot)
	{
		View view = findViewWithTag(page);
		for (int i = slot; view != null && i < LABELS.length; i++)
		{
			TextView label = (TextView) view.findViewById(LABELS[i]);
			if (label != null)
			{
				label.setText("");
			}
		}
	}

}
