package com.yl.signature.UI;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的兑换": the gifts the user got for xiudou, with when and the card number or code each came
 * with.
 */
public class MyConvertActivity extends HeaderActivity {

	public static final String URL_LIST = "http://www.ringtheme.example/iShow/api/gift2/queryMyConvertList";

	private ListView list_view;
	private LinearLayout ll_progressBar;
	private TextView tv_empty;
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	private final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			ll_progressBar.setVisibility(View.GONE);
			rows.clear();
			if (msg.obj != null) {
				rows.addAll((List<Map<String, String>>) msg.obj);
			} else {
				tv_empty.setText("网络不给力啊，请稍后再试！");
			}
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	public MyConvertActivity() {
		super(R.layout.simple_list_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		list_view = (ListView) findViewById(R.id.list_view);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("我的兑换");
		tv_empty.setText("您还没有兑换过礼品");
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "detail" }, new int[] { android.R.id.text1, android.R.id.text2 });
		list_view.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		final String userId = getSharedPreferences("superaixiubase", MODE_PRIVATE).getString("sharedpersenid", "");
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				List<Map<String, String>> list = null;
				try {
					JSONArray array = new JSONObject(HttpConnect.MyPost(URL_LIST, map)).getJSONArray("dataList");
					list = new ArrayList<Map<String, String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Map<String, String> row = new HashMap<String, String>();
						row.put("title", o.optString("giftName"));
						String code = o.optString("cardNo");
						row.put("detail", o.optString("convertTime") + ("".equals(code) ? "" : "  " + code));
						list.add(row);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, list).sendToTarget();
			}
		}.start();
	}
}
