/*
 * Loads thumbnails on background threads and keeps them in a soft-reference cache keyed by the URL
 * string given. loadDrawable returns a cached bitmap right away if its reference still holds one.
 * Otherwise it returns null, starts a thread that runs loadImageFromUrl, caches the result and
 * posts it to a Handler made on the calling thread, which passes it to ImageCallback.imageLoaded.
 * loadImageFromUrl prefers a saved "_s" copy; if there is none, it downloads the "_s" variant,
 * then scales and saves it. recycleBitmap recycles every cached bitmap and empties the map; every
 * access to imageCache is synchronized on the map itself.
 */
package com.yl.signature.shan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class AsyncImageLoaderXiao {

	/**
	 * 缓存图片
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Downloaded thumbnails are stretched to exactly this size, whatever their aspect ratio;
	 * copies already saved are returned at their stored size.
	 */
	private int bmpWidth = 160;
	private int bmpHeight = 200;

	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
		}

		// A Handler built without a Looper binds to the calling thread's Looper, so loadDrawable
		// must be called from a thread that has one, such as the UI thread; imageLoaded then runs
		// on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		
		new Thread() {

			public void run() {
				try {
					// 如果缓存过就会从缓存中取出图片
					Bitmap drawable = loadImageFromUrl(imageUrl);
					synchronized (imageCache) {
						// A null result is cached as well; later calls find the key but an empty
						// reference, so they start a fresh load.
						imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					}

					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// On any exception the callback still gets null, so the caller is told the
					// load finished.
					handler.sendMessage(handler.obtainMessage(0, null));
				}
			}
		}.start();

		// Null here means the load is pending and the bitmap will come through the callback; it
		// does not mean failure.
		return null;
	}

	/**
	 * The local name gets "_s" before the extension: "/p.jpg" becomes BASE_USER_PICS +
	 * "/p_s.jpg", where PicUtils.saveFile puts it. The last path segment must contain a dot;
	 * otherwise substring(-1) throws. Null when the thumbnail cannot be fetched or decoded.
	 */
	public Bitmap loadImageFromUrl(String url) {
		Bitmap bm;
		InputStream is = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String str_file_name = "";
			str_file_name = url.substring(url.lastIndexOf("/"));
			String str_end_name = str_file_name.substring(str_file_name.lastIndexOf("."));
			str_file_name = str_file_name.substring(0, str_file_name.lastIndexOf("."));
			str_file_name = str_file_name.concat("_s").concat(str_end_name);
			String str_filename_url = ContentData.BASE_USER_PICS + str_file_name;
			Log.e("xmf", "AsyncImageLoaderXiao下载filename：" + str_filename_url);
			
			File file = new File(str_filename_url);
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(
							new File(str_filename_url));
					try {
						bm = BitmapFactory.decodeStream(fis);
					} finally {
						fis.close();
					}
					return bm;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			
			// 缩略图地址：文件名后加 "_s"
			String strNew = "";
			strNew = url.substring(0, url.lastIndexOf("."));
			strNew = strNew.concat("_s").concat(url.substring(url.lastIndexOf(".")));
			url = strNew;
			Log.e("xmf", "AsyncImageLoaderXiao下载图片地址：" + url);
			
			URL m = new URL(url);
			is = (InputStream) m.getContent();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		 // When the fetch failed, is stays null and decoding yields null, so the method returns
		 // null.
		 Bitmap bitmap_src =BitmapFactory.decodeStream(is);
		if (bitmap_src == null) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		bm = Bitmap.createScaledBitmap(bitmap_src,bmpWidth, bmpHeight, true);
		// createScaledBitmap can return the source itself when the size already matches, so the
		// source is recycled only when it is a different object from the returned bitmap.
		if(bitmap_src != bm){			
			bitmap_src.recycle();
			System.gc();
		}
		
		/*保存缩略图*/
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The saved path is BASE_USER_PICS + "/p_s.jpg", the same path the lookup above
			// checks, so the next call reads the file from disk.
			PicUtils.saveFile(bm, ContentData.BASE_USER_PICS
					+ url.substring(url.lastIndexOf("/")));
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;

	}

	/**
	 * After this, any bitmap a caller got from this loader has been recycled and must not be
	 * drawn. Exceptions are logged, not thrown.
	 */
	public void recycleBitmap() {
		try {
		synchronized (imageCache) {
			
		if (imageCache.isEmpty()) {
			return;
		}
		Collection<SoftReference<Bitmap>> clc = imageCache.values();

		Iterator<SoftReference<Bitmap>> iterator = clc.iterator();
		while (iterator.hasNext()) {
			SoftReference<Bitmap> softReference = iterator.next();
			Bitmap bitmap = softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				// 回收
				bitmap.recycle();
				System.gc();
			}
		}
		// 最后把所有的清空便于内存的再使用和回收
		imageCache.clear();
		}
		} catch (Exception e) {
			Log.e("loader", "Exception = " + e.toString());
			e.printStackTrace();
		}
		Log.e("loader", "___________ recycleBitmap");
	}
	
	private void saveBitmap(Bitmap bitmap, String SavePath) {

		if (SavePath != null && SavePath.toLowerCase().compareTo("null") != 0) {
			File f = new File(SavePath);
			if (f.exists()) {
				f.delete();
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
}

}
