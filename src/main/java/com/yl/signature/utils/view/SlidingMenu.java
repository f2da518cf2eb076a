package com.yl.signature.utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the screen's content: the content slides right to show the menu on its left.
 * Touch mode above 0 opens it by dragging from the content's left margin only, 1 from anywhere;
 * when sliding is off the content can't be dragged. The listener hears open() and close() once the
 * content has settled.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private MenuListener menuListener;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset = -1;
	private int behindWidth = -1;
	private float behindScrollScale = 0.33f;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private boolean open;
	private float offset; // how far the content is moved right
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return above.getChildCount() > 0 ? above.getChildAt(0) : null;
	}

	public void setMenu(View view) {
		setMenu(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		behind.removeAllViews();
		behind.addView(view, params);
	}

	public View getMenu() {
		return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
	}

	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** The content's width that stays in sight while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behindOffset = -1;
		requestLayout();
	}

	/** How far the menu moves along with the content: 0 keeps it still, 1 moves it as far. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public boolean isMenuShowing() {
		return open;
	}

	public void showMenu() {
		smoothTo(menuWidth(), true);
	}

	public void showContent() {
		smoothTo(0, false);
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		if (behindWidth > 0) {
			return Math.min(behindWidth, w);
		}
		if (behindOffset >= 0) {
			return Math.max(0, w - behindOffset);
		}
		return w;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int mw = menuWidth();
		behind.layout(0, 0, mw, b - t);
		if (open) {
			offset = mw;
		}
		applyOffset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mw = menuWidth();
		behind.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	private void applyOffset() {
		above.setTranslationX(offset);
		behind.setTranslationX(-(menuWidth() - offset) * behindScrollScale);
		behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	private void smoothTo(float target, final boolean toOpen) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				offset = (Float) a.getAnimatedValue();
				applyOffset();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			public void onAnimationCancel(Animator a) {
				cancelled = true;
			}

			public void onAnimationEnd(Animator a) {
				if (cancelled) {
					return;
				}
				boolean was = open;
				open = toOpen;
				if (menuListener != null && was != toOpen) {
					if (toOpen) {
						menuListener.open();
					} else {
						menuListener.close();
					}
				}
			}
		});
		animator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && offset > 0) {
			int left = (int) offset - shadowWidth;
			shadow.setBounds(left, 0, (int) offset, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean canStartDrag(float x) {
		if (!slidingEnabled) {
			return false;
		}
		if (open) {
			return x >= offset;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return x <= getResources().getDisplayMetrics().density * 48;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// a tap on the visible content while the menu is open closes it
			return open && slidingEnabled && ev.getX() >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(downX)
					&& (open ? dx < 0 : dx > 0)) {
				dragging = true;
				lastX = ev.getX();
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return (open && slidingEnabled) || canStartDrag(ev.getX());
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canStartDrag(downX)) {
				dragging = true;
			}
			if (dragging) {
				offset = Math.max(0, Math.min(menuWidth(), offset + ev.getX() - lastX));
				applyOffset();
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (offset > menuWidth() / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (open) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
