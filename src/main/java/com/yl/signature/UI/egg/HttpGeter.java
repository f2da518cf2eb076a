package com.yl.signature.UI.egg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovocw.common.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * http 的 get 请求方式。失败不抛出，以 ResBean 的状态码返回：超时 HttpStatus.CODE_TIMEOUT，
 * 连不上等错误 HttpStatus.CODE_NET_ERROR。
 */
public class HttpGeter {

	private static final String TAG = "HttpGeter";

	private static HttpURLConnection open(String getUrl, HashMap<String, String> prophead, int timeOut)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(getUrl).openConnection();
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		if (prophead != null) {
			for (Map.Entry<String, String> en : prophead.entrySet()) {
				if (en.getKey() != null && en.getValue() != null && en.getKey().length() > 0) {
					conn.setRequestProperty(en.getKey(), en.getValue());
				}
			}
		}
		conn.setRequestProperty(HttpUtils.CONN, "close");
		conn.setRequestMethod("GET");
		return conn;
	}

	/** 读取全部返回内容（UTF-8） */
	public ResBean getStream(String getUrl, HashMap<String, String> prophead) {
		Logs.i(TAG, "getUrl: " + getUrl);
		ResBean res = new ResBean();
		HttpURLConnection conn = null;
		try {
			conn = open(getUrl, prophead, HttpUtils.DEFAULT_GET_POST_TIMEOUT);
			res.setStatus(conn.getResponseCode());
			if (res.getStatus() != HttpStatus.CODE_OK) {
				res.setData("");
				res.setLen(0);
				return res;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[HttpUtils.ARRAY_SIZE];
			int read;
			while ((read = is.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
			is.close();
			res.setData(new String(out.toByteArray(), "utf-8"));
			res.setLen(out.size());
		} catch (SocketTimeoutException e) {
			res.setStatus(HttpStatus.CODE_TIMEOUT);
			res.setData("");
		} catch (Exception e) {
			Logs.i(TAG, "getStream: " + e);
			res.setStatus(HttpStatus.CODE_NET_ERROR);
			res.setData("");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return res;
	}

	/** 只发请求，不读内容 */
	public void getStreamNoRespData(String getUrl, HashMap<String, String> prophead) {
		HttpURLConnection conn = null;
		try {
			conn = open(getUrl, prophead, HttpUtils.DEFAULT_GET_POST_TIMEOUT);
			Logs.i(TAG, "status: " + conn.getResponseCode());
		} catch (Exception e) {
			Logs.i(TAG, "getStreamNoRespData: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 下载图片，失败为 null */
	public static Bitmap getBitmap(String getUrl, HashMap<String, String> prophead) {
		HttpURLConnection conn = null;
		try {
			conn = open(getUrl, prophead, HttpUtils.DEFAULT_GET_BITMAP_TIMEOUT);
			if (conn.getResponseCode() != HttpStatus.CODE_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Logs.i(TAG, "getBitmap: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
