package com.yl.signature.ldx.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window parameters of the caller-show overlay that CRService adds to the window manager: a card
 * in the middle of the screen for the half views (touches around it reach the call screen), or
 * the whole screen for the full view. Shown over the lock screen, without taking the key focus.
 */
public class WindowManagerIm {

	public static WindowManager.LayoutParams getWindowManagerHalfVideoViewLayoutParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// a 4:3 video below a line of caller details
		int width = (int) (dm.widthPixels * 0.9f);
		return params(width, width * 3 / 4 + (int) (120 * dm.density), false);
	}

	public static WindowManager.LayoutParams getWindowManagerHalfViewLayoutParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return params((int) (dm.widthPixels * 0.9f), (int) (dm.heightPixels * 0.6f), false);
	}

	public static WindowManager.LayoutParams getWindowManagerFullViewLayoutParams(Context context) {
		return params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
	}

	@SuppressWarnings("deprecation")
	private static WindowManager.LayoutParams params(int width, int height, boolean full) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		if (full) {
			lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		lp.gravity = Gravity.CENTER;
		lp.width = width;
		lp.height = height;
		return lp;
	}
}
