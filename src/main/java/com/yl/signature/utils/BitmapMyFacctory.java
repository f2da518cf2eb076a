package com.yl.signature.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从本地文件读图片，按需要的尺寸缩小采样，少占内存
 */
public class BitmapMyFacctory {

	public static Bitmap getBitmapfromfile(String fileName) {
		if (fileName == null || !new File(fileName).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(fileName, opts);
	}

	/** 按 width x height 计算采样率：取不小于目标尺寸的最大 2 的幂 */
	public static Bitmap getBitmapFromFile(File dst, int width, int height) {
		if (dst == null || !dst.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(dst.getPath(), opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		try {
			return BitmapFactory.decodeFile(dst.getPath(), opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
