package com.project.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.secutronix.cjcctv.R;

/**
 * Shows a splash image for two seconds, then opens ChoiceSelectionActivity.
 */
public class SplashActivity extends SherlockActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

        ImageView m_splash_image = (ImageView) this.findViewById(R.id.imageView);

        // Splash image of the customization this build was made for
        Bitmap bitmap;
        // The selector is the constant 11, so only case 11 runs and the other cases are never
        // reached; change it to show another splash. Values outside 1 to 15, and 0, fall to the
        // default screen.
        switch (11) {
            case 1:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_4nsys);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_aura);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_cj);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_omnivision);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_truetouch);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_arams);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_mrpatrol);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_genie);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_eyeon);
                break;
            case 10:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_tronview);
                break;
            case 11:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_cjcctv);
                break;
            case 12:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_911);
                break;
            case 13:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_crc);
                break;
            case 14:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_nuvico);
                break;
            case 15:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_hyundai);
                break;

            case 0:
            default:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen);
                break;
        }


        // Only the image chosen by the switch is decoded; the other drawables are never loaded.
        m_splash_image.setImageBitmap(bitmap);
        // The Handler is created on the main thread, so the Runnable runs there about 2000 ms
        // after onCreate. It is not cancelled if the user leaves first, so it still starts the
        // next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, ChoiceSelectionActivity.class);
                startActivity(intent);
                // This calls the overridden finish() below, so the process exits right after the
                // next activity is requested.
                finish();
            }
        }, 2000);

	}

	/**
	 * Finishes the activity and then terminates the whole process.
	 */
	@Override
	public void finish()
	{
		super.finish();
		// Exits the whole process with status 1 after finishing. Any caller of finish() on this
		// activity ends the app, not just this screen.
		System.exit(1);
	}
	
}
