package com.yl.signature.UI;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.signature.R;
import com.yl.signature.entity.InstallTask;
import com.yl.signature.entity.UserTask;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "天天任务": earn xiudou. Four tabs run as pages inside this screen: daily tasks and ad tasks
 * (TaskPageActivity with typeTask "0" / "1"), app-install tasks (TaskInstallListActivity) and
 * TaskXiuZhuanActivity. The pages share the task lists, the title, the progress bar and the
 * handler through this class's statics.
 */
public class TaskActivity extends ActivityGroup implements View.OnClickListener {

	public static final String URL_USER_TASK = "http://www.taskserver.example/iShow/api/task/queryUserTask";
	public static final String URL_CHANGE_STATUS = "http://www.task-server.example/api/task/changeInstallStatus";

	public static List<UserTask> everyDayTaskListData = new ArrayList<UserTask>();
	public static List<UserTask> guangGaoTaskListData = new ArrayList<UserTask>();
	public static List<InstallTask> InstallListData = new ArrayList<InstallTask>();
	/** position in InstallListData -> 1 for each install task whose app is on the phone */
	public static Map<Integer, Integer> islaunch = new HashMap<Integer, Integer>();
	/** task id -> its app's icon */
	public static Map<String, BitmapDrawable> pics = new HashMap<String, BitmapDrawable>();
	public static Handler myhandler;
	public static TextView hc_typename;
	public static LinearLayout ll_progressBar;
	private static TextView[] tabs;

	private LinearLayout task_content;
	private String userIntegral = "0";
	private int current = -1;

	/** Turns the four tab buttons on or off (off while a page reloads). */
	public static void setBtnEnable(boolean b1, boolean b2, boolean b3, boolean b4) {
		if (tabs == null) {
			return;
		}
		boolean[] on = { b1, b2, b3, b4 };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setEnabled(on[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.task_activity);
		hc_typename = (TextView) findViewById(R.id.hc_typename);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		task_content = (LinearLayout) findViewById(R.id.task_content);
		tabs = new TextView[] { (TextView) findViewById(R.id.task_tab1), (TextView) findViewById(R.id.task_tab2),
				(TextView) findViewById(R.id.task_tab3), (TextView) findViewById(R.id.task_tab4) };
		for (TextView t : tabs) {
			t.setOnClickListener(this);
		}
		findViewById(R.id.main_header_back).setOnClickListener(this);
		String userId = getSharedPreferences("superaixiubase", MODE_PRIVATE).getString("sharedpersenid", "");
		new LoadTasks(userId).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tabs != null && tabs[0].getContext() == this) {
			tabs = null;
			hc_typename = null;
			ll_progressBar = null;
			myhandler = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_header_back) {
			finish();
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		Intent intent;
		switch (index) {
		case 0:
		case 1:
			intent = new Intent(this, TaskPageActivity.class);
			intent.putExtra("typeTask", String.valueOf(index));
			break;
		case 2:
			intent = new Intent(this, TaskInstallListActivity.class);
			break;
		default:
			intent = new Intent(this, TaskXiuZhuanActivity.class);
			break;
		}
		intent.putExtra("userIntegral", userIntegral);
		task_content.removeAllViews();
		View page = getLocalActivityManager().startActivity("task" + index,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		task_content.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** The user's tasks and xiudou, read once before the first page opens. */
	private class LoadTasks extends AsyncTask<Void, Void, String> {
		private final String userId;

		LoadTasks(String userId) {
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			ll_progressBar.setVisibility(View.VISIBLE);
			setBtnEnable(false, false, false, false);
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			if (userId != null && !"".equals(userId)) {
				map.put("userId", userId);
			}
			map.put("pageSize", "100");
			return HttpConnect.MyPost(URL_USER_TASK, map);
		}

		@Override
		protected void onPostExecute(String result) {
			if (isFinishing()) {
				return;
			}
			ll_progressBar.setVisibility(View.GONE);
			setBtnEnable(true, true, true, true);
			everyDayTaskListData.clear();
			guangGaoTaskListData.clear();
			try {
				JSONObject json = new JSONObject(result);
				userIntegral = json.optString("userIntegral", "0");
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					UserTask userTask = new UserTask();
					userTask.buildJson(array.getJSONObject(i));
					if (1 == userTask.getAdType()) {
						guangGaoTaskListData.add(userTask);
					} else {
						everyDayTaskListData.add(userTask);
					}
				}
			} catch (Exception e) {
				Toast.makeText(TaskActivity.this, "获取任务出错!", Toast.LENGTH_LONG).show();
			}
			hc_typename.setText("我的秀豆:" + userIntegral + "粒");
			showTab(0);
		}
	}

	/**
	 * Sets an install task's status on the server (e.g. "3": its reward is taken). When the server
	 * answers with code "200", myhandler gets 1104 with arg1 the status it returns.
	 */
	public static class ChangeAPKStatus extends AsyncTask<Void, Void, String> {
		private final Map<String, String> map = new HashMap<String, String>();
		private final Context context;

		public ChangeAPKStatus(String userId, String id, String status, String remark, String count, Context context) {
			map.put("userId", String.valueOf(userId));
			map.put("id", String.valueOf(id));
			map.put("status", String.valueOf(status));
			map.put("remark", String.valueOf(remark));
			map.put("count", String.valueOf(count));
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... params) {
			return HttpConnect.MyPost(URL_CHANGE_STATUS, map);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);
				if ("200".equals(json.optString("code"))) {
					if (myhandler != null) {
						myhandler.obtainMessage(1104, json.optInt("status"), 0).sendToTarget();
					}
					return;
				}
			} catch (Exception e) {
				// "1" (timeout), "0" (error) or not json
			}
			Toast.makeText(context, "领取失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
