package com.yl.signature.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads list pictures from the net into ImageViews through Picasso, whose memory cache is an LRU cache.
 */
public class LruImageLoader {

	private static LruImageLoader instance;

	private final Context context;

	private LruImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LruImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new LruImageLoader(context);
		}
		return instance;
	}

	public void load(ImageView view, String url, int loadingResId, int errorResId) {
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(errorResId);
			return;
		}
		Picasso.with(context).load(url).placeholder(loadingResId).error(errorResId).into(view);
	}
}
