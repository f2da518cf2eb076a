package com.yl.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Start screen animation: rings grow from the centre and fade out, one after another. */
public class CircleAnimView extends View {

	private static final int RINGS = 3;
	private static final long PERIOD = 1800;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleAnimView(Context context) {
		super(context);
		init();
	}

	public CircleAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float maxR = Math.min(getWidth(), getHeight()) / 2f;
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < RINGS; i++) {
			float f = ((now + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
			paint.setColor(0xffffff);
			paint.setAlpha((int) (255 * (1 - f)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxR * f, paint);
		}
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
