/*
 * Serves bitmaps for image URLs from an in-memory map of soft references keyed by URL. On a miss,
 * loadDrawable returns null at once and starts a thread that reads the saved file from external
 * storage, or downloads the image and saves it. The thread then appends the bitmap to bmpList and
 * sends the caller's Handler a message with what 0 and arg1 set to the list size. The handler has
 * to read the bitmap from bmpList, because the message does not carry it.
 */
package com.yl.signature.shan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LruCacheImageLoader {
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	public List<Bitmap> bmpList = Collections.synchronizedList(new ArrayList<Bitmap>());

	public Bitmap loadDrawable(final String imageUrl, final Handler handler) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}

		new Thread() {
			@Override
			public void run() {
				Bitmap interBmp = loadImageFromUrl(imageUrl);
				int index;
				// Adding and reading the size under one lock keeps arg1 tied to this bitmap: after
				// the third add arg1 is 3 and the bitmap is at index 2. A failed load still
				// appends null.
				synchronized (bmpList) {
					bmpList.add(interBmp);
					index = bmpList.size();
				}
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = index;
				handler.sendMessage(msg);
				// The cache entry is written after the message is sent. Until it exists, repeated
				// calls for the same URL each start another thread.
				imageCache.put(imageUrl, new SoftReference<Bitmap>(interBmp));
			}
		}.start();

		return null;
	}

	protected Bitmap loadImageFromUrl(String url) {
		Bitmap tmp = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The file name keeps the slash: for "x/y/b.png" this checks BASE_USER_PICS +
			// "/b.png", while saveFile below receives "b.png".
			File d = new File(ContentData.BASE_USER_PICS
					+ url.substring(url.lastIndexOf("/")));
			if (d.exists()) {
				return BitmapFactory.decodeFile(ContentData.BASE_USER_PICS
						+ url.substring(url.lastIndexOf("/")));
			}
		}

		InputStream inputStream = null;
		try {
			inputStream = new URL(url).openStream();
			tmp = BitmapFactory.decodeStream(inputStream);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 将bitmap 会缓存到本地
				PicUtils.saveFile(tmp,
						url.substring((url.lastIndexOf("/") + 1)));
			}
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return tmp;
	}

}
