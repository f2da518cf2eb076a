package com.yl.signature.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Grid that asks its listener for more (onMore) when scrolled to its end, and for a refresh
 * (onRefresh) when pulled down at its top. The screen places getFooterView below the grid, ends
 * a load with onRefreshComplete, and with setState(STATE_NO_MORE) says there is nothing more.
 */
public class PullGridView extends GridView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_LOADING = 1;
	/** No more pages. */
	public static final int STATE_NO_MORE = 5;
	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener listener;
	private TextView footerView;
	private int state = STATE_DONE;
	private float downY = -1;

	public PullGridView(Context context) {
		super(context);
		init(context);
	}

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setState(int state) {
		this.state = state;
		if (state == STATE_NO_MORE) {
			footerView.setText("没有更多了");
			footerView.setVisibility(View.VISIBLE);
		} else if (state == STATE_LOADING) {
			footerView.setText("正在加载...");
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	public void onRefreshComplete() {
		if (state != STATE_NO_MORE) {
			setState(STATE_DONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && state == STATE_DONE
				&& listener != null) {
			setState(STATE_LOADING);
			listener.onMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0
					&& listener != null) {
				state = STATE_DONE;
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
