package com.yl.signature.UI.egg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lenovocw.common.encrypt.MD5;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;

/**
 * 砸蛋游戏的公用方法
 */
public class Constant {

	/**
	 * 显示图标：先取缓存（键为地址的 MD5），没有时先显示 defRes（大于 0 时），再后台下载后显示。
	 */
	public static void loadIcon(final ImageView iv, final String url, int defRes) {
		if (iv == null) {
			return;
		}
		iv.setTag(url);
		if (StringUtil.isEmpty(url) || !url.startsWith("http")) {
			if (defRes > 0) {
				iv.setImageResource(defRes);
			}
			return;
		}
		final String key = MD5.getMD5Str(url);
		Bitmap cached = Egg_BitmapManager.getInstance().get(key);
		if (cached != null && !cached.isRecycled()) {
			iv.setImageBitmap(cached);
			return;
		}
		if (defRes > 0) {
			iv.setImageResource(defRes);
		}
		iv.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = HttpGeter.getBitmap(url, null);
				if (bitmap != null) {
					Egg_BitmapManager.getInstance().put(key, bitmap);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// 视图已被复用给别的地址时不再设置
				if (bitmap != null && url.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
