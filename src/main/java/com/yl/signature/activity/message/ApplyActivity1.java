/*
 * Builds the view for a list of call-relationship applications that are stored in the local
 * database, and handles what the user does with each one. The list is loaded with `initData`,
 * which needs the views inflated in `getInstance`, and it is shown through `FriendApplyAdapter1`.
 * The adapter reports an accept by sending message 1 to `handler`. That handler stores the chosen
 * item in `currentMessage`/`position` and calls `NetManager`, whose reply reaches
 * `handler_accept`. On success the reply writes new message records, drops the application and
 * opens `CallMsgPageActivity`. A row click fetches the peer's details into `handler_userinfo`, and
 * a long click deletes the row after the user confirms.
 */
package com.yl.signature.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.yl.signature.adapter.FriendApplyAdapter1;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.Collections;
import java.util.List;

@SuppressLint("Instantiatable")
public class ApplyActivity1 implements OnClickListener {

	private Context context;
	
	private LinearLayout ll_empty;
	private TextView tv_empty;
	
	private NetManager nm = null;
	private DBService dbService;
	private Dialog dialog = null;
	/**
	 * Set in `handler` case 1 and read later by `handler_accept` when the network reply arrives;
	 * -1 in `position` means there is no list row to remove.
	 */
	ApplayMessageBean currentMessage = null;
	int position = -1;
	private UserInfo user;

	private List<ApplayMessageBean> lists;
	private ListView listview;
	private FriendApplyAdapter1 adapter;
	
	
	
