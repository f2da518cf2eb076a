/*
 * Settings screen with three on/off switches, each drawn as a pair of image buttons where clicking
 * one hides it and shows its partner. Only the call-theme switch is stored, under the preference
 * key theme_is_show. initView writes true for that key on first run, then initSwitch draws the
 * stored value. Clicking the theme pair flips visibility, writes the new value and updates the
 * status text. The other two pairs only swap which button is visible.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.utils.SharePreferenceUtil;

/**
 * 单独处理主题的类-开关
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageButton mIbTitleLeft;
	private TextView mTvTitleText;
	private ImageButton mIbTitleLeftBack;
	/**
	 * Preference wrapper created in onCreate before initAll. initView reads and writes
	 * theme_is_show through it.
	 */
	private SharePreferenceUtil mSPU;
	private ImageButton ib_theme_open_bg;
	private ImageButton ib_theme_close_bg;
	private ImageButton ib_sign_open_bg;
	private ImageButton ib_sign_close_bg;
	private ImageButton ib_sign_note_open_bg;
	private ImageButton ib_sign_note_close_bg;
	private TextView mTvStatusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		context = this;
		mSPU = new SharePreferenceUtil(context);
		initAll();
		initTitle();
		
	}

	@Override
	public void initView() {
		ib_theme_open_bg = (ImageButton) findViewById(R.id.ib_theme_open_bg);
		ib_theme_close_bg = (ImageButton) findViewById(R.id.ib_theme_close_bg);
		ib_sign_open_bg = (ImageButton) findViewById(R.id.ib_sign_open_bg);
		ib_sign_close_bg = (ImageButton) findViewById(R.id.ib_sign_close_bg);
		ib_sign_note_open_bg = (ImageButton) findViewById(R.id.ib_sign_note_open_bg);
		ib_sign_note_close_bg = (ImageButton) findViewById(R.id.ib_sign_note_close_bg);
		mTvStatusText = (TextView) findViewById(R.id.ax_tv_theme_status_text);
		
		ib_theme_open_bg.setOnClickListener(this);
		ib_theme_close_bg.setOnClickListener(this);
		ib_sign_open_bg.setOnClickListener(this);
		ib_sign_close_bg.setOnClickListener(this);
		ib_sign_note_open_bg.setOnClickListener(this);
		ib_sign_note_close_bg.setOnClickListener(this);
		// On first run the key is absent, so it is stored as true and the theme switch starts on.
		// The false default passed to getBoolean therefore does not apply to a first run.
		boolean hasKey = mSPU.hasKey("theme_is_show");
		
		if(!hasKey){//第一次运行，主题推送为开启状态
			mSPU.putBoolean("theme_is_show", true);
		}
		initSwitch(mSPU.getBoolean("theme_is_show", false));

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {

	}

	private void initTitle() {
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);

		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);

		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);

		mTvTitleText.setText("来电秀设置");

		// The back arrow routes through onBackPressed, which just finishes this screen.
		mIbTitleLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}

		});
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The open button being visible means the theme is on. Clicking it hides the button, shows
		// the close button, stores false and sets the text to "call theme off".
		case R.id.ib_theme_open_bg://主题推送开启
				ib_theme_open_bg.setVisibility(View.GONE);
				ib_theme_close_bg.setVisibility(View.VISIBLE);
				mSPU.putBoolean("theme_is_show", false);
				mTvStatusText.setText("通话主题已关闭");

			break;
		// This is the reverse of the open case: it shows the open button, stores true and sets the
		// text to "call theme on".
		case R.id.ib_theme_close_bg://主题推送关闭
			ib_theme_open_bg.setVisibility(View.VISIBLE);
			ib_theme_close_bg.setVisibility(View.GONE);
			mSPU.putBoolean("theme_is_show", true);
			mTvStatusText.setText("通话主题已开启");
			break;
		// The sign and sign-note pairs only swap visibility and write no preference.
		case R.id.ib_sign_open_bg://签名提醒
			ib_sign_open_bg.setVisibility(View.GONE);
			ib_sign_close_bg.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_sign_close_bg:
			ib_sign_open_bg.setVisibility(View.VISIBLE);
			ib_sign_close_bg.setVisibility(View.GONE);
			break;
		case R.id.ib_sign_note_open_bg://签名笔记提醒
			ib_sign_note_open_bg.setVisibility(View.GONE);
			ib_sign_note_close_bg.setVisibility(View.VISIBLE);
			
			break;
		case R.id.ib_sign_note_close_bg:
			ib_sign_note_open_bg.setVisibility(View.VISIBLE);
			ib_sign_note_close_bg.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * true shows the open button with the "on" text, and false shows the close button with the
	 * "off" text. This matches the theme click cases so the drawn state agrees with the stored
	 * value.
	 */
	private void initSwitch(boolean flag) {
		if(flag){
			ib_theme_open_bg.setVisibility(View.VISIBLE);
			ib_theme_close_bg.setVisibility(View.GONE);
			mTvStatusText.setText("通话主题已开启");
		}else{
			ib_theme_open_bg.setVisibility(View.GONE);
			ib_theme_close_bg.setVisibility(View.VISIBLE);
			mTvStatusText.setText("通话主题已关闭");
		}
	}
}
