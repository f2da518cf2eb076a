package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner of activity pictures: a fling moves one picture at a time, and while shown it moves on
 * by itself every few seconds (PageViewActPic follows the selection).
 */
@SuppressWarnings("deprecation")
public class GalleryActPic extends Gallery {

	private static final long AUTO_SCROLL = 4000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getCount() > 1) {
				if (getSelectedItemPosition() < getCount() - 1) {
					move(KeyEvent.KEYCODE_DPAD_RIGHT);
				} else {
					setSelection(0);
				}
			}
			postDelayed(this, AUTO_SCROLL);
		}
	};

	public GalleryActPic(Context context) {
		super(context);
	}

	public GalleryActPic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
		move(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
		return true;
	}

	private void move(int keyCode) {
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(next);
		postDelayed(next, AUTO_SCROLL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
