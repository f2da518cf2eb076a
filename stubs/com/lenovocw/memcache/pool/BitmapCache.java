// Stand-in for the lenovocw utility library's in-memory picture cache (least recently used first out).
package com.lenovocw.memcache.pool;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// An eighth of the heap, counted in KB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromCache(String key) {
		return key == null ? null : cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void remove(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}

	/** Empties the cache to free memory (after an OutOfMemoryError). */
	public static synchronized void recycle() {
		if (instance != null) {
			instance.cache.evictAll();
		}
	}
}
