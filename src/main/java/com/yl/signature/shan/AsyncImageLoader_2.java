package com.yl.signature.shan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawable loader with a soft-reference cache keyed by URL; id is passed through to the callback
 * unchanged.
 */
public class AsyncImageLoader_2 {

	/**
	 * 缓存图片
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	/**
	 * Returns a live cached drawable, or null after starting a background load whose result
	 * reaches callback on the caller's Looper. A null result is cached and delivered too.
	 */
	public Drawable loadDrawable(final String imageUrl,final String id,
			final ImageCallback callback) {
		
		
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		
		final Handler handler = new Handler() {
			  @Override
			  public void handleMessage(Message msg) {
				  callback.imageLoaded((Drawable) msg.obj, imageUrl,id);
			  }
		};

		new Thread() {
			public void run() {
				// 如果缓存过就会从缓存中取出图片
				Drawable drawable = loadImageFromUrl(imageUrl,id);
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				
				Message message = handler.obtainMessage(0,drawable);
				handler.sendMessage(message);
			}
			
		}.start();
		
		return null;
	}

	/**
	 * Prefers the saved copy in BASE_USER_PICS, where PicUtils.saveFile puts it. Any exception in
	 * the download yields null. With storage mounted, the stream is decoded once, and the same
	 * bitmap is saved and wrapped.
	 */
	protected Drawable loadImageFromUrl(String imageUrl, String id) {
		Drawable drawable = null;
		/*读取本地已保存的图片*/
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(ContentData.BASE_USER_PICS
					+ imageUrl.substring(imageUrl.lastIndexOf("/")));
			
			if (file.exists()) {
				drawable = Drawable
						.createFromPath(ContentData.BASE_USER_PICS
								+ imageUrl.substring(imageUrl.lastIndexOf("/")));
				return drawable;
			}
		}
		InputStream i = null;
		try {
			i = new URL(imageUrl).openStream();
		

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Bitmap bitmap = BitmapFactory.decodeStream(i);
				// Bare file name without the slash, e.g. "p.jpg". Nothing decoded, nothing saved: an
				// empty file would be taken as the saved copy from then on.
				if (bitmap != null) {
					PicUtils.saveFile(bitmap, imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
				}
				// 流已读完，直接使用解码后的图片
				drawable = bitmap != null ? new BitmapDrawable(bitmap) : null;
			} else {
				drawable = Drawable.createFromStream(i, "src");
			}
		} catch (Exception e) {
		} finally {
			if (i != null) {
				try {
					i.close();
				} catch (Exception e) {
				}
			}
		}
		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl,String id);
	}

}
