// Stand-in for the pull-to-refresh library's base: a pull down at the top or up at the bottom of the inner view calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** Pull distance, in dp, that starts a refresh. */
	static final int REFRESH_DISTANCE_DP = 64;
	/** The content follows the finger at this fraction of the pull. */
	static final float FRICTION = 0.5f;

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh, so the next pull can start one. */
	public void onRefreshComplete() {
		refreshing = false;
		refreshableView.setTranslationY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (!refreshing && Math.abs(dy) > touchSlop
					&& ((dy > 0 && !refreshableView.canScrollVertically(-1))
							|| (dy < 0 && !refreshableView.canScrollVertically(1)))) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		float pulled = (event.getY() - downY) * FRICTION;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			refreshableView.setTranslationY(pulled);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			refreshableView.setTranslationY(0);
			float distance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(pulled) >= distance && listener != null) {
				refreshing = true;
				if (pulled > 0) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			}
			break;
		}
		return true;
	}
}
