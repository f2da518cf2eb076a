package com.yl.signature.UI;

import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * The built-in theme (the first cell of the theme lists): its picture, and whether it is the one
 * calls show now, i.e. no downloaded theme is in use.
 */
public class SimpleActivity extends HeaderActivity {

	private ImageView iv_preview;
	private TextView tv_status;

	public SimpleActivity() {
		super(R.layout.simple_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		tv_status = (TextView) findViewById(R.id.tv_status);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("默认主题");
		iv_preview.setImageResource(R.drawable.ammm);
	}

	@Override
	protected void initData() {
		tv_status.setText(dbService.findTbThemeUseNow() == null ? "正在使用" : "未使用");
	}
}
