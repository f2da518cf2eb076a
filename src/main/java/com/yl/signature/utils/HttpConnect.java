package com.yl.signature.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls of the older screens. Each blocks, so callers run it off the UI thread.
 */
public class HttpConnect {

	/** MyPost's answer when the request timed out. */
	public static final String MYPOST_TIMEOUT = "1";
	/** MyPost's answer when the connection failed or the server answered with an error status. */
	public static final String MYPOST_ERROR = "0";
	/** postHttpString's and getHttpString's answer when the request timed out (other failures give ""). */
	public static final String TIMEOUT = "timeouterr";

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** Posts map as a form; the reply body, or "1" on a timeout, "0" on any other failure. */
	public static String MyPost(String url, Map<String, String> map) {
		try {
			return request(url, form(map));
		} catch (SocketTimeoutException e) {
			return MYPOST_TIMEOUT;
		} catch (IOException e) {
			return MYPOST_ERROR;
		}
	}

	/** Posts params as a form; the reply body, or "timeouterr" on a timeout, "" on any other failure. */
	public static String postHttpString(String url, Map<String, String> params) {
		try {
			return request(url, form(params));
		} catch (SocketTimeoutException e) {
			return TIMEOUT;
		} catch (IOException e) {
			return "";
		}
	}

	/** GETs url; the reply body, or "timeouterr" on a timeout, "" on any other failure. */
	public static String getHttpString(String url) {
		try {
			return request(url, null);
		} catch (SocketTimeoutException e) {
			return TIMEOUT;
		} catch (IOException e) {
			return "";
		}
	}

	/** GETs url and decodes it as a picture; null when that fails. */
	public static Bitmap getHttpBitmap(String url) {
		try {
			byte[] data = fetch(url, null);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** Thrown by fetch when the server answers with a status other than 200. */
	public static class StatusException extends IOException {
		StatusException(int status) {
			super("HTTP " + status);
		}
	}

	public static String form(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String request(String url, String form) throws IOException {
		return new String(fetch(url, form), "UTF-8");
	}

	/** GET when form is null, else a form POST; throws on a failure, StatusException on a status other than 200. */
	public static byte[] fetch(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new StatusException(conn.getResponseCode());
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
