package com.yl.signature.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.signature.R;
import com.yl.signature.adapter.Subject_xmf_Adapter;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the theme shop in SubjectActivity (extra "type": "0", "1" or "2", the shop's three
 * lists). The default theme comes first; a theme already downloaded shows its local status.
 */
public class SubjectPageSubject extends BaseActivity {

	public static final String URL_LIST = "http://www.ringtheme.example/iShow/api/theme/queryThemeList";

	private GridView subjectGrid;
	private LinearLayout ll_progressBar;
	private TextView tv_empty;
	private Subject_xmf_Adapter adapter;
	private final List<SubjectBean> subjects = new ArrayList<SubjectBean>();

	private final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			ll_progressBar.setVisibility(View.GONE);
			subjects.clear();
			SubjectBean first = new SubjectBean();
			first.setId(-1);
			first.setAddress("");
			first.setStatus(dbService.findTbThemeUseNow() == null ? "2" : "1");
			subjects.add(first);
			if (msg.obj != null) {
				for (SubjectBean sb : (List<SubjectBean>) msg.obj) {
					SubjectBean local = dbService.findTBTheme(sb.getThemeId());
					sb.setStatus(local != null ? local.getStatus() : "0");
					subjects.add(sb);
				}
			} else {
				tv_empty.setText("网络不给力啊，请稍后再试！");
				tv_empty.setVisibility(View.VISIBLE);
			}
			adapter.setData(subjects);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectpage_activity);
		initAll();
	}

	@Override
	protected void initView() {
		subjectGrid = (GridView) findViewById(R.id.subjectGrid);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void initViewData() {
		adapter = new Subject_xmf_Adapter(subjects, handler, this, subjectGrid);
		subjectGrid.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		final String type = getIntent().getStringExtra("type");
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type == null ? "1" : type);
				map.put("page", "1");
				map.put("rows", "30");
				List<SubjectBean> list = null;
				try {
					JSONObject json = new JSONObject(HttpConnect.MyPost(URL_LIST, map));
					list = new Gson().fromJson(json.getJSONArray("dataList").toString(),
							new TypeToken<List<SubjectBean>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, list).sendToTarget();
			}
		}.start();
	}
}
