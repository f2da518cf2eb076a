package com.yl.signature.activity.account;

import android.os.Bundle;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;

/**
 * 闪信帮助: what a flash signal is and how it is set, a page of text under the title bar.
 */
public class FlashSignalHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_signal_help);
		initTitle("闪信帮助");
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}
}
