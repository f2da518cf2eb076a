package com.yl.signature.net;

import com.yl.signature.bean.MultiFile;
import com.yl.signature.utils.MultiFileDownListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Downloads a batch of files one after another into each file's saveFolder/fileName, blocking, and
 * reports every step to the listener. A file already on disk is skipped (fileExists). The batch stops
 * at the first failure: netError when the host can't be reached, error otherwise.
 */
public class MultiFileDown {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private final MultiFileDownListener listener;
	private final List<MultiFile> files;

	/** Thrown when there is nothing to download or no listener to report to. */
	public static class DownException extends Exception {
		public DownException(String message) {
			super(message);
		}
	}

	public MultiFileDown(MultiFileDownListener listener, List<MultiFile> files) throws DownException {
		if (listener == null || files == null || files.isEmpty()) {
			throw new DownException("nothing to download");
		}
		this.listener = listener;
		this.files = files;
	}

	public void doStartDown() {
		for (MultiFile file : files) {
			File target = new File(file.getSaveFolder(), file.getFileName());
			if (target.exists() && target.length() > 0) {
				listener.fileExists(file);
				continue;
			}
			listener.singleDownLoadStart(files, file);
			try {
				down(file, target);
			} catch (UnknownHostException e) {
				target.delete();
				listener.netError(files, file, e.toString());
				return;
			} catch (IOException e) {
				target.delete();
				listener.error(files, file, e.toString());
				return;
			}
			listener.singleDownEnd(files, file);
		}
		listener.allEnd(files);
	}

	private void down(MultiFile file, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(file.getServerPath()).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			target.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; ) {
					out.write(b, 0, n);
					listener.singleDownLoading(files, file);
				}
			}
		} finally {
			conn.disconnect();
		}
	}
}
