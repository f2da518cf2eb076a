/*
 * Shows a preview of one stored theme. initData reads the subjectId extra, looks up the theme, and
 * gets its view from the theme's abc1.jar through ContentData.getAllView. It places that view in
 * the LinearLayout made by initView, sized by the theme's full flag. The lifecycle, the back key
 * and the listener drive the loaded view by passing codes to setImageSignView: 44 after creation,
 * 11 on each resume, 22 on answer, and 22 then 33 from closeAll.
 */
package com.yl.signature.UI;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovocw.common.useful.StringUtil;
import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;

public class PreviewActivity extends BaseActivity {
	private ISimpleView iv;
	private LinearLayout ll;
	private float screenWidth, screenHeight;
	private SubjectBean subClient;
	private String subjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// initView must run first, because initData adds the theme view to ll.
		initView();
		initData();
		try {
			// iv stays null when the extra is empty, the theme is missing or loading throws, so
			// every call on it is guarded.
			if (iv != null) {
				iv.setImageSignView(null, 44);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (iv != null) {
				iv.setImageSignView(null, 11);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause, even a brief one, closes the preview view through closeAll.
		closeAll();
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		try {
			subjectId = this.getIntent().getStringExtra("subjectId");
			if (!StringUtil.isEmpty(subjectId)) {
				if (dbService == null) {
					dbService = new DBService(this);
				}
				subClient = dbService.findTBTheme(subjectId);
				if (subClient != null) {
					// For example, a themeId of 7 gives BASE_SUBJECT_INFO + "7/abc1.jar".
					String jarPath = ContentData.BASE_SUBJECT_INFO
							+ subClient.getThemeId() + "/abc1.jar";
					iv = ContentData.getAllView(this,
							new IPhoneStatusListener() {
								@Override
								public void refusePhone() {
								}

								@Override
								public void displayKeyboard() {
									// The keyboard callback ends the preview the same way the back
									// key does.
									closeAll();
									finish();
								}

								@Override
								public void callSpeaker() {
								}

								@Override
								public void callMute() {
								}

								@Override
								public void answerPhone() {
									iv.setImageSignView(null, 22);
								}

								@Override
								public void refusePhoneByMessage(String msg) {
								}
							}, subClient.getPackageName(), jarPath,
							subjectId, this);
					LinearLayout.LayoutParams pp;
					// Full "1" or empty fills the screen; any other value uses half the height,
					// e.g. 1920 gives 960.
					if (!StringUtil.isEmpty(subClient.getFull())) {
						if (subClient.getFull().equals("1")) {
							pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						} else {
							pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									(int) screenHeight / 2);
						}
					} else {
						pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					}
					// ll becomes the content view only when the theme view was built. Otherwise
					// nothing is added.
					if (ll != null && iv != null) {
						ll.addView(iv.getCallInView(), pp);
						setContentView(ll);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The views are detached and ll is cleared before super.onDestroy, so this activity no
		// longer holds the theme view.
		if (ll != null) {
			ll.destroyDrawingCache();
			ll.removeAllViews();
			ll = null;
		}
		super.onDestroy();
	}

	public void closeAll() {
		try {
			if (iv != null) {
				iv.setImageSignView(null, 22);
				iv.setImageSignView(null, 33);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 返回键：关闭预览并退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling is skipped after closeAll
		// and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAll();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void initView() {
		ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}
}
