/*
 * Singleton that resolves bitmaps by key, first from the shared in-memory BitmapCache and then
 * from the file cacheDirectory + key + ".pngz". Disk hits are copied into memory. put writes to
 * both stores, while remove clears only memory. Egg_BitmapStorage reads the same directory through
 * getCacheDirectory.
 */
package com.yl.signature.UI.egg.bitmap;

import android.graphics.Bitmap;

import com.lenovocw.memcache.pool.BitmapCache;
import com.yl.signature.utils.ContentData;

public class Egg_BitmapManager {
	private String cacheDirectory = null;
	private static Egg_BitmapManager instance = null;

	public Egg_BitmapManager() {
		cacheDirectory = ContentData.BASE_USER_PICS;
	}

	/**
	 * Created on first use; the second null check inside the lock stops a thread that waited on
	 * the lock from building another instance.
	 */
	public static Egg_BitmapManager getInstance() {
		if (instance == null) {
			synchronized (Egg_BitmapManager.class) {
				if (instance == null) {
					instance = new Egg_BitmapManager();
				}
			}
		}
		return instance;
	}

	public String getCacheDirectory() {
		return cacheDirectory;
	}

	/**
	 * Returns null when neither store has the key. A load exception is swallowed, so a recycled
	 * memory bitmap can still be returned, and callers check isRecycled.
	 */
	public Bitmap get(String key) {
		Bitmap bitmap = BitmapCache.getInstance().getBitmapFromCache(key);
		if (bitmap == null || bitmap.isRecycled()) {
			try {//可以就读取相应图片
				bitmap = Egg_BitmapStorage.loadBitmap(cacheDirectory + key
						+ ".pngz");
				if (bitmap != null) {
					// 加入双缓存
					BitmapCache.getInstance().put(key, bitmap);
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Resizes to the given width and height; a miss stays null.
	 */
	public Bitmap getRoundBitmap(String key, int width, int height) {
		Bitmap bitmap = get(key);
		if (bitmap != null) {
			bitmap = Egg_ImageUtils.resizeImage(bitmap, width, height);
		}
		return bitmap;
	}

	/**
	 * Disk is written before memory; saveBitmap catches its own errors, so the memory entry is
	 * stored even if the file write fails.
	 */
	public void put(String key, Bitmap bitmap) {
		Egg_BitmapStorage.saveBitmap(key, bitmap);
		BitmapCache.getInstance().put(key, bitmap);
	}

	/**
	 * The file stays on disk, so the next get reloads the bitmap from disk.
	 */
	public void remove(String key) {
		BitmapCache.getInstance().remove(key);
	}
}
