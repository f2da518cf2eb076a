/*
 * Lists the current user's type "1" messages from DBService, or shows an empty-state layout when
 * there are none. onCreate looks up the user, binds the views, loads the data and then registers a
 * receiver whose broadcasts rerun initData to reload the list. Single deletions arrive as Handler
 * messages, while bulk deletion comes from a button. Both go through a confirmation dialog that
 * deletes from the database first and edits the in-memory list only if that succeeded. One dialog
 * field is shared, and any open dialog is dismissed before a new one replaces it.
 */
package com.yl.signature.activity.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.SystemMsgAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

import java.util.List;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private UserInfo user;
	private DBService dbService;
	private MessageReceiver mMessageReceiver;
	// 返回
	private LinearLayout ll_userinfo_setting_cancel;
	// 一键清空
	private LinearLayout mClearAll;
	private ListView lv_sys;
	private LinearLayout ll_empty;
	/**
	 * Rows shown by the adapter; replaced on every initData call and edited in place by the delete
	 * dialogs.
	 */
	private List<MessageBean> list_system;
	private SystemMsgAdapter adapter_system;
	private Dialog dialog = null;

	/**
	 * Handles what 0, which carries a row index in arg1; the adapter is given this handler in
	 * initData, and any other what is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Captured so the confirm click deletes the row that was at this index when the
				// request arrived, e.g. arg1 2 removes list_system entry 2.
				final int position = msg.arg1;
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
						"提示", "是否删除该条消息？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (user != null) {
									// The row leaves the list only when the database delete
									// returns true, so the list and the table stay matched when
									// deletion fails.
									boolean b = dbService.deleteMessageByMsgId(user.getUserId(), list_system.get(position).getMessageId());
									if (b) {
										list_system.remove(position);
										adapter_system.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(context, "数据出错，请返回重试", 1000).show();
								}
								dialog.dismiss();
							}
						}, "取消", "确定");
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_system);
		context = this;
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		initView();
		initData();
		registerMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		// Wrapped so a failed unregister is only logged and super.onDestroy still runs.
		try {
			unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		lv_sys = (ListView) findViewById(R.id.lv_sys);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		mClearAll = (LinearLayout) findViewById(R.id.ll_clear_all);
		mClearAll.setOnClickListener(this);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {
		// The read-state update runs before the query, so the rows loaded below already reflect
		// it.
		dbService.updataMessageRead(user.getUserId(), "1", "0");
		list_system = dbService.selectMessageByType(user.getUserId(), "1");
		if (list_system != null && list_system.size() > 0) {
			lv_sys.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
			// A new adapter is built on each reload, including reloads triggered by the receiver.
			adapter_system = new SystemMsgAdapter(context, list_system, handler);
			lv_sys.setAdapter(adapter_system);
			// Scrolls to the last row, e.g. position 4 when there are five messages.
			lv_sys.setSelection(list_system.size() - 1);
		} else {
			lv_sys.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_userinfo_setting_cancel:
			finish();
			break;
		case R.id.ll_clear_all:
			// Nothing happens when the list is null or empty, so no dialog appears.
			if (list_system != null && list_system.size() > 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
						"提示", "是否清空所有系统消息？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deletes every type "1" message of the user; the list is cleared
								// only if this returns true.
								boolean b = dbService.deleteMessageById(user.getUserId(), "1");
								if (b) {
									list_system.clear();
									adapter_system.notifyDataSetChanged();
								}
								dialog.dismiss();
							}
						}, "取消", "清空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 注册广播接收器
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.yl.message.receiver.action");
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 广播接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action reloads the list; registerMessageReceiver filters on the same
			// string.
			if ("com.yl.message.receiver.action".equals(intent.getAction())) {
				initData();
			}
		}
	}
}
