package com.yl.signature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the old home screen (home page, users' photo wall): one given view per page.
 */
public class IndexViewPagerAdapter extends BasePagerAdapter {

	public IndexViewPagerAdapter(List<View> views, Context context) {
		super(views);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		if (v.getParent() == null) {
			container.addView(v);
		}
		return v;
	}
}
