package com.yl.signature.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.signature.R;
import com.yl.signature.entity.MessageListBean;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * "消息": the user's unread messages, newest day first; one opens MessageDetailActivity. The
 * button opens the read ones (Message_Old_Activity). Same page design as that screen.
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String URL_LIST = "http://www.api-host.example/iShow/api/v4/information/getInformationList";

	private LinearLayout rl_layout_progressbarb, xinfengshow;
	private TextView msg_title, msg_btn;
	private ListView listView;
	private final List<MessageListBean> messages = new ArrayList<MessageListBean>();
	private ArrayAdapter<MessageListBean> adapter;

	private final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			rl_layout_progressbarb.setVisibility(View.GONE);
			messages.clear();
			if (msg.obj != null) {
				messages.addAll((List<MessageListBean>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			xinfengshow.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initView();
		initViewData();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void initView() {
		rl_layout_progressbarb = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
		xinfengshow = (LinearLayout) findViewById(R.id.xinfengshow);
		((TextView) findViewById(R.id.xinfengshow_text)).setText("没有新消息");
		msg_title = (TextView) findViewById(R.id.msg_title);
		msg_btn = (TextView) findViewById(R.id.msg_btn);
		listView = (ListView) findViewById(R.id.music_home_listView);
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
	}

	@Override
	protected void initViewData() {
		msg_title.setText("消息");
		msg_btn.setText("已读消息");
		adapter = new ArrayAdapter<MessageListBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
				messages) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				MessageListBean b = getItem(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(b.getTitle());
				((TextView) v.findViewById(android.R.id.text2)).setText(b.getTypeStr());
				return v;
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		main_header_back.setOnClickListener(this);
		msg_btn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == main_header_back) {
			finish();
		} else if (v == msg_btn) {
			startActivity(new Intent(this, Message_Old_Activity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageListBean b = messages.get(position);
		Intent it = new Intent(this, MessageDetailActivity.class);
		it.putExtra("title", b.getTitle());
		it.putExtra("id", b.getId());
		startActivity(it);
	}

	/** Unread messages (status "0"), as {"key":[{"yyyy-MM-dd":[message, …]}, …]}. */
	@Override
	protected void initData() {
		rl_layout_progressbarb.setVisibility(View.VISIBLE);
		android.content.SharedPreferences share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", share.getString("sharedpersenid", ""));
		map.put("phoneNum", share.getString("sharedphonenum", ""));
		map.put("pageNo", "1");
		map.put("status", "0");
		new Thread() {
			public void run() {
				List<String> days = new ArrayList<String>();
				Map<String, List<MessageListBean>> byDay = new HashMap<String, List<MessageListBean>>();
				try {
					JSONArray key = new JSONObject(HttpConnect.postHttpString(URL_LIST, map)).getJSONArray("key");
					for (int i = 0; i < key.length(); i++) {
						JSONObject day = key.getJSONObject(i);
						for (Iterator<String> it = day.keys(); it.hasNext();) {
							String d = it.next();
							List<MessageListBean> list = new Gson().fromJson(day.getJSONArray(d).toString(),
									new TypeToken<List<MessageListBean>>() {
									}.getType());
							days.add(d);
							byDay.put(d, list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				java.util.Collections.sort(days, java.util.Collections.reverseOrder());
				List<MessageListBean> all = new ArrayList<MessageListBean>();
				for (String d : days) {
					all.addAll(byDay.get(d));
				}
				handler.obtainMessage(0, all).sendToTarget();
			}
		}.start();
	}
}
