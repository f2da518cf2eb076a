package com.yl.signature.adapter;

import android.view.View;

import java.util.List;

/**
 * The two pages of the call-apply messages (received and sent), one page per view in list order.
 */
public class FriendPagerAdapter extends BasePagerAdapter {

	public FriendPagerAdapter(List<View> views) {
		super(views);
	}
}
