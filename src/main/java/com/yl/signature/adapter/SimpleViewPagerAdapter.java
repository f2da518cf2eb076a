package com.yl.signature.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages given as a list of views (setListView), e.g. the guide pages shown after an update.
 */
public class SimpleViewPagerAdapter extends BasePagerAdapter {

	public SimpleViewPagerAdapter() {
		super(new ArrayList<View>());
	}

	public void setListView(List<View> listView) {
		this.views = listView;
		notifyDataSetChanged();
	}
}
