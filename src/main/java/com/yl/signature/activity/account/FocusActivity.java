/*
 * Shows a paged list of the users the current user follows. `showData` sends a request through
 * `NetManager` for page `pageNo` of size `pageNum`, and `handler_fans` parses each reply into
 * `UserInfo` objects. Those objects are appended to the shared `list`, which `FansAdapter`
 * displays. Pull-to-refresh clears `list` and starts again at page 1, and load-more moves to the
 * next page while `pageNo` is below `totalPages`. Tapping a row fetches that user's details into
 * `handler_userinfo`, which opens `UserInfoDetailActivity` for result 10005; `onActivityResult`
 * then drops that user from the list or reloads it.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.FansAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the `XListView` listener so the list's pull-down and pull-up gestures call
 * `onRefresh` and `onLoadMore`.
 */
public class FocusActivity extends BaseActivity implements XListView.IXListViewListener {
	private Context context;
	private NetManager netManager = null;
	private DBService dbService=null;
	private UserInfo userInfo=null;
	private SharePreferenceUtil sharePreference;
	private XListView listview;
	private LinearLayout ll_empty;
	private TextView tv_empty;
	/**
	 * Page numbers start at 1; `totalPages` stays 0 until a reply arrives, so a load-more before
	 * that only stops the indicators.
	 */
	private int pageNo = 1;
	private int totalPages = 0;
	private int pageNum = 10;
	private FansAdapter adapter;
	/**
	 * Pages are appended to this list, and the adapter is always handed this same instance.
	 */
	private List<UserInfo> list;
	private String focustime="";

