package com.yl.signature.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.yl.signature.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloading a caller-show picture with DownFile1 from the server stand-in, as the detail screens do. */
@RunWith(RobolectricTestRunner.class)
public class DownFile1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public final StandInServerRule server = StandInServerRule.withDefaultSeed();
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@Test
	public void downloadReportsSizeProgressAndThePathWhenDone() throws Exception {
		File target = new File(tmp.getRoot(), "ldx/theme101.jpg");
		new DownFile1(handler).doLdxDown("http://media.ishow-api.example/media/theme101.jpg", target.getPath());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, got.get(0).what);
		assertEquals(target.length(), ((Long) got.get(0).obj).longValue());
		assertEquals(1, got.get(1).what);
		Message last = got.get(got.size() - 1);
		assertEquals(2, last.what);
		assertEquals(target.getPath(), last.obj);
		byte[] data = Files.readAllBytes(target.toPath());
		assertEquals((byte) 0xFF, data[0]); // a JPEG
		assertEquals((byte) 0xD8, data[1]);
	}

	@Test
	public void failedDownloadReportsAnErrorAndLeavesNoFile() throws Exception {
		server.stop();
		File target = new File(tmp.getRoot(), "theme101.jpg");
		new DownFile1(handler).doLdxDown("http://media.ishow-api.example/media/theme101.jpg", target.getPath());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, got.get(got.size() - 1).what);
		assertFalse(target.exists());
	}
}
