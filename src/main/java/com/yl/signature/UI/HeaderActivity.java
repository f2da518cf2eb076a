package com.yl.signature.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * A screen under the common header (main_header_back, hd_common_typename) whose back button closes
 * it. Subclasses give their layout, call super.initView() and super.initEvent() first and hand the
 * clicks they don't handle to super.onClick.
 */
public abstract class HeaderActivity extends BaseActivity {
	private final int layoutId;

	protected HeaderActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initAll();
	}

	@Override
	protected void initView() {
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
	}

	@Override
	protected void initEvent() {
		main_header_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == main_header_back) {
			finish();
		}
	}
}
