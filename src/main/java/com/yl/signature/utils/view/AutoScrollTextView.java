package com.yl.signature.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left across the view while isStarting is true, and
 * starts again from the right once it has gone by.
 */
public class AutoScrollTextView extends TextView {

	public boolean isStarting = false;
	private float step;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = getText().toString();
		float textWidth = paint.measureText(text);
		float x = getWidth() - step;
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
		step += 2;
		if (x + textWidth < 0) {
			step = 0;
		}
		invalidate();
	}
}
