/*
 * Screen for a network connection error. It sets the header title, lets the header back button
 * close it, and opens the system Wi-Fi settings when the shezhi view is tapped.
 */
package com.yl.signature.UI;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;

public class MyErrorActivity extends BaseActivity implements View.OnClickListener {

	private TextView shezhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MyErrorActivity.this;
		setContentView(R.layout.myerror_activity);
		initView();
	}

	@Override
	public void initView() {
		shezhi = (TextView) findViewById(R.id.shezhi);
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("网络连接异常");

		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		shezhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shezhi:
				// Opens the system Wi-Fi settings screen on top of this one; this activity is not
				// finished, so it is there again on return.
				Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(wifiSettingsIntent);
			
			break;
		}
	}

	/**
	 * The remaining BaseActivity hooks have no work here; onCreate calls only initView.
	 */
	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void initData() {

	}

}
