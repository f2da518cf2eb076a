// Stand-in for the wheel date-picker library's wheel: a scrolling View that shows the adapter's items and settles on one.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private static final int JUSTIFY_MS = 300;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;

	/** Pixels the items are moved from their resting place; positive moves them down. */
	private float offset;
	private float lastY;
	private int lastScrollerY;
	private boolean touching;
	private boolean scrolling;
	private boolean justifying;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= itemsCount()) {
			currentItem = Math.max(0, itemsCount() - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** Selects index; outside the items it wraps round on a cyclic wheel and is ignored on another. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		currentItem = index;
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return (int) (textPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < itemsCount(); i++) {
			CharSequence text = adapter.getItemText(i);
			width = Math.max(width, (int) textPaint.measureText(text, 0, text.length()));
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight();
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
		if (count == 0) {
			return;
		}
		int half = visibleItems / 2 + 1;
		float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * h + offset;
			float distance = Math.min(1f, Math.abs(y - centerY) / (h * (half + 0.5f)));
			textPaint.setColor(Math.abs(y - centerY) < h / 2f ? Color.BLACK : Color.GRAY);
			textPaint.setAlpha((int) (255 * (1 - distance * 0.8f)));
			CharSequence text = adapter.getItemText(index);
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			touching = true;
			justifying = false;
			scroller.forceFinished(true);
			lastY = event.getY();
			startScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
			} else {
				justify();
			}
			invalidate();
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by dy pixels, passing whole items on to currentItem; a non-cyclic wheel stops at its ends. */
	private void scrollBy(float dy) {
		int count = itemsCount();
		int h = itemHeight();
		offset += dy;
		int shift = (int) (offset / h);
		if (shift != 0) {
			int target = currentItem - shift;
			if (cyclic) {
				currentItem = ((target % count) + count) % count;
				offset -= shift * h;
			} else if (target < 0) {
				currentItem = 0;
				offset = 0;
			} else if (target >= count) {
				currentItem = count - 1;
				offset = 0;
			} else {
				currentItem = target;
				offset -= shift * h;
			}
		}
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
	}

	/** Slides to the nearest item. */
	private void justify() {
		int h = itemHeight();
		int distance = Math.round(-offset);
		if (Math.abs(offset) > h / 2f) {
			distance = offset > 0 ? (int) Math.ceil(h - offset) : (int) Math.floor(-h - offset);
		}
		justifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_MS);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (!cyclic && offset == 0 && (currentItem == 0 || currentItem == itemsCount() - 1) && !justifying) {
				scroller.forceFinished(true);
			}
			invalidate();
		} else if (scrolling && !touching) {
			if (!justifying && Math.abs(offset) >= 1) {
				justify();
				invalidate();
			} else {
				offset = 0;
				justifying = false;
				scrolling = false;
				invalidate();
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
		}
	}
}
