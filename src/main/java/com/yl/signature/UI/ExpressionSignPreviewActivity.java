/*
 * Hosts the picture grid screen, ExpressionSignImagesActivity, inside its own layout and adds a
 * title and a back button. onCreate reads the category extras and sets the title from name.
 * initData then starts the child through the LocalActivityManager and places the child window's
 * view in ll_nav, forwarding id, price, animeId and isOrder with type fixed to "1". The back
 * button finishes with a slide animation.
 */
package com.yl.signature.UI;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.myerror.MyErroUtil;

public class ExpressionSignPreviewActivity extends ActivityGroup implements View.OnClickListener {
	final String TAG = "ExpressionSignPreviewActivity";
	private LinearLayout iv_back;
	private TextView tv_name;
	private LinearLayout ll_nav;// LocalActivityManager管理的界面
	private int displayWidth = 0;
	private int displayHeight = 0;

	String id = null;

	String name = null;

	String price = null;

	String animeId = null;

	String isOrder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.picsignpreview_act);

		displayWidth = 480;
		displayHeight = 800;

		Intent intent = getIntent();
		if (intent != null) {

			id = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			isOrder = intent.getStringExtra("isOrder");
			price = intent.getStringExtra("price");
			animeId = intent.getStringExtra("animeId");
		}
		initView();
		initViewData();
		initData();
		initEvent();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void initData() {
		// Clears any earlier child view so a repeated call does not stack two grids.
		ll_nav.removeAllViews();

		Intent intent = new Intent(this, ExpressionSignImagesActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", "1");
		intent.putExtra("isOrder", isOrder);
		intent.putExtra("price", price);
		intent.putExtra("animeId", animeId);
		// The child is started under the fixed id "ExpressionSignImagesActivity" with
		// FLAG_ACTIVITY_CLEAR_TOP, and its decor view fills ll_nav in both directions.
		ll_nav.addView(getLocalActivityManager()
				.startActivity("ExpressionSignImagesActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

	}

	public void initView() {
		iv_back = (LinearLayout) findViewById(R.id.main_header_back);
		tv_name = (TextView) findViewById(R.id.hd_common_typename);
		ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
	}

	public void initViewData() {
		// A null or empty name leaves the layout's default title text.
		if (null != name && !name.equals("")) {
			tv_name.setText(name);
		}
	}

	public void initEvent() {
		iv_back.setOnClickListener(this);

	}

	public void onClick(View v) {

		LogUtil.LogCat(TAG, "onClick  v getId = " + v.getId());
		// Only the back button is registered, so no other view reaches this handler.
		if (v == iv_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

}
