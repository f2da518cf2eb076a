/*
 * Binds a list of friend-circle posts to list rows: up to four photo thumbnails, author details, a
 * relative post time, topic text with emoji, liker avatars and the first comments. The caller
 * supplies posts through freshDataList and the signed-in user through freshUserInfo, and getView
 * reads both on every bind. Taps go one of three ways: they post a message to the owner's handler,
 * start an activity, or call NetManager. Network replies come back to handler_zan or
 * handler_userinfo, which close the progress dialog opened by the tap and then change the shared
 * post list or open a profile screen.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row adapter for the friend-circle feed; it keeps a reference to the caller's list and changes it
 * in place when a like succeeds.
 */
public class FriendCircleAdapter extends BaseAdapter {

	private Context context;
	private UserInfo userinfo;
	private List<FriendCircle> friendCircleList;
	/**
	 * Owner-supplied handler that receives row taps as messages with what = 1.
	 */
	private Handler handler;
	/**
	 * Side length of a liker avatar; createLikeView recomputes it for every avatar.
	 */
	private int iv_size;
	/**
	 * Shared NetManager singleton that sends the like and user-detail requests.
	 */
	private NetManager netManager = null;
	private Map<String, Object> mapString = null;
	/**
	 * Stores the collaborators only; the post list stays null until freshDataList is called, so
	 * the adapter reports zero rows before that.
	 */
	public FriendCircleAdapter(Context context,UserInfo userinfo,Handler handler ){
		this.context = context;
		this.userinfo = userinfo;
		this.handler = handler;
		mapString = new HashMap<String, Object>();
		netManager = NetManager.getInstance();
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so the ListView can be attached before the first data
		// arrives.
		return friendCircleList == null ? 0: friendCircleList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return friendCircleList == null ? null: friendCircleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row position doubles as the item id; no stable ids are derived from post data.
		return friendCircleList == null ? 0: position;
	}
	
	/**
	 * Swaps the list reference only and does not call notifyDataSetChanged, so the caller must do
	 * that. The same list object is later mutated by handler_zan.
	 */
	public void freshDataList(List<FriendCircle> list){
		this.friendCircleList = list;
	}
    /**
     * Click listeners read this field when they fire, not when the row is bound, so a new user
     * object takes effect on rows that are already on screen.
     */
    public void freshUserInfo(UserInfo userinfo){
		this.userinfo = userinfo;
	}
	
