/*
 * Shows a paged feed of poll posts, each with two options plus comments, likes and photos, and
 * lets the user vote, open a post or publish a new one. onCreateView loads the stored user and
 * requests page 1; refresh, load-more and returning screens call NetManager.doAllSDLInfo again
 * with handler_friendcircle. That handler parses the JSON into FriendCircle beans and appends them
 * to mListAddFriendCircle, the list the adapter displays. Votes go from sdlClickListener through
 * doSDLTp to handler_toupiao, which uses the mClick* fields saved before the request to update the
 * voted bean in place. pageIndex and totalPages are shared by all these paths to decide what to
 * request next.
 */
package com.yl.signature.fragment2.guangchang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.friend.AddFollowActivity;
import com.yl.signature.activity.friend.FollowDetailActivity;
import com.yl.signature.adapter.FollowItemAdapter;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.ForResultNestedCompatFragment;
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

public class FollowFragment extends ForResultNestedCompatFragment implements XListView.IXListViewListener {
	private Context context;
	private View follow;

	// 圆形进度条
	private CRMyGifView iv_gif_progress;
	private LinearLayout ll_showProgress;
	private RelativeLayout rl_all;

	private SharePreferenceUtil sharePreference;
	private DBService dbService;

	// 用户信息
	private UserInfo userInfo = null;
	private NetManager netManager = null;

	/**
	 * 1-based page of the latest request. onLoadMore raises it, refreshes reset it to 1, and the
	 * failure branches of handler_friendcircle lower it again so the same page is retried.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as a string on every list request, so each page holds at most five posts, assuming the
	 * server honours it.
	 */
	private String pageSize = "5";
	/**
	 * Page count from the last successful response. It stays 0 until one arrives, so onLoadMore
	 * before that only stops the indicators (pageIndex 1 < 0 is false).
	 */
	private int totalPages = 0;

	// 随大牛列表
	private XListView mFollowListView;
	/**
	 * Posts from all loaded pages in display order. The adapter receives this same list once, so
	 * later pages only need a notify, and clearing it empties the feed.
	 */
	private List<FriendCircle> mListAddFriendCircle = null;
	private FollowItemAdapter followAdatper = null;
	/**
	 * Time label shown by onLoad. It holds the previous refresh time read from preferences, not
	 * the current one.
	 */
	private String followTime = "";

	// 随大牛
	private LinearLayout ll_add_follow;

	private LinearLayout ll_top;

	// 头部
	private RelativeLayout rl_title_follow;
	private LinearLayout ll_app_back;

	private FrameLayout framelayout;

