package com.yl.signature.ldx.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Root of the caller-show overlay window that holds one ring view: mode 0 a see-through card
 * (half views), mode 1 the whole screen on black (full view).
 */
public class ParentView extends LinearLayout {

	public ParentView(Context context, int mode) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(mode == 1 ? Color.BLACK : Color.TRANSPARENT);
	}
}
