package com.yl.cr;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video view of the caller-show screens: plays a local file or a URL through a MediaPlayer on its
 * surface, optionally in a loop. A Handler given with the path hears what 0 once the video is
 * ready and what 1 when it can't be played.
 */
public class CRVideo extends SurfaceView implements SurfaceHolder.Callback {

	private MediaPlayer player;
	private boolean prepared;
	/** start() came before the player was ready: start as soon as it is. */
	private boolean startWhenPrepared;
	private boolean looper;
	private SurfaceHolder surfaceHolder;

	public CRVideo(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CRVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setLooper(boolean looper) {
		this.looper = looper;
		if (player != null) {
			player.setLooping(looper);
		}
	}

	public void setVideoPath(String path) {
		setVideoPath(path, null);
	}

	public void setVideoPath(String path, final Handler handler) {
		release(false);
		player = new MediaPlayer();
		player.setLooping(looper);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				if (startWhenPrepared) {
					mp.start();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				release(true);
				return true;
			}
		});
		try {
			player.setDataSource(path);
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			player.prepareAsync();
		} catch (Exception e) {
			release(true);
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
		}
		startWhenPrepared = true;
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public void stopPlayback() {
		if (player != null && prepared) {
			player.stop();
		}
		release(true);
	}

	/** Frees the player; clearTargetState also forgets a start() asked for earlier. */
	public void release(boolean clearTargetState) {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		prepared = false;
		if (clearTargetState) {
			startWhenPrepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		release(true);
		super.onDetachedFromWindow();
	}
}
