/*
 * Renders one user's friend-circle posts as list rows, choosing between two row layouts by each
 * post's type string, "0" for a photo-and-text post and "1" for a two-option vote post. The host
 * sets the post list through freshDataList and must then refresh the list itself. Clicks start
 * NetManager requests whose replies come back to three Handler fields here, which toast the
 * outcome, change the matching FriendCircle in place and call notifyDataSetChanged so getView
 * redraws that row. Row clicks, deletes and opening a vote post are not handled here: they are
 * passed on as Message objects to the Handler given to the constructor.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.activity.friend.LikeListActivitiy;
import com.yl.signature.activity.friend.TopicDetailActivity2;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.CircleTransform;
import com.yl.signature.utils.DateUtil;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.FriendCircleShareDialog;
import com.yl.signature.view.GeneralDialogView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A single adapter serves both row kinds through one inflated layout, showing or hiding the
 * ll_liao and ll_niu panels per row. Apart from the post list, it keeps no per-row state.
 */
public class UserFriendCircleDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The logged-in user, used for like and vote requests and compared against each post's owner.
	 * getView calls getUserId() on type "1" rows without a null check, so it must be non-null
	 * before such rows are drawn.
	 */
	private UserInfo userinfo;
	/**
	 * Null until freshDataList is called, so getCount reports 0 and no row is drawn.
	 */
	private List<FriendCircle> friendCircleList;
	private NetManager netManager = null;
	/**
	 * Compared against "oneself" and "otheruser" in getView to decide whether the delete area is
	 * shown. Any other value leaves that area as the layout or a recycled row left it.
	 */
	private String flag_user = "";
	/**
	 * Side length in pixels of each liker head in the like strip. It is recomputed from the screen
	 * width every time createLikeView adds a head.
	 */
	private int iv_size;
	/**
	 * Host handler that receives the row-click (what 1 and 3) and delete (what 2) messages built
	 * in getView.
	 */
	private Handler handler;

	/**
	 * @param flag_user
	 *            :从“我的”进入自己，从“好友”进入他人
	 */
	public UserFriendCircleDetailAdapter(Context context, UserInfo userinfo,
			String flag_user, Handler handler) {
		this.context = context;
		this.userinfo = userinfo;
		this.flag_user = flag_user;
		this.handler = handler;
		// The shared NetManager sends the like, vote and user-detail requests, and each request is
		// given one of the handlers below to reply to.
		netManager = NetManager.getInstance();
	}

	@Override
	public int getCount() {
		return friendCircleList == null ? 0 : friendCircleList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendCircleList == null ? null : friendCircleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list is replaced or
		// reordered.
		return friendCircleList == null ? 0 : position;
	}

	public void freshDataList(List<FriendCircle> list) {
		// Only stores the reference and does not call notifyDataSetChanged, so the caller has to
		// trigger the redraw. The handlers below change these same objects in place.
		this.friendCircleList = list;
	}

	/**
	 * listView中点赞按钮
	 */
	public Handler handler_zan = new Handler() {
		// Reply to doZan. what 0 carries a Result in obj, and what 1 to 3 only trigger failure or
		// timeout toasts. The progress dialog opened by the like click is closed first, whatever
		// the outcome.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// When the device reports no network, only the check-network toast is shown and the
			// message content is ignored.
			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "点赞失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT)
									.show();
							// arg1 is the row position that the like click passed to doZan, read
							// from the view's tag. A value of -1 skips the local update, though
							// the success toast has already been shown.
							int index = Integer.valueOf(msg.arg1);
							if (index != -1) {
								// 在对应点赞成功的朋友圈列表中更新数据
								friendCircleList.get(index).setIsDianZan("1");// 点赞
								friendCircleList.get(index).setLikeNum(
										friendCircleList.get(index).getLikeNum() + 1);// 点赞数量加1
								FriendCircleLike fcl = new FriendCircleLike();
								fcl.setCircleFriendId(friendCircleList.get(
										index).getId());
								fcl.setLikeUserId(userinfo.getUserId());
								fcl.setLikeUserId_headImge(userinfo
										.getHeadImg());
								// Both branches put the new like first, since add on an empty list
								// also lands at index 0. For example, a list holding likes A and B
								// becomes me, A, B, so createLikeView then draws the current
								// user's head first.
								if (friendCircleList.get(index).getFcLikeList()
										.size() > 0) {
									friendCircleList.get(index)
											.getFcLikeList().add(0, fcl);
								} else {
									friendCircleList.get(index)
											.getFcLikeList().add(fcl);
								}
								// Redraws the row so it picks up the red like icon, the new count
								// on the count button and the new head.
								notifyDataSetChanged();
							}
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "点赞失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "点赞超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "点赞失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;

				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 用户信息
	 */
	public Handler handler_userinfo = new Handler() {
		// Reply to doToUserDetail from a liker-head click. Unlike the other handlers, it does not
		// check the network before reading the message.
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (res.getCode().equals("200")) {
						// 请求成功
						String data = res.getData();
						if (data != null && !data.equals("")) {
							UserInfo object = ResolveUserDetailResult
									.resolveGetUserDetailResult(data);
							// A profile with an empty nickname, head image, birthday or gender is
							// refused with a toast instead of being opened. A null field passes
							// this test, because "".equals(null) is false.
							if (object != null
									&& !"".equals(object.getNickName())
									&& !"".equals(object.getHeadImg())
									&& !"".equals(object.getBirthday())
									&& !"".equals(object.getGender())) {
								// When the tapped liker is the logged-in user, the detail screen
								// is opened with the "oneSelf_noupdate" flag instead of a friend
								// flag.
								if (!userinfo.equals("")
										&& object.getUserId().equals(
												userinfo.getUserId())) {
									Intent intent = new Intent(context,
											UserInfoDetailActivity.class);
									intent.putExtra("userinfo", object);
									intent.putExtra("flag", "oneSelf_noupdate");
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context,
											UserInfoDetailActivity.class);
									intent.putExtra("userinfo", object);
									// Friend level "0", "1" and "2" each map to their own flag
									// extra. Any other level starts UserInfoDetailActivity with no
									// flag extra at all.
									if (object.getFriendLevel().equals("0")) {
										// 查看手机通讯录好友个人信息
										intent.putExtra("flag", "friend_tel");
									} else if (object.getFriendLevel().equals(
											"1")) {
										// 查看普通好友个人信息
										intent.putExtra("flag",
												"friend_putong");
									} else if (object.getFriendLevel().equals(
											"2")) {
										// 查看特别好友个人信息
										intent.putExtra("flag", "friendInfo");
									}
									context.startActivity(intent);
								}
							} else {
								Toast.makeText(context, "对方资料未完善，无法查看信息",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "yoghurt详情为空",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 投票
	 */
	public Handler handler_toupiao = new Handler() {
		// Reply to doSDLTp from a vote tap. It follows the same what codes as handler_zan: 0
		// carries a Result, 1 to 3 only toast, and nothing is read when the network is down.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "投票失败，请稍后重试", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (result.getCode().equals("200")) {
							// 请求成功
							int pos = msg.arg1;
							int ind = msg.arg2;
							// On success, the chosen option's count and the total both go up by
							// one, and the option's text is stored as the current user's vote. For
							// example, counts 2 and 1 with total 3 become 3, 1 and 4 after a vote
							// for the first option, and the next getView draws the voted layout.
							if (ind == 0) {
								// 投给content1
								friendCircleList.get(pos).setChooseC1Num(
										friendCircleList.get(pos)
												.getChooseC1Num() + 1);
								friendCircleList.get(pos).setVoteNum(
										friendCircleList.get(pos).getVoteNum() + 1);
								friendCircleList.get(pos)
										.setCurrentLoginUserIdVoteContent(
												friendCircleList.get(pos).getContent1());
							} else {
								// content2
								friendCircleList.get(pos).setChooseC2Num(
										friendCircleList.get(pos)
												.getChooseC2Num() + 1);
								friendCircleList.get(pos).setVoteNum(
										friendCircleList.get(pos).getVoteNum() + 1);
								friendCircleList.get(pos)
										.setCurrentLoginUserIdVoteContent(
												friendCircleList.get(pos).getContent2());
							}
							notifyDataSetChanged();
						} else {
							Toast.makeText(context, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取随大牛列表超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取随大牛列表失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;

				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Parses each post's createDate, which must match "yyyy-MM-dd HH:mm:ss". The field is shared
	 * by every getView call.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// Reads the list directly, so getView is only valid for positions below getCount. The bean
		// is final so that the click listeners created below can capture it.
		final FriendCircle bean = friendCircleList.get(position);
		Holder holder;
		// Inflates and looks up the views only for a new row. A recycled row reuses the Holder
		// stored in its tag, so every branch below has to reset anything a previous post may have
		// set.
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_user_friendcircle_detail_item, null);
			// 整个区域
			holder.ll_all = (LinearLayout) converView.findViewById(R.id.ll_all);
			// 添加的两种不同类型的内容区域（随大牛/聊一聊）
			holder.ll_niu = (LinearLayout) converView.findViewById(R.id.ll_niu);
			holder.ll_liao = (LinearLayout) converView
					.findViewById(R.id.ll_liao);
			// 评论按钮区域
			holder.tv_comment_total = (TextView) converView
					.findViewById(R.id.tv_comment_total);
			holder.ll_comment = (LinearLayout) converView
					.findViewById(R.id.ll_comment);
			holder.ll_share = (LinearLayout) converView
					.findViewById(R.id.ll_share);
			holder.ll_delete = (LinearLayout) converView
					.findViewById(R.id.ll_delete);
			holder.ll_zan_withdaniel = (LinearLayout) converView
					.findViewById(R.id.ll_zan_withdaniel);

			// 聊一聊
			holder.iv_head = (CircleImageView) converView
					.findViewById(R.id.iv_head);
			holder.iv_xiubi_price = (ImageView) converView
					.findViewById(R.id.iv_xiubi_price);
			holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
			holder.iv_constellation = (ImageView) converView
					.findViewById(R.id.iv_constellation);
			holder.tv_username = (TextView) converView
					.findViewById(R.id.tv_username);
			holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);

			// 话题
			holder.rl_content = (RelativeLayout) converView
					.findViewById(R.id.rl_content);
			holder.tv_topic_title = (TextView) converView
					.findViewById(R.id.tv_topic_title);
			holder.tv_content_time = (TextView) converView
					.findViewById(R.id.tv_content_time);
			holder.tv_content = (TextView) converView
					.findViewById(R.id.tv_content);

			// 聊一聊点赞功能
			holder.iv_zan_withdaniel = (ImageView) converView
					.findViewById(R.id.iv_zan_withdaniel);

			// 点赞过的列表
			holder.ll_zan_list = (LinearLayout) converView
					.findViewById(R.id.ll_zan_list);
			// 评价过的列表
			holder.ll_comment_list = (LinearLayout) converView
					.findViewById(R.id.ll_comment_list);
			holder.rl_sex_bg = (RelativeLayout) converView
					.findViewById(R.id.rl_sex_bg);

			// 四张图片
			holder.iv1 = (ImageView) converView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) converView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) converView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) converView.findViewById(R.id.iv4);

			// 随大牛
			holder.iv_niu_head = (CircleImageView) converView
					.findViewById(R.id.iv_niu_head);
			holder.iv_niu_xiubi_price = (ImageView) converView
					.findViewById(R.id.iv_niu_xiubi_price);
			holder.rl_niu_sex_bg = (RelativeLayout) converView
					.findViewById(R.id.rl_niu_sex_bg);
			holder.iv_niu_sex = (ImageView) converView
					.findViewById(R.id.iv_niu_sex);
			holder.iv_niu_constellation = (ImageView) converView
					.findViewById(R.id.iv_niu_constellation);
			holder.tv_niu_username = (TextView) converView
					.findViewById(R.id.tv_niu_username);
			holder.tv_niu_age = (TextView) converView
					.findViewById(R.id.tv_niu_age);
			holder.tv_withdaniel_total = (TextView) converView
					.findViewById(R.id.tv_withdaniel_total);
			holder.tv_niu_content_time = (TextView) converView
					.findViewById(R.id.tv_niu_content_time);
			holder.tv_niu_content = (TextView) converView
					.findViewById(R.id.tv_niu_content);
			holder.mTvOption1 = (TextView) converView
					.findViewById(R.id.tv_option1);
			holder.mTvOption2 = (TextView) converView
					.findViewById(R.id.tv_option2);
			holder.option1_area = (LinearLayout) converView
					.findViewById(R.id.ll_option1_area);
			holder.option2_area = (LinearLayout) converView
					.findViewById(R.id.ll_option2_area);

			holder.tv_option1_vote = (TextView) converView
					.findViewById(R.id.tv_option1_vote);
			holder.tv_option2_vote = (TextView) converView
					.findViewById(R.id.tv_option2_vote);
			holder.tv_baifen1 = (TextView) converView
					.findViewById(R.id.tv_baifen1_vote);
			holder.tv_baifen2 = (TextView) converView
					.findViewById(R.id.tv_baifen2_vote);
			holder.iv_content_pic = (ImageView) converView
					.findViewById(R.id.iv_content_pic);

			holder.ll_op1_click_area = (LinearLayout) converView
					.findViewById(R.id.ll_op1_click_area);
			holder.ll_op2_click_area = (RelativeLayout) converView
					.findViewById(R.id.ll_op2_click_area);
			holder.vote_area1 = (RelativeLayout) converView
					.findViewById(R.id.ll_vote_area1);
			holder.vote_area2 = (LinearLayout) converView
					.findViewById(R.id.ll_vote_area2);

			// Stores the Holder so the findViewById lookups above run once per inflated row.
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		/**
		 * 区分不同item显示的内容
		 */
		if (bean.getType().equals("0")) {
			// 添加聊一聊的内容
			holder.ll_niu.setVisibility(View.GONE);
			// Type "0" hides the vote panel and its total and shows the photo-and-text panel.
			holder.ll_liao.setVisibility(View.VISIBLE);
			holder.tv_withdaniel_total.setVisibility(View.GONE);
			// 聊一聊添加四张图片
			if (bean.getFcPhotoList().size() == 1) {
				// One to four thumbnails fill iv1 onward. Unused slots among iv1 to iv3 are
				// INVISIBLE so they keep their space, while iv4 is GONE. For example, with 2
				// photos iv3 stays as an empty gap and iv4 takes no space.
				holder.iv1.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv3.setVisibility(View.INVISIBLE);
				holder.iv4.setVisibility(View.GONE);

				Picasso.with(context)
						.load(bean.getFcPhotoList().get(0).getThumbnailUrl())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.centerCrop()
						.placeholder(R.drawable.photo_moren_long_icon)
						.transform(new RoundedTransformation(20, 0))
						.error(R.drawable.photo_moren_long_icon)
						.into(holder.iv1);

			} else {
				if (bean.getFcPhotoList().size() == 2) {
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.INVISIBLE);
					holder.iv4.setVisibility(View.GONE);

					Picasso.with(context)
							.load(bean.getFcPhotoList().get(0).getThumbnailUrl())
							.noFade().fit().config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.photo_moren_long_icon)
							.transform(new RoundedTransformation(20, 0))
							.centerCrop()
							.error(R.drawable.photo_moren_long_icon)
							.into(holder.iv1);
					Picasso.with(context)
							.load(bean.getFcPhotoList().get(1).getThumbnailUrl())
							.noFade().fit().config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.photo_moren_long_icon)
							.transform(new RoundedTransformation(20, 0))
							.centerCrop()
							.error(R.drawable.photo_moren_long_icon)
							.into(holder.iv2);

				} else {
					if (bean.getFcPhotoList().size() == 3) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv4.setVisibility(View.GONE);

						Picasso.with(context)
								.load(bean.getFcPhotoList().get(0)
										.getThumbnailUrl())
								.noFade().fit().config(Bitmap.Config.RGB_565)
								.placeholder(R.drawable.photo_moren_long_icon)
								.transform(new RoundedTransformation(20, 0))
								.centerCrop().error(R.drawable.photo_moren_long_icon)
								.into(holder.iv1);
						Picasso.with(context)
								.load(bean.getFcPhotoList().get(1)
										.getThumbnailUrl())
								.noFade().fit().config(Bitmap.Config.RGB_565)
								.placeholder(R.drawable.photo_moren_long_icon)
								.transform(new RoundedTransformation(20, 0))
								.centerCrop().error(R.drawable.photo_moren_long_icon)
								.into(holder.iv2);
						Picasso.with(context)
								.load(bean.getFcPhotoList().get(2)
										.getThumbnailUrl())
								.noFade().fit().config(Bitmap.Config.RGB_565)
								.placeholder(R.drawable.photo_moren_long_icon)
								.transform(new RoundedTransformation(20, 0))
								.centerCrop().error(R.drawable.photo_moren_long_icon)
								.into(holder.iv3);
					} else {
						if (bean.getFcPhotoList().size() == 4) {
							holder.iv1.setVisibility(View.VISIBLE);
							holder.iv2.setVisibility(View.VISIBLE);
							holder.iv3.setVisibility(View.VISIBLE);
							holder.iv4.setVisibility(View.VISIBLE);

							Picasso.with(context)
									.load(bean.getFcPhotoList().get(0)
											.getThumbnailUrl())
									.noFade().fit()
									.config(Bitmap.Config.RGB_565)
									.placeholder(R.drawable.photo_moren_long_icon)
									.transform(new RoundedTransformation(20, 0))
									.centerCrop().error(R.drawable.photo_moren_long_icon)
									.into(holder.iv1);
							Picasso.with(context)
									.load(bean.getFcPhotoList().get(1)
											.getThumbnailUrl())
									.noFade().fit()
									.config(Bitmap.Config.RGB_565)
									.placeholder(R.drawable.photo_moren_long_icon)
									.transform(new RoundedTransformation(20, 0))
									.centerCrop().error(R.drawable.photo_moren_long_icon)
									.into(holder.iv2);
							Picasso.with(context)
									.load(bean.getFcPhotoList().get(2)
											.getThumbnailUrl())
									.noFade().fit()
									.config(Bitmap.Config.RGB_565)
									.placeholder(R.drawable.photo_moren_long_icon)
									.transform(new RoundedTransformation(20, 0))
									.centerCrop().error(R.drawable.photo_moren_long_icon)
									.into(holder.iv3);
							Picasso.with(context)
									.load(bean.getFcPhotoList().get(3)
											.getThumbnailUrl())
									.noFade().fit()
									.config(Bitmap.Config.RGB_565)
									.placeholder(R.drawable.photo_moren_long_icon)
									.transform(new RoundedTransformation(20, 0))
									.centerCrop().error(R.drawable.photo_moren_long_icon)
									.into(holder.iv4);
						} else {
							// Zero photos or more than four hide all four image views, so a post
							// with 5 photos shows none.
							holder.iv1.setVisibility(View.GONE);
							holder.iv2.setVisibility(View.GONE);
							holder.iv3.setVisibility(View.GONE);
							holder.iv4.setVisibility(View.GONE);
						}
					}
				}
			}

			// 聊一聊添加头像/姓名/年龄/星座/内容
			if (bean.getHeadImge().isEmpty()) {
				// Cancelling any pending Picasso load on the recycled view stops an earlier row's
				// head image from replacing the default icon after it is set.
				Picasso.with(context).cancelRequest(holder.iv_head);
				holder.iv_head.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context).load(bean.getHeadImge()).noFade()
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.account_head_icon)
						.error(R.drawable.account_head_icon).into(holder.iv_head);
			}
			holder.tv_username.setText(bean.getNickName());
			// Limits the name width to about six characters.
			holder.tv_username.setMaxEms(6);

			if (bean.getSex().equals("0")) {
				holder.iv_sex.setBackgroundResource(R.drawable.gc_nan);
				holder.rl_sex_bg
						.setBackgroundResource(R.drawable.shape_sex_bg_nan);
			} else {
				if (bean.getSex().equals("1")) {
					holder.iv_sex.setBackgroundResource(R.drawable.gc_nv);
					holder.rl_sex_bg
							.setBackgroundResource(R.drawable.shape_sex_bg_nv);
				}
			}
			// An age that is null, empty or "-1" is shown as blank text.
			if (bean.getAge() == null || bean.getAge().equals("")
					|| bean.getAge().equals("-1")) {
				holder.tv_age.setText("");
			} else {
				holder.tv_age.setText(bean.getAge());
			}
			if (bean.getConstellation() != null
					&& !bean.getConstellation().equals("")) {
				CommonUtil.getConstellation(holder.iv_constellation,
						bean.getConstellation());
			} else {
				holder.iv_constellation.setVisibility(View.GONE);
			}
			// The price icon appears only when voicePrice is neither null, empty nor "0".
			if (bean.getVoicePrice() == null
					|| bean.getVoicePrice().equals("")
					|| bean.getVoicePrice().equals("0")) {
				holder.iv_xiubi_price.setVisibility(View.GONE);
			} else {
				holder.iv_xiubi_price.setVisibility(View.VISIBLE);
			}

			// 话题
			if ((bean.getTopicTitle() != null && !bean.getTopicTitle()
					.equals(""))
					|| (bean.getDescription() != null && !bean.getDescription()
							.equals(""))) {
				// The topic area is shown when either the title or the description is non-empty.
				// The time and description are filled only inside this block.
				holder.rl_content.setVisibility(View.VISIBLE);
				// This block runs when either the title or the description is set, so the title
				// may be null or empty when only the description is present.
				if (bean.getTopicTitle() != null && !bean.getTopicTitle().equals("")) {
					holder.tv_topic_title.setText("#" + bean.getTopicTitle()
							+ "#");
				} else {
					holder.tv_topic_title.setText("");
				}
				Date now = new Date();
				Date before = null;
				try {
					// If parsing fails, the stack trace is printed and before is passed on as null
					// to DateUtil.dataFormat.
					before = sdf.parse(bean.getCreateDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String result = DateUtil.dataFormat(now, before);
				holder.tv_content_time.setText(result);
				// Converts emoji codes in the description into an image-span string for display.
				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(context,
								bean.getDescription());
				holder.tv_content.setText(spannableString);
			} else {
				holder.rl_content.setVisibility(View.GONE);
			}

			/**
			 * 点赞
			 * 
			 * 功能：1.点赞 2.显示点赞数量
			 */
			if (bean.getIsDianZan().equals("0")) {
				// 可以点击
				holder.ll_zan_withdaniel.setClickable(true);
				// Like state "0" shows the gray icon and allows taps, and "1" shows the red icon.
				// The like listener attached later checks the same flag again, so a tap on an
				// already liked post only shows a toast.
				holder.ll_zan_withdaniel.setFocusable(true);
				holder.iv_zan_withdaniel
						.setBackgroundResource(R.drawable.friend_circle_zan_gray_icon);
			} else {
				if (bean.getIsDianZan().equals("1")) {
					// 不能点击
					holder.ll_zan_withdaniel.setClickable(false);
					holder.ll_zan_withdaniel.setFocusable(false);
					holder.iv_zan_withdaniel
							.setBackgroundResource(R.drawable.friend_circle_zan_red_icon);
				}
			}
			// The like strip is rebuilt from scratch for this post whenever it has at least one
			// like, and hidden otherwise.
			if (bean.getFcLikeList().size() > 0) {
				holder.ll_zan_list.setVisibility(View.VISIBLE);
				holder.ll_zan_list.setGravity(Gravity.CENTER_VERTICAL);
				createLikeView(bean, holder.ll_zan_list);
			} else {
				holder.ll_zan_list.setVisibility(View.GONE);
			}

			/* 自己的好友评论的不同的话*/
			if (bean.getFcCommentList().size() > 0) {
				// Up to three comments are rebuilt as child rows each time the row is drawn.
				holder.ll_comment_list.setVisibility(View.VISIBLE);
				createCommontView(bean, holder.ll_comment_list);
			} else {
				holder.ll_comment_list.setVisibility(View.GONE);
			}

		} else if (bean.getType().equals("1")) {
			// 随大牛
			holder.ll_niu.setVisibility(View.VISIBLE);
			// Type "1" shows the vote panel and its vote total, and hides the photo-and-text
			// panel.
			holder.ll_liao.setVisibility(View.GONE);
			holder.tv_withdaniel_total.setVisibility(View.VISIBLE);
			// 随大牛
			if (bean.getHeadImge().isEmpty()) {
				Picasso.with(context).cancelRequest(holder.iv_niu_head);
				holder.iv_niu_head.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context).load(bean.getHeadImge()).noFade()
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.account_head_icon)
						.error(R.drawable.account_head_icon)
						.into(holder.iv_niu_head);
			}
			holder.tv_niu_username.setText(bean.getNickName());
			holder.tv_niu_username.setMaxEms(6);
			holder.iv_niu_head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			if (bean.getSex().equals("0")) {
				holder.iv_niu_sex.setBackgroundResource(R.drawable.gc_nan);
				holder.rl_niu_sex_bg
						.setBackgroundResource(R.drawable.shape_sex_bg_nan);
			} else {
				if (bean.getSex().equals("1")) {
					holder.iv_niu_sex.setBackgroundResource(R.drawable.gc_nv);
					holder.rl_niu_sex_bg
							.setBackgroundResource(R.drawable.shape_sex_bg_nv);
				}
			}
			if (bean.getAge() == null || bean.getAge().equals("")
					|| bean.getAge().equals("-1")) {
				holder.tv_niu_age.setText("");
			} else {
				holder.tv_niu_age.setText(bean.getAge());
			}
			if (bean.getConstellation() != null
					&& !bean.getConstellation().equals("")) {
				CommonUtil.getConstellation(holder.iv_niu_constellation,
						bean.getConstellation());
			} else {
				holder.iv_niu_constellation.setVisibility(View.GONE);
			}
			if (bean.getVoicePrice() == null
					|| bean.getVoicePrice().equals("")
					|| bean.getVoicePrice().equals("0")) {
				holder.iv_niu_xiubi_price.setVisibility(View.GONE);
			} else {
				holder.iv_niu_xiubi_price.setVisibility(View.VISIBLE);
			}
			// Same time label logic as the topic block, written into the vote panel's own time
			// view.
			Date now = new Date();
			Date before = null;
			try {
				before = sdf.parse(bean.getCreateDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String result = DateUtil.dataFormat(now, before);
			holder.tv_niu_content_time.setText(result);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, bean.getDescription());
			holder.tv_niu_content.setText(spannableString);

			// 设置随大牛点赞状态
			holder.iv_zan_withdaniel
					.setBackgroundResource(R.drawable.friend_circle_withdaniel_icon);
			// A total of zero votes is shown as blank rather than "0".
			if (bean.getVoteNum() == 0) {
				holder.tv_withdaniel_total.setText("");
			} else {
				holder.tv_withdaniel_total.setText(bean.getVoteNum() + "");
			}

			// 设置随大牛的图片
			if (bean.getFcPhotoList() != null && !bean.getFcPhotoList().isEmpty()) {
				if (!TextUtils.isEmpty(bean.getFcPhotoList().get(0)
						.getImgUrl())) {
					Picasso.with(context)
							.load(bean.getFcPhotoList().get(0).getImgUrl())
							.noFade().fit().config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.photo_moren_long_icon)
							.centerCrop().error(R.drawable.photo_moren_long_icon)
							.into(holder.iv_content_pic);
				}
			}

			holder.mTvOption1.setText(bean.getContent1());
			holder.mTvOption2.setText(bean.getContent2());
			holder.tv_option1_vote.setText(bean.getContent1());
			holder.tv_option2_vote.setText(bean.getContent2());

			//设置投票监听
			holder.ll_op1_click_area.setTag(Integer.valueOf(position));
			// The position is stored as a tag on each option area so the shared listeners can send
			// the row index to doSDLTp.
			holder.ll_op2_click_area.setTag(Integer.valueOf(position));
			holder.ll_op1_click_area.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Voting requires a logged-in user with a non-empty nickname, head image,
					// birthday and gender. This is the same check used by the like, liker-head and
					// count-button clicks.
					if (userinfo != null && !"".equals(userinfo.getNickName())
							&& !"".equals(userinfo.getHeadImg())
							&& !"".equals(userinfo.getBirthday())
							&& !"".equals(userinfo.getGender())) {
						// 用户信息不为空
						GeneralDialogView.showProgress(context, "投票中...");
						// Sends the voter, the post id, the chosen option's text, the row position
						// and option index 0 to doSDLTp. handler_toupiao receives the reply.
						netManager.doSDLTp(userinfo.getUserId(), bean.getId()
								, bean.getContent1(), (Integer) v.getTag(), 0,
								handler_toupiao);
					} else {
						Toast.makeText(context, "资料未完善，无法进行投票",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			holder.ll_op2_click_area.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userinfo != null && !"".equals(userinfo.getNickName())
							&& !"".equals(userinfo.getHeadImg())
							&& !"".equals(userinfo.getBirthday())
							&& !"".equals(userinfo.getGender())) {
						// 用户信息不为空
						GeneralDialogView.showProgress(context, "投票中...");
						netManager.doSDLTp(userinfo.getUserId(), bean.getId(),
								bean.getContent2(), (Integer) v.getTag(), 1,
								handler_toupiao);
					} else {
						Toast.makeText(context, "资料未完善，无法进行投票",
								Toast.LENGTH_SHORT).show();
					}
				}
			});


			/**
			 * 通过发布的id和登录的用户id去比较，
			 * 如果发布的id等于当前登录的userid，
			 * 就显示发布的数据，不能触发点击事件，显示下面的投票成功生成的条状的显示；
			 * 如果发布的id不等于当前登录的userid，
			 * 还要判断投票id返回的结果，如果为空，即没有投票，显示投票选项，可以点击，
			 * 否则，不可以点击，显示投票的内容
			 */
			String currentLoginUserIdVoteContent = bean.getCurrentLoginUserIdVoteContent();
			// Three cases decide the vote UI: the viewer owns the post, the viewer has already
			// voted, or the viewer has not voted yet. All three read userinfo without a null
			// check.
			if (userinfo.getUserId().equals(bean.getUserId())) {
				// 发布id等于当前登录的id，显示发布的数据，不可以投票
				holder.ll_op1_click_area.setClickable(false);
				// These setClickable(false) calls come after the listeners are attached above,
				// because setOnClickListener makes a view clickable again.
				holder.ll_op2_click_area.setClickable(false);
				holder.vote_area2.setVisibility(View.VISIBLE);
				double a = bean.getChooseC1Num();
				double b = bean.getChooseC2Num();
				double sum = bean.getVoteNum();
				if (sum != 0) {
					// 有投票记录
					double op1 = (a / sum) * 100;
					double op2 = (b / sum) * 100;
					// Option 1's percentage is truncated and option 2's is what remains of 100, so
					// the two always sum to 100. For example, counts 1 and 2 give op1 = 33.3,
					// shown as 33%, and option 2 shows 67%.
					int  baifen_temp_1 = (int)op1;
					int  baifen_temp_2 = 100 - baifen_temp_1;
					holder.tv_baifen1.setText(baifen_temp_1 + "%");
					holder.tv_baifen2.setText(baifen_temp_2 + "%");
					 // The option with strictly more votes gets weight 0.4 and the highlight
					 // drawable, and the other gets 0.6 and a black background. A tie takes the
					 // else branch, which highlights option 2. For example, counts 3 and 1 give
					 // op1 75 > op2 25, so option 1 is highlighted.
					 if (op1 > op2) {
						LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, 0.4f);
						holder.option1_area.setLayoutParams(p1);
						LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, 0.6f);
						holder.option2_area.setLayoutParams(p2);
						holder.option1_area
								.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
						holder.option2_area
								.setBackgroundColor(Color.parseColor("#000000"));
					} else {
						LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, 0.6f);
						holder.option1_area.setLayoutParams(p1);
						LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, 0.4f);
						holder.option2_area.setLayoutParams(p2);
						holder.option1_area
								.setBackgroundColor(Color.parseColor("#000000"));
						holder.option2_area
								.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
					}
				} else {
					//还没有投票
					LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.4f);
					// With no votes yet, the owner sees option 1 highlighted and both percentages
					// shown as "0%".
					holder.option1_area.setLayoutParams(p1);
					LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.6f);
					holder.option2_area.setLayoutParams(p2);
					holder.option1_area
							.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
					holder.option2_area
							.setBackgroundColor(Color.parseColor("#000000"));
					holder.tv_baifen1.setText("0%");
					holder.tv_baifen2.setText("0%");
				}
			} else if (!userinfo.getUserId().equals(bean.getUserId()) &&
					!TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
				// 发布id和当前登录id不一致，投票id不为空，显示当前登录用户的投票结果
				holder.ll_op1_click_area.setClickable(false);
				// The viewer has already voted, so both options are locked and the results bar is
				// shown with the same truncated percentages.
				holder.ll_op2_click_area.setClickable(false);
				//布局
				holder.vote_area2.setVisibility(View.VISIBLE);
				double a = bean.getChooseC1Num();
				double b = bean.getChooseC2Num();
				double sum = bean.getVoteNum();
				if (sum != 0) {
					// 有投票记录
					double op1 = (a / sum) * 100;
					double op2 = (b / sum) * 100;
					int  baifen_temp_1 = (int)op1;
					int  baifen_temp_2 = 100 - baifen_temp_1;
					holder.tv_baifen1.setText(baifen_temp_1 + "%");
					holder.tv_baifen2.setText(baifen_temp_2 + "%");
				} else {
					// 没有投票记录
					holder.tv_baifen1.setText("0%");
					holder.tv_baifen2.setText("0%");
				}

				// The highlighted side is chosen by comparing the stored vote text with content1.
				// Any other stored text highlights option 2, so two options with identical text
				// both resolve to option 1.
				if (currentLoginUserIdVoteContent.equals(bean.getContent1())) {
					LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.4f);
					holder.option1_area.setLayoutParams(p1);
					LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.6f);
					holder.option2_area.setLayoutParams(p2);
					holder.option1_area
							.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
					holder.option2_area
							.setBackgroundColor(Color.parseColor("#000000"));
				} else {
					LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.6f);
					holder.option1_area.setLayoutParams(p1);
					LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 0.4f);
					holder.option2_area.setLayoutParams(p2);
					holder.option1_area
							.setBackgroundColor(Color.parseColor("#000000"));
					holder.option2_area
							.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
				}

			} else if (!userinfo.getUserId().equals(bean.getUserId()) &&
					TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
				//还没有投票，可以点击
				holder.ll_op1_click_area.setClickable(true);
				// The viewer has not voted yet, so both options can be tapped and the results bar
				// is hidden.
				holder.ll_op2_click_area.setClickable(true);
				//布局
				holder.vote_area2.setVisibility(View.GONE);
			}
		}

		// 如果flag_user为”oneself” 则显示删除区域，为”otheruser” 则不显示
		if (flag_user.equals("oneself")) {
			// 登录用户的朋友圈详情，显示删除区域
			holder.ll_delete.setVisibility(View.VISIBLE);
		} else {
			// Only "oneself" shows the delete area and only "otheruser" hides it.
			if (flag_user.equals("otheruser")) {
				// 不是登录用户本人的朋友圈详情，不显示删除区域
				holder.ll_delete.setVisibility(View.GONE);
			}
		}
		// The position tags are refreshed on every bind, so the delete and like listeners report
		// the row the view currently shows, not the row it was first inflated for.
		holder.ll_delete.setTag(Integer.valueOf(position));
		holder.ll_zan_withdaniel.setTag(Integer.valueOf(position));

		// 评论数量
		if (bean.getCommentNum() == 0) {
			// A comment count of zero is shown as blank.
			holder.tv_comment_total.setText("");
		} else {
			holder.tv_comment_total.setText(bean.getCommentNum() + "");
		}

		// 分享区域的点击事件
		holder.ll_share.setOnClickListener(new OnClickListener() {

			// The share dialog receives the first photo's thumbnail URL, or an empty string when
			// the post has no photos.
			@Override
			public void onClick(View arg0) {
				// Type "0" shares as kind 0, and every other type as kind 1.
				if (bean.getType().equals("0")) {
					// 分享聊一聊
					FriendCircleShareDialog share = new FriendCircleShareDialog(
							context, userinfo.getUserId(), bean.getId(),
							bean.getUserId(), bean.getFcPhotoList().isEmpty() ? "" : bean.getFcPhotoList().get(0)
									.getThumbnailUrl(), bean.getNickName(),
							bean.getDescription(), 0,
							R.style.CustomProgressDialogLoginSend);
					share.show();
				} else {
					// 分享随大牛
					FriendCircleShareDialog share = new FriendCircleShareDialog(
							context, userinfo.getUserId(), bean.getId(),
							bean.getUserId(), bean.getFcPhotoList().isEmpty() ? "" : bean.getFcPhotoList().get(0)
									.getThumbnailUrl(), bean.getNickName(),
							bean.getDescription(), 1,
							R.style.CustomProgressDialogLoginSend);
					share.show();
				}
			}
		});

		// item整个区域的点击事件
		holder.ll_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A type "0" row sends what 1 with the post id in a Bundle. A type "1" row sends
				// what 3 with the whole FriendCircle in obj. Other types send nothing.
				if (bean.getType().equals("0")) {
					// 聊一聊
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("friendCircleId", bean.getId());
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					if (bean.getType().equals("1")) {
						// 随大牛
						Message msg = new Message();
						msg.what = 3;
						msg.obj = bean;
						handler.sendMessage(msg);
					}
				}
			}
		});

		// 删除
		holder.ll_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 删除朋友圈
				Message msg = new Message();
				// The delete message carries the post id and the row position. The host handler
				// decides what to do with them, and this adapter changes nothing itself.
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("friendCircleId", bean.getId());
				bundle.putInt("position", (Integer) arg0.getTag());
				msg.setData(bundle);
				handler.sendMessage(msg);

			}
		});

		holder.iv_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		holder.tv_topic_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts the topic screen even when the title text is blank, passing the post's
				// topicId and topicTitle as they are.
				Intent intent = new Intent(context,
						TopicDetailActivity2.class);
				intent.putExtra("topicId", bean.getTopicId());
				intent.putExtra("topicTitle", bean.getTopicTitle());
				context.startActivity(intent);
			}
		});

		holder.ll_zan_withdaniel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only type "0" rows act on this tap. On a vote row the same view shows the vote
				// icon and a tap does nothing.
				if (bean.getType().equals("0")) {
					// 点赞
					if (userinfo != null && !"".equals(userinfo.getNickName())
							&& !"".equals(userinfo.getHeadImg())
							&& !"".equals(userinfo.getBirthday())
							&& !"".equals(userinfo.getGender())) {
						// 用户信息不为空
						// 先判断是否已经点过赞，
						if (bean.getIsDianZan().equals("0")) {
							// 没有点过赞，请求网络，更新数据
							GeneralDialogView.showProgress(context, "加载中...");
							// The row position from the tag is passed to doZan so handler_zan can
							// find the post to update when the reply arrives.
							netManager.doZan(userinfo.getUserId(), bean.getId(),
									(Integer) arg0.getTag(), handler_zan);
						} else {
							if (bean.getIsDianZan().equals("1")) {
								Toast.makeText(context, "你已点赞",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(context, "资料未完善，无法查看信息",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		return converView;
	}

	// 放在线性布局中的点赞ImageView
	@SuppressLint("ResourceAsColor")
	private void createLikeView(final FriendCircle fc, LinearLayout layout) {
		// Clears the views left in the strip by a recycled row, then adds up to eight circular
		// liker heads followed by a count button that opens the full like list.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}
		final List<FriendCircleLike> lfc = fc.getFcLikeList();
		int size = lfc.size();
		int lsize = 0;
		// At most eight heads are drawn. For example, 5 likes give 5 heads, and 12 likes give 8
		// heads.
		if (size < 9) {
			lsize = size;
		} else {
			lsize = 8;
		}

		for (int i = 0; i < lsize; i++) {
			ImageView imageView = new ImageView(context);
			// Each head is one twelfth of the screen width. For example, a 1080-pixel-wide screen
			// gives 90-pixel heads.
			iv_size = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0f / 12);

			LayoutParams params = new LayoutParams(iv_size, iv_size);
			imageView.setLayoutParams(params);

			imageView.setPadding(5, 5, 5, 5);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);

			// A liker with an empty head URL gets the default icon directly, with no Picasso
			// request.
			if (lfc.get(i).getLikeUserId_headImge().isEmpty()) {
				imageView
						.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context)
						.load(lfc.get(i).getLikeUserId_headImge())
						.config(Config.ARGB_8888).noFade().fit()
						.placeholder(R.drawable.account_head_icon)
						.error(R.drawable.account_head_icon)
						.transform(new CircleTransform()).into(imageView);
			}

			// Copies the loop counter into a separate local so each head's listener looks up its
			// own liker.
			int index = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (userinfo != null && !"".equals(userinfo.getNickName())
							&& !"".equals(userinfo.getHeadImg())
							&& !"".equals(userinfo.getBirthday())
							&& !"".equals(userinfo.getGender())) {
						// 用户信息不为空
						// 直接跳转
						GeneralDialogView.showProgress(context, "加载中...");
						netManager.doToUserDetail(userinfo.getUserId(),
								lfc.get(index).getLikeUserId(), handler_userinfo);
					} else {
						Toast.makeText(context, "资料未完善，无法查看信息",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			layout.addView(imageView);
		}

		// The count button shows the post's likeNum rather than the number of heads drawn, so 12
		// likes still read 12 beside 8 heads.
		Button btn = new Button(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);
		btn.setBackgroundResource(R.drawable.friend_circle_zan_bg);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(5, 0, 0, 0);
		// Concatenating with "" turns the int into text. Passing the int alone would make setText
		// treat it as a resource id.
		btn.setText("" + fc.getLikeNum());
		btn.setTextColor(Color.parseColor("#818181"));

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (userinfo != null && !"".equals(userinfo.getNickName())
						&& !"".equals(userinfo.getHeadImg())
						&& !"".equals(userinfo.getBirthday())
						&& !"".equals(userinfo.getGender())) {
					// 用户信息不为空
					Intent intent = new Intent(context, LikeListActivitiy.class);
					intent.putExtra("circleFriendId", fc.getId());
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "资料未完善，无法查看信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		layout.addView(btn);

	}

	// 更新朋友圈的评论信息
	private void createCommontView(final FriendCircle fc, LinearLayout layout) {

		// Rebuilds the comment rows: a reply row shows the reply nickname, a fixed reply label,
		// the commenter's nickname and then the content, while a plain row shows the commenter's
		// nickname and the content.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}
		// The cast requires ll_comment_list to sit inside a LinearLayout, otherwise it throws
		// ClassCastException. Each call resets the top margin to 2 and the side padding to 10.
		LayoutParams params2 = layout.getLayoutParams();
		// 设置自定义布局的layout_margin属性
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params2;
		lp.topMargin = 2;
		layout.setLayoutParams(lp);
		layout.setPadding(10, 0, 10, 0);

		List<FriendCircleComment> list_fccomment = fc.getFcCommentList();
		int list_s = 0;
		// Only the first three comments are shown. For example, 2 comments give 2 rows, and 7
		// comments give 3 rows.
		if (list_fccomment.size() < 4) {
			list_s = list_fccomment.size();
		} else {
			list_s = 3;
		}
		for (int j = 0; j < list_s; j++) {
			FriendCircleComment obj = list_fccomment.get(j);
			// A non-empty replyUserId selects the four-part reply row, and anything else falls
			// through to the two-part row.
			if (obj.getReplyUserId() != null
					&& !obj.getReplyUserId().equals("")) {

				LinearLayout layout2 = new LinearLayout(context);
				LayoutParams params_layout2 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 60);
				layout2.setLayoutParams(params_layout2);
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout2.setPadding(0, 0, 0, 0);

				TextView textview = new TextView(context);
				LayoutParams params_textview = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 60);
				textview.setLayoutParams(params_textview);
				textview.setPadding(0, 0, 0, 0);
				textview.setText(obj.getReplyUserId_nickname());
				textview.setMaxEms(6);
				// Names longer than six characters are cut with an ellipsis at the end. For
				// example, a nine-character nickname shows only its start, while a six-character
				// one shows in full.
				if (obj.getReplyUserId_nickname().length() > 6) {
					textview.setEllipsize(TruncateAt.valueOf("END"));
					textview.setSingleLine(true);
				} else {
					textview.setEllipsize(null);
					textview.setSingleLine(true);
				}
				textview.setGravity(Gravity.CENTER_VERTICAL);
				textview.setTextSize(13);
				textview.setTextColor(Color.parseColor("#3E6D9D"));
				layout2.addView(textview);

				TextView tv = new TextView(context);
				LayoutParams params_tv = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 60);
				tv.setLayoutParams(params_tv);
				tv.setPadding(0, 0, 0, 0);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setText("回复");
				tv.setTextSize(13);
				tv.setTextColor(Color.parseColor("#23232B"));
				layout2.addView(tv);

				TextView textview2 = new TextView(context);
				LayoutParams params_textview2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 60);
				textview2.setLayoutParams(params_textview2);
				textview2.setPadding(0, 0, 0, 0);
				textview2.setGravity(Gravity.CENTER_VERTICAL);
				// The colon suffix is added after the length check below, which looks only at the
				// raw nickname.
				textview2.setText(obj.getCommentUserId_nickname() + ": ");
				textview2.setMaxEms(6);
				if (obj.getCommentUserId_nickname().length() > 6) {
					textview2.setEllipsize(TruncateAt.valueOf("END"));
					textview2.setSingleLine(true);
				} else {
					textview2.setEllipsize(null);
					textview2.setSingleLine(true);
				}

				textview2.setTextSize(13);
				textview2.setTextColor(Color.parseColor("#3E6D9D"));
				layout2.addView(textview2);

				TextView textview3 = new TextView(context);
				LayoutParams params_textview3 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 60);
				textview3.setLayoutParams(params_textview3);
				textview3.setPadding(0, 0, 0, 0);
				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(context,
								obj.getContent());
				textview3.setText(spannableString);
				textview3.setTextSize(13);
				textview3.setSingleLine();
				textview3.setEllipsize(TruncateAt.END);
				textview3.setGravity(Gravity.CENTER_VERTICAL);
				textview3.setTextColor(Color.parseColor("#23232B"));
				layout2.addView(textview3);

				layout.addView(layout2);
			} else {
				// In a plain comment row, the nickname and content fill the row's 60-pixel height,
				// and the content is cut to a single line.
				LinearLayout layout1 = new LinearLayout(context);
				LayoutParams params_layout1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 60);
				layout1.setLayoutParams(params_layout1);
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				layout1.setPadding(0, 0, 0, 0);

				TextView textview = new TextView(context);
				LayoutParams params_textview1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				textview.setLayoutParams(params_textview1);
				textview.setPadding(0, 0, 0, 0);
				textview.setGravity(Gravity.CENTER_VERTICAL);
				textview.setText(obj.getCommentUserId_nickname() + ": ");
				textview.setMaxEms(6);
				if (obj.getCommentUserId_nickname().length() > 6) {
					textview.setEllipsize(TruncateAt.valueOf("END"));
					textview.setSingleLine(true);
				} else {
					textview.setEllipsize(null);
					textview.setSingleLine(true);
				}
				textview.setTextSize(13);
				textview.setTextColor(Color.parseColor("#3E6D9D"));
				layout1.addView(textview);

				TextView textview1 = new TextView(context);
				LayoutParams params_textview2 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				textview1.setLayoutParams(params_textview2);
				textview1.setPadding(0, 0, 0, 0);

				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(context,
								obj.getContent());
				textview1.setText(spannableString);
				textview1.setGravity(Gravity.CENTER_VERTICAL);
				textview1.setTextSize(13);
				textview1.setTextColor(Color.parseColor("#23232B"));

				textview1.setSingleLine();
				textview1.setEllipsize(TextUtils.TruncateAt.END);
				layout1.addView(textview1);
				layout.addView(layout1);
			}
		}
	}

	/**
	 * Caches the row's child views, stored as the convertView tag. Type-specific fields are filled
	 * whichever panel the row ends up showing.
	 */
	class Holder {
		LinearLayout ll_niu, ll_liao, ll_all;
		RelativeLayout rl_content, rl_sex_bg, rl_niu_sex_bg;
		CircleImageView iv_head;
		ImageView iv_sex, iv_constellation, iv_zan_withdaniel,
				iv_xiubi_price;
		TextView tv_topic_title, tv_content_time, tv_username,
				tv_age, tv_comment_total, tv_content;

		// 随大牛里特有的内容
		TextView tv_niu_username, tv_niu_content_time, tv_niu_content,
				tv_niu_age, tv_withdaniel_total;
		CircleImageView iv_niu_head;
		ImageView iv_niu_sex, iv_niu_constellation, iv_niu_xiubi_price;
		ImageView iv_content_pic;
		TextView mTvOption1, mTvOption2;
		LinearLayout option1_area, option2_area;
		
		ImageView iv1, iv2, iv3, iv4;

		LinearLayout ll_zan, ll_zan_withdaniel, ll_comment, ll_share,
				ll_delete, ll_zan_list, ll_comment_list, ll1, ll2;
		LinearLayout vote_area2;
		LinearLayout ll_op1_click_area;
		RelativeLayout ll_op2_click_area, vote_area1;

		TextView tv_option1_vote, tv_option2_vote, tv_baifen1, tv_baifen2;
	}
}
