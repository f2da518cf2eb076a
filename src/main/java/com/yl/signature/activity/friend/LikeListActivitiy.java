/*
 * Shows who liked one friend-circle post as a grid of head images, then opens the profile of a
 * tapped liker. onCreate reads the circleFriendId extra and the locally stored user, then initData
 * shows a progress dialog and asks NetManager for all likes, with the reply arriving on
 * handler_like. handler_like parses the JSON "list" array into FriendCircleLike beans in the
 * shared list and binds it to the grid, or shows the empty view instead. A grid tap uses that same
 * list by position to request the liker's detail, which handler_userinfo turns into a
 * UserInfoDetailActivity launch whose flag depends on whose profile it is and the friend level.
 */
package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.LikeHeadImageAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友圈点赞列表
 * 
 */
public class LikeListActivitiy extends BaseActivity {
	
	private Context context;
	private LinearLayout ll_empty;// 本页面内容为空显示的条目
	private MyGridView gridView_like;
	private LikeHeadImageAdapter gridView_adapter = null;

	private DBService dbService; 	// 数据库操作类
	/**
	 * Logged-in user read from the local database in onCreate; its id is sent with detail requests
	 * and compared against the liker's id.
	 */
	private UserInfo userinfo = null;
	private NetManager netManager = null;	// 网络调用方法类
	
	/**
	 * Id of the post whose likes are listed, taken from the launching intent.
	 */
	private String circleFriendId = "";
	/**
	 * Likes backing the grid; grid positions index straight into it, so it must keep the order the
	 * adapter was given.
	 */
	private List<FriendCircleLike> list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_like);

		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		userinfo = dbService.selectUserInfo();
		
		circleFriendId = this.getIntent().getStringExtra("circleFriendId");
		list = new ArrayList<FriendCircleLike>();

		initTitle("赞");
		this.initView();
		this.initData();
	}

	@Override
	public void initView() {
		ll_empty = (LinearLayout)findViewById(R.id.ll_empty);
		gridView_like = (MyGridView)findViewById(R.id.gridView_like);
		gridView_like.setSelector(R.color.transparent);
		gridView_like.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 查询点赞用户的详情
				GeneralDialogView.showProgress(context, "加载中...");
				// The tapped position indexes list, which holds the same beans the adapter shows;
				// the reply arrives on handler_userinfo, which closes this progress dialog.
				netManager.doToUserDetail(userinfo.getUserId(), list.get(position).getLikeUserId(), handler_userinfo);
			}
		});
	}

	@Override
	public void initData() {
		GeneralDialogView.showProgress(context, "加载中...");
		// The reply comes back on handler_like as a Message whose what field carries the outcome
		// code.
		netManager.doAllLikeInfo(circleFriendId, handler_like);
	}

	@Override
	public void initViewData() {}

	@Override
	public void initEvent() {}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	

	/**
	 * 点赞列表
	 */
	public Handler handler_like = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed first so it disappears on every outcome, including the offline
			// check below that returns early.
			GeneralDialogView.closeProgress();
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			// Codes 1 and 3 both show the generic failure toast, and code 2 shows the timeout
			// toast.
			case 1:
				Toast.makeText(context, "获取点赞列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "获取点赞列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "获取点赞列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Result result = (Result)msg.obj;
				if(result == null){
					Toast.makeText(context, "获取点赞列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					// Only code "200" is parsed; any other code shows the server's own message.
					if(result.getCode().equals("200")){	// 请求成功
						String data = result.getData();
						try {
							JSONObject obj = new JSONObject(data);
							// getJSONArray throws if "list" is absent, which lands in the catch
							// and leaves the views unchanged; the optString calls below instead
							// give empty strings for missing fields.
							JSONArray jarr = obj.getJSONArray("list");
							if(jarr.length() > 0){
								gridView_like.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								// Each entry is appended to list, so a reply of three entries
								// yields beans at positions 0 to 2, matching the grid cells tapped
								// later.
								for (int i = 0; i < jarr.length(); i++) {
									FriendCircleLike bean = new FriendCircleLike();
									JSONObject jobj = jarr.getJSONObject(i);
									bean.setId(jobj.optString("id"));
									bean.setCircleFriendId(jobj.optString("circleFriendId"));
									bean.setCreateDate(jobj.optString("createDate"));
									bean.setLikeUserId(jobj.optString("likeUserId"));
									bean.setLikeUserId_headImge(jobj.optString("likeUserId_headImge"));
									list.add(bean);
								}
								// The adapter is built over the same list object the click
								// listener reads.
								gridView_adapter = new LikeHeadImageAdapter(context,list);
								gridView_like.setAdapter(gridView_adapter);
							}else{
								// An empty array swaps the grid for the empty-state layout.
								ll_empty.setVisibility(View.VISIBLE);
								gridView_like.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
					}else{
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
			}
		};
	};
	
	/**
	 * Handles the reply to a liker-detail request; it closes the progress dialog on every code,
	 * including unknown ones.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 0:	// 请求成功
				Result res = (Result)msg.obj;
				if(res == null){
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				}else{
					if(res.getCode().equals("200")){
						String data = res.getData();
						if(data == null || data.equals("")){
							Toast.makeText(context,"用户详情为空", Toast.LENGTH_SHORT).show();
							return;
						}
						
						UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
						// A null result, or an empty nickname, head image, birthday or gender,
						// blocks the profile view.
						if(object == null || "".equals(object.getNickName()) || "".equals(object.getHeadImg()) || "".equals(object.getBirthday()) || "".equals(object.getGender())){
							Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
							return;
						}														
						// Tapping one's own like opens the detail page with the oneSelf_noupdate
						// flag.
						if(!userinfo.equals("") && object.getUserId().equals(userinfo.getUserId())){// 点赞人的id和登录用户id相同,进入自己的详情页
							Intent intent = new Intent(context,UserInfoDetailActivity.class);
							intent.putExtra("userinfo", object);
							intent.putExtra("flag", "oneSelf_noupdate");
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context,UserInfoDetailActivity.class);
							intent.putExtra("userinfo", object);
							// Levels "0", "1" and "2" pick the phone-book, ordinary-friend and
							// close-friend flags; any other level starts the activity with no flag
							// extra.
							if(object.getFriendLevel().equals("0")){// 进入电话簿
								intent.putExtra("flag", "friend_tel");
							}else if(object.getFriendLevel().equals("1")){// 进入普通好友
								intent.putExtra("flag", "friend_putong");
							}else if(object.getFriendLevel().equals("2")){// 进入密友
								intent.putExtra("flag", "friendInfo");
							}
							context.startActivity(intent);
						}
					}else{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
