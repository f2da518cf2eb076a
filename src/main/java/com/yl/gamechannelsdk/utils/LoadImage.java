package com.yl.gamechannelsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片（没有存储卡时用）。实例方法记住下载的图片，resBit() 释放它。
 */
public class LoadImage {

	private Bitmap bitmap = null;

	/** 下载 url 的图片；失败时为 null。 */
	public static Bitmap loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("LoadImage", "图片下载失败：" + url + " " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 下载 url 的图片并记住它，用完（已缩放或复制后）调用 resBit() 释放。 */
	public Bitmap new_loadImageFromUrl(String url) {
		bitmap = loadImageFromUrl(url);
		return bitmap;
	}

	/** 释放 new_loadImageFromUrl 下载的图片。 */
	public void resBit() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
