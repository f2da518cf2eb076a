package com.yl.signature.shan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表图片加载：内存（软引用，最多 MAX_CACHE 张，最久未用的先移除）→ 存储卡文件（ContentData.getFileName）→ 网络。
 * 缓存里有时直接返回图片；否则返回 null，后台加载完后在主线程回调。
 */
public class AsyncImageLoader {

	private static final int MAX_CACHE = 60;

	private final Map<String, SoftReference<Bitmap>> imageCache = new LinkedHashMap<String, SoftReference<Bitmap>>(16,
			0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			if (size() > MAX_CACHE) {
				bmpList.remove(eldest.getValue().get());
				return true;
			}
			return false;
		}
	};
	/** 本加载器解出且仍在缓存中的图片，recycleBitmap 时一起回收 */
	private final List<Bitmap> bmpList = new ArrayList<Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(imageUrl);
			Bitmap cached = ref == null ? null : ref.get();
			if (cached != null && !cached.isRecycled()) {
				return cached;
			}
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = loadImage(imageUrl);
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						bmpList.add(bitmap);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && bitmap != null && !bitmap.isRecycled()) {
							callback.imageLoaded(bitmap, imageUrl);
						}
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap loadImage(String imageUrl) {
		boolean sd = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		String fileName = ContentData.getFileName(imageUrl);
		if (sd && new File(fileName).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			ContentData.bmpIsNullDel(bitmap, fileName);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return ContentData.downPic(imageUrl, sd);
	}

	/** 回收本加载器解出的图片并清空缓存（页面退出时调用） */
	public void recycleBitmap() {
		synchronized (imageCache) {
			imageCache.clear();
			for (Bitmap b : bmpList) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			bmpList.clear();
		}
	}
}
