/*
 * Reads and writes the bitmap files behind Egg_BitmapManager. loadBitmap reads a whole file into
 * memory in 8 KiB chunks through a 16 KiB buffered stream, then decodes it with the shared
 * SystemResource options. saveBitmap writes a PNG to cacheDirectory + key + ".pngz", replacing any
 * file already there.
 */
package com.yl.signature.UI.egg.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovocw.common.system.SystemResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Egg_BitmapStorage {

	/**
	 * ARRAY_SIZE is the chunk read per call; BUFFER_SIZE sizes the buffered stream underneath.
	 */
	private final static int ARRAY_SIZE = 8 * 1024;
	private final static int BUFFER_SIZE = 16 * 1024;

	/**
	 * path is a full file path. Throws if the file cannot be read, and returns null if the bytes do
	 * not decode.
	 */
	public static Bitmap loadBitmap(String path) throws Exception {
		// Opened before the try, so a missing file throws straight to the caller, and
		// Egg_BitmapManager.get catches it.
		FileInputStream fis = new FileInputStream(new File(path));
		BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
		int len = -1;
		byte[] datas = new byte[ARRAY_SIZE];
		while ((len = bis.read(datas)) != -1) {
			bos.write(datas, 0, len);
		}
		// The whole file is decoded in one call, so memory use is about the file size plus the
		// bitmap.
		byte[] temp = bos.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length,
				SystemResource.getBitmapFactoryOptions());
		return bitmap;
		} finally {
			// All three streams are closed whether the read, the decode or neither throws.
			fis.close();
			bis.close();
			bos.close();
		}
	}

	/**
	 * Failures are printed and not rethrown, so callers cannot tell whether the file was written.
	 */
	public static void saveBitmap(String key, Bitmap bitmap) {
		try {
			File myFile = new File(Egg_BitmapManager.getInstance()
					.getCacheDirectory());
			if (!myFile.exists()) {
				myFile.mkdirs();
			}
			File file = new File(Egg_BitmapManager.getInstance().getCacheDirectory() + key
					+ ".pngz");
			// The old file is deleted so that createNewFile makes a fresh empty file to write
			// into.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the file even when compress or flush throws.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
