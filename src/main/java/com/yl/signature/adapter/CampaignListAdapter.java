/*
 * Declares an activity that overrides all four BaseActivity hooks with empty bodies, adding no
 * behaviour of its own.
 */
package com.yl.signature.adapter;

import com.yl.signature.UI.BaseActivity;

/**
 * 活动列表页
 *
 */
public class CampaignListAdapter extends BaseActivity {

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {
		
	}
}
