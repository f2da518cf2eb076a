package com.yl.cr;

import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric has no gif decoder behind android.graphics.Movie; this one reads a gif's size and
 * its frame delays (graphic control extensions), which is all that playback timing needs.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
	@RealObject
	private Movie realMovie;
	private int width, height, duration, time;

	/** A raw resource comes as an AssetInputStream, which Movie would hand to nativeDecodeAsset: read it as a stream. */
	@Implementation
	protected static Movie decodeStream(InputStream is) throws Exception {
		return is == null ? null : nativeDecodeStream(is);
	}

	@Implementation
	protected static Movie nativeDecodeStream(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		byte[] b = out.toByteArray();
		if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
			return null;
		}
		Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowGifMovie shadow = Shadow.extract(movie);
		shadow.width = (b[6] & 0xff) | (b[7] & 0xff) << 8;
		shadow.height = (b[8] & 0xff) | (b[9] & 0xff) << 8;
		for (int i = 0; i + 5 < b.length; i++) {
			if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xf9 && b[i + 2] == 4) {
				shadow.duration += 10 * ((b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8);
			}
		}
		return movie;
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}

	@Implementation
	protected int duration() {
		return duration;
	}

	@Implementation
	protected boolean setTime(int t) {
		time = t;
		return true;
	}

	@Implementation
	protected void nDraw(long canvas, float x, float y, long paint) {
	}
}
