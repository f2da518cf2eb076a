package com.yl.cr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a gif as an android.graphics.Movie, from a raw (or drawable) resource or from a file,
 * scaled to fill the view. Played in a loop, or once when setOnce(true): the last frame then stays
 * and the listener hears status(false).
 */
public class CRMyGifView extends View {

	/** status(true) when a once-only run starts, status(false) when it has ended. */
	public interface MovingListener {
		void status(boolean flag);
	}

	private Movie movie;
	private long movieStart;
	/** Movie time at which a pause began; -1 while playing. */
	private int pausedTime = -1;
	private boolean paused;
	private boolean once;
	private boolean ended;
	private MovingListener movingListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CRMyGifView(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public CRMyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream is = null;
		try {
			is = getResources().openRawResource(resId);
			setMovie(Movie.decodeStream(is));
		} catch (Exception e) {
			setMovie(null);
		} finally {
			close(is);
		}
	}

	/** Returns the decoded movie, or null when the file can't be read as a gif. */
	public Movie setMoiveFile(String path) {
		Movie m = null;
		try {
			m = Movie.decodeFile(path);
		} catch (Exception e) {
			m = null;
		}
		setMovie(m);
		return m;
	}

	public void setOnce(boolean once) {
		this.once = once;
	}

	public void setMovingListener(MovingListener movingListener) {
		this.movingListener = movingListener;
	}

	public void setPaused(boolean paused) {
		if (this.paused == paused) {
			return;
		}
		this.paused = paused;
		if (paused) {
			pausedTime = movieTime();
		} else {
			// resume from the frame where the pause began
			movieStart = SystemClock.uptimeMillis() - Math.max(pausedTime, 0);
			pausedTime = -1;
		}
		invalidate();
	}

	public boolean isPaused() {
		return paused;
	}

	private void setMovie(Movie m) {
		movie = m;
		movieStart = 0;
		pausedTime = -1;
		ended = false;
		requestLayout();
		invalidate();
	}

	private int movieTime() {
		if (movie == null || movieStart == 0) {
			return 0;
		}
		long elapsed = SystemClock.uptimeMillis() - movieStart;
		int dur = movie.duration();
		if (once) {
			return (int) Math.min(elapsed, dur);
		}
		return dur > 0 ? (int) (elapsed % dur) : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (movieStart == 0) {
			movieStart = SystemClock.uptimeMillis();
			if (once && movingListener != null) {
				movingListener.status(true);
			}
		}
		int time = paused ? Math.max(pausedTime, 0) : movieTime();
		movie.setTime(time);
		canvas.save();
		if (movie.width() > 0 && movie.height() > 0) {
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (paused || ended) {
			return;
		}
		if (once && time >= movie.duration()) {
			ended = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (movingListener != null) {
						movingListener.status(false);
					}
				}
			});
			return;
		}
		postInvalidateOnAnimation();
	}

	private static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}
}
