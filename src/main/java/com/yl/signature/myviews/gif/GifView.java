package com.yl.signature.myviews.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.yl.signature.utils.ContentData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Plays a GIF given as a stream or bytes (setGifImage) at its own size or at the size set by
 * setShowDimension; showCover() holds the first frame, showAnimation() plays again. A thread
 * redraws it about every 50 ms until destoryThread(); gifDecoder holds the frames and may be freed
 * by its owner. A GIF that can't be read sets ContentData.isGif to false.
 */
public class GifView extends View {

	public GifDecoder gifDecoder;
	private int showWidth = -1;
	private int showHeight = -1;
	private long start;
	private Thread drawThread;
	private volatile boolean running;
	private boolean animating = true;
	private boolean resumeOnAttach;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(byte[] data) {
		setGifImage(data == null ? null : new ByteArrayInputStream(data));
	}

	public void setGifImage(InputStream is) {
		destoryThread();
		gifDecoder = new GifDecoder(is);
		if (gifDecoder.getMovie() == null) {
			ContentData.isGif = false;
		}
		start = SystemClock.uptimeMillis();
		requestLayout();
		startThread();
	}

	private void startThread() {
		running = true;
		drawThread = new Thread() {
			public void run() {
				while (running) {
					postInvalidate();
					SystemClock.sleep(50);
				}
			}
		};
		drawThread.start();
	}

	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
		}
	}

	/** Holds the first frame. */
	public void showCover() {
		animating = false;
		invalidate();
	}

	public void showAnimation() {
		animating = true;
		start = SystemClock.uptimeMillis();
		invalidate();
	}

	/** Stops the redrawing thread; the last frame stays. */
	public void destoryThread() {
		running = false;
		if (drawThread != null) {
			drawThread.interrupt();
			drawThread = null;
		}
	}

	private Movie movie() {
		return gifDecoder == null ? null : gifDecoder.getMovie();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Movie m = movie();
		int w = showWidth > 0 ? showWidth : m != null ? m.width() : 0;
		int h = showHeight > 0 ? showHeight : m != null ? m.height() : 0;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Movie m = movie();
		if (m == null || m.width() <= 0 || m.height() <= 0) {
			return;
		}
		int duration = m.duration() > 0 ? m.duration() : 1000;
		m.setTime(animating ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		canvas.save();
		canvas.scale(getWidth() / (float) m.width(), getHeight() / (float) m.height());
		m.draw(canvas, 0, 0);
		canvas.restore();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach && drawThread == null) {
			startThread();
		}
		resumeOnAttach = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		resumeOnAttach = drawThread != null;
		destoryThread();
	}
}
