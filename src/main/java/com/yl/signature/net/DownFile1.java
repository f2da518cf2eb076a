package com.yl.signature.net;

import android.os.Handler;
import android.os.Message;

import com.yl.signature.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file, blocking (callers run it on their own thread), and reports to the handler:
 * what 0 with obj the file size (Long), 1 with obj the bytes written so far (Long), 2 with obj the
 * saved path when done, 3 when it fails (a partly written file is deleted).
 */
public class DownFile1 {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private final Handler handler;

	public DownFile1(Handler handler) {
		this.handler = handler;
	}

	/** Downloads url into the file at savePath (a caller-show picture, video or ring). */
	public void doLdxDown(String url, String savePath) {
		down(url, new File(savePath));
	}

	/** Downloads url (a new version's apk) into the download folder under fileName. */
	public void doStartDown(String url, String fileName) {
		down(url, new File(Constants.FolderConstants.DOWNLOAD_FOLDER, fileName));
	}

	private void down(String url, File target) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			send(0, Long.valueOf(conn.getContentLength()));
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long done = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; ) {
					out.write(b, 0, n);
					done += n;
					send(1, Long.valueOf(done));
				}
			}
			send(2, target.getPath());
		} catch (Exception e) {
			target.delete();
			send(3, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void send(int what, Object obj) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}
}
