package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Grid content of a PullToRefreshLayout: pullable down at its top, up at its end. */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() != getCount() - 1) {
			return false;
		}
		int last = getLastVisiblePosition() - getFirstVisiblePosition();
		return getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight();
	}
}
