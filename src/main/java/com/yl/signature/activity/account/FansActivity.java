/*
 * Shows a paged, pull-to-refresh list of the users who follow the signed-in user, and opens a
 * user's detail screen when tapped. showData asks NetManager for one page of pageNum entries at
 * pageNo. handler_fans parses the reply, appends the users to list and pushes list into the
 * adapter. onRefresh clears list and returns to page 1, while onLoadMore advances pageNo until
 * totalPages is reached. A tap fetches that user's details through handler_userinfo, and the
 * detail screen's result can remove the user from list or trigger a reload.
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

public class FansActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView listview;
	private LinearLayout ll_empty;
	private TextView tv_empty;
	/**
	 * Backing data for the adapter. Pages are appended to it, so it has to be cleared before page
	 * 1 is fetched again.
	 */
	private List<UserInfo> list;
	private Context context;
	private FansAdapter adapter;
	private NetManager netManager = null;
	private SharePreferenceUtil sharePreference;
	private DBService dbService = null;
	/**
	 * Signed-in user read from the local database in onCreate. Its id is sent with every fans and
	 * detail request, so it must be non-null before showData runs.
	 */
	private UserInfo userInfo = null;
	/**
	 * 1-based page asked for by the next showData call.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last successful reply. It stays 0 until the first reply arrives.
	 */
	private int totalPages = 0;
	/**
	 * Number of users requested per page.
	 */
	private int pageNum = 10;
	private String fantime ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_list);	
		context = this;
		netManager = new NetManager();
		sharePreference = new SharePreferenceUtil(context);
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		list=new ArrayList<UserInfo>();
		initAll();
		initTitle("粉丝");
		// The progress dialog opened here is closed by handler_fans when the reply arrives.
		GeneralDialogView.showProgress(context, "加载中...");//显示dialog
		showData();
		// Stops the list's refresh indicators and records the refresh time right away. The data
		// itself arrives later through handler_fans.
		onLoad();
	}
	@Override
	public void initData() {}
	@Override
	public void initViewData() {}
	@Override
	public void initView() {
		listview=(XListView)findViewById(R.id.listview);	
		listview.setOverScrollMode(XListView.OVER_SCROLL_NEVER);//去掉阴影条
		listview.setSelector(R.color.transparent);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		tv_empty = (TextView)findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				GeneralDialogView.showProgress(context, "加载中...");//显示dialog
				// Subtracts one from the reported position before indexing list, so a tap reported
				// at position 1 reads list index 0. The reply goes to handler_userinfo.
				netManager.doToUserDetail(userInfo.getUserId(), list.get(position-1).getUserId(), handler_userinfo);
			}
		}); 
	}
	
	public void showData(){
		// The second argument is the fixed string 0 for every page, and the reply arrives on
		// handler_fans.
		netManager.doFanInfo(userInfo.getUserId(), "0", pageNo, pageNum, handler_fans);
	}
	@Override
	public void initEvent() {}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The empty-state text also works as a link: tapping it starts GuangChangFragment with
		// flag 2.
		case R.id.tv_empty:
			Intent intent=new Intent(context,GuangChangFragment.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	private Handler handler_fans = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();//关闭dialog
			// Network availability is checked when the reply is handled, not when the request was
			// made. With no network the reply is dropped after the toast.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} 
			else {
				// what 0 carries a Result. Values 1, 2 and 3 only produce a toast, with 2 being
				// the timeout case.
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if(result==null){
						Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(result.getCode().equals("200")){
						String data = result.getData();
						try {
							JSONObject jsonObject = new JSONObject(data);
							// The data is expected to be a JSON object with totalPages and a users
							// array. Each user's fields are copied with optString, so a missing
							// field becomes an empty string rather than an error.
							totalPages = jsonObject.getInt("totalPages");
							JSONArray jarr = jsonObject.getJSONArray("users");
							if (jarr.length() > 0) {
								listview.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for (int i = 0; i < jarr.length(); i++) {
									UserInfo user = new UserInfo();
									JSONObject jobj = jarr.getJSONObject(i);
									user.setUserId(jobj.optString("id"));
									user.setAge(jobj.optString("age"));
									user.setConstellation(jobj.optString("constellation"));
									user.setDescription(jobj.optString("description"));
									user.setHeadImg(jobj.optString("headimge"));
									user.setNickName(jobj.optString("nickname"));
									user.setGender(jobj.optString("sex"));
									user.setUserLabel(jobj.optString("userlabel"));
									user.setVoiceSign(jobj.optString("voiceDesc"));
									user.setVoicePrice(jobj.optString("voicePrice"));
									// Users are appended, so after a load-more reply list holds
									// every page fetched so far.
									list.add(user);
								}
								
								// The adapter is built on the first non-empty reply and reused
								// afterwards. It is always given the whole list.
								if(adapter == null){
									adapter = new FansAdapter(context);
									adapter.freshDataList(list);
									listview.setAdapter(adapter);
								}else{
									adapter.freshDataList(list);
									adapter.notifyDataSetChanged();
								}
								// With a single page the footer switches to its no-more state at
								// once. Otherwise load-more stays available for onLoadMore.
								if(totalPages == 1){
									listview.stopRefresh();
									listview.stopLoadMore();
									listview.showFootNull();
								}else{
									listview.stopRefresh();
									listview.stopLoadMore();
								}
							} else {
								// An empty users array hides the list and shows the empty view,
								// including when that array arrives for a later page.
								listview.setVisibility(View.GONE);
								ll_empty.setVisibility(View.VISIBLE);
								String html="还没有人关注您哦，赶紧去<span><font color=\"#5c68ff\">“偶遇”</span>看看";
								tv_empty.setText(Html.fromHtml(html));

							}
						} catch (JSONException e) {
							// A parse error is only printed. totalPages may already have been
							// updated, and list keeps whatever users were added before the
							// failure.
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};
	public Handler handler_userinfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					String data = res.getData();
					// A 200 reply with no body is treated as an error, and no detail screen opens.
					if (data == null || data.equals("")) {
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						return;
					}

					UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
					Intent intent = new Intent(context, UserInfoDetailActivity.class);
					intent.putExtra("userinfo", object);
					// The friend level picks the flag extra. 0, 1 and 2 each map to a different
					// flag, and any other value sends no flag.
					if (object.getFriendLevel().equals("0")) {
						intent.putExtra("flag", "friend_tel");
					} else if (object.getFriendLevel().equals("1")) {
						intent.putExtra("flag", "friend_putong");
					} else if (object.getFriendLevel().equals("2")) {
						intent.putExtra("flag", "friendInfo");
					}
					intent.putExtra("load_friend", "FansActivity");
					// Request code 10005 is the one matched in onActivityResult.
					FansActivity.this.startActivityForResult(intent, 10005);

				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		// Clearing before the request keeps page 1 from being appended after the old entries.
		list.clear();
		pageNo = 1;
		showData();
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// For example, with totalPages 3 the first two calls fetch pages 2 and 3, and a third call
		// only shows the no-more footer. Before any reply totalPages is 0, so load-more just stops
		// the indicators.
		if(pageNo<totalPages){
			pageNo++;
			showData();
			onLoad();
		}else{
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}
	/**
	 * Shows the time saved by the previous call as the list's last refresh time, falling back to a
	 * default label on the first call. It then saves the current time in yyyy-MM-dd HH:mm:ss form
	 * under focus_time, for the next call to display.
	 */
	private void onLoad() {
		fantime = sharePreference.getString("focus_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(""+fantime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("focus_time", time);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles only the detail screen opened from a tap. When it reports isLoadFriend as true,
		// the user with the returned id is removed from the local list without a refetch.
		if (requestCode == 10005 && intent != null) {
			String isLoadFriend = intent.getStringExtra("isLoadFriend");
			String userId = intent.getStringExtra("userId");
			if (isLoadFriend != null && isLoadFriend.equals("true")) {
				if(list.size()>0){
					for(int i=0;i<list.size();i++){
						if(list.get(i).getUserId().equals(userId)){
							list.remove(list.get(i));
							adapter.freshDataList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					// With an empty list, the first page is fetched again instead.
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
