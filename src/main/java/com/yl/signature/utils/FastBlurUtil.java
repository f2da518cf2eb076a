package com.yl.signature.utils;

import android.graphics.Bitmap;

/**
 * A blurred, scaled-down copy of a picture from the net, for backgrounds. Blocks while loading.
 */
public class FastBlurUtil {

	private static final int RADIUS = 8;

	public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
		Bitmap origin = HttpConnect.getHttpBitmap(url);
		if (origin == null) {
			return null;
		}
		int w = Math.max(1, origin.getWidth() / scaleRatio);
		int h = Math.max(1, origin.getHeight() / scaleRatio);
		return blur(Bitmap.createScaledBitmap(origin, w, h, false), RADIUS);
	}

	/** Box blur, rows then columns, on a mutable copy. */
	public static Bitmap blur(Bitmap src, int radius) {
		Bitmap bmp = src.copy(Bitmap.Config.ARGB_8888, true);
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = new int[w * h];
		bmp.getPixels(pix, 0, w, 0, 0, w, h);
		pass(pix, w, h, 1, w, radius);
		pass(pix, h, w, w, 1, radius);
		bmp.setPixels(pix, 0, w, 0, 0, w, h);
		return bmp;
	}

	/** Averages each line of len pixels (step apart) over [-radius, radius]; lines are stride apart. */
	private static void pass(int[] pix, int len, int lines, int step, int stride, int radius) {
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * stride;
			for (int i = 0; i < len; i++) {
				line[i] = pix[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = line[k];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
				}
				pix[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