	/**
	 * Receives messages from `FriendApplyAdapter1`, which gets this handler in its constructor;
	 * case 1 starts an accept and case 0 marks an application's status "1","1" and reloads the
	 * list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ApplayMessageBean bean = (ApplayMessageBean) msg.obj;
				dbService.updataApplayMessageStatus(
						user.getUserId(), bean.getToUserId(), "1", "1");

				// 重新查询列表
				lists = dbService.selectAllApplayMessageByFrom(
						user.getUserId(), "1");
				if (lists != null && lists.size() > 0) {
					tv_empty.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);

					adapter = new FriendApplyAdapter1(
							context, lists, handler);
					listview.setAdapter(adapter);
				} else {
					tv_empty.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					String html = "没有新的申请呢，赶紧去<span><font color=\"#5c68ff\">偶遇</span>吧~";
					tv_empty.setText(Html.fromHtml(html));
				}
				break;

			case 1:
				// `arg1` carries the row index, so the accepted row can be removed from `lists`
				// once the server confirms.
				currentMessage = (ApplayMessageBean) msg.obj;
				position = msg.arg1;
				showProgress("等待");
				nm.doAccept(user.getUserId(),
						currentMessage.getToUserId(), handler_accept);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Holds the last call message written after a successful accept.
	 */
	private CallMessageBean callMessageBean = null;
	
	
	/**
	 * The `what` codes it handles are 0 (a `Result` in `obj`), 1 and 3 (failure) and 2 (timeout).
	 */
	public Handler handler_accept = new Handler() {
		public void handleMessage(Message msg) {
			// With no network a failed request closes the progress dialog and shows the network
			// hint; a result that did arrive is still read.
			if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
				closeProgress();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			super.handleMessage(msg);
			closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "请求失败，请稍后重试!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Code "200" with non-empty data counts as success; any other code shows the
				// server's own message.
				if (res.getCode().equals("200")) {
					String data = res.getData();
					if (!TextUtils.isEmpty(data)) {
						// 删除当前的信息，并添加新的信息
						dbService.deleteMessageById(
								user.getUserId(),
								currentMessage.getToUserId(), "4");

						MessageBean messageBean = new MessageBean();
						messageBean.setCurrentUserID(
								user.getUserId());
						messageBean.setMessageType("4");
						messageBean.setMessageContent("已建立通话关系");
						messageBean.setIsRead("0");
						messageBean.setToUserId(currentMessage.getToUserId());
						messageBean.setToUserNikeName(currentMessage.getToUserNikeName());
						messageBean.setToUserTitlePath(currentMessage.getToUserTitlePath());
						messageBean.setToUserYZXClient(currentMessage.getToUserYZXClient());
						dbService.insertMessage(messageBean);

						// Removes the application both from the database and from the in-memory
						// list backing the adapter, so the visible row disappears without a
						// reload.
						if (position != -1) {
							dbService.deleteApplayMessageById(currentMessage.getCurrentUserId(), currentMessage.getToUserId());
							lists.remove(position);
							adapter.notifyDataSetChanged();
						}
						currentMessage = null;
						callMessageBean = new CallMessageBean();
						callMessageBean.setCurrentUserId(user.getUserId());
						callMessageBean.setToUserId(messageBean.getToUserId());
						callMessageBean.setContent("我接受了你的通话申请，赶快给我打电话吧");
						callMessageBean.setFrom("0");
						dbService.insertCallMessage(callMessageBean);
						Intent intent = new Intent(context,CallMsgPageActivity.class);
						intent.putExtra("messagebean", messageBean);
						// The Context is cast to `Activity` so the hosting screen closes once the
						// call page opens; a non-Activity Context would make this cast throw.
						context.startActivity(intent);
						((Activity) context).finish();
						

					} else {
						Toast.makeText(context, "请求失败，请稍后重试！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, res.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "请求失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "请求失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	
	/**
	 * Maps the peer's `friendLevel` to a `flag` extra: "0" gives `friend_tel`, "1" gives
	 * `friend_putong` and "2" gives `friendInfo`; any other level starts the detail screen with no
	 * flag.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误",
							Toast.LENGTH_SHORT).show();
				} else if (res.getCode().equals("200")) {
					String data = res.getData();
					if (data != null && !data.equals("")) {
						UserInfo object = ResolveUserDetailResult
								.resolveGetUserDetailResult(data);

						Intent intent = new Intent(context,
								UserInfoDetailActivity.class);
						intent.putExtra("userinfo", object);
						if (object.getFriendLevel().equals("0")) {
							intent.putExtra("flag", "friend_tel");
						} else if (object.getFriendLevel().equals("1")) {
							intent.putExtra("flag", "friend_putong");
						} else if(object.getFriendLevel().equals("2")){
							intent.putExtra("flag", "friendInfo");
						}
						context.startActivity(intent);

					} else {
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, res.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * The single progress dialog shared by the accept and user-detail requests; `showProgress` and
	 * `closeProgress` manage it.
	 */
	private Dialog mProgressDialol = null;
	
	private View view1;

	/**
	 * `user` is loaded before `getInstance` and `initData` because both read it. `getInstance`
	 * must run before `initData` because `initData` changes the visibility of views that it
	 * inflates.
	 */
	public ApplyActivity1(Context context) {
		this.context = context;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		getInstance();
		initData();
	}

	

	public void getInstance() {
		view1 = LayoutInflater.from(context).inflate(R.layout.activity_message_tel_page1, null);
		
		tv_empty = (TextView) view1.findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		ll_empty = (LinearLayout) view1.findViewById(R.id.ll_empty);
		
		listview = (ListView) view1.findViewById(R.id.listviw);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ApplayMessageBean applayMessageBean = lists.get(position);
				showProgress("加载中....");
				nm.doToUserDetail(applayMessageBean
						.getCurrentUserId(), applayMessageBean
						.getToUserId(), handler_userinfo);

			}

		});

		// Long click asks for confirmation before deleting. Returning true consumes the event, so
		// the item click listener does not fire as well.
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (user != null) {
					// Dismisses any earlier confirmation dialog, so only one is open at a time.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = GeneralDialogView
							.showAlertTwoBtnOneLinDialog(
									context,
									"提示",
									"是否删除该条消息？",
									new OnClickListener() {

										@Override
										public void onClick(
												View v) {
											if (user != null) {
												// The row is removed from `lists` only when the
												// database delete reports success. When the last row
												// goes, the empty hint replaces the list.
												boolean b = dbService
														.deleteApplayMessageByMsgId(
																user.getUserId(),
																lists.get(
																		position)
																		.getId(),
																"1");
												if (b) {

													lists.remove(position);
													adapter.notifyDataSetChanged();

													if (lists.size() <= 0) {
														ll_empty.setVisibility(View.VISIBLE);
														listview.setVisibility(View.GONE);
														String html = "没有新的申请呢，赶紧去<span><font color=\"#5c68ff\">广场</span>吧~" ;
														tv_empty.setText(Html.fromHtml(html));
													}

												}

											} else {
												Toast.makeText(
														context,
														"数据出错，请返回重试",
														Toast.LENGTH_SHORT)
														.show();
											}
											dialog.dismiss();
										}
									}, "取消", "确定");
				}

				return true;
			}
		});
	}

	public View getView(){
		return view1;
	}


	private void initData() {
		//从数据库获取申请消息
		if (lists != null) {
			lists.clear();
		}
		lists = user != null ? dbService.selectAllApplayMessageByFrom(user.getUserId(), "1") : null;
		if (lists != null && lists.size() > 0) {
			// Sorts by the beans' natural ordering and then reverses it, so the element that ranks
			// highest under that ordering comes first.
			Collections.sort(lists);
			// 使集合倒序
			Collections.reverse(lists);
			ll_empty.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			adapter = new FriendApplyAdapter1(context, lists, handler);
			listview.setAdapter(adapter);
		} else {
			ll_empty.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			String html = "没有新的申请呢，赶紧去<span><font color=\"#5c68ff\">偶遇</span>吧~" ;
			tv_empty.setText(Html.fromHtml(html));
		}
	}

	@Override
	public void onClick(View v) {

		// Only the empty hint is registered with this listener; tapping it starts
		// `GuangChangFragment` with the extra `flag` set to 2.
		switch (v.getId()) {
		case R.id.tv_empty:
			Intent intent1 = new Intent(context, GuangChangFragment.class);
			intent1.putExtra("flag", 2);
			context.startActivity(intent1);
			
			break;
		}

	}
	
	/**
	 * Cancels any dialog still showing before it opens a new one, so the field never loses track
	 * of an open dialog.
	 */
	public void showProgress(String title){
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView
				.showCustomProgressDialog(context,
						title);
	}
	
	/**
	 * Does nothing when no dialog is open, so the network handlers can call it on every reply.
	 */
	public void closeProgress(){
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}

	/**
	 * Lets outside code reload the list from the database, for example after new applications are
	 * stored.
	 */
	public void notifyDataChange(){
		initData();
	}
	
}
