package com.yl.signature.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file (a voice sign or a picture) to url as multipart/form-data field "file" and, when the
 * server takes it, sends what 7 to the handler with obj (and the Bundle's "data") the reply's data (e.g. the
 * stored file's URL), or the reply itself when it is not the usual code/message/data object; what 8 when the upload fails.
 */
public class HttpMultipartPost extends AsyncTask<Void, Integer, String> {

	private static final String BOUNDARY = "----HttpMultipartPostBoundary";

	private final Context context;
	private final String filePath;
	private final String url;
	private final Handler handler;

	public HttpMultipartPost(Context context, String filePath, String url, Handler handler) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String reply) {
		if (handler == null) {
			return;
		}
		if (reply == null) {
			handler.sendEmptyMessage(8);
			return;
		}
		String obj = reply;
		try {
			JSONObject json = new JSONObject(reply);
			if (!"200".equals(json.optString("code"))) {
				handler.sendEmptyMessage(8);
				return;
			}
			obj = json.optString("data");
		} catch (Exception e) {
			// not the code/message/data object: hand over the reply as it is
		}
		Message msg = Message.obtain(handler, 7, obj);
		Bundle b = new Bundle();
		b.putString("data", obj);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
