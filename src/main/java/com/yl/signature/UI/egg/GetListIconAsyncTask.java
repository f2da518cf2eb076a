/*
 * Loads every http icon of a list into the shared Egg_BitmapManager cache in the background so an
 * adapter can redraw with them. For each IconBean, doInBackground derives or reuses an MD5 key of
 * the URL, checks the cache and downloads through HttpGeter only on a miss. Each available bitmap
 * triggers publishProgress, and onProgressUpdate then calls notifyDataSetChanged on the UI thread.
 * stop() clears a volatile flag that is checked before each item. The result is true for a null or
 * empty list or a stop, and false otherwise.
 */
package com.yl.signature.UI.egg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.lenovocw.common.encrypt.MD5;
import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.memcache.pool.BitmapCache;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetListIconAsyncTask extends AsyncTask<String, Integer, Boolean> {
	volatile boolean isAlive = true;
	List list;
	BaseAdapter adapter;
	public GetListIconAsyncTask(List list,BaseAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		boolean result = false;
		if(null == list || list.isEmpty()){
			result = true;
			return result;
		}
		// Iterating a copy keeps later changes to the caller's list from disturbing this loop.
		List cacheList = new ArrayList();
		cacheList.addAll(list);
		Iterator iterator = cacheList.iterator();
		while (iterator.hasNext()) {
			if (!isAlive) {
				result = true;
				Log.d("icon", "thread exit!");
				break;
			}
			IconBean bean = (IconBean) iterator.next();
			String key = null;
			try {
				if (!StringUtil.isEmpty(bean.getIconurl()) && bean.getIconurl().startsWith("http")) {
					key = bean.getKey();
					// The key is stored on the bean, so later lookups for the same icon skip
					// rehashing and use the same cache key.
					if (key == null) {
						key = MD5.getMD5Str(bean.getIconurl());
						bean.setKey(key);
					}
					Bitmap bitmap = Egg_BitmapManager.getInstance().get(key);
					if (bitmap == null) {
						HttpUtils.getHttpGeter();
						bitmap = HttpGeter.getBitmap(bean.getIconurl(), null);
						if (bitmap != null) {
							Egg_BitmapManager.getInstance().put(key, bitmap);
						}
					}
					if(bitmap != null){
						// The adapter is refreshed for cache hits as well as fresh downloads.
						this.publishProgress(0);
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				BitmapCache.recycle();
				this.publishProgress(0);
				if(key != null){
					Bitmap bitmap = Egg_BitmapManager.getInstance().get(key);
					if (bitmap == null) {
						HttpUtils.getHttpGeter();
						bitmap = HttpGeter.getBitmap(bean.getIconurl(), null);
						if (bitmap != null) {
							Egg_BitmapManager.getInstance().put(key, bitmap);
						}
					}
					if(bitmap != null){
						this.publishProgress(0);
					}
				}
			} catch (Exception e) {
				
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Takes effect only at the next item; a download already under way runs to completion.
	 */
	public void stop(){
		this.isAlive = false;
	}
}
