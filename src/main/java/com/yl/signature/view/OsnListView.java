package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Comment list of a post: it measures to the full height of its rows, for use inside
 * a scroll view.
 */
public class OsnListView extends ListView {

	public OsnListView(Context context) {
		super(context);
	}

	public OsnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		XSListView.setListViewHeightBasedOnChildren(listView);
	}
}
