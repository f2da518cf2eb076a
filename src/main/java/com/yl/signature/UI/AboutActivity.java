package com.yl.signature.UI;

import android.widget.TextView;

import com.yl.signature.R;

/**
 * "关于": the app's name and version.
 */
public class AboutActivity extends HeaderActivity {

	private TextView tv_version;

	public AboutActivity() {
		super(R.layout.about_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("关于");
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
