/*
 * Shows one two-option vote post and lets the user stored in the local DB vote, comment or reply,
 * follow the poster, request a call, share the post and open its picture. onCreate reads the post
 * id and caller tag from the Intent and asks NetManager for the detail.
 * handler_friendcircle_detail parses the reply into friendCircle and initData renders it, so every
 * other action depends on that reply having filled friendCircle. Each request has its own Handler,
 * which closes the progress dialog and turns the what code and Result into toasts and view
 * updates. Comment and vote results are applied to friendCircle locally rather than by reloading,
 * and onBackPressed hands the changed post back to the caller. A call request first goes through a
 * friend check, then TopicDialog, which records the application in the local DB.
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.ShowBigImage;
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
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.DateUtil;
import com.yl.signature.utils.MyScrollView;
import com.yl.signature.utils.NetHelp;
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
 * 陌友圈详情
 */
public class FollowDetailActivity extends BaseActivity {
	/**
	 * Holds this activity so the handlers, listeners and TopicDialog can build toasts and dialogs.
	 * It is set in onCreate before any request is sent.
	 */
	private Context context = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private NetManager netManager = null;
	/**
	 * The parsed post, null until handler_friendcircle_detail succeeds. Click cases check it
	 * before use. Comment and vote replies update it in place so onBackPressed can return it.
	 */
	private FriendCircle friendCircle = null;
	/**
	 * The comment last tapped in lv_comment. send and handler_comment read it when commentType is
	 * 1, so a reply always targets the most recently tapped row.
	 */
	private FriendCircleComment friendCircleComment = null;
	private FriendCircleCommentAdapter adapter_comment = null;
	private int commentType = 0; // 0：评论 ；1：回复
	/**
	 * Text captured by send when the comment is sent. handler_comment reuses it to build the local
	 * comment, so edits made to the input box afterwards do not change what is shown.
	 */
	private String sendContent = "";
	/**
	 * Post id from the Intent. It is used for the detail request, for every comment request and as
	 * the circleFriendId of locally built comments.
	 */
	private String friendCircleId = "";
	/**
	 * Time of the last successful comment, taken from the device clock and not from the server
	 * reply.
	 */
	private String createDate = "";
	/**
	 * Formats the times of locally built comments in the same pattern that initData uses to parse
	 * the post's createDate.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set after a comment or vote. It decides whether onBackPressed returns the changed post and
	 * makes onKeyDown finish on the back key.
	 */
	private boolean is_need_fresh = false;
	/**
	 * Position of the post in the caller's list. It is read only when input is "liebiao" and is
	 * sent back under "index" by onBackPressed.
	 */
	private int input_index = 0;
	/**
	 * Caller tag from the "input" extra. It may be null, and every comparison checks for null
	 * first. Only "liebiao" and "gerenzhongxin" change what onBackPressed returns.
	 */
	private String input_type = "";
	/**
	 * Raw character count kept by the TextWatcher. It holds the full raw length when the counted
	 * length equals maxNum exactly, or the cut point after the text is trimmed.
	 */
	private int textTotalLenth = 0;
	/**
	 * The limit is checked against the emoji-aware length, so a face code counts as whatever
	 * FaceConversionUtil.getTextLength gives it, not as its raw characters.
	 */
	private int maxNum = 200;// 最多评论200字
	/**
	 * URLs handed to ShowBigImage. initData clears the list and adds the first photo's URL, so it
	 * holds one entry once the post is shown.
	 */
	private List<String> list_bigimg = null;