	// 随大牛列表数据处理方法
	public Handler handler_friendcircle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// When there is no network the message is not inspected at all. Only a toast is shown,
			// so the loading view stays as it was.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					// Stops the loading animation only if it is still running, because load-more
					// pages arrive after it was already paused.
					if (!iv_gif_progress.isPaused()) {
						iv_gif_progress.setPaused(true);
						ll_showProgress.setVisibility(View.GONE);
					}

					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "获取随大流列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					String code = result.getCode();
					// Only code "200" is parsed. Any other code shows the server's message and
					// leaves the list unchanged.
					if (code.equals("200")) {
						String data = result.getData();
						Log.i("dongli", data);
						try {
							JSONObject jsonObject = new JSONObject(data);
							// Overwritten by every page, so onLoadMore always compares against the
							// newest count.
							totalPages = jsonObject.getInt("totalPages");
							JSONArray jarr = jsonObject.getJSONArray("circleFriendList");

							// A non-empty page is appended to the list. An empty one only toggles
							// visibility and leaves the refresh indicators as they are.
							if (jarr.length() > 0) {
								rl_all.setVisibility(View.VISIBLE);
								mFollowListView.setVisibility(View.VISIBLE);

								for (int i = 0; i < jarr.length(); i++) {

									FriendCircle bean = new FriendCircle();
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

									// 评论
									JSONArray jarr_c = jobj.getJSONArray("cfclist");
									List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
									for (int j = 0; j < jarr_c.length(); j++) {
										FriendCircleComment comment = new FriendCircleComment();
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

									// 点赞
									JSONArray jarr_z = jobj.getJSONArray("cfllist");
									List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
									for (int j = 0; j < jarr_z.length(); j++) {
										FriendCircleLike like = new FriendCircleLike();
										JSONObject jobj_z = jarr_z.getJSONObject(j);

										like.setId(jobj_z.optString("id"));
										like.setCircleFriendId(jobj_z.optString("circleFriendId"));
										like.setLikeUserId(jobj_z.optString("likeUserId"));
										like.setLikeUserId_headImge(jobj_z.optString("likeUserId_headImge"));
										like.setCreateDate(jobj_z.optString("createDate"));

										list_like.add(like);
									}

									bean.setFcLikeList(list_like);

									// 照片
									JSONArray jarr_p = jobj.getJSONArray("cfplist");
									List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
									for (int j = 0; j < jarr_p.length(); j++) {
										FriendCirclePhoto photo = new FriendCirclePhoto();
										JSONObject jobj_p = jarr_p.getJSONObject(j);

										photo.setId(jobj_p.optString("id"));
										photo.setCircleFriendId(jobj_p.optString("circleFriendId"));
										photo.setImgUrl(jobj_p.optString("imgUrl"));
										photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));
										photo.setCreateDate(jobj_p.optString("createDate"));

										list_photo.add(photo);
									}
									bean.setFcPhotoList(list_photo);

									// 加入集合
									mListAddFriendCircle.add(bean);
								}

								// The first non-empty page builds the adapter around
								// mListAddFriendCircle. Later pages only notify, since the adapter
								// already holds that same list. onDestroyView clears the field, so
								// a recreated view gets a new adapter.
								if (followAdatper == null) {
									followAdatper = new FollowItemAdapter(context, sdlClickListener, userInfo);
									followAdatper.setDataList(mListAddFriendCircle);
									mFollowListView.setAdapter(followAdatper);
								} else {
									followAdatper.notifyDataSetChanged();
								}

								// With a single page there is nothing more to load, so the empty
								// footer is shown at once. Otherwise onLoadMore decides when the
								// end is reached.
								if (totalPages == 1) {
									mFollowListView.stopRefresh();
									mFollowListView.stopLoadMore();
									mFollowListView.showFootNull();
								} else {

									mFollowListView.stopRefresh();
									mFollowListView.stopLoadMore();
								}

							} else {
								// An empty first page hides the list. An empty later page keeps
								// the posts already shown.
								if (pageIndex == 1) {
									mFollowListView.setVisibility(View.GONE);
								} else {
									mFollowListView.setVisibility(View.VISIBLE);
								}
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// 失败
					hideLoading();
					// This undoes onLoadMore's increment so the failed page is requested again.
					// Example: pageIndex 3 and totalPages 5 give 2, and the next load-more asks
					// for 3 again. Page 1 is never lowered.
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 超时
					hideLoading();
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					Toast.makeText(context, "获取随大牛列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					hideLoading();
					if (pageIndex <= totalPages && pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	/**
	 * Snapshot of the vote in flight, shared by sdlClickListener and handler_toupiao. There is
	 * only one snapshot, so a second vote sent before the first reply overwrites it.
	 */
	private FriendCircle mClickFriendCircle = null;
	int mClickPositon = 0;
	String mClickOption = "";
	int mClickIndex = 0;

	// 随大流投票接口回调
	private FollowItemAdapter.SDLClickListener sdlClickListener = new FollowItemAdapter.SDLClickListener() {

		@Override
		public void doOption1(int p, String c, Object obj) {
			// 投票
			if (userInfo == null || "".equals(userInfo.getNickName()) || "".equals(userInfo.getHeadImg()) || "".equals(userInfo.getBirthday())
					|| "".equals(userInfo.getGender())) {
				// 资料不完善
				Toast.makeText(context, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
			} else {
				if (obj != null) {
					FriendCircle bean = (FriendCircle) obj;

					mClickFriendCircle = bean;
					mClickPositon = p;
					mClickOption = c;
					// 0 tells handler_toupiao to count this vote for the first option. doOption2
					// sets 1 for the second.
					mClickIndex = 0;

					GeneralDialogView.showProgress(context, "投票中,请稍后...");
					netManager.doSDLTp(userInfo.getUserId(), bean.getId(), c, handler_toupiao);
				}
			}
		}

		@Override
		public void doOption2(int p, String c, Object obj) {
			// 投票
			if (userInfo == null || "".equals(userInfo.getNickName()) || "".equals(userInfo.getHeadImg()) || "".equals(userInfo.getBirthday())
					|| "".equals(userInfo.getGender())) {
				// 资料不完善
				Toast.makeText(context, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
			} else {
				if (obj != null) {
					FriendCircle bean = (FriendCircle) obj;
					mClickFriendCircle = bean;
					mClickPositon = p;
					mClickOption = c;
					mClickIndex = 1;

					GeneralDialogView.showProgress(context, "投票中,请稍后...");
					netManager.doSDLTp(userInfo.getUserId(), bean.getId(), c, handler_toupiao);
				}
			}
		}
	};

	// 用户投票
	public Handler handler_toupiao = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "投票失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					String code = result.getCode();
					if (code.equals("200")) {
						// The returned data is not used. The new counts come only from the bean
						// saved in mClickFriendCircle.
						result.getData();

						if (mClickFriendCircle != null) {
							if (mClickIndex == 0) {
								// Example: with chooseC1Num 4 and voteNum 10, a successful
								// first-option vote gives 5 and 11 and stores the chosen option
								// string. The user's vote is recorded as mClickOption.
								mClickFriendCircle.setChooseC1Num(mClickFriendCircle.getChooseC1Num() + 1);
								mClickFriendCircle.setVoteNum(mClickFriendCircle.getVoteNum() + 1);
								mClickFriendCircle.setCurrentLoginUserIdVoteContent(mClickOption);
							} else {
								mClickFriendCircle.setChooseC2Num(mClickFriendCircle.getChooseC2Num() + 1);
								mClickFriendCircle.setVoteNum(mClickFriendCircle.getVoteNum() + 1);
								mClickFriendCircle.setCurrentLoginUserIdVoteContent(mClickOption);
							}

							if (followAdatper != null && mClickFriendCircle != null) {
								// Passes the saved row position and the updated bean to the
								// adapter so that row shows the new tallies.
								followAdatper.NotifyDataSetChanged(mClickPositon, mClickFriendCircle);
							} else {
								Toast.makeText(context, "投票异常请稍后再试", Toast.LENGTH_SHORT).show();
							}

						}

					} else {
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// 失败
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 超时
					Toast.makeText(context, "获取随大牛列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	/**
	 * Loads the stored user, wires the click and list listeners, and requests page 1 when the
	 * network is up and a user exists. Without a user no request is made here or in showData.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		follow = inflater.inflate(R.layout.follow_activity_layout, null);
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);

		sharePreference = new SharePreferenceUtil(context);
		userInfo = dbService.selectUserInfo();

		// 随大牛
		ll_add_follow = (LinearLayout) follow.findViewById(R.id.ll_add_follow);

		ll_add_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing needs a complete profile. A successful return arrives in
				// onActivityResultNestedCompat with resultCode 10001.
				if (userInfo != null && !"".equals(userInfo.getNickName()) && !"".equals(userInfo.getHeadImg()) && !"".equals(userInfo.getBirthday())
						&& !"".equals(userInfo.getGender())) {
					Intent intent = new Intent(context, AddFollowActivity.class);
					startActivityForResult(intent, 10000);
				} else {
					Toast.makeText(context, "请先完善个人资料，才能发布随大牛", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 头部
		rl_title_follow = (RelativeLayout) follow.findViewById(R.id.rl_title_follow);
		ll_app_back = (LinearLayout) follow.findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		ll_showProgress = (LinearLayout) follow.findViewById(R.id.ll_showProgress);
		iv_gif_progress = (CRMyGifView) follow.findViewById(R.id.iv_gif_progress);
		rl_all = (RelativeLayout) follow.findViewById(R.id.rl_all);

		mListAddFriendCircle = new ArrayList<FriendCircle>();
		pageIndex = 1;
		mFollowListView = (XListView) follow.findViewById(R.id.xlistview);
		mFollowListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mFollowListView.setSelector(R.color.transparent);
		mFollowListView.setXListViewListener(this);
		mFollowListView.setPullLoadEnable(true);
		// Requires the network and a complete profile. arg3, the id the list reports for the row,
		// serves both as the index extra and as the adapter position used to read the post's id.
		mFollowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName()) && !TextUtils.isEmpty(userInfo.getHeadImg())
							&& !TextUtils.isEmpty(userInfo.getBirthday()) && !TextUtils.isEmpty(userInfo.getGender())) {
						Intent intent = new Intent(context, FollowDetailActivity.class);
						intent.putExtra("input_index", (int) arg3);
						intent.putExtra("input", "liebiao");
						intent.putExtra("friendCircleId", ((FriendCircle) followAdatper.getItem((int) arg3)).getId());
						startActivityForResult(intent, 10002);
					} else {
						Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		ll_top = (LinearLayout) follow.findViewById(R.id.ll_top);
		// Starts hidden; when shown, a tap scrolls the list back to the first row.
		ll_top.setVisibility(View.GONE);

		ll_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mFollowListView.smoothScrollToPosition(0);

			}
		});

		// The initial load shows the full-screen animation and hides rl_all until
		// handler_friendcircle or hideLoading restores them.
		if (!NetHelp.isNetWorkAvailable(context)) {
			Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
		} else if (userInfo != null) {
			ll_showProgress.setVisibility(View.VISIBLE);
			rl_all.setVisibility(View.GONE);
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
			netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
		}

		return follow;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user on every resume so profile edits made elsewhere take effect in the
		// vote, publish and open checks.
		userInfo = dbService.selectUserInfo();
		StatService.onResume(this);

	}

	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the adapter makes the next view creation build a new one. The list and page
		// counters are kept until onCreateView resets them.
		followAdatper = null;
	}

	@Override
	public void onRefresh() {
		if (mListAddFriendCircle != null) {
			mListAddFriendCircle.clear();
		}
		pageIndex = 1;
		showData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: with pageIndex 2 and totalPages 3 page 3 is requested. With pageIndex 3 the end
		// is reached, so the indicators stop and the empty footer shows.
		if (pageIndex < totalPages) {
			pageIndex++;
			showData();
			onLoad();
		} else {
			mFollowListView.stopRefresh();
			mFollowListView.stopLoadMore();
			mFollowListView.showFootNull();
		}
	}

	// 停止刷新
	private void onLoad() {

		// The label is read before the new time is stored, so each refresh shows the previous
		// refresh's time, or the default string on the first one. onLoad runs right after the
		// request is sent, not when it finishes.
		followTime = sharePreference.getString("followTime", "刚刚");
		mFollowListView.stopRefresh();
		mFollowListView.stopLoadMore();
		mFollowListView.setRefreshTime("" + followTime);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("followTime", time);

	}

	/**
	 * Used by every failure branch so the content area comes back even when no page was loaded.
	 */
	private void hideLoading() {
		iv_gif_progress.setPaused(true);
		ll_showProgress.setVisibility(View.GONE);
		rl_all.setVisibility(View.VISIBLE);
	}

	// 请求随大牛列表数据
	private void showData() {
		// Without a stored user nothing is requested and the indicators are still stopped by
		// onLoad.
		if (userInfo == null) {
			return;
		}
		// Only page 1 swaps the content for the full-screen animation. Later pages rely on the
		// list's own footer.
		if (pageIndex == 1) {
			ll_showProgress.setVisibility(View.VISIBLE);
			rl_all.setVisibility(View.GONE);
			iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
		}
		netManager.doAllSDLInfo(pageIndex, pageSize, userInfo.getUserId(), handler_friendcircle);

	}

	@Override
	public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
		// Branches on the result code set by the returning screen, not on the request code.
		if (resultCode == 10001) {
			// 添加随大牛返回
			if (data != null) {
				boolean f = data.getBooleanExtra("need_fresh", false);
				if (f && userInfo != null) {
					// Clearing the shared list and notifying empties the feed right away, before
					// page 1 is requested again.
					if (mListAddFriendCircle != null) {
						mListAddFriendCircle.clear();
						if (followAdatper != null) {
							followAdatper.notifyDataSetChanged();
						}
					}
					pageIndex = 1;
					ll_showProgress.setVisibility(View.VISIBLE);
					iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
					netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
				}
			}
		} else if (resultCode == 10002) {
			// 随大流详情返回
			if (data != null) {
				// Merges the edited post back in place of a reload and keeps the scroll position.
				FriendCircle fc = (FriendCircle) data.getSerializableExtra("friendCircle");
				if (followAdatper != null && fc != null) {
					List<FriendCircle> tList = followAdatper.getCurrentList();
					if (tList.size() > 0) {
						int s = followAdatper.getCurrentList().size();
						for (int i = 0; i < s; i++) {
							// Every entry with a matching id is replaced. Example: if ids are [a,
							// b, c] and fc has id b, index 1 is set to fc.
							if (fc.getId().equals(tList.get(i).getId())) {
								tList.set(i, fc);
							}
						}
						followAdatper.setDataList(tList);
						followAdatper.notifyDataSetChanged();
					}
				} else if (userInfo != null) {
					pageIndex = 1;
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doAllSDLInfo(1, pageSize, userInfo.getUserId(), handler_friendcircle);
				}
			}
		}
	}
}
