/*
 * Shows the call history between the stored user and one peer and lets the user call that peer.
 * onCreate reads the peer conversation from the "messagebean" extra and builds the adapter over an
 * empty list. initData loads rows from the database on every resume, after any activity result,
 * and on each "com.yl.data.change.action" broadcast. The call button first asks NetManager whether
 * the two users are call friends. handler_isfriend parses the reply and, for friend level "0",
 * opens XYCallDialogActivity for a result, whose return triggers another reload.
 */
package com.yl.signature.activity.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.XYCallDialogActivity;
import com.yl.signature.adapter.CallMsgPageAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话页面
 */
public class CallMsgPageActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private DBService dbService;
	private UserInfo user;
	
	private LinearLayout ll_userinfo_setting_cancel;
	private ListView listview;
	private TextView tv_nickname;
	private TextView tv_call;		//拨打电话
	
	private CallMsgPageAdapter adapter;
	
	/**
	 * Comes from the "messagebean" extra; initData replaces it with the database copy, and it
	 * becomes null if none is found, after which calling only shows an error.
	 */
	private MessageBean messageBean = null;
	/**
	 * Starts empty so the adapter can be built in onCreate before any data is loaded.
	 */
	private List<CallMessageBean> listCallMessage = new ArrayList<CallMessageBean>();
	
	private NetManager nm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_call_page);
		context = this;
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		nm = NetManager.getInstance();
		// Must precede setAdapter, because listview is looked up in initView.
		initView();
		messageBean = (MessageBean) getIntent().getSerializableExtra("messagebean");
		// Requires a stored user and the "messagebean" extra, since both are dereferenced here.
		adapter = new CallMsgPageAdapter(context, listCallMessage, user.getHeadImg(), messageBean.getToUserTitlePath());
		adapter.setTitles(user.getHeadImg(), messageBean.getToUserTitlePath());
		listview.setAdapter(adapter);
		
		// Registered here and unregistered in onDestroy, so broadcasts refresh the list for the
		// activity's whole life.
		registerMessageReceiver();
	}
	
	/**
	 * 界面初始化
	 */
	@Override
	public void initView() {
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_call.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 界面初始化数据
	 */
	@Override
	public void initViewData() {
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_userinfo_setting_cancel:
			finish();
			break;
		case R.id.tv_call:
			if (messageBean == null) {
				Toast.makeText(context, "拨打错误，请返回重试", Toast.LENGTH_SHORT).show();
				break;
			}
			// The spinner opened here is closed by handler_isfriend when the friendship check
			// answers.
			GeneralDialogView.showProgress(context, "查询中....");
			nm.doIsFriend(messageBean.getCurrentUserID(), messageBean.getToUserId(),handler_isfriend);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data loads on each resume rather than in onCreate, so returning to the screen picks up
		// new records.
		initData();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		if(messageBean != null){
			// Re-reads the type "4" conversation for the same peer, so the nickname and avatar
			// path reflect the database.
			messageBean = dbService.selectMessageBean(user.getUserId(),messageBean.getToUserId(), "4");
		}
		if(messageBean != null){
			if(listCallMessage != null){
				listCallMessage.clear();
			}
			listCallMessage = dbService.selectAllCallMessage(user.getUserId(), messageBean.getToUserId());
			// With five records, setSelection below receives index 4, the last row.
			if(listCallMessage != null && listCallMessage.size() > 0){
				tv_nickname.setText(TextUtils.isEmpty(messageBean.getToUserNikeName()) ? "通话好友" : messageBean.getToUserNikeName());
				adapter.setLists(listCallMessage);
				adapter.setTitles(user.getHeadImg(), messageBean.getToUserTitlePath());
				adapter.notifyDataSetChanged();
				//滚动至最后一条
				listview.setSelection(listCallMessage.size()-1);  
			}else{
				tv_nickname.setText(TextUtils.isEmpty(messageBean.getToUserNikeName()) ? "通话好友" : messageBean.getToUserNikeName());
			}
		}else{
			tv_nickname.setText("通话好友");
		}
	}
	
	/**
	 * 事件监听
	 */
	@Override
	public void initEvent() {
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including the call screen's request 1000, reloads the history so a newly
		// recorded call appears.
		initData();
	}
	
	/**
	 * 是否为好友handler
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler_isfriend = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The spinner is closed before anything else, including the network check.
			GeneralDialogView.closeProgress();
			// Without a network the reply is ignored entirely, whatever msg.what holds.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					String data = res.getData();
					String friendLevel = "";
					String sex = "";
					String age = "";
					try {
						// Expects friendLevel at the top level, with age and sex inside user2. If
						// parsing fails partway, fields not yet read stay "", so an unread
						// friendLevel of "" falls through to the permission dialog.
						JSONObject jobj = new JSONObject(data);
						friendLevel = jobj.getString("friendLevel");
						JSONObject jobject = jobj.getJSONObject("user2");
						age = jobject.getString("age");
						sex = jobject.getString("sex");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//friendLevel 0 为通话好友
					if(friendLevel.equals("0")){
						if(messageBean != null){
							// Calling also needs the peer's YZXClient value; when it is empty, no
							// screen opens and no message is shown.
							if (!TextUtils.isEmpty(messageBean.getToUserYZXClient())) {
								Intent intent = new Intent(context,XYCallDialogActivity.class);
								intent.putExtra("messagebean", messageBean);
								intent.putExtra("age", age);
								intent.putExtra("sex", sex);
								startActivityForResult(intent, 1000);   
							}
						}else{
							Toast.makeText(context, "拨打错误，请返回重试", Toast.LENGTH_SHORT).show();
						}
					}else{
						GeneralDialogView.showOneBtnAlertDialog(context, "提示", "通话权限不足，请重新申请通话", "确定");
					}
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 新消息通知
	 */
	public BroadcastReceiver mDataChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any matching broadcast reloads from the database; the intent's extras are not read.
			if ("com.yl.data.change.action".equals(arg1.getAction())) {
				initData();
			}
		}
	};
	
	public void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		// High priority puts this receiver early among the ordered-broadcast receivers for this
		// action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.yl.data.change.action");
		try {
			registerReceiver(mDataChangeBroadcastReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped like registration, so an unregister of a receiver that never registered does not
		// crash teardown.
		try {
			unregisterReceiver(mDataChangeBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
