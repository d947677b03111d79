/*
 * Stands in for the ZXing scan screen and its camera, which cannot be had here. The camera's frame
 * is the picture that the setting scanner.image names (a system property, like recorder.settings:
 * -Dscanner.image=<png>). The screen decodes it as a QR code with ZXing's served core library and
 * finishes with RESULT_OK and SCAN_RESULT set to the decoded text; with no setting, no picture or no
 * QR code in it, it finishes with the activity's default result, RESULT_CANCELED. Robolectric's
 * Bitmap holds no pixels, so the picture is read with javax.imageio.
 */
package com.google.zxing.client.android;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String image = System.getProperty("scanner.image");
		try
		{
			BufferedImage frame = image == null ? null : ImageIO.read(new File(image));
			if (frame != null)
			{
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(frame)));
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", new QRCodeReader().decode(bitmap).getText()));
			}
		}
		catch (IOException | ReaderException e)
		{
			System.out.println("Scanner: no QR code read from " + image + " (" + e + ")");
		}
		finish();
	}
}