	/**
	 * Uses the view-holder pattern, so a recycled row still carries the previous post's state.
	 * Each branch below therefore sets visibility and images explicitly rather than relying on
	 * layout defaults.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// Assumes freshDataList has supplied a non-null list; getCount only reports rows when it
		// has.
		final FriendCircle bean=friendCircleList.get(position);
        final Holder holder ;
		// Inflates and caches child views only for a new row; recycled rows get their Holder back
		// from the tag.
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(R.layout.activity_friend_circle_item, null);
			holder.iv_head = (CircleImageView) converView.findViewById(R.id.iv_head);
			holder.iv_xiubi_price = (ImageView) converView.findViewById(R.id.iv_xiubi_price);
			holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
			holder.iv_constellation = (ImageView) converView.findViewById(R.id.iv_constellation);
			holder.iv_zan = (ImageView) converView.findViewById(R.id.iv_zan);
			holder.tv_username = (TextView) converView.findViewById(R.id.tv_username);
			holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);
			holder.tv_content = (TextView) converView.findViewById(R.id.tv_content);
			holder.tv_content_time = (TextView) converView.findViewById(R.id.tv_content_time);
			holder.tv_comment_total = (TextView) converView.findViewById(R.id.tv_comment_total);
			holder.tv_topic_title = (TextView) converView.findViewById(R.id.tv_topic_title);
			holder.tv_topic_content = (TextView) converView.findViewById(R.id.tv_topic_content);
			holder.rl_all = (RelativeLayout) converView.findViewById(R.id.rl_all);
			holder.rl_content = (RelativeLayout) converView.findViewById(R.id.rl_content);
			holder.ll_comment = (LinearLayout) converView.findViewById(R.id.ll_comment);
			holder.ll_share = (LinearLayout) converView.findViewById(R.id.ll_share);
			holder.ll_zan = (LinearLayout) converView.findViewById(R.id.ll_zan);
			holder.ll_zan_list = (LinearLayout) converView.findViewById(R.id.ll_zan_list);
			holder.ll_comment_list = (LinearLayout) converView.findViewById(R.id.ll_comment_list);
			holder.rl_sex_bg = (RelativeLayout) converView.findViewById(R.id.rl_sex_bg);
			holder.iv1 = (ImageView) converView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) converView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) converView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) converView.findViewById(R.id.iv4);
			
			converView.setTag(holder);
		}else{
			holder = (Holder)converView.getTag();
		}
		
		// Chooses the photo grid by count. Slots between the last photo and the third are
		// INVISIBLE so the shown thumbnails keep their width, and iv4 is GONE unless there are
		// four photos. For example, two photos show iv1 and iv2, keep iv3 as an invisible spacer
		// and hide iv4. Zero photos, or five or more, fall to the final branch and hide all four
		// slots.
		if(bean.getFcPhotoList().size() == 1){//这里是单张图片
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv2.setVisibility(View.INVISIBLE);
			holder.iv3.setVisibility(View.INVISIBLE);
			holder.iv4.setVisibility(View.GONE);
			// RGB_565 uses half the memory of ARGB_8888 per pixel. fit() defers the load until the
			// ImageView has been measured, and the same drawable serves as both placeholder and
			// error image.
			Picasso.with(context).load(bean.getFcPhotoList().get(0).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).centerCrop().placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).error(R.drawable.photo_list_moren_icon).into(holder.iv1);
		}else if(bean.getFcPhotoList().size() == 2){//这里是2张图片
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv3.setVisibility(View.INVISIBLE);
			holder.iv4.setVisibility(View.GONE);
			Picasso.with(context).load(bean.getFcPhotoList().get(0).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv1);
			Picasso.with(context).load(bean.getFcPhotoList().get(1).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv2);
		}else if(bean.getFcPhotoList().size() == 3){//这里是3张图片
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv3.setVisibility(View.VISIBLE);
			holder.iv4.setVisibility(View.GONE);
			Picasso.with(context).load(bean.getFcPhotoList().get(0).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv1);
			Picasso.with(context).load(bean.getFcPhotoList().get(1).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv2);
			Picasso.with(context).load(bean.getFcPhotoList().get(2).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv3);
		}else if(bean.getFcPhotoList().size() == 4){//这里是4张图片
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv3.setVisibility(View.VISIBLE);
			holder.iv4.setVisibility(View.VISIBLE);
			Picasso.with(context).load(bean.getFcPhotoList().get(0).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv1);
			Picasso.with(context).load(bean.getFcPhotoList().get(1).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv2);
			Picasso.with(context).load(bean.getFcPhotoList().get(2).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv3);
			Picasso.with(context).load(bean.getFcPhotoList().get(3).getThumbnailUrl()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.photo_list_moren_icon).transform(new RoundedTransformation(20, 0)).centerCrop().error(R.drawable.photo_list_moren_icon).into(holder.iv4);
		}else{
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
			holder.iv4.setVisibility(View.GONE);
		}
		
		// Stores the row position on the like button; its click listener reads it back and passes
		// it to doZan, and handler_zan treats msg.arg1 as that list index.
		holder.ll_zan.setTag(position);
		// Calls isEmpty directly, so the head URL must not be null. Cancelling first stops a
		// pending load for the recycled row's previous author from replacing the default icon.
		if(bean.getHeadImge().isEmpty()){
			Picasso.with(context).cancelRequest(holder.iv_head);
			holder.iv_head.setImageResource(R.drawable.account_head_icon);
		}else{
			Picasso.with(context).load(bean.getHeadImge()).noFade().config(Bitmap.Config.RGB_565).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).into(holder.iv_head);
		}
		holder.tv_username.setText(bean.getNickName());
		holder.tv_username.setMaxEms(6);
		// Only "0" and "1" select a gender icon and background; any other value sets neither.
		if(bean.getSex().equals("0")){
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nan);
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
		}else if(bean.getSex().equals("1")){
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nv);
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
		}

		// An empty age or the value "-1" leaves the age label blank instead of showing the raw
		// value.
		if (bean.getAge() != null && !bean.getAge().equals("") && !bean.getAge().equals("-1")) {
			holder.tv_age.setText(bean.getAge());
		} else {
			holder.tv_age.setText("");

		}
		// When a constellation is present, CommonUtil sets the icon; otherwise the icon is hidden.
		if (bean.getConstellation() != null && !bean.getConstellation().equals("")) {
			CommonUtil.getConstellation(holder.iv_constellation, bean.getConstellation());
		}else{
			holder.iv_constellation.setVisibility(View.GONE);
		}

		// The price badge appears only for a non-empty price other than "0".
		if (bean.getVoicePrice() != null && !bean.getVoicePrice().equals("") && !bean.getVoicePrice().equals("0")) {
			holder.iv_xiubi_price.setVisibility(View.VISIBLE);
		} else {
			holder.iv_xiubi_price.setVisibility(View.GONE);

		}
		
		// The creation date is parsed with this pattern. If parsing fails, before stays null and
		// is still passed to DateUtil.dataFormat, which produces the relative time label.
		Date now = new Date();//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Date before = null;
		try {
			before = sdf.parse(bean.getCreateDate());
		} catch (ParseException e) {
			e.printStackTrace();
		} 
        String result = DateUtil.dataFormat(now, before);
		holder.tv_content_time.setText(result);
		// Zero comments shows an empty counter rather than "0".
		if(bean.getCommentNum()==0){
			holder.tv_comment_total.setText("");
		}else{
		    holder.tv_comment_total.setText(bean.getCommentNum()+"");
		}
		
		
		// Both title and description must be non-null here. If both are empty, the whole content
		// block is hidden.
		if(bean.getTopicTitle().equals("")&&bean.getDescription().equals("")){
			holder.rl_content.setVisibility(View.GONE);
		}else{
			holder.rl_content.setVisibility(View.VISIBLE);
			// Converts emoji codes in the description into image spans before it is combined with
			// the topic title.
			SpannableString spannableString2=FaceConversionUtil.getInstace().getExpressionString(context, bean.getDescription());
            if( !bean.getTopicTitle().equals("")){
            	    // The title is wrapped in '#' and followed by two spaces. The colour span
            	    // covers the title plus its two hash marks but not the spaces. For the title
            	    // "abc", the text is "#abc#  " (7 chars) and the span covers indices 0 to 5,
            	    // colouring "#abc#".
            	    SpannableString spannableString1= new SpannableString("#"+bean.getTopicTitle()+"#"+"  ");
            	    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3E6D9D"));
                 	spannableString1.setSpan(foregroundColorSpan, 0, bean.getTopicTitle().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 	
                 	SpannableStringBuilder builder = new SpannableStringBuilder();
                 	builder.append(spannableString1);
                 	builder.append(spannableString2);
         			holder.tv_topic_content.setText(builder);        			
            	
            }else{
     			holder.tv_topic_content.setText(spannableString2);
            }
        		
			
		}
		// "0" means the user has not liked the post (gray icon) and "1" means liked (red icon).
		// The listener attached below makes the view clickable again, because setOnClickListener
		// does that, so the listener itself also handles the already-liked case.
		if(bean.getIsDianZan().equals("0")){
			holder.ll_zan.setClickable(true);
			holder.ll_zan.setFocusable(true);
			              holder.iv_zan.setBackgroundResource(R.drawable.friend_circle_zan_gray_icon);
		}else if(bean.getIsDianZan().equals("1")){
			holder.ll_zan.setClickable(false);
			holder.ll_zan.setFocusable(false);
			              holder.iv_zan.setBackgroundResource(R.drawable.friend_circle_zan_red_icon);
		}
		// Liker avatars are rebuilt on every bind, because the container is reused across posts.
		if(bean.getFcLikeList().size()>0){
			holder.ll_zan_list.setVisibility(View.VISIBLE);
			holder.ll_zan_list.setGravity(Gravity.CENTER_VERTICAL);
			createLikeView(bean,holder.ll_zan_list);
		}else{
			holder.ll_zan_list.setVisibility(View.GONE);
		}
		// The comment preview is rebuilt in the same way; an empty comment list hides the
		// container.
		if(bean.getFcCommentList().size()>0){
			holder.ll_comment_list.setVisibility(View.VISIBLE);
			createCommontView(bean,holder.ll_comment_list);
		}else{
			holder.ll_comment_list.setVisibility(View.GONE);
		}
		holder.tv_topic_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening a topic requires a complete profile. TextUtils.isEmpty rejects both null
				// and empty nickname, head image, birthday and gender.
				if (userinfo == null
						|| TextUtils.isEmpty(userinfo.getNickName())
						|| TextUtils.isEmpty(userinfo.getHeadImg())
						|| TextUtils.isEmpty(userinfo.getBirthday())
						|| TextUtils.isEmpty(userinfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				} else {
					// Passes the topic id and title to the topic screen as extras.
					Intent intent = new Intent(context, TopicDetailActivity2.class);
					intent.putExtra("topicId", bean.getTopicId());
					intent.putExtra("topicTitle", bean.getTopicTitle());
					context.startActivity(intent);

				}

			}
		});
		holder.rl_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves opening the post to the owner: it sends what = 1 with the post id under
				// "friendCircleId" to the handler given to the constructor.
				Message msg = new Message();
        		msg.what = 1;
        		Bundle bundle = new Bundle();
        		bundle.putString("friendCircleId", bean.getId());
        		msg.setData(bundle);
        		handler.sendMessage(msg);
				
				
			}
		});
		holder.iv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Viewing the author needs the same complete-profile check as opening a topic.
				if (userinfo == null
						|| TextUtils.isEmpty(userinfo.getNickName())
						|| TextUtils.isEmpty(userinfo.getHeadImg())
						|| TextUtils.isEmpty(userinfo.getBirthday())
						|| TextUtils.isEmpty(userinfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog opened here is closed by handler_userinfo when
					// NetManager replies.
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doToUserDetail(userinfo.getUserId(), bean.getUserId(), handler_userinfo);
				}
			}
		});
		holder.ll_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This check uses "".equals, which rejects only empty strings; a null field
				// passes, unlike the TextUtils.isEmpty checks above.
				if (userinfo == null
						||"".equals(userinfo.getNickName())
						|| "".equals(userinfo.getHeadImg())
						|| "".equals(userinfo.getBirthday())
						|| "".equals(userinfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				} else {

				if(bean.getIsDianZan().equals("0")){
					GeneralDialogView.showProgress(context, "加载中...");
					// The tag cast relies on ll_zan always holding an Integer position set during
					// binding. Only a not-yet-liked post sends a request.
					netManager.doZan(userinfo.getUserId(), bean.getId(),(Integer)arg0.getTag(), handler_zan);
				}else if(bean.getIsDianZan().equals("1")){
					Toast.makeText(context, "你已点赞", Toast.LENGTH_SHORT).show();
				}

			}
		}

			});

		// Sharing performs no profile check. It passes the first thumbnail, or an empty string
		// when the post has no photos, together with the author name and description.
		holder.ll_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//分享
				FriendCircleShareDialog shareDialog = new FriendCircleShareDialog(context,userinfo.getUserId(),bean.getId(),
						bean.getUserId(),bean.getFcPhotoList().isEmpty() ? "" : bean.getFcPhotoList().get(0).getThumbnailUrl(),bean.getNickName(),bean.getDescription(),
						0,R.style.CustomProgressDialogLoginSend);
				shareDialog.show();
			};
		});
		
		return converView;
	}
	
	/**
	 * Fills the liker strip with at most eight avatars followed by a button showing the total like
	 * count. Existing children are removed first because the layout belongs to a recycled row.
	 */
	@SuppressLint("ResourceAsColor")
	private void createLikeView(FriendCircle bean,LinearLayout layout){
		if(layout != null && layout.getChildCount()>0){
			layout.removeAllViews();
		}
		final List<FriendCircleLike> lfc = bean.getFcLikeList();
		int size = lfc.size();
		int lsize ;
		// Caps the avatars at eight: a post with 12 likes gets 8 avatars, and the button still
		// shows the full count from getLikeNum.
		if(size < 9){
			lsize = size;
		}else{
			lsize =8;
		}
		for(int i=0;i<lsize;i++){
			ImageView imageView = new ImageView(context);
			// Each avatar is one twelfth of the screen width; on a 1080-pixel-wide screen that is
			// 90 pixels square. The padding leaves a 10-pixel gap on the right.
			iv_size = (int) (context.getResources().getDisplayMetrics().widthPixels*1.0f/12.0f);
			imageView.setLayoutParams(new LayoutParams(iv_size,iv_size));
			imageView.setPadding(0, 5, 10, 5);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			// An empty liker head URL uses the default icon without a network load. As with the
			// author, the URL must not be null.
			if(lfc.get(i).getLikeUserId_headImge().isEmpty()){
				imageView.setImageResource(R.drawable.account_head_icon);
			}else{
				// ARGB_8888 keeps an alpha channel, so the corners outside the circle drawn by
				// CircleTransform can be transparent; RGB_565 has no alpha.
				Picasso.with(context).load(lfc.get(i).getLikeUserId_headImge()).config(Config.ARGB_8888).noFade().fit().placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).transform(new CircleTransform()).into(imageView);
			}
			// Copies the loop index into a final local so the click listener can look up this
			// liker later.
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (userinfo == null
							|| "".equals(userinfo.getNickName())
							|| "".equals(userinfo.getHeadImg())
							|| "".equals(userinfo.getBirthday())
							|| "".equals(userinfo.getGender())) {
						Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
					} else {
						GeneralDialogView.showProgress(context, "加载中...");
						// Requests the liker's details; handler_userinfo handles the reply just as
						// it does for an author tap.
						netManager.doToUserDetail(userinfo.getUserId(), lfc.get(index).getLikeUserId(), handler_userinfo);
					}
				}
			});
			layout.addView(imageView);
		}
		
		// This count button is added even when there are fewer than eight likers, so it always
		// ends the strip.
		Button btn = new Button(context);
		btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		btn.setBackgroundResource(R.drawable.friend_circle_zan_bg);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(5, 0, 0, 0);
		btn.setText(bean.getLikeNum()+"");
		btn.setTextColor(Color.parseColor("#818181"));
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userinfo == null
						||"".equals(userinfo.getNickName())
						|| "".equals(userinfo.getHeadImg())
						|| "".equals(userinfo.getBirthday())
						|| "".equals(userinfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
				} else {

					// Opens the full like list for this post, keyed by the post id under
					// "circleFriendId".
					Intent intent = new Intent(context, LikeListActivitiy.class);
					intent.putExtra("circleFriendId", bean.getId());
					context.startActivity(intent);
				}
			}
		});
		layout.addView(btn);
	}
	
	/**
	 * Shows up to three comment lines, each 60 pixels high. A comment with a reply user id becomes
	 * "name 回复 name: content"; any other comment becomes "name: content".
	 */
	private void createCommontView(FriendCircle bean,LinearLayout layout){
		if(layout != null && layout.getChildCount()>0){
			layout.removeAllViews();
		}
		// The cast requires the comment container's layout params to be LinearLayout.LayoutParams,
		// so its parent in the row layout must be a LinearLayout.
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) layout.getLayoutParams();
		lp.topMargin = 2;
		layout.setLayoutParams(lp);
		layout.setPadding(10, 0, 10, 0);
		final List<FriendCircleComment> list_fccomment = bean.getFcCommentList(); 
		int list_s ;
		// Caps the preview at three comments: four or more comments still show three lines.
		if(list_fccomment.size()<4){
			list_s = list_fccomment.size();
		}else{
			list_s = 3;
		}
		for(int j=0;j<list_s;j++){
			FriendCircleComment obj = list_fccomment.get(j);
			// A non-empty reply user id marks the comment as a reply, which adds the extra "回复"
			// segment before the second name.
			if(obj.getReplyUserId()!=null&&!obj.getReplyUserId().equals("")){//回复
				LinearLayout layout2 = new LinearLayout(context);
				layout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 60));
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout2.setPadding(0, 0, 0, 0);
				
				TextView textview= new TextView(context);
				textview.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 60));
				textview.setPadding(0, 0, 0, 0);
				// The first name segment comes from getReplyUserId_nickname; the commenter name
				// follows after "回复".
				textview.setText(obj.getReplyUserId_nickname());
				textview.setMaxEms(6);
				// Names longer than six characters are ellipsized at the end; setMaxEms(6) bounds
				// the width either way, and every name stays on one line.
				if(obj.getReplyUserId_nickname().length()>6){
					textview.setEllipsize(TruncateAt.valueOf("END"));
					textview.setSingleLine(true);
				}else{
					textview.setEllipsize(null);
					textview.setSingleLine(true);
				}
				textview.setGravity(Gravity.CENTER_VERTICAL);
				textview.setTextSize(13);
				textview.setTextColor(Color.parseColor("#3E6D9D"));
				layout2.addView(textview);
				
				TextView tv= new TextView(context);
				tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 60));
				tv.setPadding(0, 0, 0, 0);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setText("回复");
				tv.setTextSize(13);
				tv.setTextColor(Color.parseColor("#23232B"));
				layout2.addView(tv);
				
				TextView textview2= new TextView(context);
				textview2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 60));
				textview2.setPadding(0, 0, 0, 0);
				textview2.setGravity(Gravity.CENTER_VERTICAL);
				textview2.setText(obj.getCommentUserId_nickname()+": ");
				textview2.setMaxEms(6);
				if(obj.getCommentUserId_nickname().length()>6){
					textview2.setEllipsize(TruncateAt.valueOf("END"));
					textview2.setSingleLine(true);
				}else{
					textview2.setEllipsize(null);
					textview2.setSingleLine(true);
				}
				textview2.setTextSize(13);
				textview2.setTextColor(Color.parseColor("#3E6D9D"));
				layout2.addView(textview2);
				
				// The content fills the rest of the row on a single line and is ellipsized at the
				// end, so a long comment never makes the row taller than 60 pixels.
				TextView textview3= new TextView(context);
				textview3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 60));
				textview3.setPadding(0, 0, 0, 0);
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, obj.getContent());
				textview3.setText(spannableString);
				textview3.setTextSize(13);
				textview3.setSingleLine();
				textview3.setEllipsize(TruncateAt.END);
				textview3.setGravity(Gravity.CENTER_VERTICAL);
				textview3.setTextColor(Color.parseColor("#23232B"));
				layout2.addView(textview3);
				
				layout.addView(layout2);
				
			}else{//评论

				// A plain comment row has only two segments: the commenter name with a colon, and
				// the content.
				LinearLayout layout1 = new LinearLayout(context);
				layout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 60));
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				layout1.setPadding(0, 0, 0, 0);
		
				// Unlike the reply row, the name view here matches the parent height rather than a
				// fixed 60 pixels, so it centres vertically within layout1.
				TextView textview = new TextView(context);
				textview.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
				textview1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				textview1.setPadding(0, 0, 0, 0);
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, obj.getContent());
				textview1.setText(spannableString);
				textview1.setGravity(Gravity.CENTER_VERTICAL);
				textview1.setTextSize(13);
				textview1.setTextColor(Color.parseColor("#23232B"));
				textview1.setSingleLine();
				textview1.setEllipsize(TruncateAt.END);
				layout1.addView(textview1);

				layout.addView(layout1);
				
			}
		}
		
	}
	/**
	 * Caches the row's child views so they are looked up only once per inflated row; some fields
	 * are never assigned in getView.
	 */
	class Holder{
		CircleImageView iv_head;
		ImageView iv_sex,iv_zan,iv_xiubi_price,iv_constellation;
		LinearLayout ll_comment;
		LinearLayout ll_share;
		LinearLayout ll_zan;
		/**点赞的头像布局*/
		LinearLayout ll_zan_list;
		LinearLayout ll_comment_list;
		TextView tv_username,tv_age,tv_content,tv_content_time,tv_comment_total,tv_topic_title,tv_topic_content;
		RelativeLayout rl_all,rl_content,rl_sex_bg;
		ImageView iv1,iv2,iv3,iv4;
		LinearLayout ll1,ll2;

	}
	
	
	/**
	 * Handles like replies. The Handler is created without an explicit Looper, so it binds to the
	 * thread that constructs the adapter, and that thread must have a Looper. The dialog is closed
	 * before anything else so it never stays open, even when there is no network.
	 */
	public Handler handler_zan = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// When the network is unavailable, this reports the connection whatever the result
			// code, and the result is ignored.
			if(!NetHelp.isNetWorkAvailable(context)){
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if(res == null){
						Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// On code "200" the post is updated locally instead of being reloaded: it is
					// marked liked, its count goes up by one, and the current user becomes the
					// first liker. notifyDataSetChanged then rebinds rows, so the icon turns red
					// and the avatar appears.
					if(res.getCode().equals("200")){
						Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT).show();
						int iteager_temp = Integer.valueOf(msg.arg1);
						// An index of -1 skips the local update; any other value must be a valid
						// position in friendCircleList.
						if(iteager_temp !=-1 ){
							friendCircleList.get(iteager_temp).setIsDianZan("1");
							friendCircleList.get(iteager_temp).setLikeNum((friendCircleList.get(iteager_temp).getLikeNum()+1));
							FriendCircleLike fcLike = new FriendCircleLike();
							fcLike.setCircleFriendId(friendCircleList.get(iteager_temp).getId());
							fcLike.setLikeUserId(userinfo.getUserId());
							fcLike.setLikeUserId_headImge(userinfo.getHeadImg());
							// Adding at index 0 puts the newest liker first; on an empty list both
							// branches produce the same one-element list.
							if(friendCircleList.get(iteager_temp).getFcLikeList().size()>0){
								friendCircleList.get(iteager_temp).getFcLikeList().add(0, fcLike);
							}else{
								friendCircleList.get(iteager_temp).getFcLikeList().add(fcLike);
							}
							FriendCircleAdapter.this.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				// Codes 1 and 3 both report a generic failure, and 2 reports a timeout; the post
				// list is left unchanged.
				case 1:
					Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "点赞超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			
		};
	};
	
	/**
	 * Handles user-detail replies for author and liker taps. Unlike handler_zan, it does not check
	 * the network first.
	 */
	public Handler handler_userinfo=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0://查询用户信息成功
				// msg.obj is expected to be a Result; its data string is parsed into a UserInfo by
				// ResolveUserDetailResult.
				Result userinfo_result = (Result) msg.obj;
				if(userinfo_result == null){
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (userinfo_result.getCode().equals("200")) {
					String userdetail = userinfo_result.getData();
					if(userdetail != null && !userdetail.equals("")){
						UserInfo object =ResolveUserDetailResult.resolveGetUserDetailResult(userdetail);
						// The target's profile must be complete too, and here only empty strings
						// are rejected, not nulls.
						if (object == null || "".equals(object.getNickName())|| "".equals(object.getHeadImg()) || "".equals(object.getBirthday()) || "".equals(object.getGender())) {
							Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
						}else{
							// If the fetched user is the current user, the profile screen opens
							// with the "oneSelf_noupdate" flag.
							if(!userinfo.equals("")&&object.getUserId().equals(userinfo.getUserId())){
								Intent intent = new Intent(context,UserInfoDetailActivity.class);
								intent.putExtra("userinfo",object);
								intent.putExtra("flag", "oneSelf_noupdate");
								context.startActivity(intent);
							}else{
								Intent intent = new Intent(context,UserInfoDetailActivity.class);
								intent.putExtra("userinfo",object);
								// For other users, friend level "0", "1" or "2" selects the screen
								// flag; any other level starts the activity without a flag.
								if (object.getFriendLevel().equals("0")) {
									intent.putExtra("flag", "friend_tel");
								} else if (object.getFriendLevel().equals("1")) {
									intent.putExtra("flag", "friend_putong");
								} else if (object.getFriendLevel().equals("2")) {
									intent.putExtra("flag", "friendInfo");
								}
								context.startActivity(intent);
							}
						}
					}else{
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, userinfo_result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Codes 1 and 3 show the same query error, and 2 shows a timeout message.
			case 1://失败
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2://超时
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3://其他
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
		
	};
	
	

}
