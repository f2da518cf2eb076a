/*
 * Shows the logged-in user's feedback history. onCreate reads the stored user, shows a progress
 * dialog and asks NetManager for the records, passing handler_record as the callback. That handler
 * closes the progress dialog, parses a "200" reply's "feedlist" array into Feedback objects and
 * shows them through FeedbackRecordAdapter, or switches to the empty view when the array has no
 * entries. The continue-feedback button opens YiJianFKActivity and closes this screen.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.FeedbackRecordAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Feedback;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈记录activity类
 */
public class YiJianFKRecordActivity extends BaseActivity {

	private Context context;
	private DBService dbService;
	private NetManager nm;
	private UserInfo userinfo = null;
	
	private ListView lv_record;//记录列表
	private FeedbackRecordAdapter adapter;
	/**
	 * Created once in onCreate; the handler only appends to it and nothing in this class clears
	 * it, so each parsed reply adds to whatever the list already holds.
	 */
	private List<Feedback> lists;
	private LinearLayout ll_empty;//空界面
	private RelativeLayout rl_feedback;//反馈按钮界
	private Button btn_feedback;//继续反馈按钮
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_record_layout);
		context = this;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// Read before the request because its user id keys the request and its head image is later
		// handed to the adapter.
		userinfo = dbService.selectUserInfo();
		lists = new ArrayList<Feedback>();
		initAll();
		initTitle("反馈记录");
		// Shown before the request starts; handler_record closes it first thing for every message,
		// whatever its what code.
		GeneralDialogView.showProgress(context, "加载中...");
		nm.doFeedbackRecord(userinfo.getUserId(), handler_record);
	}
	@Override
	public void initData() {
	}
	@Override
	public void initViewData() {
		
	}
	@Override
	public void initEvent() {
		
	}
	@Override
	public void initView() {
		lv_record = (ListView) findViewById(R.id.lv_record);
		// A transparent selector keeps rows from showing a highlight when tapped.
		lv_record.setSelector(R.color.transparent);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_feedback://意见反馈
			Intent intent = new Intent(context, YiJianFKActivity.class);
			startActivity(intent);
			// Finishing here takes this screen off the back stack once the feedback form opens.
			finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Calls finish directly rather than super, so back always just closes this screen.
		finish();
	}
	/**
	 * 反馈记录接口处理类
	 */
	private Handler handler_record = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// The network check runs before msg.what is looked at, so if the device is offline
			// when the message arrives even a successful reply is dropped and only the network
			// toast shows.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
			// Only 0 carries a Result in obj; 1 and 3 show the same failure text, 2 means timeout,
			// and any other code is ignored.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "获取反馈记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (res.getCode().equals("200")) {
					String data = res.getData();
					try {
						// The data string must be a JSON object holding a "feedlist" array; bad
						// JSON or a missing key throws JSONException, which is only printed, so
						// neither the list nor the empty view is toggled.
						JSONArray jarr = new JSONObject(data).getJSONArray("feedlist");
						
						// A non-empty array shows the list area and hides the empty view; zero
						// entries do the reverse.
						if(jarr.length()>0){
							rl_feedback.setVisibility(View.VISIBLE);
							ll_empty.setVisibility(View.GONE);
							for (int i = 0; i < jarr.length(); i++) {
								Feedback obj = new Feedback();
								JSONObject jsonObject = jarr.getJSONObject(i);
								// optString yields an empty string for an absent key, so a record
								// missing a field is still added rather than aborting the parse.
								obj.setId(jsonObject.optString("id"));
								obj.setFeedback(jsonObject.optString("feedback"));//反馈描述
								obj.setDateDetail(jsonObject.optString("dateDetail"));//反馈时间(日期形式)
								obj.setCreateTime(jsonObject.optString("createTime_str"));//反馈时间(时间形式)
								obj.setPhone(jsonObject.optString("phone"));//电话
								obj.setAccountId(jsonObject.optString("accountId"));
								obj.setAdminReply(jsonObject.optString("admin_reply"));//管理员回复信息
								obj.setReplyTime(jsonObject.optString("reply_time_str"));//回复时间(时间形式)
								obj.setReplyTimeDetail(jsonObject.optString("reply_time_detail"));//回复时间(日期形式)
								obj.setStatus(jsonObject.optString("status"));
								lists.add(obj);
							}
							// The adapter is built once all rows are parsed, sharing the lists
							// instance and the user's head image.
							adapter = new FeedbackRecordAdapter(context, lists, userinfo.getHeadImg());
							lv_record.setAdapter(adapter);
						}else{
							rl_feedback.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "获取反馈记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "获取反馈记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		 }
		}
	};
}
