/*
 * Loads one IconBean's icon into an ImageView. doInBackground follows the same path as the list
 * loader: it computes or reuses the MD5 key of the URL, looks in Egg_BitmapManager and downloads
 * on a miss, caching the result. onPostExecute then scales the bitmap and sets it on the view. An
 * empty or non-http URL, or any failure, yields null and leaves the view's image unchanged.
 */
package com.yl.signature.UI.egg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lenovocw.common.encrypt.MD5;
import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.memcache.pool.BitmapCache;
import com.lenovocw.ui.utils.Views;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;
import com.yl.signature.UI.egg.bitmap.Egg_ImageUtils;

public class GetSingleIconAsyncTask extends AsyncTask<String, Integer, Bitmap> {
	IconBean bean;
	ImageView imageView;

	public GetSingleIconAsyncTask(IconBean bean, ImageView imageView) {
		this.bean = bean;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... arg0) {
		Bitmap bitmap = null;
		String key = null;
		try {
			if (!StringUtil.isEmpty(bean.getIconurl()) && bean.getIconurl().startsWith("http")) {
				key = bean.getKey();
				if (key == null) {
					key = MD5.getMD5Str(bean.getIconurl());
					bean.setKey(key);
				}
				bitmap = Egg_BitmapManager.getInstance().get(key);
				if (bitmap == null) {
					HttpUtils.getHttpGeter();
					bitmap = HttpGeter.getBitmap(bean.getIconurl(), null);
					if (bitmap != null) {
						Egg_BitmapManager.getInstance().put(key, bitmap);
					}
				}
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			BitmapCache.recycle();
			if (key != null) {
				bitmap = Egg_BitmapManager.getInstance().get(key);
				if (bitmap == null) {
					HttpUtils.getHttpGeter();
					bitmap = HttpGeter.getBitmap(bean.getIconurl(), null);
					if (bitmap != null) {
						Egg_BitmapManager.getInstance().put(key, bitmap);
					}
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			// Only the scaled bitmap is shown, sized by Views.getPxOfVga from 77 and 119; the
			// bitmap returned by doInBackground is passed to resizeImage as is.
			Bitmap scaleResult = Egg_ImageUtils.resizeImage(result, Views.getPxOfVga(77.0), Views.getPxOfVga(119.0));
			imageView.setImageBitmap(scaleResult);
		}
	}
}
