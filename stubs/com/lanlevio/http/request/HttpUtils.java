// Stand-in for the VoIP client SDK's HTTP helper: form, byte and multipart POSTs over HttpURLConnection.
package com.lanlevio.http.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	/** k1=v1&k2=v2, URL-encoded in charset; null for no parameters. */
	public static String encodeParams(Map<String, String> params, String charset) throws IOException {
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
		}
		return sb.toString();
	}

	public static String post(String url, Map<String, String> params, String charset) throws IOException {
		String body = encodeParams(params, charset);
		return postBytes(url, body == null ? new byte[0] : body.getBytes(charset), 10000, 30000);
	}

	public static String postBytes(String url, byte[] body, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = open(url, connectTimeout, readTimeout);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		return read(conn);
	}

	public static String postMultipart(String url, Map<String, String> params, Map<String, File> files, String charset,
			int connectTimeout, int readTimeout) throws IOException {
		String boundary = "----lanlevio" + System.currentTimeMillis();
		HttpURLConnection conn = open(url, connectTimeout, readTimeout);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream os = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes(charset));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
			InputStream in = new FileInputStream(e.getValue());
			copy(in, os);
			in.close();
			os.write("\r\n".getBytes(charset));
		}
		os.write(("--" + boundary + "--\r\n").getBytes(charset));
		os.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
	}
}
