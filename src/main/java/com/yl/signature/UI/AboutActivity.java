package com.yl.signature.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * "关于": the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initAll();
	}

	@Override
	protected void initView() {
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("关于");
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
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_version.setText(getString(R.string.app_name) + " V" + version);
	}
}
