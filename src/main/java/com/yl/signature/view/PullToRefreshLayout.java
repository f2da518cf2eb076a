package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps one content view (best a Pullable one): pulled down past the head's height it asks the
 * listener to refresh, pulled up past the foot's height to load more. The screen ends either with
 * loadmoreFinish(0 = done, 1 = failed, 2 = nothing more); the result shows for a moment, then the
 * head or foot slides away.
 *
 * With three children the first is the head and the last the foot; with one, both are made here.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	private static final float RADIO = 2f;
	/** How long a result stays on the head or foot, in ms. */
	private static final int RESULT_SHOWN = 800;

	private int state = INIT;
	private OnRefreshListener listener;
	private View headView, contentView, footView;
	private TextView headText, footText;
	private float refreshDist, loadmoreDist;
	private float pullDownY, pullUpY;
	private float lastY;
	private boolean pulling;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViewData();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Finds (or makes) the head, content and foot; also done on the first layout. */
	public void initViewData() {
		if (contentView != null) {
			return;
		}
		if (getChildCount() >= 3) {
			headView = getChildAt(0);
			contentView = getChildAt(1);
			footView = getChildAt(2);
		} else if (getChildCount() > 0) {
			contentView = getChildAt(0);
			headView = newHint();
			footView = newHint();
			addView(headView);
			addView(footView);
		} else {
			return;
		}
		headText = findText(headView);
		footText = findText(footView);
		changeState(INIT);
	}

	private TextView newHint() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff666666);
		tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (60 * getResources().getDisplayMetrics().density)));
		return tv;
	}

	private static TextView findText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView tv = findText(g.getChildAt(i));
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	/** Ends a refresh or a load-more: 0 succeeded, 1 failed, 2 there is nothing more. */
	public void loadmoreFinish(int result) {
		initViewData();
		boolean refreshing = state == REFRESHING || pullDownY > 0;
		String text;
		if (result == 0) {
			text = refreshing ? "刷新成功" : "加载成功";
		} else if (result == 1) {
			text = refreshing ? "刷新失败" : "加载失败";
		} else {
			text = "没有更多数据";
		}
		setText(refreshing ? headText : footText, text);
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, RESULT_SHOWN);
	}

	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			setText(headText, "下拉刷新");
			setText(footText, "上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			setText(headText, "释放立即刷新");
			break;
		case REFRESHING:
			setText(headText, "正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			setText(footText, "释放立即加载");
			break;
		case LOADING:
			setText(footText, "正在加载...");
			break;
		}
	}

	private static void setText(TextView tv, String text) {
		if (tv != null) {
			tv.setText(text);
		}
	}

	private boolean canPullDown() {
		if (contentView instanceof Pullable) {
			return ((Pullable) contentView).canPullDown();
		}
		return !contentView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (contentView instanceof Pullable) {
			return ((Pullable) contentView).canPullUp();
		}
		return !contentView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		initViewData();
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			if (state == REFRESHING || state == LOADING || state == DONE) {
				break;
			}
			if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
				pullDownY = Math.max(pullDownY + dy, 0);
				changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
				pulling = true;
			} else if (pullDownY == 0 && (pullUpY < 0 || (dy < 0 && canPullUp()))) {
				pullUpY = Math.min(pullUpY + dy, 0);
				changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
				pulling = true;
			}
			if (pulling) {
				requestLayout();
				if (pullDownY != 0 || pullUpY != 0) {
					// the content gets no move while it is being pulled
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				pullDownY = refreshDist;
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = -loadmoreDist;
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
			}
			requestLayout();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		initViewData();
		if (contentView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		refreshDist = headView.getMeasuredHeight();
		loadmoreDist = footView.getMeasuredHeight();
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		int contentHeight = contentView.getMeasuredHeight();
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		contentView.layout(0, offset, width, offset + contentHeight);
		footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
	}
}
