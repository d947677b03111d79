/*
 * Boots the app through AppHost as a launcher would. It checks that the splash holds a decoded
 * bitmap, that the splash hands over to ChoiceSelectionActivity, and that its ChoiceView lays out
 * exactly three button rows.
 */
package com.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.project.common.stubs.AppHost;
import com.secutronix.cjcctv.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** The launcher shows the splash image, then hands over to the menu, which draws its three rows. */
	@Test
	public void splashThenMenu() throws Exception
	{
		Activity splash = AppHost.launch();
		assertTrue(splash instanceof SplashActivity);
		ImageView image = (ImageView) splash.findViewById(R.id.imageView);
		// The cast fails unless the image view holds a BitmapDrawable.
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		Activity menu = AppHost.handOver();
		assertTrue(menu instanceof ChoiceSelectionActivity);
		// The ChoiceView is the first child of the content frame, the view the activity set as its
		// content.
		ChoiceView rows = (ChoiceView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		// The view is measured, laid out and drawn by hand at a fixed 480x800, so the button
		// rectangles read below come from a known size.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 800);
		rows.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		for (int i = 0; i < 3; i++)
		{
			assertTrue(rows.m_button_position[i].height() > 0);
		}
		// The array has a fourth slot, and it must stay empty with zero height.
		assertEquals(0f, rows.m_button_position[3].height(), 0f);
	}
}
