package com.yl.signature.UI.egg.bitmap;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class Egg_ImageUtils {

	/** 缩放到 width x height；尺寸不合法或已是这个大小时原样返回 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
