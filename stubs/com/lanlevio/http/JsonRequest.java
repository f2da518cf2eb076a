// Stand-in for the VoIP client SDK's JSON request helper.
package com.lanlevio.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {
	/** An empty body gives null. */
	public static JSONObject parse(StringBuffer buffer) throws IOException, JSONException {
		if (buffer == null) {
			throw new IOException("no response");
		}
		String body = buffer.toString().trim();
		return body.length() == 0 ? null : new JSONObject(body);
	}

	/** GETs url with the session id as a header and parses the JSON answer. */
	public static JSONObject request(String url, String sessionId) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (sessionId != null) {
				conn.setRequestProperty("sessionId", sessionId);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return parse(new StringBuffer(out.toString("UTF-8")));
		} finally {
			conn.disconnect();
		}
	}
}
