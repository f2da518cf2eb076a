/*
 * Shows one list of user tasks and lets the user claim rewards for them. The `typeTask` extra
 * picks the list: "0" gives TaskActivity's everyDayTaskListData, any other value gives
 * guangGaoTaskListData. A claim goes from finishTask through FinishTask, and a successful claim
 * calls updateData, which posts a task query through DownLoadTaskSub. Replies reach the main
 * thread through handler, which rebuilds both static lists in TaskActivity, refills `tasks` and
 * refreshes the adapter. TaskActivity's static progress bar, buttons and score label are shared UI
 * state that these steps show, hide and update.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.TaskAdapter;
import com.yl.signature.entity.UserTask;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskPageActivity extends BaseActivity {

	private String typeTask;	//任务类型
	private ListView lv;
	List<UserTask> tasks = null;
	private TaskAdapter taskAdapter;
	String userId;
	String userPhone;
	SharedPreferences share;
	
    /**
     * Holds the sequence number of the latest query, taken from ContentData.getUpdateTimes() and
     * sent back as arg1. For example, if query 5 and then query 6 are started, the reply tagged 5
     * no longer matches and is dropped.
     */
    public int updateTime = 0;	//刷新序号，用于剔除过时的刷新
    public static final int LOAD_SUCCESS = 1;
    public static final int CONN_ERROR = 2;
    public static final int CONN_TIMEOUT = 3;
	/**
	 * This handler is built while the activity is constructed, so it uses that thread's looper;
	 * work posted from doInBackground runs here, where views may be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SUCCESS:
				try {
					// A stale reply exits before buttons are re-enabled or the progress bar is
					// hidden, leaving both as the newer request set them.
					if(updateTime != msg.arg1){
						Log.e("xmf","***TaskPageActivity---过时的刷新***");
						break;
					}
					TaskActivity.setBtnEnable(true,true,true,true);
					TaskActivity.ll_progressBar.setVisibility(View.GONE);
					String str = msg.obj.toString();
					JSONObject json = new JSONObject(str);
					// The isNull checks keep the earlier score values when a key is missing.
					// "data" has no such check, so a missing array throws into the catch and shows
					// the error toast.
					if(!json.isNull("userIntegral")){
						userIntegral = json.getString("userIntegral");
					}
					if(!json.isNull("reserveScore")){
						canAddScore = json.getInt("reserveScore");
					}
					TaskActivity.hc_typename.setText("我的秀豆:"+userIntegral+"粒");
					JSONArray array = json.getJSONArray("data");
					// Both shared lists are cleared and rebuilt from this reply, so other pages
					// reading them see the same data. An adType of 1 goes to one list and any
					// other value goes to the daily list.
					TaskActivity.guangGaoTaskListData.clear();	//广告任务
					TaskActivity.everyDayTaskListData.clear();	//日常任务
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						UserTask userTask = new UserTask();
						userTask.buildJson(jobj);
						if(1 == userTask.getAdType()){	//是广告任务　
							TaskActivity.guangGaoTaskListData.add(userTask);
						}else {		//不是广告任务即普通任务
							TaskActivity.everyDayTaskListData.add(userTask);
						}
					}
					// The list is refilled in place rather than replaced, because the adapter was
					// given this same list object.
					tasks.clear();
					if("0".equals(typeTask)){
						tasks.addAll(TaskActivity.everyDayTaskListData);
					}else{
						tasks.addAll(TaskActivity.guangGaoTaskListData);
					}
					if(taskAdapter == null){	//区分一下第一次和重新设置数据
						taskAdapter = new TaskAdapter(tasks,TaskPageActivity.this);
						lv.setAdapter(taskAdapter);
						taskAdapter.notifyDataSetChanged();
					}else{
						taskAdapter.setTasks(tasks);
						taskAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TaskPageActivity.this, "获取任务出错!", Toast.LENGTH_LONG).show();
				}
				break;
			// The progress bar is hidden only when obj is the marker string. FinishTask sends
			// these messages without obj, so for a claim only the toast appears.
			case CONN_ERROR:
				if("jiazai".equals((String)msg.obj)){
					TaskActivity.ll_progressBar.setVisibility(View.GONE);
				}
				Toast.makeText(TaskPageActivity.this, "网络连接出错!", Toast.LENGTH_LONG).show();
				break;
			case CONN_TIMEOUT:
				if("jiazai".equals((String)msg.obj)){
					TaskActivity.ll_progressBar.setVisibility(View.GONE);
				}
				Toast.makeText(TaskPageActivity.this, "网络连接超时!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	private String userIntegral;
	private int canAddScore;
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskpage_lay);
		// `tasks` starts as a copy of the static list chosen by typeTask, so a null extra also
		// selects the non-daily list.
		tasks = new ArrayList<UserTask>();
	    tasks.clear();
	    share=getSharedPreferences("superaixiubase",MODE_PRIVATE);
		typeTask = getIntent().getStringExtra("typeTask");
		userIntegral = getIntent().getStringExtra("userIntegral");
		// Both values default to empty strings, and updateData does nothing while userId is empty.
		userId = share.getString("sharedpersenid", "");
		userPhone = share.getString("sharedphonenum", "");
		if("0".equals(typeTask)){
			tasks.addAll(TaskActivity.everyDayTaskListData);
		}else{
			tasks.addAll(TaskActivity.guangGaoTaskListData);
		}
		initView();
		initData();
	}
	
	@Override
	protected void initData() {
		if(taskAdapter == null){	//区分一下第一次和重新设置数据
			taskAdapter = new TaskAdapter(tasks,TaskPageActivity.this);
			lv.setAdapter(taskAdapter);
			taskAdapter.notifyDataSetChanged();
		}else{
			taskAdapter.setTasks(tasks);
			taskAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 更新任务和剩余秀豆数
	 */
	private void updateData() {
		if(!StringUtil.isEmpty(userId)){
			TaskActivity.ll_progressBar.setVisibility(View.VISIBLE);
			TaskActivity.setBtnEnable(false,false,false,false);
			// A fresh sequence number is stored before the request starts, so any reply already in
			// flight becomes stale.
			updateTime = ContentData.getUpdateTimes();
			new DownLoadTaskSub(userId,updateTime).execute();
		}
	}
	
	@Override
	protected void initView() {
		lv = (ListView) findViewById(R.id.lv);
		lv.setDivider(null);	//去除listview中每个listitem的底部分隔线
		lv.setFocusable(false);
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {

	}

	/**
	 * 完成点击任务　
	 * @param count　点击的任务所在位置
	 */
	public void finishTask(int count){
			// `count` indexes the same list the adapter displays, so it must be a valid row
			// position.
			UserTask ut = tasks.get(count);	//任务操作
			new FinishTask(ut,count).execute();
	}
	
	/**
	 * 实时请求该用户的任务　
	 *
	 */
	class DownLoadTaskSub extends AsyncTask<String, String, String> {
		private String userId;
		private int times;//剔除过时请求用
		public DownLoadTaskSub(String userId,int times){
			this.userId = userId;
			this.times = times;
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				if(!StringUtil.isEmpty(userId)){
					map.put("userId", userId);
				}
				map.put("pageSize", "100");
				String result = HttpConnect.MyPost("http://www.taskserver.example/iShow/api/task/queryUserTask", map);
				if("0".equals(result) && "1".equals(result)){	//异常 连接失败，超时失败
					handler.sendMessage(handler.obtainMessage(CONN_ERROR, "jiazai"));
				}else{
					LogUtils.LogForClass(TaskActivity.class, "result:"+result, 2);
					// Replies shorter than 10 characters are treated as a connection error. Longer
					// ones go to the handler tagged with `times`.
					if(result.length() >= 10){
						handler.obtainMessage(LOAD_SUCCESS, times, 0, result).sendToTarget();
					}else{
						handler.sendMessage(handler.obtainMessage(CONN_ERROR, "jiazai"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(CONN_ERROR, "jiazai"));
			}
			return null;
		}
	}


	/**
	 * 完成任务，领取奖励　
	 *
	 */
	class FinishTask extends AsyncTask<String, String, String> {
		private UserTask task;
		private int count;
		
		public FinishTask(UserTask task,int count){
			this.task = task;
			this.count = count;
		}
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(TaskPageActivity.this);
	        pd.setMessage("领取奖励中...");
	        pd.setCancelable(false);
	        pd.show();
		}
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("myPhoneNum", userPhone);
				map.put("userId", userId);
				map.put("taskCode", task.getTaskCode());
				result = HttpConnect.MyPost("http://www.taskserver.example/iShow/api/task/receiveTaskScore", map);
				// This code treats the exact strings "1" and "0" as timeout and error. Returning
				// null also makes onPostExecute show the failure toast after the dialog closes.
				if("1".equals(result) ){	//连接失败/超时失败
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					return null;
				}else if("0".equals(result)){
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(!StringUtil.isEmpty(result)){
				try {
					JSONObject json = new JSONObject(result);
					String res = json.getString("result");	
					// A result of "1" shows the server's message. "2" means success. Any other
					// value only dismisses the dialog.
					if(!StringUtil.isEmpty(res) && "1".equals(res)){	//任务目标未达成
						Toast.makeText(TaskPageActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
					}else if(!StringUtil.isEmpty(res) && "2".equals(res)){	//任务完成。
						json.getString("message");
						// The task object is shared with `tasks`, so setting it here is what the
						// adapter redraws.
						task.setReceive("3");
						taskAdapter.setTasks(tasks);
						taskAdapter.notifyDataSetChanged();
						//更新剩余秀币
						if(task.getIsScore().equals("1")){	//如果加分了 
							// Scores are added as integers, for example "120" plus "5" gives
							// "125". Non-numeric values throw into the catch, which shows the
							// failure toast even though the task is already marked.
							userIntegral = (Integer.parseInt(userIntegral)+Integer.parseInt(task.getScore()))+"";
						}
						// The refresh that follows overwrites userIntegral with the server's value
						// whenever the reply contains one.
						updateData();
					
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TaskPageActivity.this, "完成任务失败，请重新点击", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(TaskPageActivity.this, "完成任务失败，请重新点击", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 记录用户点击任务结果
	 *
	 */
	class FinishTaskClick extends AsyncTask<String, String, String> {
		private String url;
		private String userId;
		public FinishTaskClick(String url, String userId){
			this.url = url;
			this.userId = userId;
		}
		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> ma = new HashMap<String, String>();
			ma.put("userId", userId);
			ma.put("phone",userPhone);
			String result = "";
			try {
				result = HttpConnect.postHttpString(url, ma);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result, including the one left after an exception, skips parsing. A parse
			// failure is only printed.
			if(!"".equals(result)){
				try {
					JSONObject jsonobj = new JSONObject(result);
					jsonobj.getString("message");
					String result1 = jsonobj.getString("result");
					if("1".equals(result1)){	//成功
						updateData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
