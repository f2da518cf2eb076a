/*
 * Base activity for paged lists. When the scroll state changes and the last visible row is among
 * the final four, it checks whether the list holds at least index + pageSize rows, meaning the
 * last page came back full. If so it moves index forward by pageSize and calls excuteTask to load
 * the next page. Setting loadover to true stops further loads.
 */
package com.yl.signature.UI.egg;

import android.widget.AbsListView;

import com.yl.signature.UI.BaseActivity;

/**
 * 页面滚动动作处理
 */
public abstract class ScrollLoadDataActivity extends BaseActivity implements AbsListView.OnScrollListener {
	protected int index = 0;
	public int pageSize = 30;
	protected boolean loadover = false;

	/**
	 * 页面滚动事件处理,加载处理下一页数据
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否底部，如果是，先判断是否还有更多
		if (!loadover && view.getLastVisiblePosition() > view.getCount() - 5) {
			// 当前页已加载满，处理下一页数据
			boolean willReload = view.getCount() >= index + pageSize;
			// With pageSize 30 and index 0, a count of 30 loads with index 30. A later count of 45
			// is below 60, so no further load starts.
			if (willReload) {
				index += pageSize;
				excuteTask();
			}
		}
	}

	void initScrollLoad() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	public abstract void excuteTask();

}
