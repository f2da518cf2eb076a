package com.yl.signature.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.yl.signature.R;
import com.yl.signature.adapter.FlashSignalGuideAdapter;
import com.yl.signature.base.BaseActivity;

/**
 * 闪信引导大图: the flash-signal guide pictures full size, opened on the picture tapped in the small
 * guide ("position" extra); swiping goes round, a tap closes the screen.
 */
public class FlashSignalGuideVPActivity extends BaseActivity {
	private int[] imageRes = {R.drawable.sx_guid_1, R.drawable.sx_guid_2, R.drawable.sx_guid_3,
			R.drawable.sx_guid_4, R.drawable.sx_guid_5, R.drawable.sx_guid_6};
	private ViewPager mViewPager;
	private int position = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// "big" pages send what 1 on a tap.
			if (msg.what == 1) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_signal_guide_vp);
		position = getIntent().getIntExtra("position", 0);
		initAll();
	}

	@Override
	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpaper);
	}

	@Override
	protected void initData() {
		mViewPager.setAdapter(new FlashSignalGuideAdapter(this, imageRes, "big", handler));
		// Starts near the middle of the endless pager on a page that shows picture "position".
		int start = 1073741823 - 1073741823 % imageRes.length;
		mViewPager.setCurrentItem(start + position % imageRes.length);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}
}
