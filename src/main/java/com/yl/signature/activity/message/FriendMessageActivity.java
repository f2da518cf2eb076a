/*
 * Shows the current user's stored messages of type "2", loaded from DBService into a ListView, and
 * lets the user delete one or all of them. Tapping a row asks NetManager for that user's details
 * and shows a progress dialog. The reply arrives at handler_userinfo, which closes the dialog and
 * opens UserInfoDetailActivity. A broadcast receiver reloads the list through initData whenever
 * the message action arrives. The fields list_friend, adapter_friend, dialog and mProgressDialol
 * are shared by the click listeners, the receiver and the handler.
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
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.FriendMsgAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import java.util.Collections;
import java.util.List;

public class FriendMessageActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private ListView lv_friend;
	/**
	 * Backing list for adapter_friend. Deletions change it in place and then notify the adapter;
	 * initData points the field at a fresh list from the database.
	 */
	private List<MessageBean> list_friend;
	private FriendMsgAdapter adapter_friend;
	private DBService dbService;
	private UserInfo user;
	/**
	 * The one confirmation dialog in use. Any dialog already held is dismissed before a new one is
	 * shown.
	 */
	private Dialog dialog = null;
	private NetManager nm = null;
	private MessageReceiver mMessageReceiver;// 信息收发接收事件
	private LinearLayout ll_userinfo_setting_cancel;
	private LinearLayout ll_empty;
	private LinearLayout mClearAll;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_friend);
		context = this;
		dbService = DBService.getInstance(context);
		nm = NetManager.getInstance();
		// Read once at creation. initData and clear-all call user.getUserId() directly, so a
		// stored user must exist before initData runs.
		user = dbService.selectUserInfo();
		initView();
		initData();
	}

	@Override
	public void initView() {
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		lv_friend = (ListView) findViewById(R.id.lv_friend);
		mClearAll = (LinearLayout) findViewById(R.id.ll_clear_all);
		mClearAll.setOnClickListener(this);

		lv_friend.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list_friend directly, which works because the adapter wraps
				// that same list.
				MessageBean messageBean = list_friend.get(position);
				showProgress("加载中....");
				// The response is posted to handler_userinfo, which also closes this progress
				// dialog.
				nm.doToUserDetail(messageBean.getCurrentUserID(), messageBean.getToUserId(), handler_userinfo);
			}
		});
		lv_friend.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "是否删除该条消息？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != user) {
									// The database row is deleted first. The list and adapter
									// change only when the delete reports success, so screen and
									// storage stay in step.
									boolean b = dbService.deleteMessageByMsgId(user.getUserId(),
											list_friend.get(position).getMessageId());
									if (b) {
										list_friend.remove(position);
										adapter_friend.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(context, "数据出错，请返回重试", 1000).show();
								}
								dialog.dismiss();
							}
						}, "取消", "确定");
				// Returning true consumes the long press, so onItemClick does not also fire.
				return true;
			}
		});
	}

	@Override
	public void initData() {
		// Marks this user's type "2" messages with the given values before they are reloaded.
		dbService.updataMessageRead(user.getUserId(), "2", "0");
		// The old list is emptied before the field is replaced, and a new adapter is built over
		// the new list.
		if (list_friend != null) {
			list_friend.clear();
		}
		list_friend = dbService.selectMessageByType(user.getUserId(), "2");
		if (null != list_friend && list_friend.size() > 0) {
			lv_friend.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
			// Sorts by MessageBean's natural order and then reverses it, so rows appear in
			// descending compareTo order. For example, ascending A, B, C becomes C, B, A.
			Collections.sort(list_friend);
			Collections.reverse(list_friend);
			adapter_friend = new FriendMsgAdapter(context, list_friend);
			lv_friend.setAdapter(adapter_friend);
			// Scrolls back to the first row after each reload.
			lv_friend.setSelection(0);
		} else {
			lv_friend.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
			String html = "没有新的关注呢，赶紧去<span><font color=\"#5c68ff\">广场</span>吧~";
			tv_empty.setText(Html.fromHtml(html));
		}
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on the first resume only, so new messages refresh the list once each.
		if (mMessageReceiver == null) {
			registerMessageReceiver();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Wrapped in try because unregisterReceiver throws if the receiver was never
			// registered, for example when registration failed.
			unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_empty:
			// Starts GuangChangFragment as an activity, with an int extra "flag" of 0.
			Intent intent = new Intent(context, GuangChangFragment.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
			break;
		case R.id.ll_userinfo_setting_cancel:
			finish();
			break;
		case R.id.ll_clear_all:
			if (null != list_friend && list_friend.size() > 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "是否清空所有关注消息？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deletes every type "2" message for this user. The UI switches to
								// the empty state, and the dialog is dismissed, only when the
								// delete returns true.
								boolean b = dbService.deleteMessageById(user.getUserId(),
										"2");
								if (b) {
									list_friend.clear();
									adapter_friend.notifyDataSetChanged();
									lv_friend.setVisibility(View.GONE);
									ll_empty.setVisibility(View.VISIBLE);
									String html = "没有新的关注呢，赶紧去<span><font color=\"#5c68ff\">广场</span>吧~";
									tv_empty.setText(Html.fromHtml(html));
									dialog.dismiss();
								}
							}
						}, "取消", "清空");
			}
			break;
		default:
			break;

		}

	}

	public class MessageReceiver extends BroadcastReceiver {
		public MessageReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to this action; any other broadcast is ignored.
			if ("com.yl.message.receiver.action".equals(intent.getAction())) {
				initData();
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter is registered with system-high priority for the single custom action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.yl.message.receiver.action");
		try {
			registerReceiver(mMessageReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler handler_userinfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgress();
			// msg.what 0 carries a Result in msg.obj. Values 1 and 3 show the same query error,
			// and 2 shows the timeout text.
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					// 数据异常
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				} else {
					// A code of "200" with non-empty data is the only path that opens the detail
					// screen; any other code shows the server's message.
					if (res.getCode().equals("200")) {
						String data = res.getData();
						if (data != null && !data.equals("")) {
							// 跳转到个人信息界面
							UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
							Intent intent = new Intent(context, UserInfoDetailActivity.class);
							intent.putExtra("userinfo", object);
							// The flag extra is chosen from the friend level: "0" gives
							// friend_tel, "1" gives friend_putong and "2" gives friendInfo. Any
							// other level starts the activity with no flag extra.
							if (object.getFriendLevel().equals("0")) {
								intent.putExtra("flag", "friend_tel");
							} else if (object.getFriendLevel().equals("1")) {
								intent.putExtra("flag", "friend_putong");
							} else if (object.getFriendLevel().equals("2")) {
								intent.putExtra("flag", "friendInfo");
							}
							context.startActivity(intent);
						} else {
							// 用户详情为空
							Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 超时
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	private Dialog mProgressDialol = null;

	/**
	 * Cancels and drops any progress dialog still held, so only one reference is ever kept.
	 */
	public void showProgress(String title) {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);
	}

	/**
	 * Does nothing when no dialog is held, so the handler can call it on every reply.
	 */
	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
}
