package com.yl.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Rounded horizontal bar of the update dialog: the filled part shows progress out of max. */
public class CustomProgressBar extends View {

	private int max = 100;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(0xffe0e0e0);
		canvas.drawRoundRect(rect, r, r, paint);
		if (max > 0 && progress > 0) {
			rect.right = getWidth() * Math.min(1f, (float) progress / max);
			paint.setColor(0xfff85050);
			canvas.drawRoundRect(rect, r, r, paint);
		}
	}
}