	/**
	 * Handles the doIsFriend reply to the ll_tel click. With what 0 and code "200" it reads
	 * friendLevel from the data JSON. "0" only shows a toast; any other value opens TopicDialog.
	 * If friendLevel is missing or the JSON fails to parse, friendLevel stays "", so data {} also
	 * opens the dialog.
	 */
	public Handler handler_isfriend_sendapply = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress is closed before the network check, so the spinner from onClick goes away
			// on every path.
			GeneralDialogView.closeProgress();
			// With no network the reply is dropped whatever its what code. The same check starts
			// every handler here.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// what 0 carries a Result in obj. Codes 1 and 3 show a generic error and 2 shows a
				// timeout message. The other handlers here use the same codes.
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "是否是通话好友出现错误", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							String friendLevel = "";
							try {
								JSONObject json = new JSONObject(data);
								friendLevel = json.getString("friendLevel");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (friendLevel.equals("0")) {
								Toast.makeText(context, "你们已经是通话好友，无需再次申请", Toast.LENGTH_SHORT)
										.show();
							} else {
								TopicDialog topicDialog = new TopicDialog(
										context, R.style.CustomProgressDialog);
								topicDialog.show();
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Handles the doOuyuAddGunzhu reply. Only code "200" gets the fixed success toast. "801",
	 * "901" and every other code all show res.getMessage().
	 */
	public Handler handler_addguanzhu = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					} else {
						String code = res.getCode();
						if (code.equals("200")) {
							Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
						} else if (code.equals("801")) {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						} else if (code.equals("901")) {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Handles the doComment reply sent by send. On success it builds the new comment locally from
	 * sendContent, commentType and the device clock instead of reloading the post. It puts the
	 * comment first in the list, raises commentNum and rebuilds the adapter, then closes the input
	 * bar.
	 */
	public Handler handler_comment = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					// is_need_fresh is set for any what 0 reply before the code is checked. A null
					// or failed Result therefore also counts as a change for onBackPressed and
					// onKeyDown.
					is_need_fresh = true;
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							createDate = sdf.format(System.currentTimeMillis());
							FriendCircleComment comment = new FriendCircleComment();
							comment.setCircleFriendId(friendCircleId);
							comment.setCreateDate(createDate);
							// For a new comment, the user is the commenter and the reply fields
							// are empty strings. For a reply (commentType 1), the tapped comment's
							// author stays in the commenter fields and the user goes into the
							// reply fields. This matches the argument order that send passes to
							// doComment.
							if (commentType == 0) {
								comment.setCommentUserId(userInfo.getUserId());
								comment.setCommentUserId_headImg(userInfo
										.getHeadImg());
								comment.setCommentUserId_nickname(userInfo
										.getNickName());
								comment.setContent(sendContent);
								comment.setReplyUserId("");
								comment.setReplyUserId_headImg("");
								comment.setReplyUserId_nickname("");
							} else if (commentType == 1) {
								comment.setCommentUserId(friendCircleComment
										.getCommentUserId());
								comment.setCommentUserId_headImg(friendCircleComment
										.getCommentUserId_headImg());
								comment.setCommentUserId_nickname(friendCircleComment
										.getCommentUserId_nickname());
								comment.setContent(sendContent);
								comment.setReplyUserId(userInfo.getUserId());
								comment.setReplyUserId_headImg(userInfo
										.getHeadImg());
								comment.setReplyUserId_nickname(userInfo
										.getNickName());
							}
							// The comment is inserted at index 0 so the newest is shown first. The
							// adapter is rebuilt over the same list, and
							// setListViewHeightBasedOnChildren recomputes the list height from its
							// rows.
							friendCircle.getFcCommentList().add(0, comment);
							friendCircle.setCommentNum(friendCircle
									.getCommentNum() + 1);
							if (friendCircle.getFcCommentList().size() > 0) {
								lv_comment.setVisibility(View.VISIBLE);
								adapter_comment = new FriendCircleCommentAdapter(
										context,
										friendCircle.getFcCommentList(),
										userInfo);
								lv_comment.setAdapter(adapter_comment);
								lv_comment.setListViewHeightBasedOnChildren(lv_comment);
								scrollview.smoothScrollTo(0, 0);
							} else {
								lv_comment.setVisibility(View.GONE);
							}
							// Clearing the text and swapping the bars back ends the input mode
							// that doEnoji opened.
							et_sendmessage.setText("");
							rl_emoji_input.setVisibility(View.GONE);
							ll_bottom_ouyu.setVisibility(View.VISIBLE);
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "评论出现错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};

	private LinearLayout ll_back = null;
	private LinearLayout ll_share = null;
	private CircleImageView iv_head = null;
	private TextView tv_username = null;
	private TextView tv_age = null;
	private TextView tv_content = null;
	private TextView tv_content_time = null;
	private TextView tv_topic_title = null;
	private TextView tv_option1, tv_option2 = null;
	private RelativeLayout vote_area1 = null;
	private LinearLayout vote_area2 = null;
	private LinearLayout option1_area = null;
	private LinearLayout option2_area = null;
	private TextView tv_option1_vote, tv_option2_vote = null;
	private TextView tv_baifen1, tv_baifen2 = null;
	private ImageView mIvContentPic = null;
	private MyScrollView scrollview = null;
	private RelativeLayout rl_emoji_input = null;
	private LinearLayout ll_bottom_ouyu = null;
	private OsnListView lv_comment = null;
	private ImageView iv_xiubi_price = null;
	private ImageView iv_sex = null;
	private RelativeLayout rl_sex_bg = null;
	private ImageView iv_constellation = null;
	private EditText et_sendmessage = null;// 消息输入框
	private ImageButton btn_face = null;// 表情
	private FaceRelativeLayout faceRelativeLayout = null;
	private LinearLayout ll_guanzhu = null;
	private LinearLayout ll_guanzhu_ = null;
	private FrameLayout fl_tel = null;
	private LinearLayout ll_tel = null;
	private LinearLayout ll_comment = null;
	private LinearLayout ll_op1_click_area = null;
	private RelativeLayout ll_op2_click_area = null;
	private Button btn_onoff = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_detail_activity);
		// The keyboard starts hidden and the window resizes when it appears, so the bottom input
		// bar stays above the keyboard once doEnoji opens it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// The user comes from the local DB. userInfo.getUserId() is used at once for the detail
		// request below, so a stored user is expected here.
		userInfo = dbService.selectUserInfo();
		Intent intent = this.getIntent();
		if (intent != null) {
			input_type = intent.getStringExtra("input");
			friendCircleId = intent.getStringExtra("friendCircleId");
			// input_index is read only for "liebiao". The "gerenzhongxin" branch reads nothing
			// extra, because onBackPressed sends no index for that tag.
			if (input_type != null && input_type.equals("liebiao")) {
				input_index = intent.getIntExtra("input_index", 0);
			} else if (input_type != null && input_type.equals("gerenzhongxin")) {

			}
		}
		/**
		 * 初始化部分视图数据
		 */
		list_bigimg = new ArrayList<String>();
		// Views are bound before the animations load and before the request is sent. Nothing is
		// rendered until handler_friendcircle_detail calls initData.
		initView();
		douwAnima = AnimationUtils
				.loadAnimation(context, R.anim.out_translate_top_home);
		upAnima = AnimationUtils.loadAnimation(context,
				R.anim.in_translate_top_home);
		// The spinner stays up until handler_friendcircle_detail closes it on one of its paths.
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doGetSDNDetail(userInfo.getUserId(), friendCircleId,
				handler_friendcircle_detail);
	}

	@Override
	public void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);// 返回界面
		ll_back.setOnClickListener(this);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);// 分享
		ll_share.setOnClickListener(this);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content_time = (TextView) findViewById(R.id.tv_content_time);
		tv_username.setTextColor(Color.BLACK);
		tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
		tv_option1 = (TextView) findViewById(R.id.tv_option1);
		tv_option2 = (TextView) findViewById(R.id.tv_option2);
		vote_area1 = (RelativeLayout) findViewById(R.id.ll_vote_area1);
		vote_area2 = (LinearLayout) findViewById(R.id.ll_vote_area2);
		option1_area = (LinearLayout) findViewById(R.id.ll_option1_area);
		option2_area = (LinearLayout) findViewById(R.id.ll_option2_area);
		tv_option1_vote = (TextView) findViewById(R.id.tv_option1_vote);
		tv_option2_vote = (TextView) findViewById(R.id.tv_option2_vote);
		ll_op1_click_area = (LinearLayout) findViewById(R.id.ll_op1_click_area);
		ll_op2_click_area = (RelativeLayout) findViewById(R.id.ll_op2_click_area);
		ll_op1_click_area.setOnClickListener(this);
		ll_op2_click_area.setOnClickListener(this);
		tv_baifen1 = (TextView) findViewById(R.id.tv_baifen1_vote);
		tv_baifen2 = (TextView) findViewById(R.id.tv_baifen2_vote);
		mIvContentPic = (ImageView) findViewById(R.id.iv_content_pic);// 图片内容
		scrollview = (MyScrollView) findViewById(R.id.scrollview);// 滑动
		rl_emoji_input = (RelativeLayout) findViewById(R.id.rl_emoji_input);
		ll_bottom_ouyu = (LinearLayout) findViewById(R.id.ll_bottom_ouyu);
		lv_comment = (OsnListView) findViewById(R.id.lv_comment);// 评论
		lv_comment.setSelector(R.color.transparent);
		lv_comment
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The tapped row's comment is kept in friendCircleComment for send. The
						// position maps straight into getFcCommentList, which is the same list the
						// adapter shows.
						friendCircleComment = friendCircle.getFcCommentList()
								.get(position);
						// A row with an empty commenter id gets the plain comment hint.
						// commentType is still set to 1, so send refuses that row with a toast.
						if (!friendCircleComment.getCommentUserId().equals("")) {
							et_sendmessage.setHint("回复"
									+ friendCircleComment
											.getCommentUserId_nickname() + "：");
						} else {
							et_sendmessage.setHint("评论：");
						}
						commentType = 1;
						doEnoji();
					}
				});
		iv_xiubi_price = (ImageView) findViewById(R.id.iv_xiubi_price);// 秀币的价格
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		rl_sex_bg = (RelativeLayout) findViewById(R.id.rl_sex_bg);
		iv_constellation = (ImageView) findViewById(R.id.iv_constellation);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		et_sendmessage.setOnClickListener(this);
		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
		faceRelativeLayout.setEditView(et_sendmessage);
		et_sendmessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_sendmessage
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Sending fires on the IME send action or a hardware Enter. Both are
						// consumed, even when the text is empty and only an error is shown.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							if (TextUtils.isEmpty(et_sendmessage.getText())) {
								et_sendmessage.requestFocus();
								et_sendmessage.setError("不能为空");
							} else {
								send();
							}
							return true;
						}
						return false;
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
				// length starts as the raw character count. It is recounted with
				// FaceConversionUtil only when the text contains "[", so plain text costs one per
				// character.
				int length = editable.length();
				String text = editable.toString();
				if (length > 0 && editable.toString().contains("[")) {
					length = FaceConversionUtil.getInstace().getTextLength(
							context, text);
				}
				if (length <= maxNum) {
					// Reaching exactly maxNum records the raw length; below the limit nothing is
					// stored.
					if (length == maxNum) {
						textTotalLenth = editable.length();
					}
				} else {
					// Overflowing text is cut back to the longest raw prefix whose counted length
					// fits maxNum, stored in textTotalLenth. setText re-enters this watcher with
					// the shorter text.
					int cut = text.length();
					// Worked example: 205 plain characters count as 205. The loop steps cut down
					// from 205 and stops at 200, so 200 characters remain. The re-entered watcher
					// then sees a length of 200, which equals maxNum.
					while (cut > 0) {
						String part = text.substring(0, cut);
						int partLen = part.contains("[") ? FaceConversionUtil
								.getInstace().getTextLength(context, part) : part
								.length();
						if (partLen <= maxNum) {
							break;
						}
						cut--;
					}
					textTotalLenth = cut;
					String temptext = text.substring(0, textTotalLenth);
					SpannableString spannableString2 = FaceConversionUtil
							.getInstace().getExpressionString(context, temptext);
					// The kept prefix is turned back into face images before it is set, and the
					// cursor moves to its end.
					et_sendmessage.setText(spannableString2);
					et_sendmessage.setSelection(temptext.length());
					Toast.makeText(context, "最多可评论" + maxNum + "个字符", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_guanzhu_ = (LinearLayout) findViewById(R.id.ll_guanzhu_);
		ll_guanzhu_.setOnClickListener(this);
		fl_tel = (FrameLayout) findViewById(R.id.fl_tel);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		ll_tel.setOnClickListener(this);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(this);
		btn_face = (ImageButton) findViewById(R.id.btn_face);
		btn_face.setOnClickListener(this);
		btn_onoff = (Button) findViewById(R.id.btn_onoff);
		btn_onoff.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		list_bigimg.clear();
		// getHeadImge comes from optString, so a missing key gives "" and the default head icon.
		if (friendCircle.getHeadImge().isEmpty()) {
			iv_head.setImageResource(R.drawable.account_head_icon);
		} else {
			Picasso.with(context).load(friendCircle.getHeadImge()).noFade()
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.account_head_icon)
					.error(R.drawable.account_head_icon).into(iv_head);
		}
		tv_username.setText(friendCircle.getNickName());
		// sex "0" and "1" pick the two icon sets. Any other value leaves the layout's defaults.
		if (friendCircle.getSex().equals("0")) {
			iv_sex.setBackgroundResource(R.drawable.gc_nan);
			rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
		} else if (friendCircle.getSex().equals("1")) {
			iv_sex.setBackgroundResource(R.drawable.gc_nv);
			rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
		}
		// An age of "-1" and an empty age are both shown as blank text.
		if (friendCircle.getAge() != null
				&& !friendCircle.getAge().equals("")
				&& !friendCircle.getAge().equals("-1")) {
			tv_age.setText(friendCircle.getAge());
		} else {
			tv_age.setText("");
		}
		if (friendCircle.getConstellation() != null
				&& !friendCircle.getConstellation().equals("")) {
			CommonUtil.getConstellation(iv_constellation,
					friendCircle.getConstellation());
		}
		// The price icon shows only for a non-empty value other than "0".
		if (friendCircle.getVoicePrice() != null
				&& !friendCircle.getVoicePrice().equals("")
				&& !friendCircle.getVoicePrice().equals("0")) {
			iv_xiubi_price.setVisibility(View.VISIBLE);
		} else {
			iv_xiubi_price.setVisibility(View.GONE);
		}
		Date now = new Date();
		// A local formatter shadows the field sdf here. If createDate fails to parse, before stays
		// null and is passed as null to DateUtil.dataFormat.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date before = null;
		try {
			before = sdf.parse(friendCircle.getCreateDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = DateUtil.dataFormat(now, before);
		tv_content_time.setText(result);
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, friendCircle.getDescription());
		tv_content.setText(spannableString);
		tv_option1.setText(friendCircle.getContent1());
		tv_option2.setText(friendCircle.getContent2());
		// An empty first URL shows the default picture, and that empty URL is still added to
		// list_bigimg below.
		if (friendCircle.getFcPhotoList().get(0).getImgUrl().isEmpty()) {
			mIvContentPic.setImageResource(R.drawable.photo_moren_long_icon);
		} else {
			Picasso.with(context)
					.load(friendCircle.getFcPhotoList().get(0).getImgUrl())
					.noFade().config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.photo_moren_long_icon)
					.error(R.drawable.photo_moren_long_icon).into(mIvContentPic);
		}
		list_bigimg.add(friendCircle.getFcPhotoList().get(0).getImgUrl());
		mIvContentPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBigImg(0);
			}
		});
		// Uses the same list and adapter setup as handler_comment. The list is hidden when the
		// post has no comments.
		if (friendCircle.getFcCommentList().size() > 0) {
			lv_comment.setVisibility(View.VISIBLE);
			adapter_comment = new FriendCircleCommentAdapter(context,
					friendCircle.getFcCommentList(), userInfo);
			lv_comment.setAdapter(adapter_comment);
			lv_comment.setListViewHeightBasedOnChildren(lv_comment);
			scrollview.smoothScrollTo(0, 0);
		} else {
			lv_comment.setVisibility(View.GONE);
		}
		// The result rows reuse the option texts. initVote then decides which areas are clickable
		// and whether results show.
		tv_option1_vote.setText(friendCircle.getContent1());
		tv_option2_vote.setText(friendCircle.getContent2());
		initVote();
	}

	/**
	 * Opens the bottom input bar and focuses the field. The keyboard toggle runs once on a Timer
	 * thread 300 ms later, and the Timer cancels itself after that run. toggleSoftInput flips the
	 * keyboard state, so a keyboard already open at that moment would be closed.
	 */
	public void doEnoji() {
		rl_emoji_input.setVisibility(View.VISIBLE);
		ll_bottom_ouyu.setVisibility(View.GONE);
		et_sendmessage.setFocusable(true);
		et_sendmessage.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_sendmessage
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 300);
	}

	/**
	 * Both animations are loaded in onCreate after initView, and showTelAnimation relies on them
	 * being loaded.
	 */
	private Animation douwAnima, upAnima = null;

	/**
	 * Toggles fl_tel: when it is visible it is hidden with douwAnima, otherwise it is shown with
	 * upAnima. Visibility is set before the animation starts.
	 */
	public void showTelAnimation() {
		if (fl_tel.getVisibility() == View.VISIBLE) {
			fl_tel.setVisibility(View.GONE);
			fl_tel.startAnimation(douwAnima);
		} else {
			fl_tel.setVisibility(View.VISIBLE);
			fl_tel.startAnimation(upAnima);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_guanzhu:// 关注
			// The panel toggles before any check, so this button also closes fl_tel even when the
			// follow is then refused.
			showTelAnimation();
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo != null && friendCircle != null
					&& userInfo.getUserId().equals(friendCircle.getUserId())) {
				Toast.makeText(context, "自己无需关注自己", Toast.LENGTH_SHORT).show();
				return;
			}
			// This profile check is shared by follow, call and vote: nickname, head image,
			// birthday and gender must not equal "". A null field passes; only an empty string
			// blocks.
			if (userInfo != null && !"".equals(userInfo.getNickName())
					&& !"".equals(userInfo.getHeadImg())
					&& !"".equals(userInfo.getBirthday())
					&& !"".equals(userInfo.getGender())) {
				GeneralDialogView.showProgress(context, "加载中");
				netManager.doOuyuAddGunzhu(userInfo.getUserId(),
						friendCircle.getUserId(), handler_addguanzhu);
			} else {
				Toast.makeText(context, "资料未完善，无法关注好友", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_share:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Share uses the first photo's thumbnail, so it needs the same non-empty photo list
			// that initData needs.
			FriendCircleShareDialog dialog = new FriendCircleShareDialog(
					context, userInfo.getUserId(), friendCircle.getId(),
					friendCircle.getUserId(), friendCircle.getFcPhotoList()
							.get(0).getThumbnailUrl(),
					friendCircle.getNickName(), friendCircle.getDescription(),
					1, R.style.CustomProgressDialogLoginSend);
			dialog.show();
			break;
		case R.id.ll_back:
			this.onBackPressed();
			break;
		case R.id.btn_onoff:
			// Closes input mode: the keyboard and face panel are hidden, the draft is discarded
			// and the bottom bar is restored.
			if (rl_emoji_input.getVisibility() == View.VISIBLE) {
				FaceConversionUtil.HideKeyboard(context, et_sendmessage);
				faceRelativeLayout.hideFaceView();
				et_sendmessage.setText("");
				rl_emoji_input.setVisibility(View.GONE);
				ll_bottom_ouyu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_face:// 表情
			// The face button toggles between the emoji panel and the keyboard, and swaps its own
			// icon each time.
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
		case R.id.et_sendmessage:// 编辑输入框
			if (faceRelativeLayout.view.getVisibility() == View.VISIBLE) {
				faceRelativeLayout.view.setVisibility(View.GONE);
			}
			btn_face.setBackgroundResource(R.drawable.emoji_input_send_icon);
			break;
		case R.id.ll_guanzhu_:
			showTelAnimation();
			break;
		case R.id.ll_comment:
			// Commenting uses the inverse form of the profile check: a null userInfo or any empty
			// field is refused.
			if (userInfo == null || "".equals(userInfo.getNickName())
					|| "".equals(userInfo.getHeadImg())
					|| "".equals(userInfo.getBirthday())
					|| "".equals(userInfo.getGender())) {
				Toast.makeText(this, "资料未完善，无法进行评论", Toast.LENGTH_SHORT).show();
				return;
			}
			// Opening the comment bar first hides the fl_tel panel if it is showing.
			if (fl_tel.getVisibility() == View.VISIBLE) {
				fl_tel.setVisibility(View.GONE);
				fl_tel.startAnimation(douwAnima);
			}
			et_sendmessage.setHint("评论：");
			// commentType 0 makes send post a top-level comment. The previously tapped
			// friendCircleComment is left in place but not used.
			commentType = 0;
			doEnoji();
			break;
		case R.id.ll_tel:
			showTelAnimation();
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo != null && friendCircle != null
					&& userInfo.getUserId().equals(friendCircle.getUserId())) {
				Toast.makeText(context, "自己无需申请自己通话", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo != null && !"".equals(userInfo.getNickName())
					&& !"".equals(userInfo.getHeadImg())
					&& !"".equals(userInfo.getBirthday())
					&& !"".equals(userInfo.getGender())) {
				GeneralDialogView.showProgress(context, "加载中");
				// Call flow: doIsFriend replies to handler_isfriend_sendapply, which opens
				// TopicDialog unless friendLevel is "0".
				netManager.doIsFriend(userInfo.getUserId(),
						friendCircle.getUserId(), handler_isfriend_sendapply);
			} else {
				Toast.makeText(this, "资料未完善，无法申请通话", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_op1_click_area:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo != null && !"".equals(userInfo.getNickName())
					&& !"".equals(userInfo.getHeadImg())
					&& !"".equals(userInfo.getBirthday())
					&& !"".equals(userInfo.getGender())) {
				GeneralDialogView.showProgress(context, "投票中...");
				// mClickIndex is set before the request so handler_toupiao knows which counter to
				// raise. The option's displayed text is what is sent as the vote.
				mClickIndex = 0;
				netManager.doSDLTp(userInfo.getUserId(), friendCircle.getId(),
						tv_option1.getText().toString(), handler_toupiao);
			} else {
				Toast.makeText(this, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_op2_click_area:
			if (friendCircle == null) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo != null && !"".equals(userInfo.getNickName())
					&& !"".equals(userInfo.getHeadImg())
					&& !"".equals(userInfo.getBirthday())
					&& !"".equals(userInfo.getGender())) {
				GeneralDialogView.showProgress(context, "投票中...");
				mClickIndex = 1;
				netManager.doSDLTp(userInfo.getUserId(), friendCircle.getId(),
						tv_option2.getText().toString(), handler_toupiao);
			} else {
				Toast.makeText(this, "资料未完善，无法进行投票", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送评论与回复
	 */
	private void send() {
		// sendContent is captured now because handler_comment builds the local comment from it.
		sendContent = et_sendmessage.getText().toString();
		FaceConversionUtil.HideKeyboard(context, et_sendmessage);
		if (commentType == 0) {
			// For a comment, the user goes first and the reply id is "". For a reply, the tapped
			// comment's author goes first and the user second, which are the same roles
			// handler_comment writes into the local copy.
			netManager.doComment(userInfo.getUserId(), "", friendCircleId,
					sendContent, handler_comment);
		} else if (commentType == 1) {
			// A tapped comment with an empty commenter id is rejected with a toast and no request
			// is sent.
			if (!friendCircleComment.getCommentUserId().equals("")) {
				netManager.doComment(friendCircleComment.getCommentUserId(),
						userInfo.getUserId(), friendCircleId, sendContent,
						handler_comment);
			} else {
				Toast.makeText(context, "获取评论人数据出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 初始化投票区域
	 */
	private void initVote() {
		// The case depends on whether the user owns the post and whether
		// currentLoginUserIdVoteContent is empty. The owner sees results but cannot vote. A user
		// who has voted sees results with their choice highlighted. A user who has not voted gets
		// clickable options with the results hidden.
		String currentLoginUserIdVoteContent = friendCircle
				.getCurrentLoginUserIdVoteContent();
		if (userInfo.getUserId().equals(friendCircle.getUserId())) {
			ll_op1_click_area.setClickable(false);
			ll_op2_click_area.setClickable(false);
			vote_area2.setVisibility(View.VISIBLE);
			double c1 = friendCircle.getChooseC1Num();
			double c2 = friendCircle.getChooseC2Num();
			double n = friendCircle.getVoteNum();
			// Worked example: c1 = 2, c2 = 1 and n = 3 give 66.67 and 33.33. The first is
			// truncated to 66 and the second is shown as 100 - 66 = 34, so whenever n is not 0 the
			// two labels add up to 100.
			if (n != 0) {
				double baifen1 = c1 / n * 100;
				double baifen2 = c2 / n * 100;
				int baifen_temp_1 = (int) baifen1;
				int baifen_temp_2 = 100 - baifen_temp_1;
				tv_baifen1.setText(baifen_temp_1 + "%");
				tv_baifen2.setText(baifen_temp_2 + "%");
				// Only a strict lead puts option 1 in the highlighted style. A tie such as 1 and 1
				// falls to the else branch and highlights option 2.
				if (baifen1 > baifen2) {
					// The highlighted option always gets weight 0.4 plus the choose drawable; the
					// other gets 0.6 on black.
					option1_area.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
					option2_area.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
					option1_area
							.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
					option2_area.setBackgroundColor(Color.parseColor("#000000"));
				} else {
					option1_area.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
					option2_area.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
					option1_area.setBackgroundColor(Color.parseColor("#000000"));
					option2_area
							.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
				}
			} else {
				// With no votes, the owner sees 0% on both options and option 1 in the highlighted
				// style.
				option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
				option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
				option1_area
						.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
				option2_area.setBackgroundColor(Color.parseColor("#000000"));
				tv_baifen1.setText("0%");
				tv_baifen2.setText("0%");
			}
		} else if (!userInfo.getUserId().equals(friendCircle.getUserId())
				&& !TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
			ll_op1_click_area.setClickable(false);
			ll_op2_click_area.setClickable(false);
			vote_area2.setVisibility(View.VISIBLE);
			double c1 = friendCircle.getChooseC1Num();
			double c2 = friendCircle.getChooseC2Num();
			double n = friendCircle.getVoteNum();
			if (n != 0) {
				double baifen1 = c1 / n * 100;
				double baifen2 = c2 / n * 100;
				int baifen_temp_1 = (int) baifen1;
				int baifen_temp_2 = 100 - baifen_temp_1;
				tv_baifen1.setText(baifen_temp_1 + "%");
				tv_baifen2.setText(baifen_temp_2 + "%");
			} else {
				tv_baifen1.setText("0%");
				tv_baifen2.setText("0%");
			}
			// The highlight follows the user's own vote, matched by option text against content1.
			// Any other text highlights option 2.
			if (currentLoginUserIdVoteContent.equals(friendCircle.getContent1())) {
				option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
				option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
				option1_area
						.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
				option2_area.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
				option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
				option1_area.setBackgroundColor(Color.parseColor("#000000"));
				option2_area
						.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
			}
		} else if (!userInfo.getUserId().equals(friendCircle.getUserId())
				&& TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
			// Only this branch leaves the options clickable. After a vote, handler_toupiao calls
			// initVote again and the second branch takes over.
			ll_op1_click_area.setClickable(true);
			ll_op2_click_area.setClickable(true);
			vote_area2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dialog shown before a call application: a wheel picks a topic and OK sends it with
	 * doSendapply. It stores the wheel, adapter, inflater and layout in fields of the enclosing
	 * activity, where they stay until the next dialog replaces them.
	 */
	class TopicDialog extends Dialog {
		private Context context;
		/**
		 * This text is sent if the wheel is never scrolled. onScrollingFinished replaces it with
		 * the chosen item's text.
		 */
		private String topic = "请问你单身吗";
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The adapter's showTopic maps the current item index to its text.
				int n_item = wheelview_item.getCurrentItem() + 0;
				topic = numericWheelAdapter1.showTopic(n_item);
				Log.d("WJ", "xuanzhong :" + n_item + "   value:" + topic);
			}
		};

		public TopicDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			// getTopic inflates with this activity-level inflater.
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_topic_dialog);
			// The window is made full size, centred and dimmed by 0.7. The cast works because a
			// Dialog window's attributes are WindowManager.LayoutParams.
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.7f;
			this.getWindow().setAttributes(lp);
			ll = (LinearLayout) this.findViewById(R.id.ll);
			ll.addView(getTopic());
			Button btn_ok = (Button) this.findViewById(R.id.btn_sure);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request carries whatever topic holds at tap time. The dialog stays open
					// until handler_sendapply dismisses it.
					GeneralDialogView.showProgress(context, "正在发起申请,请稍后");
					netManager.doSendapply(userInfo.getUserId(),
							friendCircle.getUserId(), topic, handler_sendapply);
				}
			});
			Button btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		/**
		 * Dismisses the dialog on every reply. On code "200" it keeps a local count of
		 * applications to this poster. The stored record for the user, the poster and "0" is read
		 * and its count raised by one. That record is deleted, then a record with fresh poster
		 * details is inserted.
		 */
		public Handler handler_sendapply = new Handler() {
			public void handleMessage(android.os.Message msg) {
				GeneralDialogView.closeProgress();
				TopicDialog.this.dismiss();
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				} else {
					switch (msg.what) {
					case 0:
						Result res = (Result) msg.obj;
						if (res == null) {
							Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT).show();
						} else {
							if (res.getCode().equals("200")) {
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT)
										.show();
								ApplayMessageBean aBean = dbService
										.selectApplayMessageInfoById(
												userInfo.getUserId(),
												friendCircle.getUserId(), "0");
								// Count example: no stored record gives "1", a stored empty count
								// gives "1", and a stored "2" becomes "3".
								String count = "1";
								if (aBean != null) {
									count = aBean.getCount();
									if (TextUtils.isEmpty(count)) {
										count = "1";
									} else {
										int tc = Integer.valueOf(count) + 1;
										count = "" + tc;
									}
									dbService.deleteApplayMessageById(
											userInfo.getUserId(),
											friendCircle.getUserId(), "0");
								} else {
									aBean = new ApplayMessageBean();
								}
								// The record is filled only when friendCircle is set, but it is
								// inserted either way.
								if (friendCircle != null) {
									aBean.setCurrentUserId(userInfo.getUserId());
									aBean.setToUserId(friendCircle.getUserId());
									aBean.setToUserNikeName(friendCircle
											.getNickName());
									aBean.setToUserTitlePath(friendCircle
											.getHeadImge());
									aBean.setToUserYZXClient(friendCircle
											.getClientNumber());
									aBean.setFrom("0");
									aBean.setCount(count);
									aBean.setStatus("0");
								}
								dbService.insertApplayMessage(aBean);
							} else {
								Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						}
						break;
					case 1:
						Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			};
		};

		/**
		 * Builds the wheel with NumericWheelAdapter given 0, max_position and the "topic" tag. The
		 * wheel is not cyclic, shows five items and starts at mo_item. topic is not set from
		 * mo_item, so the preset text stays until a scroll finishes.
		 */
		public View getTopic() {
			view = inflater.inflate(R.layout.wheel_topic, null);
			wheelview_item = (WheelView) view.findViewById(R.id.wheelview_item);
			numericWheelAdapter1 = new NumericWheelAdapter(context, 0,
					max_position, "topic");
			numericWheelAdapter1.setLabel("");
			wheelview_item.setViewAdapter(numericWheelAdapter1);
			wheelview_item.setCyclic(false);
			wheelview_item.addScrollingListener(scrollListener);
			wheelview_item.setVisibleItems(5);
			wheelview_item.setCurrentItem(mo_item + 0);
			return view;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflates the activity's main menu into the dialog's options menu.
			MenuInflater inflater = ((Activity) context).getMenuInflater();
			inflater.inflate(R.menu.main, menu);
			return true;
		}
	}

	/**
	 * Views and settings used by TopicDialog.getTopic. They are kept on the activity and
	 * overwritten each time a dialog is built.
	 */
	private LinearLayout ll = null;

	View view = null;
	private LayoutInflater inflater = null;
	private NumericWheelAdapter numericWheelAdapter1;
	/**
	 * End value and starting item that getTopic passes to the wheel.
	 */
	private int max_position = 35;
	private int mo_item = 15;
	private WheelView wheelview_item;

	int mClickIndex = 0;// 0:第一个点击 1:第二个点击
	/**
	 * Handles doSDLTp replies. On "200" it applies the vote locally: the chosen counter and
	 * voteNum each go up by one, the user's vote text is set to that option, and initVote redraws.
	 * Example: c1 3, c2 1 and voteNum 4, plus a tap on option 2, become c2 2 and voteNum 5. With
	 * distinct option texts, that shows 60% and 40% with option 2 highlighted.
	 */
	public Handler handler_toupiao = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
					} else {
						if (result.getCode().equals("200")) {
							is_need_fresh = true;
							if (friendCircle != null) {
								if (mClickIndex == 0) {
									friendCircle.setChooseC1Num(friendCircle
											.getChooseC1Num() + 1);
									friendCircle
											.setVoteNum(friendCircle
													.getVoteNum() + 1);
									friendCircle
											.setCurrentLoginUserIdVoteContent(friendCircle
													.getContent1());
								} else {
									friendCircle.setChooseC2Num(friendCircle
											.getChooseC2Num() + 1);
									friendCircle
											.setVoteNum(friendCircle
													.getVoteNum() + 1);
									friendCircle
											.setCurrentLoginUserIdVoteContent(friendCircle
													.getContent2());
								}
							}
							initVote();
						} else {
							Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "获取撩一撩列表超时，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Parses the doGetSDNDetail reply into a new FriendCircle and calls initData. optString and
	 * optInt give "" and 0 for missing scalar keys. circleFriend, cfclist, cfllist and cfplist are
	 * fetched with get methods, so if one is missing a JSONException is thrown and the catch runs
	 * without rendering anything.
	 */
	public Handler handler_friendcircle_detail = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Here the progress dialog is closed inside each branch rather than up front, so on
			// success it stays up until parsing ends.
			if (!NetHelp.isNetWorkAvailable(context)) {
				GeneralDialogView.closeProgress();
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result result = (Result) msg.obj;
					if (result == null) {
						Toast.makeText(context, "获取撩一撩详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						String code = result.getCode();
						// Any code other than "200" shows the server message and leaves
						// friendCircle unchanged, which is null on first load.
						if (code.equals("200")) {
							String data = result.getData();
							try {
								JSONObject jsonObject = new JSONObject(data);
								JSONObject jobj = jsonObject
										.getJSONObject("circleFriend");
								if (jobj != null) {
									// A new object replaces friendCircle as soon as circleFriend
									// is found, before the arrays are read.
									friendCircle = new FriendCircle();
									friendCircle.setId(jobj.optString("id"));
									friendCircle.setAge(jobj.optString("age"));
									friendCircle.setHeadImge(jobj
											.optString("headImge"));
									friendCircle.setNickName(jobj
											.optString("nickName"));
									friendCircle.setConstellation(jobj
											.optString("constellation"));
									friendCircle.setDescription(jobj
											.optString("description"));
									friendCircle.setContent1(jobj
											.optString("content1"));
									friendCircle.setContent2(jobj
											.optString("content2"));
									friendCircle.setVoteNum(jobj
											.optInt("voteNum"));
									friendCircle.setChooseC1Num(jobj
											.optInt("chooseC1Num"));
									friendCircle.setChooseC2Num(jobj
											.optInt("chooseC2Num"));
									friendCircle.setCurrentLoginUserIdVoteContent(jobj
											.optString("currentLoginUserIdVoteContent"));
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
									friendCircle.setLikeNum(jobj
											.optInt("likeNum"));
									friendCircle.setCommentNum(jobj
											.optInt("commentNum"));
									friendCircle
											.setType(jobj.optString("type"));
									friendCircle
											.setCurrentLoginUserId(jobj
													.optString("currentLoginUserId"));
									friendCircle.setUserId(jobj
											.optString("userId"));
									friendCircle.setClientNumber(jobj
											.optString("clientNumber"));
									friendCircle
											.setClientPwd(jobj
													.optString("clientPwd"));
									// Comments, likes and photos are each copied in server order
									// from their own array into a new list.
									JSONArray jarr_c = jobj
											.getJSONArray("cfclist");
									List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
									for (int j = 0; j < jarr_c.length(); j++) {
										FriendCircleComment comment = new FriendCircleComment();
										JSONObject jobj_c = jarr_c
												.getJSONObject(j);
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
									friendCircle.setFcCommentList(list_comment);
									JSONArray jarr_z = jobj
											.getJSONArray("cfllist");
									List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
									for (int j = 0; j < jarr_z.length(); j++) {
										FriendCircleLike like = new FriendCircleLike();
										JSONObject jobj_z = jarr_z
												.getJSONObject(j);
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
									friendCircle.setFcLikeList(list_like);
									JSONArray jarr_p = jobj
											.getJSONArray("cfplist");
									List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
									for (int j = 0; j < jarr_p.length(); j++) {
										FriendCirclePhoto photo = new FriendCirclePhoto();
										JSONObject jobj_p = jarr_p
												.getJSONObject(j);
										photo.setId(jobj_p.optString("id"));
										photo.setCircleFriendId(jobj_p
												.optString("circleFriendId"));
										photo.setImgUrl(jobj_p
												.optString("imgUrl"));
										photo.setThumbnailUrl(jobj_p
												.optString("thumbnailUrl"));
										photo.setCreateDate(jobj_p
												.optString("createDate"));
										list_photo.add(photo);
									}
									friendCircle.setFcPhotoList(list_photo);
									// Progress closes before initData runs. initData needs the
									// photo list just filled to be non-empty.
									GeneralDialogView.closeProgress();
									initData();
								} else {
									GeneralDialogView.closeProgress();
									Toast.makeText(context, "获取撩一撩详情失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								GeneralDialogView.closeProgress();
								e.printStackTrace();
							}
						} else {
							GeneralDialogView.closeProgress();
							Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					GeneralDialogView.closeProgress();
					Toast.makeText(context, "获取撩一撩详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& faceRelativeLayout.hideFaceView()) {
			if (rl_emoji_input.getVisibility() == View.VISIBLE) {
				et_sendmessage.setText("");
				rl_emoji_input.setVisibility(View.GONE);
				ll_bottom_ouyu.setVisibility(View.VISIBLE);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && is_need_fresh) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Opens ShowBigImage on list_bigimg at the given position. The cast holds because onCreate
	 * creates list_bigimg as an ArrayList. initData only ever passes 0.
	 */
	public void doBigImg(int position) {
		Intent intent = new Intent(context, ShowBigImage.class);
		intent.putStringArrayListExtra("bigimg", (ArrayList<String>) list_bigimg);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if (input_type != null && input_type.equals("liebiao")) {
			Intent intent = new Intent();
			intent.putExtra("index", input_index);
			intent.putExtra("friendCircle", friendCircle);
			FollowDetailActivity.this.setResult(10002, intent);
		} else if (input_type != null && input_type.equals("gerenzhongxin")) {
			if (is_need_fresh) {
				Intent intent = new Intent();
				intent.putExtra("friendCircle", friendCircle);
				FollowDetailActivity.this.setResult(10001, intent);
			}
		}
		finish();
	}
}