	/**
	 * Runs on the main thread, since the handler is built during activity construction. When the
	 * device is offline, the message is dropped after the progress dialog closes, whatever its
	 * content.
	 */
	private Handler handler_fans = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			String data;
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// From the toasts: `what` 0 carries a `Result`, 2 is a timeout, and 1 and 3 are
				// both reported as load failures.
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "获取关注信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					} else if (result.getCode().equals("200")) {
						data = result.getData();
						try {
							JSONObject jsonObject = new JSONObject(data);
							// Overwritten by every reply, so `onLoadMore` always compares against
							// the latest count.
							totalPages = jsonObject.getInt("totalPages");
							JSONArray jarr = jsonObject.getJSONArray("users");
							// An empty `users` array on any page hides the list and shows the
							// empty-state view.
							if (jarr.length() > 0) {
								listview.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									UserInfo user = new UserInfo();
									JSONObject jobj = jarr.getJSONObject(i);
									// The JSON keys are read with `optString`, so a missing key
									// gives an empty string instead of an exception.
									user.setUserId(jobj.optString("id"));
									user.setAge(jobj.optString("age"));
									user.setConstellation(jobj
											.optString("constellation"));
									user.setDescription(jobj
											.optString("description"));
									user.setHeadImg(jobj.optString("headimge"));
									user.setNickName(jobj.optString("nickname"));
									user.setGender(jobj.optString("sex"));
									user.setUserLabel(jobj
											.optString("userlabel"));
									user.setVoiceSign(jobj.optString("voiceDesc"));
									user.setVoicePrice(jobj.optString("voicePrice"));

									list.add(user);

								}
								// The adapter is created on the first non-empty page; later pages
								// refresh it with the grown list.
								if (adapter == null) {
									adapter = new FansAdapter(context);
									adapter.freshDataList(list);
									listview.setAdapter(adapter);
								} else {
									adapter.freshDataList(list);
									adapter.notifyDataSetChanged();
								}

								// 页面显示
								if (totalPages == 1) {
									listview.stopRefresh();
									listview.stopLoadMore();
									listview.showFootNull();
								} else {
									listview.stopRefresh();
									listview.stopLoadMore();
								}
							} else {
								listview.setVisibility(View.GONE);
								ll_empty.setVisibility(View.VISIBLE);
								String html = "您还没有关注TA，赶紧去<span><font color=\"#5c68ff\">“偶遇”</span>看看";
								// The hint text in `tv_empty` is clickable; `onClick` sends the
								// user to the square screen.
								tv_empty.setText(Html.fromHtml(html));

							}
						} catch (JSONException e) {
							// A malformed reply is only printed, and the list keeps whatever it
							// already showed.
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "获取关注信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取关注信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取关注信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;

				}
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_list);
		this.context = this;
		netManager = new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		dbService = new DBService(context);
		// The stored user must be loaded before `showData`, because every request is sent with its
		// id.
		userInfo=dbService.selectUserInfo();
		list = new ArrayList<UserInfo>();

		initAll();
		initTitle("关注");
		GeneralDialogView.showProgress(context, "加载中...");
		// The request is asynchronous, so `onLoad` runs right away and does not wait for the
		// reply.
		showData();
		onLoad();

	}

	@Override
	public void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview .setSelector(R.color.transparent);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GeneralDialogView.showProgress(context, "加载中...");
				// The tapped position is shifted down by one before indexing `list`, so position 1
				// reads entry 0.
				netManager.doToUserDetail(userInfo.getUserId(), list.get(position-1).getUserId(), handler_userinfo);
			}
		});
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_empty:
			Intent intent = new Intent(context,
					GuangChangFragment.class);
			// Starts `GuangChangFragment` through an explicit `Intent` with a `flag` extra of 2.
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared first because `handler_fans` appends, and page 1 would otherwise be
		// added twice.
		list.clear();
		pageNo = 1;
		showData();
		onLoad();

	}

	@Override
	public void onLoadMore() {
		// For example, with `totalPages` 3 and `pageNo` 3, no request is made and the footer shows
		// there is no more data.
		if (pageNo < totalPages) {
			pageNo++;
			showData();
			onLoad();

		} else {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}

	}

	public void showData() {
		// The reply for this page goes to `handler_fans`, which appends it to `list`.
		netManager.doFanInfo(userInfo.getUserId(), "1", pageNo, pageNum,
				handler_fans);
	}

	private void onLoad() {
		// Shows the time stored by the previous load, or the default text on the first run, and
		// then stores the current time. The label therefore always shows when the list was last
		// loaded before this load.
		focustime = sharePreference.getString("focus_time","刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("" + focustime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("focus_time",time);
	}

	/**
	 * Handles the detail request started by a row tap. Its `what` codes follow the same pattern as
	 * `handler_fans`.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			UserInfo object;
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;

					if (res == null) {
						Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT)
								.show();
					} else if (res.getCode().equals("200")) {
						String data = res.getData();
						// A `200` reply with null or empty data does not open the detail screen.
						if (data == null || data.equals("")) {
							Toast.makeText(context, "用户详情为空",
									Toast.LENGTH_SHORT).show();
						} else {
							object = ResolveUserDetailResult
									.resolveGetUserDetailResult(data);
							Intent intent = new Intent(context,
									UserInfoDetailActivity.class);
							intent.putExtra("userinfo", object);
							// `friendLevel` "0", "1" and "2" each map to a `flag` extra; any other
							// value opens the screen without a `flag` extra.
							if (object.getFriendLevel().equals("0")) {
								intent.putExtra("flag", "friend_tel");
							}else if (object.getFriendLevel().equals("1")) {
								intent.putExtra("flag", "friend_putong");
							}else if (object.getFriendLevel().equals("2")) {
								intent.putExtra("flag", "friendInfo");
							}
							intent.putExtra("load_friend", "FocusActivity");
							startActivityForResult(intent, 10005);
						}
					} else {
						// For a non-200 reply, the server's own message is shown.
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 1:
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}

		};
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the detail screen's result. That screen reports, through `isLoadFriend`
		// "true" and `userId`, which followed user should leave the list.
		if (requestCode == 10005 && data != null) {
			String isLoadFriend = data.getStringExtra("isLoadFriend");
			String userId = data.getStringExtra("userId");
			if (isLoadFriend != null && isLoadFriend.equals("true")) {
				if (list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getUserId().equals(userId)) {
							list.remove(list.get(i));
							adapter.freshDataList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}else {
					list.clear();
					pageNo = 1;
					showData();
					onLoad();
				}
				
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
