/*
 * Displays a static agreement page whose back view closes it. While alive, the page registers
 * itself as the context held in ConnectionControllerService.mContext.
 */
package com.yl.signature.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.lanlevio.service.ConnectionControllerService;

public class FlashSignalAgreement extends BaseActivity {
	
	private LinearLayout ll_app_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_signal_agreement);	
		ConnectionControllerService.mContext=this;
		initView();
	}

	@Override
	public void initData() {}
	@Override
	public void initViewData() {}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout)findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initEvent() {}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a screen that registered
		// after this one keeps its entry. Leaving it set would keep a destroyed activity
		// reachable.
		if (ConnectionControllerService.mContext == this) {
			ConnectionControllerService.mContext = null;
		}
		super.onDestroy();
	}
}
