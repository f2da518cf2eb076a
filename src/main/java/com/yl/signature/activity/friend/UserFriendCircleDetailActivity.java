/*
 * Shows one user's posts as a paged, pull-to-refresh list and lets the viewer open, follow up on
 * or delete them. Each page comes from NetManager.doUserFriendCircleInfo, and its reply reaches
 * handler_friendcircle, which parses the JSON into FriendCircle beans with their comment, like and
 * photo lists and appends them to list_friendcircle for the adapter. pageNo and totalPages are
 * shared between the refresh and load-more callbacks and that handler; a failed request steps
 * pageNo back. The adapter reports item actions through the public handler, and a confirmed delete
 * is answered in handler_delete, which removes the stored position.
 */
package com.yl.signature.activity.friend;

import android.app.Dialog;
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
import com.yl.signature.adapter.UserFriendCircleDetailAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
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
 * 用户动态列表
 */
public class UserFriendCircleDetailActivity extends BaseActivity implements XListView.IXListViewListener{
	private Context context;
	private NetManager netManager = null;
	private SharePreferenceUtil sharePreference;
	private DBService dbService=null;
	private UserInfo userInfo=null;
	private XListView listview;
	private UserFriendCircleDetailAdapter adapter;
	private LinearLayout ll_empty;//空布局
	/**
	 * Page currently requested, starting at 1; onRefresh resets it and onLoadMore raises it.
	 */
	private int pageNo=1;
	/**
	 * Filled from each successful reply and read by onLoadMore to decide whether another page
	 * exists.
	 */
	private int totalPages=0;
	/**
	 * Sent unchanged with every page request next to pageNo.
	 */
	private String pageNum="4";
	private List<FriendCircle> list_friendcircle;
	private String userfriendcircletime = "";//动态刷新时间
	private String toUserId = "";
	private String toUserName = "";
	/**
	 * Set in onCreate to "otheruser" or "oneself" and handed to the adapter when it is created.
	 */
	private String flag_user ="";//是自己还是他人的标识
	//获取动态详情
	private Handler handler_friendcircle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed before any other check, so every outcome, including
			// the offline case, dismisses it.
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络",
						Toast.LENGTH_SHORT).show();
				// Undo the increment made by onLoadMore so the same page is asked for again: with
				// pageNo raised from 2 to 3, a failure here brings it back to 2 and the next
				// load-more asks for page 3 again. The guard keeps pageNo at least 1.
				if (pageNo > 1) pageNo--;
				return;
			}
			switch (msg.what) {
			case 0:
				Result result = (Result) msg.obj;
				if (result == null) {
					Toast.makeText(context, "获取动态信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					if (pageNo > 1) pageNo--;
					return;
				}
				String code = result.getCode();
				if (code.equals("200")) {
					String data = result.getData();
					try {
						JSONObject jsonObject = new JSONObject(data);
						// totalPages is read before the list so onLoadMore sees the new count even
						// when the list is empty.
						totalPages = jsonObject.getInt("totalPages");
						JSONArray jarr= jsonObject.getJSONArray("circleFriendList");
						// An empty array hides the list and shows the empty layout, and the
						// adapter is left as it was.
						if(jarr.length()>0){
							listview.setVisibility(View.VISIBLE);
							ll_empty.setVisibility(View.GONE);
							for(int i=0;i<jarr.length();i++){
								FriendCircle bean = new FriendCircle();
								JSONObject jobj = jarr.getJSONObject(i);
								// optString and optInt give an empty string or 0 for a missing
								// key, so absent fields do not stop parsing.
								bean.setId(jobj.optString("id"));
								bean.setAge(jobj.optString("age"));
								bean.setHeadImge(jobj.optString("headImge"));
								bean.setNickName(jobj.optString("nickName"));
								bean.setConstellation(jobj.optString("constellation"));
								bean.setDescription(jobj.optString("description"));
								bean.setSex(jobj.optString("sex"));
								bean.setVoicePrice(jobj.optString("voice_price"));
								bean.setCreateDate(jobj.optString("createDate"));
								bean.setTopicId(jobj.optString("topicId"));
								bean.setTopicTitle(jobj.optString("topicTitle"));
								bean.setIsDianZan(jobj.optString("isDianZan"));
								bean.setLikeNum(jobj.optInt("likeNum"));
								bean.setCommentNum(jobj.optInt("commentNum"));
								bean.setType(jobj.optString("type"));
								bean.setCurrentLoginUserId(jobj.optString("currentLoginUserId"));
								bean.setUserId(jobj.optString("userId"));
								bean.setVoteNum(jobj.optInt("voteNum"));
								
								bean.setContent1(jobj.optString("content1"));
								bean.setContent2(jobj.optString("content2"));
								bean.setChooseC1Num(jobj.optInt("chooseC1Num"));
								bean.setChooseC2Num(jobj.optInt("chooseC2Num"));
								bean.setCurrentLoginUserIdVoteContent(jobj.optString("currentLoginUserIdVoteContent"));
								
								//动态评论列表
								JSONArray jarr_c= jobj.getJSONArray("cfclist");
								List<FriendCircleComment> list_comment=new ArrayList<FriendCircleComment>();
								for(int j=0;j<jarr_c.length();j++){
									FriendCircleComment comment=new FriendCircleComment();
									JSONObject jobj_c = jarr_c.getJSONObject(j);
									comment.setId(jobj_c.optString("id"));
									comment.setCircleFriendId(jobj_c.optString("circleFriendId"));
									comment.setCommentUserId(jobj_c.optString("commentUserId"));
									comment.setCommentUserId_headImg(jobj_c.optString("commentUserId_headImg"));
									comment.setCommentUserId_nickname(jobj_c.optString("commentUserId_nickname"));
									comment.setReplyUserId(jobj_c.optString("replyUserId"));
									comment.setReplyUserId_headImg(jobj_c.optString("replyUserId_headImg"));
									comment.setReplyUserId_nickname(jobj_c.optString("replyUserId_nickname"));
									comment.setContent(jobj_c.optString("content"));
									comment.setCreateDate(jobj_c.optString("createDate"));
									list_comment.add(comment);
								}
								bean.setFcCommentList(list_comment);
								
								//动态赞列表
								JSONArray jarr_z= jobj.getJSONArray("cfllist");
								List<FriendCircleLike> list_like=new ArrayList<FriendCircleLike>();
								for(int j=0;j<jarr_z.length();j++){
									FriendCircleLike like=new FriendCircleLike();
									JSONObject jobj_z = jarr_z.getJSONObject(j);
									like.setId(jobj_z.optString("id"));
									like.setCircleFriendId(jobj_z.optString("circleFriendId"));
									like.setLikeUserId(jobj_z.optString("likeUserId"));
									like.setLikeUserId_headImge(jobj_z.optString("likeUserId_headImge"));
									like.setCreateDate(jobj_z.optString("createDate"));
									list_like.add(like);
								}
								bean.setFcLikeList(list_like);
								
								//动态图片列表
								JSONArray jarr_p= jobj.getJSONArray("cfplist");
								List<FriendCirclePhoto> list_photo=new ArrayList<FriendCirclePhoto>();
								for(int j=0;j<jarr_p.length();j++){
									FriendCirclePhoto photo=new FriendCirclePhoto();
									JSONObject jobj_p = jarr_p.getJSONObject(j);
									photo.setId(jobj_p.optString("id"));
									photo.setCircleFriendId(jobj_p.optString("circleFriendId"));
									photo.setImgUrl(jobj_p.optString("imgUrl"));
									photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));
									photo.setCreateDate(jobj_p.optString("createDate"));
									list_photo.add(photo);
								}
								bean.setFcPhotoList(list_photo);
								// Beans are appended rather than replacing the list, so pages
								// accumulate until onRefresh clears it.
								list_friendcircle.add(bean);
							}
							// The adapter is built on the first non-empty page and gets the public
							// handler, through which its items send the messages handled at the
							// end of this class.
							if(adapter==null){
								adapter=new UserFriendCircleDetailAdapter(context, userInfo, flag_user, handler);
								adapter.freshDataList(list_friendcircle);
								listview.setAdapter(adapter);
							}else{
								adapter.freshDataList(list_friendcircle);
								adapter.notifyDataSetChanged();
							}
							// With a single page there is nothing more to load, so the empty
							// footer is shown at once.
							if (totalPages == 1) {
								listview.stopRefresh();
								listview.stopLoadMore();
								listview.showFootNull();
							} else {
								listview.stopRefresh();
								listview.stopLoadMore();
							}
						}else{
							listview.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "获取动态信息失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					if (pageNo > 1) pageNo--;
				}
				break;
			case 1:
				Toast.makeText(context, "获取动态信息失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				if (pageNo > 1) pageNo--;
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				if (pageNo > 1) pageNo--;
				break;
			case 3:
				Toast.makeText(context, "获取动态信息失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				if (pageNo > 1) pageNo--;
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_friendcircle_detail);
		context=this;
		netManager=new NetManager();
		sharePreference=new SharePreferenceUtil(context);
		dbService=new DBService(context);
		userInfo=dbService.selectUserInfo();//获取数据库存储的用户信息
		// Both extras must be present, because the next lines call equals on them and
		// getStringExtra gives null for a missing key.
		toUserId = getIntent().getStringExtra("toUserId");
		toUserName = getIntent().getStringExtra("toUserName");
		// The list must exist before any request or callback can append to or clear it.
		list_friendcircle=new ArrayList<FriendCircle>();
		initAll();
		if(!toUserName.equals("")){
			initTitle(toUserName+"动态");
		}else{
			initTitle("用户动态");
		}
		// Comparing with the stored user's id decides whether the adapter treats the posts as the
		// viewer's own.
		if(!toUserId.equals(userInfo.getUserId())){//他人动态
			flag_user = "otheruser";
		}else{
			flag_user = "oneself";
		}
		GeneralDialogView.showProgress(context, "加载中...");
		// First page request; pageNo is still 1 here.
		netManager.doUserFriendCircleInfo(userInfo.getUserId(), toUserId, pageNo, pageNum, handler_friendcircle);
	}

	@Override
	public void initView() {
		listview=(XListView) findViewById(R.id.listview);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);// 拉到上下边界时，没有多出来的布局
		listview.setSelector(R.color.transparent);// listview item选中背景颜色设置为透明
		listview.setXListViewListener(this);// 增加上拉下拉刷新功能监听
		listview.setPullLoadEnable(true);// 设置能上拉加载更多
		ll_empty=(LinearLayout) findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
			}
		});
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		
	}

	public void showData() {
		// Requests whatever pageNo is current, so callers set pageNo before calling.
		netManager.doUserFriendCircleInfo(userInfo.getUserId(), toUserId, pageNo, pageNum, handler_friendcircle);
	}
	public void onClick(View view) {
		super.onClick(view);
	}

	public void onRefresh() {
		// The list is emptied and the adapter notified before the request, so the old items vanish
		// while page 1 loads.
		list_friendcircle.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo=1;
		showData();
		// onLoad runs right after the request is sent, so the pull indicators stop before the
		// reply arrives.
		onLoad();
	}

	public void onLoadMore() {
		// Example: with totalPages 3, pageNo 2 becomes 3 and page 3 is fetched; at pageNo 3 the
		// else branch only shows the empty footer.
		if (pageNo < totalPages) {
			pageNo++;
			showData();
			onLoad();
		}else{
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.showFootNull();
		}
	}
	private void onLoad() {
		// The label shows the time saved by the previous call, or "刚刚" when none is saved yet;
		// only then is the current time written, so each refresh shows when the one before it
		// happened.
		userfriendcircletime = sharePreference.getString("userfriendcircle_time", "刚刚");
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("" + userfriendcircletime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("userfriendcircle_time", time);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The check is on resultCode 10001, not on requestCode, so either detail screen opened
		// with that request code can return an edited post.
		if(resultCode==10001&&intent!=null){
			FriendCircle friendCircle=(FriendCircle) intent.getSerializableExtra("friendCircle");
			if(friendCircle!=null&&list_friendcircle.size()>0){
				// Every entry whose id matches is replaced, not only the first.
				for(int i=0;i<list_friendcircle.size();i++){//用返回的数据替换列表中对应的动态
					if(friendCircle.getId().equals(list_friendcircle.get(i).getId())){
						list_friendcircle.set(i, friendCircle);
					}
				}
				adapter.freshDataList(list_friendcircle);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Set from a delete message and read later by handler_delete, since the confirm dialog and the
	 * network reply both come after that message is handled.
	 */
	String friendCircleId_delete = "";
	int position_delete = 0;
	/**
	 * 删除动态
	 */
	private Dialog dialog_delete = null;
	private Handler handler_delete = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络",
						Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case 0:
				Result result = (Result) msg.obj;
				if (result == null) {
					Toast.makeText(context, "删除动态失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String code = result.getCode();
				if (code.equals("200")) {
					// The post is removed by the stored position, not by friendCircleId_delete.
					// pageNo and totalPages are left unchanged.
					list_friendcircle.remove(position_delete);
					adapter.notifyDataSetChanged();
					// Deleting the last shown post switches to the empty layout.
					if(list_friendcircle.size()==0){
						listview.setVisibility(View.GONE);
						ll_empty.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(context, "删除动态失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "删除动态失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "删除动态失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what 1 opens a post's detail, but only when the stored profile has nickname, head
			// image, birthday and gender filled in.
			if (msg.what == 1) {
				String friendCircleId = msg.getData().getString("friendCircleId");
				if (userInfo == null || "".equals(userInfo.getNickName())
						|| "".equals(userInfo.getHeadImg())
						|| "".equals(userInfo.getBirthday())
						|| "".equals(userInfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 动态详情
				Intent intent = new Intent(context,FriendCircleDetailActivity.class);
				intent.putExtra("friendCircleId", friendCircleId);
				// Request code 10001 goes with the resultCode check in onActivityResult that
				// replaces the edited post.
				startActivityForResult(intent, 10001);
			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				// The id and position are kept in fields because the confirm listener below runs
				// after this message is done.
				friendCircleId_delete = bundle.getString("friendCircleId");
				position_delete = bundle.getInt("position", 0);
				// 删除动态
				dialog_delete = GeneralDialogView.showAlertDialogTwoListener(
						context, "提示", "您确定要删除吗？", new View.OnClickListener() {
							public void onClick(View arg0) {
								dialog_delete.dismiss();
								// The dialog is closed before the delete request. No progress
								// dialog is opened here, though handler_delete closes one anyway.
								netManager.doDeleteFriendCircle(friendCircleId_delete, handler_delete);
							}
						}, new View.OnClickListener() {
							public void onClick(View arg0) {
								dialog_delete.dismiss();
							}
						}, "取消", "继续删除");
			}else if (msg.what == 3) {
				// what 3 carries the whole post in msg.obj rather than in the Bundle; a null post
				// is ignored.
				FriendCircle fc=(FriendCircle) msg.obj;
				if (fc != null) {
					Intent intent=new Intent(context,FollowDetailActivity.class);
					// The "input" extra is passed unchanged to FollowDetailActivity, and the same
					// request code 10001 lets onActivityResult accept a post it returns.
					intent.putExtra("input", "gerenzhongxin");
					intent.putExtra("friendCircleId", fc.getId());
					startActivityForResult(intent, 10001);
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
