// Stand-in for the lenovocw utility library's picture manager over its memory cache.
package com.lenovocw.ui.bitmap;

import android.graphics.Bitmap;

import com.lenovocw.memcache.pool.BitmapCache;

public class BitmapManager {
	private static final BitmapManager instance = new BitmapManager();

	public static BitmapManager getInstance() {
		return instance;
	}

	/** The cached picture for key, or null. */
	public Bitmap get(String key) {
		return BitmapCache.getInstance().getBitmapFromCache(key);
	}
}
