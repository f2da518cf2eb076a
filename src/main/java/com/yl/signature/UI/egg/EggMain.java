package com.yl.signature.UI.egg;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.UI.HeaderActivity;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The egg game: smash one of three eggs for xiudou (extra "integral": the user's xiudou). Each hit
 * costs the multiple set in EggMuiltiDialog ("EggMuilti" in the "musicsetting" settings) and wins
 * that many times the prize, which EggDialog shows.
 */
public class EggMain extends HeaderActivity {

	public static final String URL_HIT = EggUrl.BASE_URL + "/hitEgg";
	private static final int REQ_MUILTI = 1;
	private static final int REQ_PRIZE = 2;

	private TextView tv_integral, tv_muilti;
	private ImageView[] eggs;
	private String muilti;
	private boolean hitting;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hitting = false;
			JSONObject json = (JSONObject) msg.obj;
			if (json == null || !"200".equals(json.optString("code"))) {
				Toast.makeText(EggMain.this, json == null ? "网络连接出错!" : json.optString("message", "砸蛋失败"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (json.has("integral")) {
				tv_integral.setText("我的秀豆:" + json.optString("integral") + "粒");
			}
			Intent it = new Intent(EggMain.this, EggDialog.class);
			it.putExtra("productId", json.optString("productId"));
			it.putExtra("productType", json.optInt("productType"));
			it.putExtra("score", json.optString("score"));
			it.putExtra("icon", json.optString("icon"));
			it.putExtra("rate", Integer.parseInt(muilti));
			startActivityForResult(it, REQ_PRIZE);
		}
	};

	public EggMain() {
		super(R.layout.egg_main);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_muilti = (TextView) findViewById(R.id.tv_muilti);
		eggs = new ImageView[] { (ImageView) findViewById(R.id.egg1), (ImageView) findViewById(R.id.egg2),
				(ImageView) findViewById(R.id.egg3) };
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("砸金蛋");
		String integral = getIntent().getStringExtra("integral");
		tv_integral.setText("我的秀豆:" + (integral == null ? "0" : integral) + "粒");
	}

	@Override
	protected void initData() {
		setMuilti(getSharedPreferences("musicsetting", MODE_PRIVATE).getString("EggMuilti", "1"));
	}

	private void setMuilti(String m) {
		try {
			Integer.parseInt(m);
			muilti = m;
		} catch (Exception e) {
			muilti = "1";
		}
		tv_muilti.setText("倍数 X " + muilti);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		tv_muilti.setOnClickListener(this);
		for (ImageView egg : eggs) {
			egg.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == main_header_back) {
			super.onClick(v);
		} else if (v == tv_muilti) {
			Intent it = new Intent(this, EggMuiltiDialog.class);
			it.putExtra("type", 0);
			startActivityForResult(it, REQ_MUILTI);
		} else if (!hitting) {
			hitting = true;
			hit();
		}
	}

	private void hit() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getSharedPreferences("superaixiubase", MODE_PRIVATE).getString("sharedpersenid", ""));
		map.put("muilti", muilti);
		new Thread() {
			public void run() {
				JSONObject json = null;
				try {
					json = new JSONObject(HttpConnect.MyPost(URL_HIT, map));
				} catch (Exception e) {
					// "1" (timeout) or "0" (error)
				}
				handler.obtainMessage(0, json).sendToTarget();
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getStringExtra("muilti") != null
				&& (requestCode == REQ_MUILTI && resultCode == RESULT_OK || requestCode == REQ_PRIZE)) {
			setMuilti(data.getStringExtra("muilti"));
		}
	}
}
