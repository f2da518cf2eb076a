package com.yl.signature.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages given as a list of views (setListView), e.g. the guide pages shown after an update.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

	private List<View> listView = new ArrayList<View>();

	public void setListView(List<View> listView) {
		this.listView = listView;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = listView.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
