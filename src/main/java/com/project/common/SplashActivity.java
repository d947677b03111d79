/*
 * Shows a full-screen splash image chosen by the build's OEM selector in DefineConstant, then
 * hands off to ChoiceSelectionActivity. onCreate decodes one drawable per known OEM constant, with
 * a fallback image for OEM_3R and any unmatched value. It then posts a delayed task on the UI
 * thread that starts the next screen and finishes this one. Finishing goes through the overridden
 * finish, which also ends the process with System.exit.
 */
package com.project.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.project.common.jni.DefineConstant;
import com.secutronix.cjcctv.R;

public class SplashActivity extends SherlockActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById, or the image view lookup returns null.
		setContentView(R.layout.activity_splash);

        ImageView m_splash_image = (ImageView) this.findViewById(R.id.imageView);

        // Splash image of the customization this build was made for
        Bitmap bitmap;
        // The selector is m_oemNumber, so only the OEM_cjcctv case runs and the other cases are
        // never reached; change it to show another splash. Values outside 1 to 15, and 0, fall to
        // the default screen.
        switch (DefineConstant.m_oemNumber) {
            // Each case decodes only its own drawable, so only one full-size bitmap is loaded per
            // launch.
            case DefineConstant.OEM_4NSYS:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_4nsys);
                break;
            case DefineConstant.OEM_AURATEC:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_aura);
                break;
            case DefineConstant.OEM_CJHelloVision:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_cj);
                break;
            case DefineConstant.OEM_OmniVision:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_omnivision);
                break;
            case DefineConstant.OEM_TrueTouch:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_truetouch);
                break;
            case DefineConstant.OEM_aRAMSPlus:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_arams);
                break;
            case DefineConstant.OEM_MrPatrol:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_mrpatrol);
                break;
            case DefineConstant.OEM_Genie:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_genie);
                break;
            case DefineConstant.OEM_EyeON:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_eyeon);
                break;
            case DefineConstant.OEM_tronview:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_tronview);
                break;
            case DefineConstant.OEM_cjcctv:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_cjcctv);
                break;
            case DefineConstant.OEM_911Viewer:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_911);
                break;
            case DefineConstant.OEM_CRC:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_crc);
                break;
            case DefineConstant.OEM_NUVICO:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_nuvico);
                break;
            case DefineConstant.OEM_HYUNDAI:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen_hyundai);
                break;

            // OEM_3R has no image of its own and shares the generic splash with the default
            // branch.
            case DefineConstant.OEM_3R:
            default:
                bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.screen);
                break;
        }


        // decodeResource returns null if the resource cannot be decoded, and setImageBitmap then
        // leaves the view empty instead of failing.
        m_splash_image.setImageBitmap(bitmap);
        // The Handler is created on the UI thread inside onCreate, so the Runnable runs on that
        // thread after the 2000 ms delay and may start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The explicit intent names the next screen directly, so no intent filter is
                // involved.
                Intent intent = new Intent(SplashActivity.this, ChoiceSelectionActivity.class);
                startActivity(intent);
                // This call goes through the overridden finish below, so it runs super.finish and
                // then System.exit.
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
		System.exit(1);
	}
	
}
