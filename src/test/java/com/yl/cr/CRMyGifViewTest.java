package com.yl.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifMovie.class)
public class CRMyGifViewTest {

	/** A 1x1 gif of two frames, 100 ms each. */
	private static final int[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
			0, 0, 0, 0xff, 0xff, 0xff,
			0x21, 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
			0x21, 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0,
			0x3b };

	@Test
	public void onceOnlyRunReportsItsEnd() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two_frames.gif");
		FileOutputStream out = new FileOutputStream(file);
		for (int b : GIF) {
			out.write(b);
		}
		out.close();

		CRMyGifView view = new CRMyGifView(RuntimeEnvironment.getApplication());
		assertNotNull(view.setMoiveFile(file.getPath()));
		view.setOnce(true);
		final List<Boolean> heard = new ArrayList<Boolean>();
		view.setMovingListener(new CRMyGifView.MovingListener() {
			@Override
			public void status(boolean flag) {
				heard.add(flag);
			}
		});
		view.layout(0, 0, 10, 10);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

		view.draw(canvas);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
		view.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true), heard);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
		view.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		view.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true, false), heard);
	}
}
