package com.yl.signature.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * The built-in theme (the first cell of the theme lists): its picture, and whether it is the one
 * calls show now, i.e. no downloaded theme is in use.
 */
public class SimpleActivity extends BaseActivity {

	private ImageView iv_preview;
	private TextView tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_activity);
		initAll();
	}

	@Override
	protected void initView() {
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		tv_status = (TextView) findViewById(R.id.tv_status);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("默认主题");
		iv_preview.setImageResource(R.drawable.ammm);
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

	@Override
	protected void initData() {
		tv_status.setText(dbService.findTbThemeUseNow() == null ? "正在使用" : "未使用");
	}
}
