package com.yl.gamechannelsdk.utils;

import android.graphics.Bitmap;

import com.yl.signature.utils.HttpConnect;

/**
 * 从网络下载图片（没有存储卡时用）。实例方法记住下载的图片，resBit() 释放它。
 */
public class LoadImage {

	private Bitmap bitmap = null;

	/** 下载 url 的图片；失败时为 null。 */
	public static Bitmap loadImageFromUrl(String url) {
		return HttpConnect.getHttpBitmap(url);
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
