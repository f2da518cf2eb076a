/*
 * Shows one friend-circle post in detail and lets the user comment, reply, like, follow the author
 * or request a call. onCreate reads the post id from the launching intent and starts a detail
 * request. handler_friendcircle_detail parses the JSON reply into the friendCircle field and calls
 * initData to fill the header, text, like strip, comment list and photo grid. Clicks go through
 * onClick, and each network reply comes back on its own Handler; successful comments and likes
 * change friendCircle in place and set isRefresh. When isRefresh is set, leaving by the back arrow
 * or the back key hands the updated post to the caller through setResult.
 */
package com.yl.signature.activity.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.ShowBigImage;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.adapter.FriendCircleCommentAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.CircleTransform;
import com.yl.signature.utils.DateUtil;
import com.yl.signature.utils.MyScrollView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.utils.emoji.FaceRelativeLayout;
import com.yl.signature.view.FriendCircleShareDialog;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.OsnListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one switch in onClick serves every view that initView registers
 * with setOnClickListener(this); views given their own anonymous listeners bypass it.
 */
public class FriendCircleDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Logged-in user read from the local database in onCreate. onCreate calls getUserId on it at
	 * once, so it must be non-null from then on; its id goes with every request.
	 */
	private UserInfo userinfo = null;
	private NetManager netManager = null;
	/**
	 * Post id taken from the launching intent. It is sent with the detail, comment and like
	 * requests and stamped on locally built comments and likes.
	 */
	private String friendCircleId = "";
	/**
	 * Stays null until handler_friendcircle_detail parses a successful reply, then is replaced as
	 * a whole. Several onClick branches check it for null and show a network toast instead of
	 * acting.
	 */
	private FriendCircle friendCircle = null;

	/** 控件 **/
	private LinearLayout ll, ll_back, ll_share, ll1, ll2;
	private MyScrollView scrollview;
	private CircleImageView iv_head;
	private ImageView iv_sex, iv_constellation, iv_xiubi_price, iv_zan;
	private TextView tv_username, tv_age, tv_content_time, tv_topic_content;
	private ImageView iv1, iv2, iv3, iv4;
	private LinearLayout ll_zan_list;
	private RelativeLayout rl_sex_bg, rl_topic_content;

	/** 评论 **/
	private LinearLayout ll_comment;
	private OsnListView lv_comment;
	private FriendCircleCommentAdapter adapter_comment = null;
	/**
	 * Set to 0 by the comment button and to 1 by a tap on a comment row before the input bar
	 * opens. It is read in send and again in handler_comment, which decides how to build the local
	 * copy of the new comment.
	 */
	private int commentType = 0;// 0直接评论 ，1回复
	/**
	 * Only read while commentType is 1; it holds the row the user tapped, taken from
	 * friendCircle's comment list.
	 */
	private FriendCircleComment friendCircleComment = null;// 回复时用来保存本条ID
	/**
	 * Formats the local clock for comments added in handler_comment. initData builds its own
	 * formatter with the same pattern to parse the server date.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Timestamp given to the locally built comment after a successful send; it is device time, not
	 * a server value.
	 */
	private String createDate = "";
	/**
	 * Text captured in send and reused by handler_comment to build the local comment, so the input
	 * can be cleared only once the reply succeeds.
	 */
	private String sendContent = "";
	/**
	 * Becomes true after a successful comment or like. The back arrow and the back key then return
	 * friendCircle to the caller with setResult; otherwise no result is set.
	 */
	private boolean isRefresh = false;

	private Button btn_onoff;
	private ImageButton btn_face;
	private EditText et_sendmessage;
	private FaceRelativeLayout faceRelativeLayout;

	/** 点赞 **/
	private LinearLayout ll_zan;

	/** 关注或通话 **/
	private FrameLayout fl_tel;
	/**
	 * Exit and enter animations for the fl_tel panel. They are loaded once in onCreate and reused
	 * by showTelAnimation and goneTelAnimation.
	 */
	private Animation douwAnima, upAnima;
	private LinearLayout ll_guanzhu, ll_tel, ll_guanzhu_, ll_bottom_ouyu;

	private Context context;
	private SharePreferenceUtil sharePreference;
	private DBService dbService;

	/**
	 * Full-size image URLs in the same order as the post's photo list. doBigImg passes the whole
	 * list, so the index each thumbnail sends must match this order.
	 */
	private List<String> list_bigimg = null;
	private RelativeLayout rl_emoji_input;
	/**
	 * Raw editable length recorded the last time the counted length was exactly maxNum. It starts
	 * at 0.
	 */
	private int textTotalLenth = 0;
	/**
	 * Limit on the counted length of a comment, where emoji codes are counted by
	 * FaceConversionUtil rather than by raw characters.
	 */
	private int maxNum = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle_detail);
		// The keyboard starts hidden, and ADJUST_RESIZE shrinks the window when it appears so the
		// bottom input bar stays above it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		sharePreference = new SharePreferenceUtil(context);
		// Reads the current user from the local database; the detail request below dereferences it
		// right away.
		userinfo = dbService.selectUserInfo();

		douwAnima = AnimationUtils.loadAnimation(context,
				R.anim.out_translate_top_home);
		upAnima = AnimationUtils.loadAnimation(context,
				R.anim.in_translate_top_home);

		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent; the value is passed to the request
		// unchanged.
		friendCircleId = intent.getStringExtra("friendCircleId");

		// Created before any reply can arrive, because initData appends to it and doBigImg casts
		// it to ArrayList.
		list_bigimg = new ArrayList<String>();

		// Views are bound before the request goes out, because the reply handler ends in initData,
		// which writes into them.
		initView();

		/** 获取数据 **/
		GeneralDialogView.showProgress(context, "加载中...");
		// handler_friendcircle_detail is an instance field and is already built when this runs; it
		// receives the reply and closes the progress dialog on its reply paths.
		netManager.doFriendCircelDetail(userinfo.getUserId(), friendCircleId,
				handler_friendcircle_detail);
	}

	@Override
	public void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);

		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		iv_xiubi_price = (ImageView) findViewById(R.id.iv_xiubi_price);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		rl_sex_bg = (RelativeLayout) findViewById(R.id.rl_sex_bg);
		iv_constellation = (ImageView) findViewById(R.id.iv_constellation);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_content_time = (TextView) findViewById(R.id.tv_content_time);
		tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
		// Tapping the post text opens the topic page, but only when the post has a topic title
		// (see onClick).
		tv_topic_content.setOnClickListener(this);
		rl_topic_content = (RelativeLayout) findViewById(R.id.rl_topic_content);
		ll_zan_list = (LinearLayout) findViewById(R.id.ll_zan_list);
		// Tapping the like strip opens the full like list for this post.
		ll_zan_list.setOnClickListener(this);

		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		lv_comment = (OsnListView) findViewById(R.id.lv_comment);
		// A transparent selector removes the row highlight, so a tap only shows its effect through
		// the reply hint.
		lv_comment.setSelector(R.color.transparent);
		lv_comment.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row position indexes straight into friendCircle's comment list, which is the
				// same list the adapter was built on, so row and comment stay in step.
				friendCircleComment = friendCircle.getFcCommentList().get(
						position);
				// An empty commenter id gives the plain comment hint instead of a reply hint; send
				// later refuses a reply to such a row with a toast.
				if (!friendCircleComment.getCommentUserId().equals("")) {
					et_sendmessage.setHint("回复"
							+ friendCircleComment.getCommentUserId_nickname()
							+ "：");
				} else {
					et_sendmessage.setHint("评论：");
				}

				// Switches to reply mode before the input bar opens, so send targets
				// friendCircleComment.
				commentType = 1;
				doEnoji();
			}
		});

		// Bottom action bar; it swaps visibility with rl_emoji_input whenever the comment input is
		// opened or closed.
		ll_bottom_ouyu = (LinearLayout) findViewById(R.id.ll_bottom_ouyu);
		// Panel with the follow and call actions, shown and hidden with animation by
		// showTelAnimation and goneTelAnimation.
		fl_tel = (FrameLayout) findViewById(R.id.fl_tel);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		ll_tel.setOnClickListener(this);
		ll_guanzhu_ = (LinearLayout) findViewById(R.id.ll_guanzhu_);
		ll_guanzhu_.setOnClickListener(this);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(this);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);
		iv_zan = (ImageView) findViewById(R.id.iv_zan);

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);

		rl_emoji_input = (RelativeLayout) findViewById(R.id.rl_emoji_input);
		btn_onoff = (Button) findViewById(R.id.btn_onoff);
		btn_onoff.setOnClickListener(this);
		btn_face = (ImageButton) findViewById(R.id.btn_face);
		btn_face.setOnClickListener(this);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		// A tap on the text field is routed to onClick, which hides the emoji panel and resets the
		// face button icon.
		et_sendmessage.setOnClickListener(this);

		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
		// Lets the emoji panel insert its selections into this text field.
		faceRelativeLayout.setEditView(et_sendmessage);

		et_sendmessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_sendmessage.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Accepts the IME send action, or a hardware Enter key; event is null for plain
				// IME actions, hence the null check.
				if ((actionId == EditorInfo.IME_ACTION_SEND)
						|| ((event != null)
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// Empty text is not sent; the field gets focus and an error marker instead.
					if (TextUtils.isEmpty(et_sendmessage.getText())) {
						et_sendmessage.requestFocus();
						et_sendmessage.setError("不能为空");
					} else {
						/** 发送 **/
						send();
					}
					// Returning true consumes the action, so the key is not handled any further.
					handled = true;
				}
				return handled;
			}
		});

		et_sendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Starts from the raw character count, which is exact whenever the text holds no
				// '['.
				int length = editable.length();

				String text = editable.toString();
				// Only text containing '[' is recounted by FaceConversionUtil; text without it
				// keeps its raw length.
				if (length > 0 && editable.toString().contains("[")) {
					length = FaceConversionUtil.getInstace().getTextLength(
							context, text);
				}
				// On exactly reaching the limit, the raw length is recorded. With 200 plain chars,
				// a 201st char is trimmed back to 200.
				if (length <= maxNum) {
					if (length == maxNum) {
						textTotalLenth = editable.length();
					}
				} else {

					// Cuts to the longest prefix within the limit, renders it again with emoji
					// spans and sets it back. setText fires this watcher once more, but the
					// trimmed text is within maxNum, so the second pass stops. For example, 205
					// pasted plain characters become 200.
					String temptext = text.substring(0, getCutLength(text));
					SpannableString spannableString2 = FaceConversionUtil
							.getInstace().getExpressionString(context, temptext);
					et_sendmessage.setText(spannableString2);
					// Puts the cursor at the end of the trimmed text rather than where setText
					// leaves it.
					et_sendmessage.setSelection(temptext.length());
					Toast.makeText(context, "最多可评论" + maxNum + "个字符",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Longest raw prefix of text whose counted length stays within maxNum.
	 */
	private int getCutLength(String text) {
		// Begins with the whole text and shortens it one character at a time, recounting each
		// prefix, so the cost grows with the excess.
		int end = text.length();
		while (end > 0) {
			String sub = text.substring(0, end);
			// Prefixes without '[' are measured by raw length; the others go through
			// FaceConversionUtil, so emoji codes count as that utility decides.
			int len = sub.contains("[") ? FaceConversionUtil.getInstace()
					.getTextLength(context, sub) : sub.length();
			if (len <= maxNum) {
				break;
			}
			// Example: 203 plain characters try ends 203, 202 and 201 and stop at 200. An empty
			// prefix counts as 0, so the loop never goes below 0.
			end--;
		}
		return end;
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Fills every view from friendCircle, so friendCircle must already be parsed; its only caller
	 * is handler_friendcircle_detail after a successful parse.
	 */
	@Override
	public void initData() {
		// optString gives an empty string for a missing field, so a missing avatar URL shows the
		// default head icon without a load.
		if (friendCircle.getHeadImge().isEmpty()) {
			iv_head.setImageResource(R.drawable.account_head_icon);
		} else {
			// RGB_565 uses less memory per pixel; the placeholder and error images are the same
			// default head icon.
			Picasso.with(context).load(friendCircle.getHeadImge()).noFade()
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.account_head_icon)
					.error(R.drawable.account_head_icon).into(iv_head);
		}
		tv_username.setText(friendCircle.getNickName());

		// 性别
		if (friendCircle.getSex().equals("0")) {
			iv_sex.setBackgroundResource(R.drawable.gc_nan);
			rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
		} else if (friendCircle.getSex().equals("1")) {
			iv_sex.setBackgroundResource(R.drawable.gc_nv);
			rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
		}
		// Null, empty and "-1" all show a blank age.
		if (friendCircle.getAge() != null
				&& !friendCircle.getAge().equals("")
				&& !friendCircle.getAge().equals("-1")) {
			tv_age.setText(""+friendCircle.getAge());
		} else {
			tv_age.setText("");
		}

		// 星座
		if (friendCircle.getConstellation() != null
				&& !friendCircle.getConstellation().equals("")) {
			// CommonUtil.getConstellation sets the image for the given constellation value; an
			// empty value leaves the view untouched.
			CommonUtil.getConstellation(iv_constellation,
					friendCircle.getConstellation());
		}

		// xiubi_price
		if (friendCircle.getVoicePrice() != null
				&& !friendCircle.getVoicePrice().equals("")
				&& !friendCircle.getVoicePrice().equals("0")) {
			iv_xiubi_price.setVisibility(View.VISIBLE);
		} else {
			iv_xiubi_price.setVisibility(View.GONE);
		}

		// 时间
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date before = null;
		try {
			// If parsing fails, the stack trace is printed and before stays null; it is passed to
			// DateUtil.dataFormat unchanged.
			before = sdf.parse(friendCircle.getCreateDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = DateUtil.dataFormat(now, before);
		tv_content_time.setText(result);

		// Hides the whole text block only when both the topic title and the description are empty.
		if (friendCircle.getTopicTitle().equals("")
				&& friendCircle.getDescription().equals("")) {
			rl_topic_content.setVisibility(View.GONE);
		} else {
			rl_topic_content.setVisibility(View.VISIBLE);
			
			// The description is rendered through FaceConversionUtil, which turns emoji codes into
			// image spans.
			SpannableString spannableString2 = FaceConversionUtil.getInstace()
					.getExpressionString(context, friendCircle.getDescription());
			
			if (!friendCircle.getTopicTitle().equals("")) {
				// The title is wrapped as "#title#  ", and the span covers the title plus the two
				// '#'. For title "abc" the text is "#abc#  " and characters 0 to 5, "#abc#", are
				// colored, leaving the two trailing spaces plain.
				SpannableString spannableString1 = new SpannableString("#"
						+ friendCircle.getTopicTitle() + "#  ");
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#3E6D9D")),
						0, friendCircle.getTopicTitle().length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(spannableString1);
				builder.append(spannableString2);
				tv_topic_content.setText(builder);
			} else {
				tv_topic_content.setText(spannableString2);
			}
		}

		// 喜欢
		if (friendCircle.getIsDianZan().equals("0")) {
			ll_zan.setClickable(true);
			iv_zan.setBackgroundResource(R.drawable.friend_circle_zan_icon);
		} else if (friendCircle.getIsDianZan().equals("1")) {
			ll_zan.setClickable(false);
			iv_zan.setBackgroundResource(R.drawable.friend_circle_zan_red_icon);
		}

		// 喜欢列表
		if (friendCircle.getFcLikeList().size() > 0) {
			ll_zan_list.setGravity(Gravity.CENTER_VERTICAL);
			createLikeView(friendCircle, ll_zan_list);
		}

		// 添加评论列表
		if (friendCircle.getFcCommentList().size() > 0) {
			lv_comment.setVisibility(View.VISIBLE);
			// The list sits inside a scroll view, so setListViewHeightBasedOnChildren sizes it to
			// all rows, and the view then scrolls back to the top.
			adapter_comment = new FriendCircleCommentAdapter(context,
					friendCircle.getFcCommentList(), userinfo);
			lv_comment.setAdapter(adapter_comment);
			lv_comment.setListViewHeightBasedOnChildren(lv_comment);
			scrollview.smoothScrollTo(0, 0);
		} else {
			lv_comment.setVisibility(View.GONE);
		}

		// 添加照片列表
		if (friendCircle.getFcPhotoList().size() > 0) {
			// Appends the full-size URL of every photo in list order; doBigImg relies on this
			// order.
			for (int i = 0; i < friendCircle.getFcPhotoList().size(); i++) {
				list_bigimg.add(friendCircle.getFcPhotoList().get(i)
						.getImgUrl());
			}
		}
		// showPhotoStyle1 is the grid used here; it handles 1 to 4 photos and leaves the grid
		// untouched for any other count.
		showPhotoStyle1();
	}

	public void showPhotoStyle1() {
		// Uses the two rows ll1 and ll2. Each branch chooses visibility, margins, image loads and
		// click indices for one photo count.
		if (friendCircle.getFcPhotoList().size() == 1) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);

			// A single photo falls back to the full image when it has no thumbnail; the other
			// counts always load thumbnail URLs.
			if (friendCircle.getFcPhotoList() == null
					|| TextUtils.isEmpty(friendCircle.getFcPhotoList().get(0)
							.getThumbnailUrl())) {
				Picasso.with(context)
						.load(friendCircle.getFcPhotoList().get(0).getImgUrl())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.centerCrop()
						.placeholder(R.drawable.photo_list_moren_icon)
						.error(R.drawable.photo_list_moren_icon).into(iv1);
			} else {
				Picasso.with(context)
						.load(friendCircle.getFcPhotoList().get(0)
								.getThumbnailUrl()).noFade().fit()
						.config(Bitmap.Config.RGB_565).centerCrop()
						.placeholder(R.drawable.photo_list_moren_icon)
						.error(R.drawable.photo_list_moren_icon).into(iv1);
			}

			// Index 0 opens ShowBigImage on the first full-size image.
			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 2) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);

			// Sets a 6-pixel right margin on iv1 to separate the first two images; setLayoutParams
			// applies the change.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1
					.getLayoutParams();
			lp.rightMargin = 6;
			iv1.setLayoutParams(lp);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv2);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 3) {
			// Three photos hide only iv4; iv1, iv2 and iv3 get photos 0, 1 and 2.
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.GONE);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1
					.getLayoutParams();
			lp.rightMargin = 6;
			iv1.setLayoutParams(lp);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv2);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(2).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv3);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});
			iv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(2);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 4) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv1
					.getLayoutParams();
			lp.rightMargin = 6;
			iv1.setLayoutParams(lp);

			// iv4 gets the same 6-pixel right margin as iv1.
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv4
					.getLayoutParams();
			lp2.rightMargin = 6;
			iv4.setLayoutParams(lp2);

			// With four photos the order is photo 0 into iv1, 1 into iv2, 2 into iv4 and 3 into
			// iv3. The click handlers below use the same mapping, so each tap opens the photo it
			// shows.
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv2);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(2).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv4);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(3).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv3);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});

			// iv4 shows photo 2, so it opens index 2.
			iv4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(2);
				}
			});
			// iv3 shows photo 3, so it opens index 3.
			iv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(3);
				}
			});
		}
	}

	public void showPhotoStyle2() {
		// This grid changes the visibility of iv1 to iv4 directly and leaves ll1 and ll2 as they
		// are; every count loads thumbnail URLs, in straight order from iv1 to iv4.
		if (friendCircle.getFcPhotoList().size() == 1) {
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.centerCrop()
					.placeholder(R.drawable.photo_list_moren_icon)
					.error(R.drawable.photo_list_moren_icon).into(iv1);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 2) {
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv2);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 3) {
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.GONE);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv2);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(2).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_list_moren_icon).centerCrop()
					.error(R.drawable.photo_list_moren_icon).into(iv3);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});
			iv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(2);
				}
			});
		} else if (friendCircle.getFcPhotoList().size() == 4) {
			// All four image views are shown, with photos 0 to 3 in iv1 to iv4 and click indices
			// to match.
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.VISIBLE);

			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv1);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(1).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv2);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(2).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv3);
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(3).getThumbnailUrl())
					.noFade().fit().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.centerCrop()
					.error(R.drawable.photo_moren_long_icon).into(iv4);

			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(0);
				}
			});
			iv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(1);
				}
			});
			iv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(2);
				}
			});
			iv4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doBigImg(3);
				}
			});
		}
	}

	public void doBigImg(int position) {
		Intent intent = new Intent(context, ShowBigImage.class);
		// The cast holds because onCreate creates list_bigimg as an ArrayList. position indexes
		// into that list.
		intent.putStringArrayListExtra("bigimg", (ArrayList<String>) list_bigimg);
		intent.putExtra("position", position);
		this.startActivity(intent);
	}

	public void doEnoji() {
		// Opens the comment input in place of the bottom action bar and gives the text field
		// focus.
		rl_emoji_input.setVisibility(View.VISIBLE);
		ll_bottom_ouyu.setVisibility(View.GONE);

		et_sendmessage.setFocusable(true);
		et_sendmessage.requestFocus();
		// 延时弹出软键盘
		Timer timer = new Timer();
		// Runs 300 ms later on the Timer's own thread. toggleSoftInput switches the keyboard
		// state, so it shows only if the keyboard is hidden at that moment.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_sendmessage
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}

	private void send() {
		// Captures the text into sendContent before the request, so handler_comment can build the
		// local comment from it.
		sendContent = et_sendmessage.getText().toString();
		FaceConversionUtil.HideKeyboard(context, et_sendmessage);

		// Direct comment: the current user is the first user argument and the second one is empty.
		if (commentType == 0) {
			netManager.doComment(userinfo.getUserId(), "", friendCircleId,
					sendContent, handler_comment);
		} else if (commentType == 1) {
			// Reply: the first user argument is the original commenter and the second is the
			// current user, the same roles handler_comment gives commentUserId and replyUserId.
			if (!friendCircleComment.getCommentUserId().equals("")) {
				netManager.doComment(friendCircleComment.getCommentUserId(),
						userinfo.getUserId(), friendCircleId, sendContent,
						handler_comment);
			} else {
				Toast.makeText(context, "获取评论人数据出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_share:
			// Sharing needs the parsed post; before the detail reply arrives only a network toast
			// is shown.
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Passes the first photo's thumbnail as the share image, or an empty string when the
			// post has no photos.
			FriendCircleShareDialog dialog = new FriendCircleShareDialog(this,
					userinfo.getUserId(), friendCircle.getId(),
					friendCircle.getUserId(), friendCircle.getFcPhotoList()
							.isEmpty() ? "" : friendCircle.getFcPhotoList()
							.get(0).getThumbnailUrl(), friendCircle
							.getNickName(), friendCircle.getDescription(), 0,
					R.style.CustomProgressDialogLoginSend);
			dialog.show();
			break;
		case R.id.ll_back:
			// With isRefresh set, the updated post goes back under the result code 10001;
			// otherwise the activity finishes without setting a result.
			if(isRefresh){
				Intent intent = new Intent();
				intent.putExtra("friendCircle", friendCircle);
				setResult(10001, intent);
			}
			finish();
			break;
		case R.id.tv_topic_content:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Opens the topic page only when the post has a topic title, passing both its id and
			// title.
			if (friendCircle.getTopicTitle() != null
					&& !friendCircle.getTopicTitle().equals("")) {
				Intent intent = new Intent(context, TopicDetailActivity2.class);
				intent.putExtra("topicId", friendCircle.getTopicId());
				intent.putExtra("topicTitle", friendCircle.getTopicTitle());
				context.startActivity(intent);
			}
			break;
		case R.id.ll_zan_list:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Opens the like list for this post, the same target the count button in
			// createLikeView opens.
			Intent intent = new Intent(context, LikeListActivitiy.class);
			intent.putExtra("circleFriendId", friendCircle.getId());
			context.startActivity(intent);
			break;
		case R.id.btn_onoff:
			// Closing the input bar also hides the keyboard and the emoji panel and throws away
			// the draft.
			if (rl_emoji_input.getVisibility() == View.VISIBLE) {
				FaceConversionUtil.HideKeyboard(context, et_sendmessage);
				faceRelativeLayout.hideFaceView();
				et_sendmessage.setText("");
				rl_emoji_input.setVisibility(View.GONE);
				ll_bottom_ouyu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_face:
			// Toggles between the emoji panel and the keyboard and swaps the button icon to match,
			// so the two are never shown together.
			if (faceRelativeLayout.view.getVisibility() == View.VISIBLE) {
				faceRelativeLayout.view.setVisibility(View.GONE);
				btn_face.setBackgroundResource(R.drawable.emoji_input_send_icon);
				FaceConversionUtil.ShowKeyboard(context, et_sendmessage);
			} else {
				faceRelativeLayout.view.setVisibility(View.VISIBLE);
				btn_face.setBackgroundResource(R.drawable.emoji_input_keyboard_icon);
				FaceConversionUtil.HideKeyboard(context, et_sendmessage);
			}
			break;
		case R.id.et_sendmessage:
			// A tap on the field brings back typing: the emoji panel is hidden and the face button
			// shows the emoji icon again.
			if (faceRelativeLayout.view.getVisibility() == View.VISIBLE) {
				faceRelativeLayout.view.setVisibility(View.GONE);
			}
			btn_face.setBackgroundResource(R.drawable.emoji_input_send_icon);
			break;
		case R.id.ll_guanzhu:
			// The panel toggles before any check, so it opens or closes even when the request
			// below is not sent.
			showTelAnimation();
			// A user cannot follow themself; this check also guards friendCircle against null, so
			// it can run before the null check that follows.
			if (userinfo != null
					&& friendCircle != null
					&& userinfo.getUserId().equals(
							friendCircle.getUserId())) {
				Toast.makeText(context, "自己无需关注自己", Toast.LENGTH_SHORT).show();
				return;
			}
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			netManager.doOuyuAddGunzhu(userinfo.getUserId(),
					friendCircle.getUserId(), handler_addguanzhu);
			break;
		case R.id.ll_guanzhu_:
			// This view only toggles the follow and call panel.
			showTelAnimation();
			break;
		case R.id.ll_comment:
			// Commenting requires a complete own profile: nickname, head image, birthday and
			// gender must all be non-empty.
			if (userinfo == null || "".equals(userinfo.getNickName())
					|| "".equals(userinfo.getHeadImg())
					|| "".equals(userinfo.getBirthday())
					|| "".equals(userinfo.getGender())) {
				Toast.makeText(context, "资料未完善，无法查看信息",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Hides the follow and call panel if it is open, then opens the input in direct
			// comment mode.
			goneTelAnimation();

			/** 显示表情控件 **/
			et_sendmessage.setHint("评论：");
			commentType = 0;
			doEnoji();
			break;
		case R.id.ll_zan:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}

			// Only "0" sends a like request; "1" gives a toast, and any other value does nothing.
			if (friendCircle.getIsDianZan().equals("0")) {
				netManager.doZan(userinfo.getUserId(), friendCircle.getId(),
						0, handler_zan);
			} else if (friendCircle.getIsDianZan().equals("1")) {
				Toast.makeText(context, "你已点赞", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ll_tel:
			showTelAnimation();
			// Here the null check comes before the self check, so getUserId is never called on a
			// null post.
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userinfo != null
					&& friendCircle != null
					&& userinfo.getUserId().equals(
							friendCircle.getUserId())) {
				Toast.makeText(context, "自己无需申请自己通话", Toast.LENGTH_SHORT).show();
				return;
			}
			// Asks whether the two users are already call friends; handler_isfriend_sendapply
			// decides from the reply whether to show TopicDialog.
			netManager.doIsFriend(userinfo.getUserId(),
					friendCircle.getUserId(), handler_isfriend_sendapply);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示关注或通话
	 */
	public void showTelAnimation() {
		// Visibility changes first, then the matching animation starts, so every call flips the
		// panel.
		if (fl_tel.getVisibility() == View.VISIBLE) {
			fl_tel.setVisibility(View.GONE);
			fl_tel.startAnimation(douwAnima);
		} else {
			fl_tel.setVisibility(View.VISIBLE);
			fl_tel.startAnimation(upAnima);
		}
	}

	/**
	 * 绝对隐藏
	 */
	public void goneTelAnimation() {
		// Unlike showTelAnimation, this only ever hides the panel.
		if (fl_tel.getVisibility() == View.VISIBLE) {
			fl_tel.setVisibility(View.GONE);
			fl_tel.startAnimation(douwAnima);
		}
	}

	/**
	 * Avatar edge length in pixels, one twelfth of the screen width; each avatar recomputes it.
	 */
	private int iv_size;

	private void createLikeView(final FriendCircle bean, LinearLayout layout) {
		// Clears the strip first, so it can be rebuilt after a new like without showing
		// duplicates.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		final List<FriendCircleLike> lfc = bean.getFcLikeList();
		int size = lfc.size();
		final int lsize;
		// At most 8 avatars are shown: 8 or fewer likes show them all, 9 or more show the first 8.
		// With 12 likes the strip shows 8 avatars and then the count button.
		if (size < 9) {
			lsize = size;
		} else {
			lsize = 8;
		}

		for (int i = 0; i < lsize; i++) {
			ImageView imageView = new ImageView(context);
			// Example: a 1080-pixel wide screen gives 90-pixel avatars.
			iv_size = (int) (1.0f * context.getResources().getDisplayMetrics().widthPixels / 12);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(iv_size,
					iv_size));
			imageView.setPadding(5, 5, 5, 5);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// An empty head URL shows the default icon; otherwise Picasso loads the image and
			// crops it with CircleTransform.
			if (lfc.get(i).getLikeUserId_headImge().isEmpty()) {
				imageView.setImageResource(R.drawable.account_head_icon);
			} else {
				Picasso.with(context)
						.load(lfc.get(i).getLikeUserId_headImge())
						.config(Bitmap.Config.ARGB_8888).noFade().fit()
						.placeholder(R.drawable.account_head_icon)
						.error(R.drawable.account_head_icon)
						.transform(new CircleTransform()).into(imageView);
			}

			// Copies the loop index into a final local so each listener looks up its own like.
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 跳转至好友资料界面
					if (userinfo == null
							|| "".equals(userinfo.getNickName())
							|| "".equals(userinfo.getHeadImg())
							|| "".equals(userinfo.getBirthday())
							|| "".equals(userinfo.getGender())) {
						Toast.makeText(context, "资料未完善，无法查看信息",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// The progress dialog shown here is closed by handler_userinfo when the reply
					// arrives.
					GeneralDialogView.showProgress(context, "加载中...");
					netManager.doToUserDetail(userinfo
							.getUserId(), lfc.get(index).getLikeUserId(),
							handler_userinfo);
				}
			});

			layout.addView(imageView);
		}

		Button btn = new Button(context);
		btn.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn.setBackgroundResource(R.drawable.friend_circle_zan_bg);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(5, 0, 0, 0);
		// Shows the likeNum count from the post rather than the list size, so it can exceed the 8
		// avatars shown.
		btn.setText(bean.getLikeNum() + "");
		btn.setTextColor(Color.parseColor("#818181"));
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 跳转至喜欢列表
				if (userinfo == null
						|| "".equals(userinfo.getNickName())
						|| "".equals(userinfo.getHeadImg())
						|| "".equals(userinfo.getBirthday())
						|| "".equals(userinfo.getGender())) {
					Toast.makeText(context, "资料未完善，无法查看信息",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, LikeListActivitiy.class);
				intent.putExtra("circleFriendId", bean.getId());
				context.startActivity(intent);
			}
		});
		layout.addView(btn);
	}

	/**
	 * 获取用户详情
	 */
	public Handler handler_userinfo = new Handler() {
		// msg.what 0 carries a Result in msg.obj; 1 and 3 are failures and 2 is a timeout. The
		// other handlers here use the same codes.
		public void handleMessage(Message msg) {
			// Closes the progress dialog first, whatever the message, because every path below
			// ends in a toast or a new screen.
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String code = res.getCode();
				// Code "200" means success; any other code shows the server's message.
				if (code.equals("200")) {
					String data = res.getData();
					if (data == null || data.equals("")) {
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					UserInfo object = ResolveUserDetailResult
							.resolveGetUserDetailResult(data);

					// The profile is opened only when the returned user has nickname, head image,
					// birthday and gender set.
					if (object == null || "".equals(object.getNickName())
							|| "".equals(object.getHeadImg())
							|| "".equals(object.getBirthday())
							|| "".equals(object.getGender())) {
						Toast.makeText(context, "对方资料未完善，无法查看信息",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// 查看自己
					if (!userinfo.equals("")
							&& object.getUserId().equals(userinfo.getUserId())) {
						Intent intent = new Intent(context,
								UserInfoDetailActivity.class);
						intent.putExtra("userinfo", object);
						intent.putExtra("flag", "oneSelf_noupdate");
						context.startActivity(intent);
					} else {
						/** 跳转至用户详情 **/
						Intent intent = new Intent(context,
								UserInfoDetailActivity.class);
						intent.putExtra("userinfo", object);
						// friendLevel "0", "1" and "2" each choose a profile mode; any other value
						// opens the page without a flag.
						if (object.getFriendLevel().equals("0")) {
							intent.putExtra("flag", "friend_tel");
						} else if (object.getFriendLevel().equals("1")) {
							intent.putExtra("flag", "friend_putong");
						} else if (object.getFriendLevel().equals("2")) {
							intent.putExtra("flag", "friendInfo");
						}
						context.startActivity(intent);
					}
				} else {
					Toast.makeText(context, res.getMessage(),
							Toast.LENGTH_SHORT).show();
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
			default:
				break;
			}
		};
	};

	/**
	 * 添加评论
	 */
	public Handler handler_comment = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// Connectivity is checked when the reply arrives; if it is off, only a toast is shown
			// and the reply is not read.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// On success the comment is added locally instead of reloading the post, and
					// isRefresh is set so the caller gets the change.
					if (res.getCode().equals("200")) {
						isRefresh = true;
						createDate = sdf.format(System.currentTimeMillis());
						FriendCircleComment comment = new FriendCircleComment();
						comment.setCircleFriendId(friendCircleId);
						comment.setCreateDate(createDate);
						// Uses commentType as it stands when the reply arrives, so it must still
						// match the mode that was sent.
						if (commentType == 0) {
							comment.setCommentUserId(userinfo
									.getUserId());
							comment.setCommentUserId_headImg(userinfo
									.getHeadImg());
							comment.setCommentUserId_nickname(userinfo
									.getNickName());
							comment.setContent(sendContent);
							comment.setReplyUserId("");
							comment.setReplyUserId_headImg("");
							comment.setReplyUserId_nickname("");
						} else if (commentType == 1) {
							// For a reply, the original commenter fills the comment fields and the
							// current user fills the reply fields.
							comment.setCommentUserId(friendCircleComment
									.getCommentUserId());
							comment.setCommentUserId_headImg(friendCircleComment
									.getCommentUserId_headImg());
							comment.setCommentUserId_nickname(friendCircleComment
									.getCommentUserId_nickname());
							comment.setContent(sendContent);
							comment.setReplyUserId(userinfo
									.getUserId());
							comment.setReplyUserId_headImg(userinfo
									.getHeadImg());
							comment.setReplyUserId_nickname(userinfo
									.getNickName());
						}

						// The new comment goes to the front of the list, and commentNum rises by
						// one.
						friendCircle.getFcCommentList().add(0, comment);
						friendCircle.setCommentNum(friendCircle.getCommentNum() + 1);

						// 添加评论列表
						if (friendCircle.getFcCommentList().size() > 0) {
							lv_comment.setVisibility(View.VISIBLE);
							// A fresh adapter is built over the same list and the list height
							// measured again so the new row fits in the scroll view.
							adapter_comment = new FriendCircleCommentAdapter(
									context, friendCircle.getFcCommentList(),
									userinfo);
							lv_comment.setAdapter(adapter_comment);
							lv_comment.setListViewHeightBasedOnChildren(lv_comment);
							scrollview.smoothScrollTo(0, 0);
						} else {
							lv_comment.setVisibility(View.GONE);
						}
						// Clearing the text and swapping the bars back closes the input only after
						// a successful send.
						et_sendmessage.setText("");
						rl_emoji_input.setVisibility(View.GONE);
						ll_bottom_ouyu.setVisibility(View.VISIBLE);
						Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	/**
	 * 发送申请通话
	 */
	public Handler handler_isfriend_sendapply = new Handler() {
		public void handleMessage(Message msg) {
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "是否是通话好友出现错误", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (res.getCode().equals("200")) {
						String data = res.getData();
						String friendLevel = "";
						// If data is not JSON or has no friendLevel, the exception is printed and
						// friendLevel stays empty.
						try {
							JSONObject jsonObject = new JSONObject(data);
							friendLevel = jsonObject.getString("friendLevel");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Any value other than "0", including an empty one from a parse failure,
						// opens the topic dialog; "0" only shows a toast.
						if (!friendLevel.equals("0")) {
							TopicDialog topicDialog = new TopicDialog(context,
									R.style.CustomProgressDialog);
							topicDialog.show();
						} else {
							Toast.makeText(context, "你们已经是通话好友，无需再次申请",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
	};

	/**
	 * Shared with TopicDialog: its constructor sets inflater and getTopic stores the wheel layout
	 * in view.
	 */
	View view = null;
	private LayoutInflater inflater = null;

	private WheelView wheelview_item;
	/**
	 * Upper bound passed to the wheel adapter, from index 0.
	 */
	private int max_position = 35;
	/**
	 * Wheel item selected when the dialog opens.
	 */
	private int mo_item = 15;
	/**
	 * Kept in a field so the scroll listener can turn the selected index into topic text.
	 */
	private NumericWheelAdapter numericWheelAdapter1;

	/**
	 * 申请对话
	 **/
	class TopicDialog extends Dialog {

		/**
		 * The dialog's own context, which hides the activity's context field inside this class.
		 */
		private Context context;
		/**
		 * Sent if the wheel is never scrolled, because topic changes only when a scroll finishes,
		 * not when the wheel is first set to mo_item.
		 */
		private String topic = "请问你单身吗";

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int n_item = wheelview_item.getCurrentItem() + 0;
				// showTopic turns the settled wheel index into the topic text that the OK button
				// will send.
				topic = numericWheelAdapter1.showTopic(n_item);
				Log.d("WJ", "xuanzhong :" + n_item + "   value:" + topic);
			}
		};

		public TopicDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;

			// Sets the outer inflater field that getTopic uses.
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_topic_dialog);

			// Stretches the dialog window to the full screen, centers it and dims what lies behind
			// it to 0.7.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.7F;
			getWindow().setAttributes(lp);

			// Reuses the activity's ll field for this dialog's container and adds the wheel to it.
			ll = (LinearLayout) findViewById(R.id.ll);
			ll.addView(getTopic());

			Button btn_ok = (Button) findViewById(R.id.btn_sure);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the call request with the chosen topic; the dialog stays open until
					// handler_sendapply receives the reply.
					netManager.doSendapply(userinfo.getUserId(),
							friendCircle.getUserId(), topic,
							handler_sendapply);
				}
			});

			Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicDialog.this.dismiss();
				}
			});
		}

		public View getTopic() {
			// Inflates a new wheel each time and stores it and its adapter in the outer fields the
			// scroll listener reads.
			view = inflater.inflate(R.layout.wheel_topic, null);
			wheelview_item = (WheelView) view.findViewById(R.id.wheelview_item);
			numericWheelAdapter1 = new NumericWheelAdapter(context, 0,
					max_position, "topic");
			numericWheelAdapter1.setLabel("");

			wheelview_item.setViewAdapter(numericWheelAdapter1);
			wheelview_item.setCyclic(false);
			// Registers the listener that updates topic when scrolling stops.
			wheelview_item.addScrollingListener(scrollListener);
			wheelview_item.setVisibleItems(5);
			wheelview_item.setCurrentItem(mo_item + 0);
			return view;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			((Activity) context).getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		/**
		 * 好友对话
		 */
		public Handler handler_sendapply = new Handler() {
			public void handleMessage(Message msg) {
				// Dismisses the dialog before anything else, so every reply, even a failure,
				// closes it.
				TopicDialog.this.dismiss();
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					switch (msg.what) {
					case 0:
						Result res = (Result) msg.obj;
						if (res == null) {
							Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (res.getCode().equals("200")) {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
							
							// Keeps one local record per user, target and "0" pair: an existing
							// record's count goes up by one and the record is deleted before the
							// new one is inserted. A stored "2" becomes "3", an empty count
							// becomes "1", and a count that is not a number makes Integer.valueOf
							// throw.
							String count = "1";
							
							ApplayMessageBean aBean = dbService.selectApplayMessageInfoById(userinfo.getUserId(), friendCircle.getUserId(), "0");
							if (aBean != null) {
								count = aBean.getCount();
								if (TextUtils.isEmpty(count)) {
									count = "1";
								} else {
									int tc = (Integer.valueOf(count) + 1);
									count = tc + "";
								}
								dbService.deleteApplayMessageById(userinfo.getUserId(), friendCircle.getUserId(), "0");
							}else {
								aBean = new ApplayMessageBean();
							}
							//将成功发送申请通话的好友姓名头像等插入申请表
							if (friendCircle != null) {
								aBean.setCurrentUserId(userinfo.getUserId());//当前登录用户ID
								aBean.setToUserId(friendCircle.getUserId());//申请加为好友的对方UserId
								aBean.setToUserNikeName(friendCircle.getNickName());//申请加为好友的对方昵称
								aBean.setToUserTitlePath(friendCircle.getHeadImge());//申请加为好友的对方头像
								aBean.setToUserYZXClient(friendCircle.getClientNumber());//申请加为好友的对方云之讯client
								aBean.setFrom("0");
								aBean.setCount(count);
								aBean.setStatus("0");//0为发送通话申请未读状态
							}
							dbService.insertApplayMessage(aBean);
						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						Toast.makeText(context, "请求超时，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			};
		};
	}

	/**
	 * 添加关注
	 */
	public Handler handler_addguanzhu = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					String code = res.getCode();
					// Only code "200" has its own fixed success toast; "801", "901" and every
					// other code show the server message.
					if (code.equals("200")) {
						Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					} else if (code.equals("801")) {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (code.equals("901")) {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};

	/**
	 * 添加赞
	 */
	public Handler handler_zan = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					if (res.getCode().equals("200")) {
						// Updates locally rather than reloading: it disables the button, turns the
						// icon red and marks the post as refreshed for the caller.
						isRefresh = true;
						ll_zan.setClickable(false);
						iv_zan.setBackgroundResource(R.drawable.friend_circle_zan_red_icon);

						// The local like has only the post id, user id and head image; the id and
						// creation date stay unset.
						FriendCircleLike like = new FriendCircleLike();
						like.setCircleFriendId(friendCircleId);
						like.setLikeUserId(userinfo.getUserId());
						like.setLikeUserId_headImge(userinfo.getHeadImg());

						// Both branches put the new like first, so the strip shows the current
						// user's avatar at the front.
						if (friendCircle.getFcLikeList().size() > 0) {
							friendCircle.getFcLikeList().add(0, like);
						} else {
							friendCircle.getFcLikeList().add(like);
						}

						friendCircle.setLikeNum(friendCircle.getLikeNum() + 1);
						// Sets isDianZan and likeNum to what the server now holds, then rebuilds
						// the strip, whose count button reads likeNum.
						friendCircle.setIsDianZan("1");
						createLikeView(friendCircle, ll_zan_list);
						Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					Toast.makeText(context, "点赞超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "点赞失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
	};

	/**
	 * 获取详情
	 */
	public Handler handler_friendcircle_detail = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When connectivity is off, the progress dialog is closed and the reply is not read.
			if (!NetHelp.isNetWorkAvailable(context)) {
				GeneralDialogView.closeProgress();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String code = result.getCode();
					if (code.equals("200")) {
						String data = result.getData();
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(data);

							// getJSONObject and getJSONArray throw when the key is missing. That
							// lands in the catch, which closes the progress and shows a failure
							// toast.
							JSONObject jobj = jsonObject
									.getJSONObject("circleFriend");
							if (jobj != null) {
								friendCircle = new FriendCircle();
								// optString and optInt give "" and 0 for missing fields, so a
								// missing scalar never fails the parse.
								friendCircle.setId(jobj.optString("id"));
								friendCircle.setAge(jobj.optString("age"));
								friendCircle
										.setHeadImge(jobj.optString("headImge"));
								friendCircle
										.setNickName(jobj.optString("nickName"));
								friendCircle.setConstellation(jobj
										.optString("constellation"));
								friendCircle.setDescription(jobj
										.optString("description"));
								friendCircle.setSex(jobj.optString("sex"));
								friendCircle.setVoicePrice(jobj
										.optString("voice_price"));
								friendCircle.setCreateDate(jobj
										.optString("createDate"));
								friendCircle.setTopicId(jobj
										.optString("topicId"));
								friendCircle.setTopicTitle(jobj
										.optString("topicTitle"));
								friendCircle.setIsDianZan(jobj
										.optString("isDianZan"));
								friendCircle
										.setLikeNum(jobj.optInt("likeNum"));
								friendCircle.setCommentNum(jobj
										.optInt("commentNum"));
								friendCircle.setType(jobj.optString("type"));
								friendCircle.setCurrentLoginUserId(jobj
										.optString("currentLoginUserId"));
								friendCircle.setUserId(jobj.optString("userId"));
								friendCircle.setClientNumber(jobj
										.optString("clientNumber"));
								friendCircle.setClientPwd(jobj
										.optString("clientPwd"));

								// 评论列表
								JSONArray jarr_c = jobj.getJSONArray("cfclist");
								FriendCircleComment comment = null;
								List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
								for (int j = 0; j < jarr_c.length(); j++) {
									comment = new FriendCircleComment();
									JSONObject jobj_c = jarr_c.getJSONObject(j);
									comment.setId(jobj_c.optString("id"));
									comment.setCircleFriendId(jobj_c
											.optString("circleFriendId"));
									comment.setCommentUserId(jobj_c
											.optString("commentUserId"));
									comment.setCommentUserId_headImg(jobj_c
											.optString("commentUserId_headImg"));
									comment.setCommentUserId_nickname(jobj_c
											.optString("commentUserId_nickname"));
									comment.setReplyUserId(jobj_c
											.optString("replyUserId"));
									comment.setReplyUserId_headImg(jobj_c
											.optString("replyUserId_headImg"));
									comment.setReplyUserId_nickname(jobj_c
											.optString("replyUserId_nickname"));
									comment.setContent(jobj_c
											.optString("content"));
									comment.setCreateDate(jobj_c
											.optString("createDate"));
									list_comment.add(comment);
								}
								friendCircle
										.setFcCommentList(list_comment);

								// 喜欢列表
								JSONArray jarr_z = jobj.getJSONArray("cfllist");
								FriendCircleLike like = null;
								List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
								for (int j = 0; j < jarr_z.length(); j++) {
									like = new FriendCircleLike();
									JSONObject jobj_z = jarr_z.getJSONObject(j);
									like.setId(jobj_z.optString("id"));
									like.setCircleFriendId(jobj_z
											.optString("circleFriendId"));
									like.setLikeUserId(jobj_z
											.optString("likeUserId"));
									like.setLikeUserId_headImge(jobj_z
											.optString("likeUserId_headImge"));
									like.setCreateDate(jobj_z
											.optString("createDate"));
									list_like.add(like);
								}
								friendCircle
										.setFcLikeList(list_like);

								// 照片列表
								JSONArray jarr_p = jobj.getJSONArray("cfplist");
								FriendCirclePhoto photo = null;
								List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
								for (int j = 0; j < jarr_p.length(); j++) {
									photo = new FriendCirclePhoto();
									JSONObject jobj_p = jarr_p.getJSONObject(j);
									photo.setId(jobj_p.optString("id"));
									photo.setCircleFriendId(jobj_p
											.optString("circleFriendId"));
									photo.setImgUrl(jobj_p.optString("imgUrl"));
									photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));
									photo.setCreateDate(jobj_p
											.optString("createDate"));
									list_photo.add(photo);
								}
								friendCircle
										.setFcPhotoList(list_photo);

								// The progress dialog closes before initData fills the views, and
								// initData runs only after all three lists are set.
								GeneralDialogView.closeProgress();
								initData();
							}else {
								GeneralDialogView.closeProgress();
								Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							GeneralDialogView.closeProgress();
							e.printStackTrace();
							Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						GeneralDialogView.closeProgress();
						Toast.makeText(context, result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates; this activity does not look at results from the screens it starts.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, when hideFaceView returns true, the open input bar is closed and its draft
		// cleared, and the key is consumed without leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& faceRelativeLayout.hideFaceView()) {
			if (rl_emoji_input.getVisibility() == View.VISIBLE) {
				et_sendmessage.setText("");
				rl_emoji_input.setVisibility(View.GONE);
				ll_bottom_ouyu.setVisibility(View.VISIBLE);
			}
		} else {
			// Otherwise a back press with isRefresh set returns the updated post under result code
			// 10001 before the default back handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK && isRefresh) {
				Intent intent = new Intent();
				intent.putExtra("friendCircle", friendCircle);
				setResult(10001, intent);
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only delegates; nothing held by this activity is released here.
		super.onDestroy();
	};
}
