/*
 * Shows a paged list of friend-circle posts under a banner carousel, loading both through
 * NetManager and parsing the JSON replies inside main-thread Handlers. onCreate requests page 1
 * and the banner list. Pull-to-refresh and load-more change pageIndex and call showData, and
 * handler_friendcircle appends each parsed page to mListAddFriendCircle for the one
 * FollowItemAdapter. Votes go through sdlClickListener, which records the clicked post in the
 * mClick fields before the request so handler_toupiao can update the counts locally. Results from
 * the add and detail screens either patch one post in place or reload from page 1.
 */
package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.ShowBannerActivity;
import com.yl.signature.activity.ShowBannerContinue;
import com.yl.signature.adapter.FollowItemAdapter;
import com.yl.signature.adapter.GunPictureAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.AdInfo;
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
import com.yl.signature.view.GalleryActPic;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.PageViewActPic;
import com.yl.signature.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随大牛列表页
 */
public class FollowActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * Set to this in onCreate; every handler and listener uses it for toasts, dialogs and intents.
	 */
	private Context context;
	private XListView mFollowListView;
	private UserInfo userInfo      = null;
	private NetManager netManager  = null;
	/**
	 * One-based page last requested. onLoadMore raises it, the failure branches step it back, and
	 * refresh and reloads reset it to 1.
	 */
	private int pageIndex          = 1;//当前第一页
	/**
	 * Kept as a string because it is passed unchanged to every doAllSDLInfo request.
	 */
	private String pageSize        = "5";//每页5条
	/**
	 * Taken from each successful page reply and 0 until the first one arrives, so an early
	 * onLoadMore fails 1 < 0 and only shows the end footer.
	 */
	private int totalPages         = 0;
	private DBService dbService              = null;
	private SharePreferenceUtil sharePreference; // 配置文件
	
	//随大牛添加按钮
	private LinearLayout ll_add_follow; 
	//返回按钮
	private LinearLayout ll_app_back;
	/**
	 * Collects the parsed posts across pages in server order. It is handed to the adapter once;
	 * later pages are followed only by notifyDataSetChanged.
	 */
	private List<FriendCircle> mListAddFriendCircle = null;//添加随大牛列表信息
	private FollowItemAdapter followAdatper         = null;
	private String focustime = "";
	//头部轮廓图
	private LinearLayout ll_top; 
	private FrameLayout framelayout;
	private GalleryActPic gallery;
	private PageViewActPic gallery_point;
	/**
	 * Banner entries in reply order; onItemClick indexes it directly with the gallery position.
	 */
	private List<AdInfo> list_adinfo         = null;
	private GunPictureAdapter adapter_pic    = null;
	
	//随大牛列表
	public Handler handler_friendcircle = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//关闭进度
			GeneralDialogView.closeProgress();
			// Connectivity is checked again when the reply arrives; if it is gone, the reply is
			// ignored and only the network toast is shown.
			if (NetHelp.isNetWorkAvailable(context)) {
				Result result = null;
				String code   = null;
				String data   = null;
				switch (msg.what) {
				case 0:// 成功
					result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "获取随大流列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						code = result.getCode();
						// Only code "200" is parsed; any other code shows the server's own
						// message.
						if (code.equals("200")) {
							data = result.getData();
							Log.i("dongli", data);
							try {
								JSONObject jsonObject = new JSONObject(data);
								// Refreshed on every page, so the onLoadMore bound follows the
								// latest count reported by the server.
								totalPages = jsonObject.getInt("totalPages");
								FriendCircle bean = null;
								FriendCircleComment comment = null;
								FriendCircleLike like = null;
								FriendCirclePhoto photo = null;
								
								JSONArray jarr = jsonObject.getJSONArray("circleFriendList");
								// An empty circleFriendList hides the whole list view, even when
								// earlier pages are loaded.
								if (jarr.length()>0) {
									
									mFollowListView.setVisibility(View.VISIBLE);
									// Missing scalar fields become "" through optString and 0
									// through optInt. The nested arrays are read with
									// getJSONArray, so a missing one throws JSONException and
									// abandons the rest of the page.
									for (int i = 0; i < jarr.length(); i++) {
										bean = new FriendCircle();
										JSONObject jobj = jarr.getJSONObject(i);
										bean.setId(jobj.optString("id"));
										bean.setAge(jobj.optString("age"));
										bean.setHeadImge(jobj.optString("headImge"));
										bean.setNickName(jobj.optString("nickName"));
										bean.setConstellation(jobj.optString("constellation"));
										bean.setDescription(jobj.optString("description"));
										bean.setContent1(jobj.optString("content1"));
										bean.setContent2(jobj.optString("content2"));
										bean.setVoteNum(jobj.optInt("voteNum"));
										bean.setChooseC1Num(jobj.optInt("chooseC1Num"));
										bean.setChooseC2Num(jobj.optInt("chooseC2Num"));
										bean.setCurrentLoginUserIdVoteContent(jobj.optString("currentLoginUserIdVoteContent"));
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
										
										
										//随大牛评论
										JSONArray jarr_c = jobj.getJSONArray("cfclist");
										// Each post gets new comment, like and photo lists, so
										// nested data from one post never leaks into the next.
										List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
										for (int j = 0; j < jarr_c.length(); j++) {
											comment = new FriendCircleComment();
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
										//随大牛赞
										JSONArray jarr_z = jobj.getJSONArray("cfllist");
										List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
										for (int j = 0; j < jarr_z.length(); j++) {
											like = new FriendCircleLike();
											JSONObject jobj_z = jarr_z.getJSONObject(j);
											like.setId(jobj_z.optString("id"));
											like.setCircleFriendId(jobj_z.optString("circleFriendId"));
											like.setLikeUserId(jobj_z.optString("likeUserId"));
											like.setLikeUserId_headImge(jobj_z.optString("likeUserId_headImge"));
											like.setCreateDate(jobj_z.optString("createDate"));
											
											list_like.add(like);
										}
										bean.setFcLikeList(list_like);
										//随大牛图片
										JSONArray jarr_p = jobj.getJSONArray("cfplist");
										List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
										for (int j = 0; j < jarr_p.length(); j++) {
											photo = new FriendCirclePhoto();
											JSONObject jobj_p = jarr_p.getJSONObject(j);
											photo.setId(jobj_p.optString("id"));
											photo.setCircleFriendId(jobj_p.optString("circleFriendId"));
											photo.setImgUrl(jobj_p.optString("imgUrl"));
											photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));
											photo.setCreateDate(jobj_p.optString("createDate"));
											
											list_photo.add(photo);
										}
										bean.setFcPhotoList(list_photo);
										
										// Appended rather than replaced, so load-more grows the
										// list and only refresh or reload empties it.
										mListAddFriendCircle.add(bean);
										
									}
									
									// The adapter is created on the first non-empty page and wired
									// to sdlClickListener for votes; later pages only notify it.
									if (followAdatper == null) {
										followAdatper = new FollowItemAdapter(context, sdlClickListener, userInfo);
										followAdatper.setDataList(mListAddFriendCircle);
										mFollowListView.setAdapter(followAdatper);
									}
									else {
										followAdatper.notifyDataSetChanged();
									}
									
									//控制底部显示和仅仅显示已全部加载
									if (totalPages == 1) {
										mFollowListView.stopRefresh();
										mFollowListView.stopLoadMore();
										mFollowListView.showFootNull();
									}
									else {
										mFollowListView.stopRefresh();
										mFollowListView.stopLoadMore();
									}
								}
								else {
									mFollowListView.setVisibility(View.GONE);
								}

							} catch (JSONException e) {
								// Parse failures are only printed; the dialog is already closed,
								// and no toast is shown.
								e.printStackTrace();
							}

						}
						else {
							Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case 1:
					// Steps pageIndex back only when it lies between 2 and totalPages inclusive, so
					// a failed load-more can ask for the same page again. Page 1 is never stepped
					// below 1. Codes 1, 2 and 3
					// are the failure kinds this handler shows a message for.
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					mFollowListView.stopRefresh();
					mFollowListView.stopLoadMore();
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// Same step-back as case 1, for the timeout reply.
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					mFollowListView.stopRefresh();
					mFollowListView.stopLoadMore();
					Toast.makeText(context, "获取随大牛列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					mFollowListView.stopRefresh();
					mFollowListView.stopLoadMore();
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	//轮廓图广告
	public Handler handler_ad = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			Result result = null;
			String code   = null;
			switch (msg.what) {
			case 0:// 成功
				result = (Result) msg.obj;
				if (result != null) {
					code = result.getCode();
					if (code.equals("200")) {
						try {
							AdInfo obj = null;
							
							JSONObject jobj = new JSONObject(result.getData());
							// "1" shows and fills the banner, "0" hides it, and any other value
							// leaves its visibility unchanged. getString throws if the key is
							// absent.
							String isNum = jobj.getString("isNum");
							if (isNum.equals("1")) {
								
								framelayout.setVisibility(View.VISIBLE);
								
								JSONArray jarr = jobj.getJSONArray("list");
								for (int i = 0; i < jarr.length(); i++) {
									
									JSONObject jsonObject = jarr.getJSONObject(i);
									obj = new AdInfo();
									obj.setBgServerPath(jsonObject.optString("pic_url"));
									obj.setUrlPath(jsonObject.optString("link_url"));
									obj.setAdId(jsonObject.optString("id"));
									obj.setType(jsonObject.optString("type"));
									obj.setName(jsonObject.optString("name"));
									
									obj.setSecondlabel(jsonObject.optString("secondlabel"));
									obj.setSecondlabelName(jsonObject.optString("secondlabelName"));
									obj.setSecondlabelThemeType(jsonObject.optString("secondlabelType"));
									
									list_adinfo.add(obj);
								}
								
								// A new adapter is built from the full list. setSelection(0)
								// starts the carousel on the first entry, and the indicator is
								// bound to the gallery with the entry count.
								adapter_pic = new GunPictureAdapter(context, list_adinfo);
								
								gallery.setAdapter(adapter_pic);
								gallery.setSelection(0);
								gallery_point.bindScrollLayout(gallery, list_adinfo.size());

							}else if (isNum.equals("0")) {
								framelayout.setVisibility(View.GONE);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}else {
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.follow_activity_layout);
		initTitle("随大牛");
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		sharePreference = new SharePreferenceUtil(context);
		// Read once here. The profile checks and every request use this copy.
		userInfo = dbService.selectUserInfo();
		//初始化控件
		list_adinfo         = new ArrayList<AdInfo>();
		//初始化控件
		ll_add_follow = (LinearLayout)findViewById(R.id.ll_add_follow);
		ll_add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断资料是否完善（用户昵称、用户头像、用户出生日期、用户性别）
				if (userInfo!=null && !"".equals(userInfo.getNickName()) && !"".equals(userInfo.getHeadImg())
						&& !"".equals(userInfo.getBirthday()) 	&& !"".equals(userInfo.getGender())) {
					Intent intent = new Intent(context,AddFollowActivity.class);
					// Request code 10000. onActivityResult switches on resultCode, so the add
					// screen reports back with resultCode 10001.
					startActivityForResult(intent, 10000);
				}
				else {
					Toast.makeText(context, "请先完善个人资料，才能发布随大牛", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		ll_app_back = (LinearLayout)findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        //头部轮廓图
        View headView = LayoutInflater.from(context).inflate(R.layout.follow_listview_head_view, null);
        framelayout = (FrameLayout)headView.findViewById(R.id.framelayout);
        gallery = (GalleryActPic)headView.findViewById(R.id.gallery);
        gallery_point = (PageViewActPic)headView.findViewById(R.id.gallery_point);
		// Banner taps reach this activity's own onItemClick, while list rows use the anonymous
		// listener below.
		gallery.setOnItemClickListener(this);
		
		
		//初始化listView数据
		mListAddFriendCircle = new ArrayList<FriendCircle>();
		mFollowListView = (XListView) findViewById(R.id.xlistview);
		mFollowListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mFollowListView.setSelector(R.color.transparent);
		mFollowListView.setXListViewListener(this);
		//设置为可上拉加载更多
		mFollowListView.setPullLoadEnable(true);
		mFollowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(context,FollowDetailActivity.class);
				intent.putExtra("input_index", (int) arg3);
				intent.putExtra("input", "liebiao");
				intent.putExtra("friendCircleId",((FriendCircle)followAdatper.getItem((int) arg3)).getId());
				// Request code 10002; the detail screen's reply is handled by the resultCode 10002
				// branch.
				startActivityForResult(intent, 10002);
			}
		});
		// Added in onCreate, before any reply can call setAdapter in handler_friendcircle, which
		// older ListView versions require.
		mFollowListView.addHeaderView(headView);
		//listView滑到顶部按钮
		ll_top = (LinearLayout)findViewById(R.id.ll_top);
		ll_top.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFollowListView.smoothScrollToPosition(0);
			}
		});
		// Without network nothing is requested, so totalPages stays 0 and the list remains empty
		// until a refresh.
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
		else {
			GeneralDialogView.showProgress(context, "加载中...");
			// Page 1 is requested directly; pageIndex already starts at 1.
			netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
			//轮廓
			netManager.doBannerBackgroundUrl("4", handler_ad);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
    public void onRefresh() {
		if (mListAddFriendCircle != null) {
			mListAddFriendCircle.clear();
		}
		if (followAdatper != null) {
			followAdatper.notifyDataSetChanged();
		}
		pageIndex = 1;
		showData();
    }

    @Override
    public void onLoadMore() {
		if (pageIndex < totalPages) {
			pageIndex = pageIndex + 1;
			showData();
		}
		else {
			mFollowListView.stopRefresh();
			mFollowListView.stopLoadMore();
			mFollowListView.showFootNull();
		}
    }
    
	/**
	 * Uses the current pageIndex and shows no dialog; the list's own refresh or load-more
	 * indicator marks progress.
	 */
	private void showData() {
		netManager.doAllSDLInfo(pageIndex, pageSize, userInfo.getUserId(), handler_friendcircle);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//添加随大牛
		if (resultCode == 10001) {
			if (data != null) {
				// The add screen must set need_fresh to true; otherwise the list is left as it is.
				boolean f = data.getBooleanExtra("need_fresh", false);
				if (f) {
					if (mListAddFriendCircle != null) {
						mListAddFriendCircle.clear();
					}
					if (followAdatper != null) {
						followAdatper.notifyDataSetChanged();
					}
					pageIndex = 1;
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
				}
			}
		}
		//更新LIST
		else if (resultCode == 10002) {
			if (data!=null) {
				// The detail screen may return an updated post. When it does and an adapter
				// exists, only that post is patched; otherwise the list reloads from page 1.
				FriendCircle fc = (FriendCircle)data.getSerializableExtra("friendCircle");
				if (followAdatper!=null && fc!=null) {
					List<FriendCircle> tList = followAdatper.getCurrentList();
					if (tList.size()>0) {
						int s = followAdatper.getCurrentList().size();
						// Every entry whose id matches is replaced, so a duplicated post is
						// updated in each place.
						for (int i = 0; i < s; i++) {
							if (fc.getId().equals(tList.get(i).getId())) {
								tList.set(i, fc);
							}
						}
						followAdatper.setDataList(tList);
						followAdatper.notifyDataSetChanged();
					}
				}
				else {
					mListAddFriendCircle.clear();
					if (followAdatper != null) {
						followAdatper.notifyDataSetChanged();
					}
					pageIndex = 1;
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
				}
			}
		}
	}

	@Override
	public void initView() {
		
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
	
	/**
	 * Shared between sdlClickListener and handler_toupiao. A second vote before the first reply
	 * overwrites these, so that reply updates the later post.
	 */
	private FriendCircle mClickFriendCircle = null;
	int mClickPositon = 0;
	String mClickOption = "";
	int mClickIndex = 0;
	
	private FollowItemAdapter.SDLClickListener sdlClickListener = new FollowItemAdapter.SDLClickListener() {
		
		@Override
		public void doOption1(int position, String option, Object obj) {
			//判断资料是否完善（用户昵称、用户头像、用户出生日期、用户性别）
			if (userInfo==null || "".equals(userInfo.getNickName()) || "".equals(userInfo.getHeadImg())
					|| "".equals(userInfo.getBirthday()) 	|| "".equals(userInfo.getGender())) {
				Toast.makeText(context, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
				return;
			}
			if (obj!=null) {
				FriendCircle bean = (FriendCircle)obj;
				mClickFriendCircle = bean;
				mClickPositon = position;
				mClickOption = option;
				// 0 marks the first option; handler_toupiao raises chooseC1Num for 0 and
				// chooseC2Num for any other value.
				mClickIndex =0;
				GeneralDialogView.showProgress(context, "投票中,请稍后...");
				// Both options send the same request; only the option string and mClickIndex
				// differ.
				netManager.doSDLTp(userInfo.getUserId(), bean.getId(), option, handler_toupiao);
			}
		}
		
		@Override
		public void doOption2(int position, String option, Object obj) {
			//判断资料是否完善（用户昵称、用户头像、用户出生日期、用户性别）
			if (userInfo==null || "".equals(userInfo.getNickName()) || "".equals(userInfo.getHeadImg())
					|| "".equals(userInfo.getBirthday()) 	|| "".equals(userInfo.getGender())) {
				Toast.makeText(context, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
				return;
			}
			if (obj!=null) {
				FriendCircle bean = (FriendCircle)obj;
				mClickFriendCircle = bean;
				mClickPositon = position;
				mClickOption = option;
				mClickIndex = 1;
				GeneralDialogView.showProgress(context, "投票中,请稍后...");
				netManager.doSDLTp(userInfo.getUserId(), bean.getId(), option, handler_toupiao);
			}
		}
	};
	
	/**
	 * Handles the vote reply. On code "200" the clicked post is updated locally instead of
	 * reloading the list.
	 */
	public Handler handler_toupiao = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//关闭进度
			GeneralDialogView.closeProgress();
			if (NetHelp.isNetWorkAvailable(context)) {
				Result result = null;
				String code   = null;
				String data   = null;
				switch (msg.what) {
				case 0:// 成功
					result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "投票失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						code = result.getCode();
						if (code.equals("200")) {
							data = result.getData();
							if (mClickFriendCircle!=null) {
								if (mClickIndex==0) {
									// Example: with chooseC1Num 4 and voteNum 9, a first-option
									// vote makes them 5 and 10 and records the chosen option as
									// this user's vote.
									mClickFriendCircle.setChooseC1Num(mClickFriendCircle.getChooseC1Num()+1);
									mClickFriendCircle.setVoteNum(mClickFriendCircle.getVoteNum()+1);
									mClickFriendCircle.setCurrentLoginUserIdVoteContent(mClickOption);
								}
								else {
									mClickFriendCircle.setChooseC2Num(mClickFriendCircle.getChooseC2Num()+1);
									mClickFriendCircle.setVoteNum(mClickFriendCircle.getVoteNum()+1);
									mClickFriendCircle.setCurrentLoginUserIdVoteContent(mClickOption);
								}
								// The adapter's own position-based NotifyDataSetChanged, given the
								// updated post.
								followAdatper.NotifyDataSetChanged(mClickPositon, mClickFriendCircle);
							}
						}
						else {
							Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case 1:
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取随大牛列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取图片点击图片后的路径进行跳转
		AdInfo obj = (AdInfo) list_adinfo.get(position);
		// 广告路径不为空后进行跳转
		if (obj != null && !obj.getUrlPath().equals("")) {
			// 网页链接打开广告页，否则按二级标签跳转
			if (obj.getUrlPath().contains("http://")) {
				// 将广告信息传递给广告activity
				Intent intent = new Intent(context, ShowBannerActivity.class);
				intent.putExtra("adId", obj.getAdId());
				intent.putExtra("adName", obj.getName());
				intent.putExtra("type", obj.getType());
				intent.putExtra("userid", userInfo.getUserId());
				intent.putExtra("bannerUrl", obj.getUrlPath());
				startActivity(intent);
			} else {

				ShowBannerContinue aContinue = new ShowBannerContinue();
				aContinue.goBannerContinue(context, obj.getUrlPath(),obj.getSecondlabel(),obj.getSecondlabelName(),obj.getSecondlabelThemeType());
			}
		}
	}
}
