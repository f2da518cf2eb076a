// Stand-in for the lenovocw utility library's picture helpers.
package com.lenovocw.ui.bitmap;

import android.graphics.Bitmap;

public class ImageUtils {
	/** bitmap scaled to width x height; null stays null. */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
