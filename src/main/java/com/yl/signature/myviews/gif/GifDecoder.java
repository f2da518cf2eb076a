package com.yl.signature.myviews.gif;

import android.graphics.Movie;

import java.io.InputStream;

/**
 * The frames of one GIF for GifView, read from a stream. free() lets them go.
 */
public class GifDecoder {

	private Movie movie;

	public GifDecoder(InputStream is) {
		movie = is == null ? null : Movie.decodeStream(is);
	}

	public Movie getMovie() {
		return movie;
	}

	public void free() {
		movie = null;
	}
}
