package com.yl.signature.downtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.yl.signature.utils.ContentData;

import java.lang.ref.SoftReference;

/**
 * 主题列表的图片：先取 ContentData 的图片缓存，否则后台下载（存到本地文件），在主线程回调。
 */
public class MyPicDownSelf {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MyPicDownSelf(Context context) {
		this.context = context;
	}

	public void loadDrawable(final String imageUrl, final MyPicDownSelf_Callback callback) {
		if (ContentData.isEmpty(imageUrl)) {
			return;
		}
		final Bitmap cached = ContentData.getIamgeCache(imageUrl);
		if (cached != null && !cached.isRecycled()) {
			callback.imageLoaded(cached, imageUrl);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = ContentData.getPicOneDown(imageUrl);
				if (bitmap == null) {
					return;
				}
				ContentData.superIndexImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}.start();
	}
}
