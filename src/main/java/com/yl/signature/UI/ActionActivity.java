package com.yl.signature.UI;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.ActionListAdapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.ActionBean;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "福利活动": the list of activities (not started, running, over) with their banners; a row opens
 * ActionDetailActivity.
 */
public class ActionActivity extends HeaderActivity implements MyDownFileCallback {

	public static final String URL_LIST = "http://www.activity.example/iShow/api/v4/activity/getActivityList";
	private static final int LOADED = 1;
	private static final int FAILED = 2;

	private ListView action_list;
	private LinearLayout ll_progressBar;
	private TextView tv_empty;
	private final List<ActionBean> actions = new ArrayList<ActionBean>();
	private ActionListAdapter adapter;
	private MyDownFile myDownFile;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ll_progressBar.setVisibility(View.GONE);
			if (msg.what == LOADED) {
				@SuppressWarnings("unchecked")
				List<ActionBean> list = (List<ActionBean>) msg.obj;
				actions.clear();
				actions.addAll(list);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < actions.size(); i++) {
					myDownFile.downFile(actions.get(i).getBanner(), i, false);
				}
			}
			tv_empty.setVisibility(actions.isEmpty() ? View.VISIBLE : View.GONE);
			if (msg.what == FAILED) {
				tv_empty.setText("网络不给力啊，请稍后再试！");
			}
		}
	};

	public ActionActivity() {
		super(R.layout.simple_list_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		myDownFile = new MyDownFile(this);
		action_list = (ListView) findViewById(R.id.list_view);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void initViewData() {
		hd_common_typename.setText("福利活动");
		adapter = new ActionListAdapter(actions, this);
		action_list.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		final String userId = getSharedPreferences("superaixiubase", MODE_PRIVATE).getString("sharedpersenid", "");
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				String result = HttpConnect.MyPost(URL_LIST, map);
				try {
					JSONArray array = new JSONObject(result).getJSONArray("dataList");
					List<ActionBean> list = new ArrayList<ActionBean>();
					for (int i = 0; i < array.length(); i++) {
						ActionBean ab = ActionBean.buildJson(array.getJSONObject(i));
						if (ab != null) {
							list.add(ab);
						}
					}
					handler.obtainMessage(LOADED, list).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(FAILED).sendToTarget();
				}
			}
		}.start();
	}

	/** A banner is saved: the rows show it. */
	@Override
	public void updateUI(String fileName, int type, String fileUrl) {
		adapter.notifyDataSetChanged();
	}
}
