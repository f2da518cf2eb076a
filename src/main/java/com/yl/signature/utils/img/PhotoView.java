package com.yl.signature.utils.img;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo that fits the view and can be zoomed (pinch, or double tap to 2x and back) up to 4x and
 * moved while zoomed. At 1x its touches go to the pager around it.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix base = new Matrix();
	private final Matrix zoom = new Matrix();
	private final Matrix draw = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float f = d.getScaleFactor();
				float s = scale();
				f = Math.max(1f / s, Math.min(f, MAX_SCALE / s));
				zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale() > 1.01f) {
					zoom.reset();
				} else {
					zoom.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale() <= 1.01f) {
					return false;
				}
				zoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	private float scale() {
		float[] v = new float[9];
		zoom.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f || event.getPointerCount() > 1);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (zoom == null) {
			// called from the ImageView constructor, before the fields are set
			return;
		}
		zoom.reset();
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/** Shows base then zoom, keeping a zoomed picture over the view's edges. */
	private void apply() {
		draw.set(base);
		draw.postConcat(zoom);
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			draw.mapRect(r);
			float dx = 0, dy = 0;
			if (r.width() <= getWidth()) {
				dx = (getWidth() - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < getWidth()) {
				dx = getWidth() - r.right;
			}
			if (r.height() <= getHeight()) {
				dy = (getHeight() - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < getHeight()) {
				dy = getHeight() - r.bottom;
			}
			zoom.postTranslate(dx, dy);
			draw.postTranslate(dx, dy);
		}
		setImageMatrix(draw);
	}
}
