/*
 * Draws three menu rows, each an image at the left followed by a tiled strip and an end piece cut
 * from the live image, so every row reaches the view's right edge. onDraw also records each row's
 * vertical extent in m_button_position. onTouchEvent compares the touch's y with those bounds and
 * calls ChoiceSelectionActivity.SendMessage with the row index, so touch matching depends on a
 * draw having run first.
 */
package com.project.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.secutronix.cjcctv.R;

public class ChoiceView extends View
{
	/**
	 * Touch bounds per row, filled in by onDraw. Only the two-argument constructor, the one layout
	 * inflation calls, allocates the rectangles.
	 */
	RectF [] m_button_position = new RectF[4];
	
	public ChoiceView(Context context)
	{
		super(context);
	}
	
	public ChoiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		for(int i = 0;i<4;i++)
		{
			m_button_position[i] = new RectF();
		}
	}

	
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		Bitmap bmp_live = BitmapFactory.decodeResource(getResources(), R.drawable.selection_live_image);
		Bitmap bmp_search = BitmapFactory.decodeResource(getResources(), R.drawable.selection_playback_image);
		Bitmap bmp_setting = BitmapFactory.decodeResource(getResources(), R.drawable.selection_setting_image);
		Bitmap bmp_manual = BitmapFactory.decodeResource(getResources(), R.drawable.selection_manual_image);
		
		//이미지 사이즈 기준이 320x50이다.
		Bitmap blank_bitmap = Bitmap.createBitmap(bmp_live, bmp_live.getWidth()-bmp_live.getWidth()*50/320, 0, bmp_live.getWidth()*8/320, bmp_live.getWidth()*50/320);
		// Crops scale with the image width W against a 320 base, multiplying before dividing. With
		// W = 320 the strip is x 270 to 278, 8 wide and 50 high, and the end piece is x 280 to
		// 320. With W = 640 both double: a 16-wide strip at 540 and an 80-wide end piece at 560.
		Bitmap circle_bitmap = Bitmap.createBitmap(bmp_live, bmp_live.getWidth()-bmp_live.getWidth()*40/320, 0, (bmp_live.getWidth()-(bmp_live.getWidth()-bmp_live.getWidth()*40/320)), bmp_live.getWidth()*50/320);
		
		int m_start_variable = bmp_live.getWidth()-bmp_live.getWidth()*40/320;
		
		// The crops are recomputed from the oem live image, so only the oem images and their
		// pieces are drawn.
		bmp_live = BitmapFactory.decodeResource(getResources(), R.drawable.selection_oem_live_image);
		bmp_search = BitmapFactory.decodeResource(getResources(), R.drawable.selection_oem_playback_image);
		bmp_setting = BitmapFactory.decodeResource(getResources(), R.drawable.selection_oem_setting_image);
		
		blank_bitmap = Bitmap.createBitmap(bmp_live, bmp_live.getWidth()-bmp_live.getWidth()*50/320, 0, bmp_live.getWidth()*8/320, bmp_live.getWidth()*50/320);
		circle_bitmap = Bitmap.createBitmap(bmp_live, bmp_live.getWidth()-bmp_live.getWidth()*40/320, 0, (bmp_live.getWidth()-(bmp_live.getWidth()-bmp_live.getWidth()*40/320)), bmp_live.getWidth()*50/320);
		
		m_start_variable = bmp_live.getWidth()-bmp_live.getWidth()*40/320;
		
		System.out.println("width = "+ bmp_live.getWidth());
		System.out.println("height = "+ bmp_live.getHeight());
		System.out.println("screen width = "+ getWidth());
		System.out.println("screen height = "+ getHeight());
		System.out.println("answer1 = "+ (getWidth()-60));
		System.out.println("answer2 = "+ (bmp_live.getWidth()-bmp_live.getWidth()/320*2));
		//이미지의 크기에 따라 그려지는 위치가 달라지기 때문에
		//Bitmap 이미지의 크기를 측정하여 그에 따라 draw위치를 조정해 주어야 한다.
		canvas.drawBitmap(bmp_live, 10, 15, null);
		// Row k starts at y = (H + 15) * k + 15 for image height H, leaving 15 px above the first
		// row and between rows; with H = 50 the rows start at 15, 80 and 145.
		canvas.drawBitmap(bmp_search, 10, (bmp_live.getHeight()+15)*1+15, null);
		canvas.drawBitmap(bmp_setting, 10, (bmp_live.getHeight()+15)*2+15, null);
		
		// Fills from the end piece's start to the view's right edge with the strip, stretching
		// each row to the view width.
		for(int i = m_start_variable;i<getWidth();i+=bmp_live.getWidth()*8/320)
		{
			// With W = 320 and a 720-wide view, i runs 280, 288 up to 712, and the end piece then
			// covers x 680 to 720 on top of the last strips.
			canvas.drawBitmap(blank_bitmap, i, 15, null);
			canvas.drawBitmap(blank_bitmap, i, (bmp_live.getHeight()+15)*1+15, null);
			canvas.drawBitmap(blank_bitmap, i, (bmp_live.getHeight()+15)*2+15, null);
		}
		
		canvas.drawBitmap(circle_bitmap, getWidth()-circle_bitmap.getWidth(), 15, null);
		canvas.drawBitmap(circle_bitmap, getWidth()-circle_bitmap.getWidth(), (bmp_live.getHeight()+15)*1+15, null);
		canvas.drawBitmap(circle_bitmap, getWidth()-circle_bitmap.getWidth(), (bmp_live.getHeight()+15)*2+15, null);
		
		
		// Row 0 spans only its image, from 15 to H + 15, while rows 1 and 2 include the 15 px gap
		// below them; with H = 50 the bounds are 15 to 65, 80 to 145 and 145 to 210.
		m_button_position[0].set(0, 15, getWidth(), (bmp_live.getHeight()+15)*1);
		m_button_position[1].set(0, (bmp_live.getHeight()+15)*1+15, getWidth(), (bmp_live.getHeight()+15)*1+15+(bmp_live.getHeight()+15)*1);
		m_button_position[2].set(0, (bmp_live.getHeight()+15)*2+15, getWidth(), (bmp_live.getHeight()+15)*2+15+(bmp_live.getHeight()+15)*1);
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only y is tested because each row spans the full width. The comparisons are strict, so
		// with H = 50 a touch exactly at y = 145 matches no row.
		float event_position_y = event.getY();
		
		if(event_position_y > m_button_position[0].top && event_position_y < m_button_position[0].bottom)
		{//live image touch
			ChoiceSelectionActivity.SendMessage(0);
		}
		else if(event_position_y > m_button_position[1].top && event_position_y < m_button_position[1].bottom)
		{//search image touch
			ChoiceSelectionActivity.SendMessage(1);
		}
		else if(event_position_y > m_button_position[2].top && event_position_y < m_button_position[2].bottom)
		{//setting image touch
			ChoiceSelectionActivity.SendMessage(2);
		}
		else if(event_position_y > m_button_position[3].top && event_position_y < m_button_position[3].bottom)
		{//manual image touch
			ChoiceSelectionActivity.SendMessage(3);
		}
		
		
		return super.onTouchEvent(event);
	}
	
}
