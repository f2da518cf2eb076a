/*
 * An ActivityGroup screen that embeds one of two child activities inside the type_pro3 container.
 * The child is chosen first by the "type" extra in onResume, then by the type_monthhot and
 * type_rem tabs. Each child's decor view is added to fill the container after the previous one is
 * removed. The static ContentData.game_type_showMsgs flag gates every swap: onCreate sets it true,
 * and each swap clears it, so another swap needs the flag set true again. A separate button opens
 * DownManagerActivity.
 */
package com.yl.gamechannelsdk.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;

public class Game_TypeGameActivity extends ActivityGroup implements
		View.OnClickListener {

	private TextView type_index_down, type_monthhot, type_rem;
	private LinearLayout iv_back;
	private final String TAG = "TypeGameActivity";

	private LinearLayout type_pro3;
	/**
	 * Holds "0" or "1"; any other value, including null, makes onResume embed nothing.
	 */
	private String queryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_liebiao_layout);
		queryType = getIntent().getStringExtra("type");
		// Set before the first onResume so that the initial child is embedded.
		ContentData.game_type_showMsgs = true;
		initView();
		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enabled here because onClick disables it before starting DownManagerActivity, which
		// blocks a second start while that screen opens.
		type_index_down.setEnabled(true);
		if (ContentData.game_type_showMsgs) {
			// Drops the previous child's view so only one child is shown at a time.
			type_pro3.removeAllViews();
			if ("0".equals(queryType)) {
				ContentData.game_type_showMsgs = false;
				type_monthhot.setBackgroundResource(R.drawable.done);
				type_rem.setBackgroundResource(R.drawable.twoa);
				Intent intent = new Intent(Game_TypeGameActivity.this,
						TypeGame_DanYue_Activity.class);
				// The id string keys the child in the local activity manager; the returned
				// window's decor view becomes the whole content of type_pro3.
				type_pro3.addView(
						getLocalActivityManager().startActivity(
								"TypeGame_DanYue_Activity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} else if ("1".equals(queryType)) {
				ContentData.game_type_showMsgs = false;
				type_monthhot.setBackgroundResource(R.drawable.onea);
				type_rem.setBackgroundResource(R.drawable.dtwo);
				Intent intent = new Intent(Game_TypeGameActivity.this,
						TypeGame_XiaoBian_Activity.class);
				type_pro3.addView(
						getLocalActivityManager().startActivity(
								"TypeGame_XiaoBian_Activity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}

		}
	}

	public void initView() {
		type_index_down = (TextView) findViewById(R.id.type_index_down);
		type_monthhot = (TextView) findViewById(R.id.type_monthhot);
		type_rem = (TextView) findViewById(R.id.type_rem);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		type_pro3 = (LinearLayout) findViewById(R.id.type_pro3);
	}

	public void initViewData() {
		type_monthhot.setOnClickListener(this);
		type_rem.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		type_index_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Disabled so a repeated tap while finishing does nothing.
			iv_back.setEnabled(false);
			finish();
			break;
		case R.id.type_index_down:
			type_index_down.setEnabled(false);
			Intent it = new Intent(this, DownManagerActivity.class);
			startActivity(it);
			break;
		case R.id.type_monthhot:
			// The tab only swaps while the shared flag is true.
			if (ContentData.game_type_showMsgs) {
				ContentData.game_type_showMsgs = false;
				type_pro3.removeAllViews();
				type_monthhot.setBackgroundResource(R.drawable.done);
				type_rem.setBackgroundResource(R.drawable.twoa);
				// Recorded so that a later onResume, if the flag is true again, re-embeds this
				// same tab.
				queryType = "0";
				Intent intent = new Intent(Game_TypeGameActivity.this,
						TypeGame_DanYue_Activity.class);
				type_pro3.addView(
						getLocalActivityManager().startActivity(
								"TypeGame_DanYue_Activity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
			break;
		case R.id.type_rem:
			if (ContentData.game_type_showMsgs) {
				ContentData.game_type_showMsgs = false;
				type_pro3.removeAllViews();
				// Uses the same background pair as onResume's "1" branch, so the tabs look
				// identical whichever path embedded the child.
				type_rem.setBackgroundResource(R.drawable.dtwo);
				type_monthhot.setBackgroundResource(R.drawable.onea);
				queryType = "1";

				Intent intent = new Intent(Game_TypeGameActivity.this,
						TypeGame_XiaoBian_Activity.class);
				type_pro3.addView(
						getLocalActivityManager().startActivity(
								"TypeGame_XiaoBian_Activity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
			break;
		}
	}
}
