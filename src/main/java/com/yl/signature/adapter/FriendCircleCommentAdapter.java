/*
 * Shows the comments on a friend-circle post. Each row has a circular avatar, a nickname line, a
 * relative time and the content with emoji spans. When replyUserId is set, the row shows the
 * replying user as "A 回复 B:", otherwise the commenter as "A:". Tapping the avatar requests that
 * same user's details through NetManager. The reply arrives in handler_userinfo, which closes the
 * progress dialog and opens UserInfoDetailActivity with a flag chosen from the relationship.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleTransform;
import com.yl.signature.utils.DateUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendCircleCommentAdapter extends BaseAdapter {

	private Context context;
	private List<FriendCircleComment> list_friendCircleComment;// 用户的朋友圈信息评论列表
	/**
	 * Used both as the requester id in detail lookups and as a gate: taps are ignored with a toast
	 * unless this profile is complete.
	 */
	private UserInfo userinfo = null;// 当前用户的信息
	private NetManager netManager = null;

	public FriendCircleCommentAdapter(Context context, List<FriendCircleComment> list_FriendCircleComment, UserInfo userinfo) {
		this.context = context;
		this.list_friendCircleComment = list_FriendCircleComment;
		this.userinfo = userinfo;
		netManager = NetManager.getInstance();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView renders nothing instead of failing in
		// getCount.
		return list_friendCircleComment == null ? 0 : list_friendCircleComment.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list_friendCircleComment == null ? null : list_friendCircleComment.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return list_friendCircleComment == null ? 0 : arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final FriendCircleComment bean = list_friendCircleComment.get(position);
		Holder holder;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(R.layout.activity_friend_circle_comment_item, null);
			holder.iv_head = (ImageView) converView.findViewById(R.id.iv_head);
			holder.tv_nickname = (TextView) converView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) converView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) converView.findViewById(R.id.tv_content);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each field must merely differ from "". A null field passes, because
				// "".equals(null) is false.
				if (userinfo != null && !"".equals(userinfo.getNickName()) && !"".equals(userinfo.getHeadImg()) && !"".equals(userinfo.getBirthday()) && !"".equals(userinfo.getGender())) {
					GeneralDialogView.showProgress(context,"加载中...");
					// This chooses the same user whose avatar is drawn below: the replier when
					// replyUserId is non-empty, otherwise the comment author.
					if(bean.getReplyUserId()!= null && !bean.getReplyUserId().equals("")){
						netManager.doToUserDetail(userinfo.getUserId(), bean.getReplyUserId(), handler_userinfo);
					}else{
						netManager.doToUserDetail(userinfo.getUserId(), bean.getCommentUserId(), handler_userinfo);
					}
				} else {
					Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If createDate does not match the pattern, the exception is printed and date stays null
		// when passed to DateUtil.dataFormat along with the current time.
		Date date = null;
		try {
			date = sdf.parse(bean.getCreateDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = DateUtil.dataFormat(now, date);

		holder.tv_time.setText(result);
		String nickname = "" ;
		// For example, replier "Tom" answering commenter "Ann" yields "Tom  回复  Ann:". The names
		// go through htmlEncode so markup in a nickname shows as text. String.valueOf turns a null
		// nickname into "null".
		if (bean.getReplyUserId() != null && !bean.getReplyUserId().equals("")) {// 如果ReplyUserId不为空,则说明回复了别人
			// An empty URL sets the default drawable directly. Otherwise Picasso loads it in
			// ARGB_8888, uses the same drawable as placeholder and error image, and crops the
			// result to a circle.
			if (bean.getReplyUserId_headImg().isEmpty()) {
				holder.iv_head.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context).load(bean.getReplyUserId_headImg()).noFade().config(Bitmap.Config.ARGB_8888).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).transform(new CircleTransform()).into(holder.iv_head);
			}
			nickname = TextUtils.htmlEncode(String.valueOf(bean.getReplyUserId_nickname()))+"<span><font color=\"#23232B\">  回复  </span>"+TextUtils.htmlEncode(String.valueOf(bean.getCommentUserId_nickname()))+"<span><font color=\"#aaaaaa\">:</span>";
		} else {
			if (bean.getCommentUserId_headImg().isEmpty()) {
				holder.iv_head.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context).load(bean.getCommentUserId_headImg()).noFade().config(Bitmap.Config.ARGB_8888).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).transform(new CircleTransform()).into(holder.iv_head);
			}
			nickname = TextUtils.htmlEncode(String.valueOf(bean.getCommentUserId_nickname()))+"<span><font color=\"#23232B\">:</span>";
		}
		// Html.fromHtml turns the font tags into coloured spans, so the separators appear in their
		// own colours.
		holder.tv_nickname.setText(Html.fromHtml(nickname));
		// The raw content goes through FaceConversionUtil, and the returned SpannableString
		// becomes the row text.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, bean.getContent());
		holder.tv_content.setText(spannableString);
		return converView;
	}

	class Holder {
		ImageView iv_head;
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_content;
	}

	/**
	 * Runs on the thread that created the adapter. It closes the progress dialog first for every
	 * message type, so no outcome leaves it showing. what 0 carries a Result, what 1 and 3 show
	 * the same error, and what 2 reports a timeout.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				} else if (res.getCode().equals("200")) {
					String data = res.getData();
					if (data != null && !data.equals("")) {
						UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
						// The looked-up profile must pass the same completeness check that gated
						// the avatar tap.
						if (object != null && !"".equals(object.getNickName()) && !"".equals(object.getHeadImg()) && !"".equals(object.getBirthday()) && !"".equals(object.getGender())){
							// When the looked-up user is the current user, the detail page opens
							// with flag "oneSelf_noupdate".
							if(!userinfo.equals("") && object.getUserId().equals(userinfo.getUserId())) {// 查看自己的主页
								Intent intent = new Intent(context, UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								intent.putExtra("flag", "oneSelf_noupdate");
								context.startActivity(intent);
							}else{
								Intent intent = new Intent(context, UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								// friendLevel "0" maps to "friend_tel", "1" to "friend_putong" and
								// "2" to "friendInfo". Any other value starts the activity with no
								// flag extra.
								if (object.getFriendLevel().equals("0")) {// 通话好友
									intent.putExtra("flag", "friend_tel");
								} else if (object.getFriendLevel().equals("1")) {// 普通好友
									intent.putExtra("flag", "friend_putong");
								}else if (object.getFriendLevel().equals("2")) {
									intent.putExtra("flag", "friendInfo");
								}
								context.startActivity(intent);
							}
						} else {
							Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:// 查询用户信息失败(异常情况)
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 请求超时
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:// 请求异常
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
