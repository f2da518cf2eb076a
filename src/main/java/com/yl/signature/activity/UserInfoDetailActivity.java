/*
 * Shows one user's profile page, and which action bars it offers depends on the "flag" extra and
 * on the user's isBlack value. From it the viewer can follow or unfollow, block or unblock,
 * report, share, apply for or start a voice call, edit their own profile, and play a voice
 * signature. onCreate reads the intent extras, then initView binds the widgets, initScroll
 * attaches scroll handling, and initData chooses the bars before showData fills the fields. Clicks
 * call NetManager methods, and their replies arrive on Handler fields that switch on msg.what (0
 * carries a Result, 2 means timeout, 1 and 3 are errors). Those handlers update toUser in place
 * and toggle the same shared containers, and isLoadFriend and load_friend decide the result code
 * sent back on exit.
 */
package com.yl.signature.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.yl.signature.R;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.activity.friend.UserFriendCircleDetailActivity;
import com.yl.signature.adapter.ImageAdapter;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ApplayMessageBean;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.MyScrollView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.WordWrapView;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.ReportDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情陌生人条转页面
 */
public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener
{
	
	/**
	 * Shows the nickname, or the phone number when the nickname is null or empty.
	 */
	private TextView tv_title = null;
	
	/**
	 * Clickable badge that plays the voice signature. onScroll also hides it once the page is
	 * scrolled more than 80 px.
	 */
	private LinearLayout ll_voicesign_time = null;//语音时间
	private TextView tv_voicesign_time = null;//语音时间
	
	private LinearLayout ll_label = null; //标签区域
	private WordWrapView view_wordwrap_label = null;//标签
	private TextView ll_emotional_state_line = null; //情感状态分割线
	private LinearLayout ll_emotional_state = null;//情感状态区域
	private TextView ll_work_line = null; //职业分割线
	private LinearLayout ll_work = null;//职业区域
	private TextView ll_hometown_line = null; //家乡分割线
	private LinearLayout ll_hometown= null;//家乡区域
	private TextView ll_city_line = null; //城市分割线
	private LinearLayout ll_city = null;//城市区域
	private TextView ll_longtime_line = null; //通话时间分割线
	private LinearLayout ll_longtime = null;//通话时间区域
	/**
	 * Holds the description after emoji spans are applied, or a grey placeholder text when the
	 * description is empty.
	 */
	private Button btn_sign = null; //签名
	
	private LinearLayout ll_top_share = null; //分享区域
	private LinearLayout ll_top_netfriend = null; //网友资料设置
	private LinearLayout ll_userinfo_setting_cancel = null;//返回按钮
	private LinearLayout ll_top_update = null; //个人资料修改
	/**
	 * Slide-up action panel for friends, shown or hidden by showNetFriendAnimation and closed by a
	 * tap on ll_netfriend_bgclick.
	 */
	private FrameLayout fl_netfriend_animation = null; //网友个人资料弹出框动画
	private LinearLayout ll_netfriend_bgclick = null; //网友个人资料弹出框点击返回背景
	
	private LinearLayout ll_bottom_ouyu = null;//非网友显示区域
	private ImageView iv_guanzhu = null;////关注状态图标
	private TextView tv_guanzhu = null;//关注状态文字
	
	private LinearLayout ll_guanzhu = null;//关注按钮（网友拉黑和非拉黑）
	private LinearLayout ll_telephone = null;//语音聊天（网友拉黑和非拉黑）
	private LinearLayout ll_bottom_netfriend = null;//网友区域
	
	private TextView tv_netfriend_telephone = null;//网友的语音聊天文字
	private ImageView iv_netfriend_telephone = null;//网友的语音聊天图标
	private LinearLayout ll_netfriend_telephone = null;//网友的语音聊天容器
	
	private LinearLayout ll_bottom_defirend = null;//陌生人拉黑底部区域
	private LinearLayout ll_delete_friend = null;//拉黑容器
	
	private TextView tv_netfriend_remove_relation = null;//解除好友关系网友的文字
	private LinearLayout ll_netfriend_remove_relation = null;//解除好友关系容器
	private LinearLayout ll_netfriend_defriend = null;//拉黑容器
	private LinearLayout ll_netfriend_report = null;//举报容器
	private LinearLayout ll_netfriend_share = null;//分享容器
	
	/**
	 * Its top edge is the lowest y position onScroll lets the floating top bar take.
	 */
	private View view_bluk = null;
	/**
	 * The hide animation is shared by both slide-up panels, and upAnima is their shared show
	 * animation.
	 */
	private Animation douwAnima = null;
	private Animation upAnima = null;
	/**
	 * Action panel for strangers (block, report), shown or hidden by showOuyuAnimation.
	 */
	private FrameLayout fl_romove = null;//陌生人弹出框下移动画
	private LinearLayout ll_defirend = null;
	private TextView tv_defirend = null;
	private LinearLayout ll_report = null;
	
	private ImageView iv_constellation = null;
	
	private FrameLayout framelayout_background = null;//添加头像
	private CircleImageView iv_userhead = null;
	private TextView tv_age = null;
	private RelativeLayout inclue_top = null;
	private MyScrollView myScrollView = null;
	
	private Button btn_gender = null; //性别
	private ImageView iv_xiubi_price = null; //秀币
	private ImageView iv_gender = null; //性别图标
	
	private TextView tv_remove_user = null; //去除陌生人
	
	private Button btn_ishow = null; //爱秀号
	private Button btn_longtime = null; //通话时间
	private Button btn_emotional_state = null; //情感状态
	private Button btn_work = null; //职业
	private Button btn_hometown = null; //家乡
	private Button btn_city = null; //城市
	private TextView tv_xiubi_price = null;
	private MyGridView gridView = null;//爱秀图片列表
	private MyGridView gridView_friendcircle = null;//爱秀朋友圈
	private ImageAdapter adapter_fcphone = null;//爱秀朋友圈图片列表
	private ImageAdapter adapter = null;//爱秀图片列表
	private RelativeLayout rl_friendcircle = null;//爱秀朋友圈区域
	private View view_friendcircle_block = null;//爱秀朋友圈分割
	private LinearLayout ll;
	
	/**
	 * The profile being shown. It comes from the "userinfo" extra, is replaced by the local
	 * own-user record after an edit returns, and the handlers change its isFocus and isBlack in
	 * place.
	 */
	private UserInfo toUser = null;
	/**
	 * Logged-in user read from the local database. Its id is the first argument of every server
	 * request made here.
	 */
	private UserInfo currentUser = null;
	
	private String[] label_strs;
	private Context context = null;
	private NetManager nm = null;
	private Dialog dialog_defriend = null;
	private Dialog dialog_deleteauth = null;
	private Dialog dialog_deletfriend = null;
	
	/**
	 * Local store used for the own-user record, message titles, and pending call-apply records.
	 */
	private DBService dbService = null;
	
	/**
	 * Chooses the bar layout: oneSelf_noupdate, oneSelf, friendInfo, friend_tel and friend_putong
	 * are handled in initData, and xiufriend is checked on exit. It is read with getStringExtra
	 * and then compared with equals, so the launching intent is expected to supply it.
	 */
	private String flag = "";
	/**
	 * Focus state captured in onCreate before any change. On exit with flag xiufriend, a
	 * difference from the current isFocus sets Constants.Constant.NEED_REFRASH.
	 */
	private String saveGuanzhuState = "-1";
	
	/**
	 * Non-empty when opened from a call message. After call permission is revoked, this closes
	 * CallMsgPageActivity and deletes that type-"4" message locally.
	 */
	private String sCallMessage = "";
	/**
	 * This and soundPrice are only passed on to the settings page when the own profile is edited.
	 */
	private String soundRecord = "";//通话录音标示
	private String soundPrice = "";//通话录音价格
	/**
	 * Any non-empty value makes both exit paths and a successful permission revoke return result
	 * code 10005 together with isLoadFriend and the user id.
	 */
	private String load_friend = "";//全局记录是否刷新好友列表
	/**
	 * A string rather than a boolean, because it is put into the result intent as is. It becomes
	 * "true" after a successful follow, unfollow (code 200), unfriend or permission revoke.
	 */
	private String isLoadFriend = "false";//全局记录是否刷新好友列表
	
	/**
	 * Countdown that redraws the remaining seconds on the voice badge during playback.
	 */
	private TimeVoice time_play = null;
	private MediaPlayer mMediaPlayer = null;/*开始 播放话音文件*/
	/**
	 * Set when the server reports that the two users are call friends. The call button and the
	 * remove-relation action then take the call-friend path even when flag is not friend_tel.
	 */
	private boolean isTelFriendByAddGuanzhu = false;//由于添加关注导致关联关系的转变
	/**
	 * StartVoice sets this to true and onDestroy sets it to false.
	 */
	private boolean isStartRecord = true;
	/**
	 * Length of the voice clip in milliseconds, taken from MediaPlayer.getDuration. The finish and
	 * completion callbacks divide it by 1000 to restore the badge label.
	 */
	private int playTime = 0;
	
	/**
	 * Message 0 starts the playback countdown and message 1 cancels it. Only StartVoice posts
	 * here, after the player has started.
	 */
	private Handler record_playHandler = new Handler() {//记录音播放
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Adds one second when the length is not a whole second, so both the countdown and
				// the final label show at least the partial second. For example, 3400 ms becomes
				// 4400, so the first tick shows 4'' and the finished label shows 4''. Exactly 3000
				// ms stays 3000 and shows 3''.
				if (playTime%1000>0) {
					playTime = playTime+1000;
				}
				startPlayTime(playTime);
				break;
			case 1:
				stopPlayTime();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Share helper built from the current user's ishowId and userId. Both share entries open its
	 * default panel.
	 */
	private YoumengShareUtil youmengShareUtil = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// currentUser is dereferenced on the next lines, so a logged-in user must already be
		// stored locally before this page opens.
		setContentView(R.layout.activity_ouyu_detail);
		context = this;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		currentUser = dbService.selectUserInfo();
        youmengShareUtil = new YoumengShareUtil(context,currentUser.getIshowId(),currentUser.getUserId());
		
		// toUser must be present: onScroll, initData and every click path dereference it.
		toUser = (UserInfo) getIntent().getSerializableExtra("userinfo"); //传递聊天对象的基本信息
		flag = getIntent().getStringExtra("flag");//用于区分非网友，网友，好友委托和自己信息的编辑等信息
        // Optional extras are copied only when present, so the fields keep "" and later isEmpty or
        // equals("") checks treat a missing extra as absent.
        if (getIntent().getStringExtra("call_message")!=null) {
            sCallMessage = getIntent().getStringExtra("call_message");
        }
        if (getIntent().getStringExtra("soundRecord")!=null) {
            soundRecord = getIntent().getStringExtra("soundRecord");
        }
        if (getIntent().getStringExtra("soundPrice")!=null) {
            soundPrice = getIntent().getStringExtra("soundPrice");
        }
        if (getIntent().getStringExtra("load_friend")!=null) {
        	load_friend = getIntent().getStringExtra("load_friend");
        }
        
		// The order matters. initView binds the widgets, initScroll assigns myScrollView, and only
		// after that can initData replace myScrollView's layout params.
		initView();
		initScroll();
		
		// The snapshot is taken before any handler can flip isFocus, so the exit check compares
		// against the state the page opened with.
		saveGuanzhuState = toUser.getIsFocus();
		// Refreshes the locally stored conversation title with the latest nickname and head image,
		// then broadcasts com.yl.data.change.action so message lists listening for it can redraw.
		if (toUser!=null && currentUser!=null) {
			dbService.updataMessageTitleNickName(currentUser.getUserId(), toUser.getUserId(), toUser.getHeadImg(), toUser.getNickName() );
			Intent i = new Intent("com.yl.data.change.action");
			sendBroadcast(i);
		}
		initData();
	}

	/**
	 * Left empty; listeners are registered in initView.
	 */
	@Override
	public void initEvent() {
		
	}

	@Override
	public void initViewData() {
		
	}

	/**
	 * Chooses which top and bottom bars are visible from isBlack and flag, then calls showData.
	 * onActivityResult calls it again, so every branch sets visibility explicitly instead of
	 * relying on the earlier state.
	 */
	@Override
	public void initData()
	{
		if (toUser.getNickName() != null && !toUser.getNickName().equals(""))
		{
			tv_title.setText(toUser.getNickName());
		}
		else
		{
			tv_title.setText(toUser.getPhoneNumber());
		}
		
		//展示陌生人需要显示的底部导航栏
		if (toUser.getIsBlack()!=null && !toUser.getIsBlack().equals("")) {
			// isBlack "1" means not blocked, and flag then picks the layout. A flag matching none
			// of these branches, such as xiufriend, changes no visibility here, so the layout's
			// defaults remain.
			if (toUser.getIsBlack().equals("1")) {//不拉黑
				if (flag.equals("oneSelf_noupdate")) {//自己信息展示
					ll_bottom_ouyu.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.GONE);
					ll_bottom_defirend.setVisibility(View.GONE);
					ll_top_netfriend.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_top_share.setVisibility(View.VISIBLE);
					
					// With no bottom bar in this branch, the scroll view gets new params with zero
					// margins. A fresh RelativeLayout.LayoutParams also has no positioning rules
					// from the XML.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    		layoutParams.setMargins(0, 0, 0, 0);
	        		myScrollView.setLayoutParams(layoutParams);
				}else if (flag.equals("oneSelf")) {//自己信息展示
					ll_bottom_ouyu.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.GONE);
					ll_bottom_defirend.setVisibility(View.GONE);
					ll_top_netfriend.setVisibility(View.GONE);
					ll_top_share.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.VISIBLE);
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    		layoutParams.setMargins(0, 0, 0, 0);
	        		myScrollView.setLayoutParams(layoutParams);
				}else if (flag.equals("friendInfo")) {//陌生人
					ll_bottom_ouyu.setVisibility(View.VISIBLE);
					ll_bottom_netfriend.setVisibility(View.GONE);
					ll_bottom_defirend.setVisibility(View.GONE);
					ll_top_netfriend.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_top_share.setVisibility(View.VISIBLE);
				}else if (flag.equals("friend_tel")) {//网友
					ll_top_netfriend.setVisibility(View.VISIBLE);
					ll_top_share.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.VISIBLE);
					ll_bottom_defirend.setVisibility(View.GONE);
					ll_bottom_ouyu.setVisibility(View.GONE);
					
					// friend_tel users are already call friends, so the button places a call and
					// the menu offers revoking call permission. friend_putong below instead offers
					// applying for a call and removing the friendship.
					iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_call_white);
					tv_netfriend_telephone.setText("拨打电话");
					tv_netfriend_remove_relation.setText("解除通话权限");
				}else if (flag.equals("friend_putong")) {//网友
					ll_top_netfriend.setVisibility(View.VISIBLE);
					ll_top_share.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.VISIBLE);
					ll_bottom_defirend.setVisibility(View.GONE);
					ll_bottom_ouyu.setVisibility(View.GONE);
					
					iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
					tv_netfriend_telephone.setText("申请通话");
					tv_netfriend_remove_relation.setText("解除好友关系");
				}
			} else if (toUser.getIsBlack().equals("0")) {//拉黑
				ll_bottom_ouyu.setVisibility(View.GONE);
				ll_bottom_netfriend.setVisibility(View.GONE);
				ll_bottom_defirend.setVisibility(View.VISIBLE);
				ll_top_netfriend.setVisibility(View.GONE);
				ll_top_update.setVisibility(View.GONE);
				ll_top_share.setVisibility(View.VISIBLE);
			}
		}else {
			// A missing or empty isBlack is treated like the own profile: no bottom bar, share
			// only, and full-height scrolling.
			ll_bottom_ouyu.setVisibility(View.GONE);
			ll_bottom_netfriend.setVisibility(View.GONE);
			ll_bottom_defirend.setVisibility(View.GONE);
			ll_top_netfriend.setVisibility(View.GONE);
			ll_top_update.setVisibility(View.GONE);
			ll_top_share.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		layoutParams.setMargins(0, 0, 0, 0);
    		myScrollView.setLayoutParams(layoutParams);
		}
		showData();
	}

	@Override
	public void initView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		ll_userinfo_setting_cancel = (LinearLayout) findViewById(R.id.ll_userinfo_setting_cancel);
		ll_userinfo_setting_cancel.setOnClickListener(this);
		
		ll_top_netfriend = (LinearLayout)findViewById(R.id.ll_top_netfriend);
		ll_top_netfriend.setOnClickListener(this);
		
		ll_top_update = (LinearLayout)findViewById(R.id.ll_top_update);
		ll_top_update.setOnClickListener(this);
		ll_top_share = (LinearLayout)findViewById(R.id.ll_top_share);
		ll_top_share.setOnClickListener(this);
		
		fl_netfriend_animation = (FrameLayout)findViewById(R.id.fl_netfriend_animation);
		
		ll_netfriend_bgclick = (LinearLayout)findViewById(R.id.ll_netfriend_bgclick);
		ll_netfriend_bgclick.setOnClickListener(this);
		
		ll_bottom_ouyu = (LinearLayout)findViewById(R.id.ll_bottom_ouyu);
		
		ll_bottom_netfriend = (LinearLayout)findViewById(R.id.ll_bottom_netfriend);
		tv_netfriend_telephone = (TextView)findViewById(R.id.tv_netfriend_telephone);
		iv_netfriend_telephone = (ImageView)findViewById(R.id.iv_netfriend_telephone);
		ll_netfriend_telephone = (LinearLayout)findViewById(R.id.ll_netfriend_telephone);
		ll_netfriend_telephone.setOnClickListener(this);
		
		ll_bottom_defirend = (LinearLayout)findViewById(R.id.ll_bottom_defirend);
		ll_delete_friend = (LinearLayout)findViewById(R.id.ll_delete_friend);
		ll_delete_friend.setOnClickListener(this);
		
		
		tv_netfriend_remove_relation = (TextView)findViewById(R.id.tv_netfriend_remove_relation);
		ll_netfriend_remove_relation = (LinearLayout)findViewById(R.id.ll_netfriend_remove_relation);
		ll_netfriend_remove_relation.setOnClickListener(this);
		
		ll_netfriend_defriend = (LinearLayout)findViewById(R.id.ll_netfriend_defriend);
		ll_netfriend_defriend.setOnClickListener(this);
		
		ll_netfriend_report = (LinearLayout)findViewById(R.id.ll_netfriend_report);
		ll_netfriend_report.setOnClickListener(this);
		
		ll_netfriend_share = (LinearLayout)findViewById(R.id.ll_netfriend_share);
		ll_netfriend_share.setOnClickListener(this);
		
		ll_emotional_state = (LinearLayout) findViewById(R.id.ll_emotional_state);
		ll_work = (LinearLayout) findViewById(R.id.ll_work);
		ll_hometown = (LinearLayout) findViewById(R.id.ll_hometown);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_longtime = (LinearLayout) findViewById(R.id.ll_longtime);
		ll_emotional_state_line = (TextView) findViewById(R.id.ll_emotional_state_line);
		ll_label = (LinearLayout) findViewById(R.id.ll_label);
		ll_work_line = (TextView) findViewById(R.id.ll_work_line);
		ll_hometown_line = (TextView) findViewById(R.id.ll_hometown_line);
		ll_city_line = (TextView) findViewById(R.id.ll_city_line);
		ll_longtime_line = (TextView) findViewById(R.id.ll_longtime_line);
		view_wordwrap_label = (WordWrapView) findViewById(R.id.view_wordwrap_label);
		gridView = (MyGridView) findViewById(R.id.gridView);
		// A transparent selector removes the grid's default press highlight. The same is done for
		// the friend-circle grid.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 删除GridView 的点击颜色
		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead);
		framelayout_background = (FrameLayout) findViewById(R.id.framelayout_background);
		gridView_friendcircle = (MyGridView) findViewById(R.id.gridView_friendcircle);
		gridView_friendcircle.setSelector(new ColorDrawable(Color.TRANSPARENT));// 删除GridView 的点击颜色
		rl_friendcircle = (RelativeLayout) findViewById(R.id.rl_friendcircle);
		rl_friendcircle.setOnClickListener(this);
		view_friendcircle_block = (View) findViewById(R.id.view_friendcircle_block);
		btn_emotional_state = (Button) findViewById(R.id.btn_emotional_state);
		btn_work = (Button) findViewById(R.id.btn_work);
		btn_hometown = (Button) findViewById(R.id.btn_hometown);
		btn_city = (Button) findViewById(R.id.btn_city);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_emotional_state.setOnClickListener(this);
		btn_work.setOnClickListener(this);
		btn_hometown.setOnClickListener(this);
		btn_city.setOnClickListener(this);
		btn_sign.setOnClickListener(this);
		
		btn_gender = (Button) findViewById(R.id.btn_gender);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		iv_xiubi_price = (ImageView) findViewById(R.id.iv_xiubi_price);
		iv_constellation = (ImageView) findViewById(R.id.iv_constellation);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_xiubi_price = (TextView) findViewById(R.id.tv_xiubi_price);
		
		tv_remove_user = (TextView) findViewById(R.id.tv_remove_user);
		tv_remove_user.setOnClickListener(this);
		
		iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_telephone = (LinearLayout) findViewById(R.id.ll_telephone);
		ll_telephone.setOnClickListener(this);
		
		btn_ishow = (Button) findViewById(R.id.btn_ishow);
		btn_ishow.setOnClickListener(this);
		
		btn_longtime = (Button) findViewById(R.id.btn_longtime);
		btn_longtime.setOnClickListener(this);
		
		ll_voicesign_time = (LinearLayout) findViewById(R.id.ll_voicesign_time);
		ll_voicesign_time.setOnClickListener(this);
		tv_voicesign_time = (TextView) findViewById(R.id.tv_voicesign_time);
		
		fl_romove = (FrameLayout) findViewById(R.id.fl_romove);
		ll_defirend = (LinearLayout) findViewById(R.id.ll_defirend);
		ll_defirend.setOnClickListener(this);
		tv_defirend = (TextView) findViewById(R.id.tv_defirend);
		ll_report = (LinearLayout) findViewById(R.id.ll_report);
		ll_report.setOnClickListener(this);
		
		// Loaded once and reused by both slide-up panels, for hiding and showing respectively.
		douwAnima = AnimationUtils.loadAnimation(context, R.anim.out_translate_top_home);
		upAnima = AnimationUtils.loadAnimation(context, R.anim.in_translate_top_home);
		
		// A tap on any friend-circle thumbnail opens the whole friend circle for this user,
		// whatever the tapped position.
		gridView_friendcircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(context, UserFriendCircleDetailActivity.class);
				intent.putExtra("toUserId", toUser.getUserId());
				intent.putExtra("toUserName", toUser.getNickName());
				startActivity(intent);
			}
		});

	}

	/**
	 * Must run before initData, because it assigns myScrollView.
	 */
	public void initScroll()
	{
		myScrollView = (MyScrollView) findViewById(R.id.scrollview);
		// Starts the page at the top.
		myScrollView.smoothScrollTo(0, 0);
		inclue_top = (RelativeLayout) findViewById(R.id.inclue_top);
		view_bluk = findViewById(R.id.view_bluk);
		myScrollView.setOnScrollListener(this);
		
		// 布局完成后按当前滚动位置重新摆放顶部栏
		findViewById(R.id.rl_voice).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Runs after every layout pass, because a relayout would put the top bar back at
				// its XML position. Re-applying onScroll with the current offset restores the
				// pinned position. The listener is never removed.
				onScroll(myScrollView.getScrollY());
				System.out.println(myScrollView.getScrollY());
			}
		});
	}

	/**
	 * Keeps the top bar pinned. Its y position is the larger of the scroll offset and the
	 * placeholder's top. With the placeholder at 400, scrollY 100 places the bar at 400, and
	 * scrollY 600 places it at 600, the top of the visible area. It also shows or hides the voice
	 * badge by scroll position.
	 */
	@Override
	public void onScroll(int scrollY)
	{
		int topBarY = Math.max(scrollY, view_bluk.getTop());
		inclue_top.layout(0, topBarY, inclue_top.getWidth(), topBarY + inclue_top.getHeight());
		if (toUser.getVoiceSign() != null && !toUser.getVoiceSign().equals("")) {
			if (toUser.getVoiceTime() != null && !toUser.getVoiceTime().equals("0")) {
				// Up to 80 px of scrolling the badge is visible. Beyond that it is INVISIBLE
				// rather than GONE, so it keeps its space in the layout.
				if (scrollY <= 80) {
					ll_voicesign_time.setVisibility(View.VISIBLE);
				}else {
					ll_voicesign_time.setVisibility(View.INVISIBLE);
				}
			}else {
				ll_voicesign_time.setVisibility(View.GONE);
				tv_voicesign_time.setVisibility(View.GONE);
			}
		}else {
			ll_voicesign_time.setVisibility(View.GONE);
			tv_voicesign_time.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills every profile field from toUser. Optional rows are hidden together with their divider
	 * lines when empty, and a tapped photo opens the large image at the same position.
	 */
	public void showData()
	{

		// The head image is loaded in both branches. The photo grid gets an adapter only when
		// there are small images.
		if (toUser.getList_smallimg() != null && toUser.getList_smallimg().size() > 0)
		{
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. The default head icon
			// is shown while loading and when loading fails.
			Picasso.with(context).load(toUser.getHeadImg()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).into(iv_userhead);
			adapter = new ImageAdapter(context, toUser.getList_smallimg());
			gridView.setAdapter(adapter);
		} else
		{
			Picasso.with(context).load(toUser.getHeadImg()).noFade().fit().config(Bitmap.Config.RGB_565).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).into(iv_userhead);
		}
		
		// Large images are expected at the same index as their thumbnails, because the tapped
		// position is passed unchanged. The cast requires getList_bigimg to return an ArrayList.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				if (toUser.getList_bigimg().size() > 0)
				{
					Intent intent = new Intent(context, ShowBigImage.class);
					intent.putStringArrayListExtra("bigimg", (ArrayList<String>) toUser.getList_bigimg());
					intent.putExtra("position", position);
					startActivity(intent);
				}
				
			}
		});
		

		// The friend-circle row and its divider appear only when there is at least one
		// friend-circle thumbnail.
		if (toUser.getList_fcphone_small() != null && toUser.getList_fcphone_small().size() > 0)
		{
			rl_friendcircle.setVisibility(View.VISIBLE);
			view_friendcircle_block.setVisibility(View.VISIBLE);
			adapter_fcphone = new ImageAdapter(context, toUser.getList_fcphone_small());
			gridView_friendcircle.setAdapter(adapter_fcphone);
		}
		else
		{
			rl_friendcircle.setVisibility(View.GONE);
			view_friendcircle_block.setVisibility(View.GONE);
		}

		// Gender "0" is shown blue with a male icon and "1" pink with a female icon. Other values
		// leave the button and icon unchanged.
		if (toUser.getGender().equals("0"))
		{
			btn_gender.setText(" 男");
			btn_gender.setTextColor(Color.parseColor("#769dff"));
			iv_gender.setBackgroundResource(R.drawable.gc_nan);
		}
		else if (toUser.getGender().equals("1"))
		{
			btn_gender.setText(" 女");
			btn_gender.setTextColor(Color.parseColor("#ff9090"));
			iv_gender.setBackgroundResource(R.drawable.gc_nv);
		}

		// An age of "-1" or an empty age shows blank text. Otherwise the age gets the 岁 suffix and
		// is blue for gender "0" and pink for every other gender value.
		if (toUser.getAge() != null && !toUser.getAge().equals(""))
		{
			if (toUser.getAge().equals("-1"))
			{
				tv_age.setText("");
			}
			else
			{
				tv_age.setText(toUser.getAge() + "岁");
				if (toUser.getGender().equals("0"))
				{
					tv_age.setTextColor(Color.parseColor("#769dff"));
				}
				else
				{
					tv_age.setTextColor(Color.parseColor("#ff9090"));
				}
			}

		}
		else
		{
			tv_age.setText("");
		}

        // CommonUtil picks the zodiac icon. A null constellation leaves the layout's icon in
        // place.
        if (toUser.getConstellation() != null)
        {
            CommonUtil.getConstellation(iv_constellation, toUser.getConstellation());
        }

		// A null, empty or "0" price shows 免费 (free) and hides the coin icon. Otherwise it shows "
		// N个秀币/分钟", e.g. " 5个秀币/分钟".
		if (toUser.getVoicePrice() != null && !toUser.getVoicePrice().equals("") && !toUser.getVoicePrice().equals("0"))
		{
			tv_xiubi_price.setText(" " + toUser.getVoicePrice() + "个秀币/分钟");
			iv_xiubi_price.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_xiubi_price.setText(" 免费");
			iv_xiubi_price.setVisibility(View.GONE);
		}

		// Each optional row below follows the same rule: shown with its divider when the value is
		// non-empty, otherwise both are GONE.
		if (toUser.getEmotionName() != null && !toUser.getEmotionName().equals(""))
		{
			ll_emotional_state.setVisibility(View.VISIBLE);
			ll_emotional_state_line.setVisibility(View.VISIBLE);
			btn_emotional_state.setText(toUser.getEmotionName());
		}
		else
		{
			ll_emotional_state.setVisibility(View.GONE);
			ll_emotional_state_line.setVisibility(View.GONE);
		}

		if (toUser.getJobName() != null && !toUser.getJobName().equals(""))
		{
			ll_work.setVisibility(View.VISIBLE);
			ll_work_line.setVisibility(View.VISIBLE);
			btn_work.setText(toUser.getJobName());
		}
		else
		{
			ll_work.setVisibility(View.GONE);
			ll_work_line.setVisibility(View.GONE);
		}

		if (toUser.getNativeplace() != null && !toUser.getNativeplace().equals(""))
		{
			ll_hometown.setVisibility(View.VISIBLE);
			ll_hometown_line.setVisibility(View.VISIBLE);
			btn_hometown.setText(toUser.getNativeplace());
		}
		else
		{
			ll_hometown.setVisibility(View.GONE);
			ll_hometown_line.setVisibility(View.GONE);
		}

		if (toUser.getLiveArea() != null && !toUser.getLiveArea().equals(""))
		{
			ll_city.setVisibility(View.VISIBLE);
			ll_city_line.setVisibility(View.VISIBLE);
			btn_city.setText("" + toUser.getLiveArea());
		}
		else
		{
			ll_city.setVisibility(View.GONE);
			ll_city_line.setVisibility(View.GONE);
		}
		
		if (toUser.getIshowId() != null && !toUser.getIshowId().equals(""))
		{
			btn_ishow.setText("爱秀号/邀请码："+toUser.getIshowId());
		}
		else
		{
			btn_ishow.setText("");
		}
		
		// The call time is a count of seconds, and any non-"0" value must be an integer string for
		// parseInt. For example, "3725" is shown as 1小时2分钟5秒.
		if (toUser.getNetTelephoneTime() != null && !"".equals(toUser.getNetTelephoneTime()))
		{
			ll_longtime.setVisibility(View.VISIBLE);
			ll_longtime_line.setVisibility(View.VISIBLE);
			if (toUser.getNetTelephoneTime().equals("0")) {
				btn_longtime.setText("0小时0分钟0秒");
			}else {
				String nettelphone = getLeftTime_str(Integer.parseInt(toUser.getNetTelephoneTime()));
				btn_longtime.setText(""+nettelphone);
			}
		}
		else
		{
			ll_longtime.setVisibility(View.GONE);
			ll_longtime_line.setVisibility(View.GONE);
		}

		// The own profile has no follow button state to set.
		if (flag.equals("oneSelf") || flag.equals("oneSelf_noupdate")) {
			
		}else {
			// isFocus "0" means already followed, so the button offers to unfollow. "1" means not
			// followed, so it offers to follow.
			if (toUser.getIsFocus().equals("0"))
			{
				guanzhuCancelShow();
				tv_guanzhu.setText("取消关注");
			}
			else if (toUser.getIsFocus().equals("1"))
			{
				guanzhuShow();
				tv_guanzhu.setText("添加关注");
			}
		}
		
		
		// FaceConversionUtil turns emoji codes in the description into image spans before it is
		// set on the button.
		if (toUser.getDescription() != null && !toUser.getDescription().equals(""))
		{
			SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
					toUser.getDescription());
	        btn_sign.setText(spannableString);
			btn_sign.setTextColor(Color.parseColor("#000000"));
		}
		else
		{
			btn_sign.setText("这个人很懒，什么都没留下~");
			btn_sign.setTextColor(Color.parseColor("#aaaaaa"));
		}

		// Labels are a comma-separated string. The first three non-empty entries get pink, green
		// and orange chips in that order, and any fourth entry gets a chip with no colour.
		// removeAllViews stops a second call, after an edit, from adding duplicate chips.
		if (toUser.getUserLabel() != null && !toUser.getUserLabel().equals(""))
		{
			label_strs = null;
			view_wordwrap_label.removeAllViews();
			ll_label.setVisibility(View.VISIBLE);
			label_strs = strToStrs(toUser.getUserLabel());
			// Chips are added only when at least one of the first three entries is non-empty. For
			// "旅行,,美食", the first and third chips are created and the empty middle entry is
			// skipped.
			if (!label_strs[0].equals("") || !label_strs[1].equals("") || !label_strs[2].equals(""))
			{
				for (int i = 0; i < label_strs.length; i++)
				{
					if (label_strs[i] != null && !(TextUtils.isEmpty(label_strs[i])))
					{
						TextView textview = new TextView(this);
						textview.setText(label_strs[i]);
						textview.setTextSize(10.0f);
						if (i == 0)
						{
							textview.setBackgroundResource(R.drawable.shape_btn_label_pink);
							textview.setTextColor(Color.parseColor("#ff6262"));
						}
						else if (i == 1)
						{
							textview.setBackgroundResource(R.drawable.shape_btn_label_green);
							textview.setTextColor(Color.parseColor("#00ce27"));
						}
						else if (i == 2)
						{
							textview.setBackgroundResource(R.drawable.shape_btn_label_orange);
							textview.setTextColor(Color.parseColor("#ff9500"));
						}
						view_wordwrap_label.addView(textview);
					}// end if
				}// end for
			}

		}
		else
		{
			ll_label.setVisibility(View.GONE);
		}
		
		// Same rule as onScroll: the badge needs both a voice file and a length other than "0".
		// The length is shown with a '' suffix, e.g. 12''.
		if (toUser.getVoiceSign() != null && !toUser.getVoiceSign().equals("")) {
			if (toUser.getVoiceTime() != null && !toUser.getVoiceTime().equals("0")) {
				ll_voicesign_time.setVisibility(View.VISIBLE);
				tv_voicesign_time.setVisibility(View.VISIBLE);
				tv_voicesign_time.setText(toUser.getVoiceTime()+"''");
			}else {
				ll_voicesign_time.setVisibility(View.GONE);
				tv_voicesign_time.setVisibility(View.GONE);
			}
		}else {
			ll_voicesign_time.setVisibility(View.GONE);
			tv_voicesign_time.setVisibility(View.GONE);
		}

	}

	/**
	 * 将逗号分隔的字符串分解为数组
	 */
	public String[] strToStrs(String str)
	{
		// String.split takes a regex and drops trailing empty strings, so "a,,b," yields ["a", "",
		// "b"].
		String[] strs = str.split(",");
		return strs;
	}

	/**
	 * Icon for the not-yet-followed state; the caller sets the matching text.
	 */
	public void guanzhuShow()
	{
		iv_guanzhu.setBackgroundResource(R.drawable.ouyu_guanzhu);
	}

	/**
	 * Icon for the already-followed state.
	 */
	public void guanzhuCancelShow()
	{
		iv_guanzhu.setBackgroundResource(R.drawable.ouyu_guanzhu_cancel);
	}

	/**
	 * Dispatches each tap by view id. The server actions send a request whose reply comes back on
	 * one of the handler fields below, and the panel actions toggle the slide-up panels.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Custom back button. It sets the same results as onKeyDown, except that without
		// load_friend a "true" isLoadFriend returns code 1001 together with the user id and the
		// current focus state.
		case R.id.ll_userinfo_setting_cancel:
			// 判断关注改变返回刷新主页逻辑
			if (flag.equals("xiufriend")) {
				// Only the xiufriend entry sets the global refresh flag, and only when the follow
				// state differs from the one on entry.
				if (!toUser.getIsFocus().equals(saveGuanzhuState)) {
					Constants.Constant.NEED_REFRASH = true;
				}
			}
            if (!load_friend.equals("")) {//判断主页是否刷新好友
            	Intent intent = new Intent();
				intent.putExtra("isLoadFriend",isLoadFriend);
				intent.putExtra("userId",toUser.getUserId());
				setResult(10005,intent);
			}else {
				if ("true".equals(isLoadFriend)) {
					Intent intent = new Intent();
					intent.putExtra("designer_userId", toUser.getUserId());
					intent.putExtra("designer_isFocus", toUser.getIsFocus());
					setResult(1001, intent);
				}
			}
			finish();
			break;
		case R.id.ll_voicesign_time://点击播放语音
			// Clicks are disabled until playback completes, the countdown finishes, or loading
			// throws, so repeated taps cannot start players that overlap.
			ll_voicesign_time.setClickable(false);
			StartVoice(toUser.getVoiceSign());
			break;
		case R.id.ll_guanzhu:
			// Sends unfollow or follow depending on the current isFocus value. Any other value
			// sends nothing.
			if (toUser.getIsFocus().equals("0")) {
				nm.doOuyuDeleteGunzhu(currentUser.getUserId(), toUser.getUserId(), handler_deleteguanzhu);
			}else if (toUser.getIsFocus().equals("1")) {
				nm.doOuyuAddGunzhu(currentUser.getUserId(), toUser.getUserId(), handler_addguanzhu);
			}
			break;
		case R.id.ll_top_share:
			youmengShareUtil.shareHavePanel();//默认面板的分享
			break;
		
		case R.id.ll_top_netfriend:
			showNetFriendAnimation();
			break;
		// Request code 10001 is matched in onActivityResult, which reloads the edited own profile.
		case R.id.ll_top_update:
			Intent intent = new Intent(context, UserInfoSettingActivity.class);
			intent.putExtra("userinfo", toUser);
			intent .putExtra("soundRecord", soundRecord);
			intent .putExtra("soundPrice", soundPrice);
			startActivityForResult(intent, 10001);// 调用UserInfoSettingActivity设置页面
			break;
		case R.id.rl_friendcircle:
			Intent intent_2 = new Intent(context, UserFriendCircleDetailActivity.class);
			intent_2.putExtra("toUserId", toUser.getUserId());
			intent_2.putExtra("toUserName", toUser.getNickName());
			startActivity(intent_2);
			break;
		case R.id.ll_telephone://语音聊天
			// Asks the server for the friend level first. handler_isfriend_sendapply then either
			// opens the topic dialog to apply for a call or switches to the call bar.
			nm.doIsFriend(currentUser.getUserId(), toUser.getUserId(), handler_isfriend_sendapply);//决定是否显示申请通话按钮
			break;
		case R.id.tv_remove_user:
			showOuyuAnimation();
			break;
			
		case R.id.ll_netfriend_telephone://语音通话
			
			// Call friends, whether known from flag or learned from a server reply, get an
			// immediate call check. Everyone else goes through the apply path.
			if (flag.equals("friend_tel") || isTelFriendByAddGuanzhu) {
				nm.doIsFriend(currentUser.getUserId(), toUser.getUserId(), handler_isfriend_call);//决定是否显示申请通话按钮
			}else {
				nm.doIsFriend(currentUser.getUserId(), toUser.getUserId(), handler_isfriend_sendapply);//决定是否显示申请通话按钮
			}
			
			break;

		case R.id.ll_delete_friend://拉黑
			// Acts only when the user is blocked ("0"). The request sends "1" to unblock, and
			// handler_defirend flips isBlack when it succeeds.
			if (toUser.getIsBlack().equals("0")) {
				dialog_defriend = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "是否取消拉黑？", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						nm.doOuyuDefirend(currentUser.getUserId(), toUser.getUserId(), "1", handler_defirend);
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						dialog_defriend.dismiss();
					}
				}, "取消", "确定");
			}
			break;
		case R.id.ll_report:
			// Toggles the stranger panel, which closes it when it is open, before showing the
			// report dialog tagged "userInfo".
			showOuyuAnimation();
			ReportDialog report_dialog2 = new ReportDialog(context,currentUser.getUserId(),toUser.getUserId(),"userInfo",R.style.CustomProgressDialog);
			report_dialog2.show();
			break;
		case R.id.ll_defirend:
			// Blocking is offered only while isBlack is "1". Both dialog buttons toggle the
			// stranger panel again, and confirming sends "0" to block.
			if (toUser.getIsBlack().equals("1")) {
				dialog_defriend = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "拉黑后将不会收到对方发来的任何请求消息，可在“账户安全->黑名单”中解除。是否确认？", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						showOuyuAnimation();
						nm.doOuyuDefirend(currentUser.getUserId(), toUser.getUserId(), "0", handler_defirend);
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						showOuyuAnimation();
						dialog_defriend.dismiss();
					}
				}, "取消", "确定");
			}
			break;
		case R.id.ll_netfriend_bgclick:
			//点击返回
			fl_netfriend_animation.setVisibility(View.GONE);
			// Hides the friend panel directly rather than toggling it, because this background is
			// only tappable while the panel is shown.
			fl_netfriend_animation.startAnimation(douwAnima);
			break;
		case R.id.ll_netfriend_remove_relation:
			// Toggles the friend panel first. Call friends are asked to confirm revoking call
			// permission, and other friends to confirm removing the friendship. A progress dialog
			// stays up until the matching handler closes it.
			showNetFriendAnimation();
			if (flag.equals("friend_tel") || isTelFriendByAddGuanzhu) {
				dialog_deleteauth = GeneralDialogView.showAlertDialogTwoListener(context, "温馨提示", "您确定要解除通话权限吗？", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						dialog_deleteauth.dismiss();
						GeneralDialogView.showProgress(context, "加载中...");
						nm.doDeltetauth(currentUser.getUserId(), toUser.getUserId(), handler_deleteauth);
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						dialog_deleteauth.dismiss();
					}
				}, "取消", "确定");
				
			}else {
				dialog_deletfriend = GeneralDialogView.showAlertDialogTwoListener(context, "温馨提示", "您确定要解除好友关系吗？", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						dialog_deletfriend.dismiss();
						GeneralDialogView.showProgress(context, "加载中...");
						nm.doDeletefriend(currentUser.getUserId(), toUser.getUserId(), handler_delete_putong_friend);
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						dialog_deletfriend.dismiss();
					}
				}, "取消", "确定");
			}
			
			
			break;
		case R.id.ll_netfriend_report:
			showNetFriendAnimation();
			ReportDialog report_dialog1 = new ReportDialog(context,currentUser.getUserId(),toUser.getUserId(),"userInfo",R.style.CustomProgressDialog);
			report_dialog1.show();
			break;
		case R.id.ll_netfriend_share://分享
			youmengShareUtil.shareHavePanel();//默认面板的分享
			break;
		case R.id.ll_netfriend_defriend://拉黑
			if (toUser.getIsBlack().equals("1")) {
				dialog_defriend = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "拉黑后将不会收到对方发来的任何请求消息，可在“账号安全->黑名单”中解除。是否确认？", new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						showNetFriendAnimation();
						nm.doOuyuDefirend(currentUser.getUserId(), toUser.getUserId(), "0", handler_defirend);
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						showNetFriendAnimation();
						dialog_defriend.dismiss();
					}
				}, "取消", "确定");
			}
			break;
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The share SDK needs every result forwarded to it for its login-based sharing to
		// complete.
		super.onActivityResult(requestCode, resultCode, data);
		
		/** 使用SSO授权必须添加如下代码 */
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
		
		// After an edit, toUser becomes the freshly stored own-user record. The returned lists and
		// labels are laid over it, each list losing its last element (three returned URLs leave
		// two). Empty or missing lists leave the stored record's lists in place, and initData then
		// redraws everything.
		if (requestCode == 10001 && data != null)
		{
			List<String> list_smallimg = new ArrayList<String>();
			List<String> list_bigimg = new ArrayList<String>();
			if (data != null && data.getStringArrayListExtra("list_smallimg") != null)
			{
				list_smallimg = data.getStringArrayListExtra("list_smallimg");
				list_bigimg = data.getStringArrayListExtra("list_bigimg");
			}
			String userLabel = data.getStringExtra("userLabel");
			toUser = dbService.selectUserInfo();
			if (list_smallimg.size() > 0)
			{
				list_smallimg.remove(list_smallimg.size() - 1);
				toUser.setList_smallimg(list_smallimg);
			}
			if (list_bigimg.size() > 0)
			{
				list_bigimg.remove(list_bigimg.size() - 1);
				toUser.setList_bigimg(list_bigimg);
			}
			toUser.setUserLabel(userLabel);
			initData();
		}
	}

	/**
	 * Handles the follow reply. Code 200 may also reveal mutual friendship, and 701 means the
	 * users are already call friends. Every other code only shows the server message.
	 */
	public Handler handler_addguanzhu = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each result handler here first checks connectivity at handling time. When offline,
			// the message is dropped with a toast, even a successful reply.
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			String code;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
					break;
				}
				code = res.getCode();
				String data = res.getData();
				// On success, the reply's data must be JSON with an isFriend boolean. A parse
				// failure is only printed, after the success toast and the isLoadFriend update.
				if (code.equals("200"))
				{
					isLoadFriend = "true";
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					try
					{
						// A mutual follow switches to the friend bar with the apply-call button.
						boolean isFriend = new JSONObject(data).getBoolean("isFriend");
						if (isFriend)
						{
							ll_top_netfriend.setVisibility(View.VISIBLE);
							ll_top_share.setVisibility(View.GONE);
							ll_top_update.setVisibility(View.GONE);
							ll_bottom_netfriend.setVisibility(View.VISIBLE);
							ll_bottom_ouyu.setVisibility(View.GONE);
							
							iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
							tv_netfriend_telephone.setText("申请通话");
							tv_netfriend_remove_relation.setText("解除好友关系");
							// This break leaves the switch, so on the mutual path isFocus and the
							// follow button are not updated.
							break;
						}
						// Records the new followed state ("0") and updates the button.
						if (toUser.getIsFocus().equals("1"))
						{
							toUser.setIsFocus("0");
							guanzhuCancelShow();
							tv_guanzhu.setText("取消关注");
						}
						// From a stranger profile, the friend bar appears only if the viewed user
						// already follows back (isFans "1"). A friend_putong entry gets it
						// unconditionally.
						if (flag.equals("friendInfo"))
						{
							if (toUser.getIsFans().equals("1"))
							{
								ll_top_netfriend.setVisibility(View.VISIBLE);
								ll_top_share.setVisibility(View.GONE);
								ll_top_update.setVisibility(View.GONE);
								ll_bottom_netfriend.setVisibility(View.VISIBLE);
								ll_bottom_ouyu.setVisibility(View.GONE);
								
								iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
								tv_netfriend_telephone.setText("申请通话");
								tv_netfriend_remove_relation.setText("解除好友关系");
							}
						}
						else if (flag.equals("friend_putong"))
						{
							ll_top_netfriend.setVisibility(View.VISIBLE);
							ll_top_share.setVisibility(View.GONE);
							ll_top_update.setVisibility(View.GONE);
							ll_bottom_netfriend.setVisibility(View.VISIBLE);
							ll_bottom_ouyu.setVisibility(View.GONE);
							
							iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
							tv_netfriend_telephone.setText("申请通话");
							tv_netfriend_remove_relation.setText("解除好友关系");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				}
				else if (code.equals("701"))
				{
					isTelFriendByAddGuanzhu = true;
					ll_top_netfriend.setVisibility(View.VISIBLE);
					ll_top_share.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.VISIBLE);
					ll_bottom_ouyu.setVisibility(View.GONE);
					Toast.makeText(context, "你们已经是通话好友", Toast.LENGTH_SHORT).show();
					
					iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_call_white);
					tv_netfriend_telephone.setText("拨打电话");
					tv_netfriend_remove_relation.setText("解除通话权限");
				}
				else if (code.equals("801"))
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else if (code.equals("901"))
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// what 1 and 3 are request errors and what 2 is a timeout. The other handlers use the
			// same mapping.
			case 1:
				Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Handles the unfollow reply. Codes 200 and 1001 both restore the not-followed state, but only
	 * 200 sets isLoadFriend. 701 switches to the call bar as in the follow reply.
	 */
	public Handler handler_deleteguanzhu = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			String code;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "取消关注错误", Toast.LENGTH_SHORT).show();
					break;
				}
				code = res.getCode();
				if (code.equals("200"))
				{
					isLoadFriend = "true";
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					
					if (toUser.getIsFocus().equals("0"))
					{
						toUser.setIsFocus("1");
						guanzhuShow();
						tv_guanzhu.setText("添加关注");
					}
					break;
				}
				else if (code.equals("701"))
				{
					isTelFriendByAddGuanzhu = true;
					ll_top_netfriend.setVisibility(View.VISIBLE);
					ll_top_share.setVisibility(View.GONE);
					ll_top_update.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.VISIBLE);
					ll_bottom_ouyu.setVisibility(View.GONE);
					Toast.makeText(context, "你们已经是通话好友", Toast.LENGTH_SHORT).show();
					
					iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_call_white);
					tv_netfriend_telephone.setText("拨打电话");
					tv_netfriend_remove_relation.setText("解除通话权限");
				}
				else if (code.equals("801"))
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else if (code.equals("1001"))
				{
					// 1001 is treated as a successful unfollow for the UI, while the parent is not
					// asked to reload.
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					
					if (toUser.getIsFocus().equals("0"))
					{
						toUser.setIsFocus("1");
						guanzhuShow();
						tv_guanzhu.setText("添加关注");
					}

				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "取消关注错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "取消关注错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Handles the remove-friendship reply. On success the page drops back to the stranger bar and
	 * also shows the user as not followed.
	 */
	public Handler handler_delete_putong_friend = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Closed before the network check, so the progress dialog from the confirm button
			// never stays up.
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			String code;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "解除好友关系错误", Toast.LENGTH_SHORT).show();
					break;
				}
				code = res.getCode();
				// The friend bar is swapped for the stranger bar, because the relation no longer
				// exists.
				if (code.equals("200"))
				{
					isLoadFriend = "true";
					Toast.makeText(context, "解除好友关系成功", Toast.LENGTH_SHORT).show();
					
					ll_top_netfriend.setVisibility(View.GONE);
					ll_top_share.setVisibility(View.VISIBLE);
					ll_top_update.setVisibility(View.GONE);
					ll_bottom_netfriend.setVisibility(View.GONE);
					ll_bottom_ouyu.setVisibility(View.VISIBLE);
					
					//1取消关注
					if (toUser.getIsFocus().equals("0"))
					{
						toUser.setIsFocus("1");
						guanzhuShow();
						tv_guanzhu.setText("添加关注");
					}
					
					break;
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "解除好友关系错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "解除好友关系错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Handles the revoke-call-permission reply. On success it tidies local call data, sets the
	 * results, and finishes the page.
	 */
	public Handler handler_deleteauth = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			String code;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "解除通话权限错误", Toast.LENGTH_SHORT).show();
					break;
				}
				code = res.getCode();
				if (code.equals("200"))
				{
					isLoadFriend = "true";
					Toast.makeText(context, "解除通话权限成功", Toast.LENGTH_SHORT).show();
					
					// A page opened from a call message also closes the call message screen and
					// deletes the stored type-"4" message for this pair.
					if (!TextUtils.isEmpty(sCallMessage)) {
						APP.getInstance().closeOneActivity("CallMsgPageActivity");
						dbService.deleteMessageById(currentUser.getUserId(), toUser.getUserId(), "4");
					}
					
					if (!load_friend.equals("")) {//判断主页是否刷新好友
						Intent intent = new Intent();
						intent.putExtra("isLoadFriend",isLoadFriend);
						intent.putExtra("userId",toUser.getUserId());
						setResult(10005,intent);
					}
					// The global refresh flag is set on every successful revoke, whatever the flag
					// value.
					Constants.Constant.NEED_REFRASH  = true;
					finish();
					break;
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "解除通话权限错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "解除通话权限错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Handles the block and unblock reply. The current isBlack value decides both the toast text
	 * and which way the state flips.
	 */
	public Handler handler_defirend = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// dialog_defriend holds whichever confirm dialog sent this request, since every block
			// path assigns it before the request can run.
			dialog_defriend.dismiss();
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					if (toUser.getIsBlack().equals("1")) {
						Toast.makeText(context, "拉黑出现错误", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "取消拉黑出现错误", Toast.LENGTH_SHORT).show();
					}
					
					break;
				}
				// A "1" value becomes "0" (blocked, unblock bar only), and a "0" value becomes "1"
				// (not blocked, stranger bar).
				if (res.getCode().equals("200"))
				{
					if (toUser.getIsBlack().equals("1"))
					{
						toUser.setIsBlack("0");
						Toast.makeText(context, "拉黑成功", Toast.LENGTH_SHORT).show();
						ll_bottom_ouyu.setVisibility(View.GONE);
						ll_bottom_defirend.setVisibility(View.VISIBLE);
						ll_bottom_netfriend.setVisibility(View.GONE);
						ll_top_netfriend.setVisibility(View.GONE);
						ll_top_update.setVisibility(View.GONE);
						ll_top_share.setVisibility(View.VISIBLE);
					} else if (toUser.getIsBlack().equals("0"))
					{
						toUser.setIsBlack("1");
						Toast.makeText(context, "取消拉黑成功", Toast.LENGTH_SHORT).show();
						ll_bottom_ouyu.setVisibility(View.VISIBLE);
						ll_bottom_netfriend.setVisibility(View.GONE);
						ll_bottom_defirend.setVisibility(View.GONE);
						ll_top_netfriend.setVisibility(View.GONE);
						ll_top_update.setVisibility(View.GONE);
						ll_top_share.setVisibility(View.VISIBLE);
					}
					
					break;
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (toUser.getIsBlack().equals("1")) {
					Toast.makeText(context, "拉黑出现错误", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "取消拉黑出现错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (toUser.getIsBlack().equals("1")) {
					Toast.makeText(context, "拉黑出现错误", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "取消拉黑出现错误", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * 用来显示是否申请通话对话框
	 */
	class TopicDialog extends Dialog
	{
		/**
		 * TopicDialog is the full-screen dialog for applying for a call. The user scrolls a wheel
		 * to pick a topic, and OK sends the apply request with it. It uses the activity's
		 * inflater, view, wheelview_item and numericWheelAdapter1 fields.
		 */
		private Context context;
		/**
		 * Default topic. It changes only when a wheel scroll finishes, so OK without scrolling
		 * sends this text.
		 */
		private String topic = "请问你单身吗";
		OnWheelScrollListener scrollListener = new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{

			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Maps the wheel index to its topic text through the adapter's showTopic.
				int n_item = wheelview_item.getCurrentItem();
				topic = numericWheelAdapter1.showTopic(n_item);
				Log.d("WJ", "xuanzhong :" + n_item + "   value:" + topic);
			}
		};

		public TopicDialog(Context context, int theme)
		{
			super(context, theme);
			this.context = context;
			// Stores the inflater on the activity field, which getTopic then uses.
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_topic_dialog);

			// The window attributes are WindowManager.LayoutParams, hence the cast. The window
			// fills the screen, is centred, and dims what is behind it at 0.7.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.7f;// 设置背景色灰度
			getWindow().setAttributes(lp);

			ll = (LinearLayout) findViewById(R.id.ll);
			// ll is an activity field, so each new dialog rebinds it to its own layout.
			ll.addView(getTopic());

			Button btn_ok = (Button) findViewById(R.id.btn_sure);
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The reply goes to this dialog's own handler, which dismisses it.
					nm.doSendapply(currentUser.getUserId(), toUser.getUserId(), topic, handler_sendapply);
					
				}
			});
			Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();

				}
			});
		}

		public View getTopic()
		{
			view = inflater.inflate(R.layout.wheel_topic, null);
			wheelview_item = (WheelView) view.findViewById(R.id.wheelview_item);
			// The adapter offers indices 0 to 35 (max_position) in its "topic" mode, and the wheel
			// shows five rows without wrapping.
			numericWheelAdapter1 = new NumericWheelAdapter(context, 0, max_position, "topic");
			numericWheelAdapter1.setLabel("");
			wheelview_item.setViewAdapter(numericWheelAdapter1);
			wheelview_item.setCyclic(false);
			wheelview_item.addScrollingListener(scrollListener);
			wheelview_item.setVisibleItems(5);
			// Starts the wheel at index 15 (mo_item).
			wheelview_item.setCurrentItem(mo_item + 0);
			return view;
		}

		/**
		 * Inflates the main menu through the owning activity's inflater, so the dialog must have
		 * been created with an Activity context.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			((Activity) context).getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}
		/**
		 * Handles the apply reply. On success it keeps one local pending-apply record per user
		 * pair, counting repeated applications.
		 */
		public Handler handler_sendapply = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				// Dismissed before anything else, so the dialog closes whatever the result.
				dismiss();
				if (!NetHelp.isNetWorkAvailable(context))
				{
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
					return;
				}
				Result res;
				switch (msg.what)
				{
				case 0:
					res = (Result) msg.obj;
					if (res == null)
					{
						Toast.makeText(context, "发送申请通话错误", Toast.LENGTH_SHORT).show();
						break;
					}
					if (res.getCode().equals("200"))
					{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();

						// An existing record has its count raised and is deleted, then reinserted
						// below. For example, a stored count of "2" is saved as "3", and an empty
						// count resets to "1".
						ApplayMessageBean aBean = dbService.selectApplayMessageInfoById(currentUser.getUserId(), toUser.getUserId(), "0");
						String count = "1";
						if (aBean != null)
						{
							count = aBean.getCount();
							if (TextUtils.isEmpty(count))
							{
								count = "1";
							}
							else
							{
								// Integer.valueOf requires the stored count to be numeric.
								int tc = Integer.valueOf(count) + 1;
								count = tc + "";
							}
							// Delete-then-insert replaces the record rather than updating it in
							// place.
							dbService.deleteApplayMessageById(currentUser.getUserId(), toUser.getUserId(), "0");
						}
						else
						{
							aBean = new ApplayMessageBean();
						}

						if (toUser != null)
						{
							aBean.setCurrentUserId(currentUser.getUserId());
							aBean.setToUserId(toUser.getUserId());
							aBean.setToUserNikeName(toUser.getNickName());//申请好友列表里存储信息
							aBean.setToUserTitlePath(toUser.getHeadImg());
							aBean.setToUserYZXClient(toUser.getClientAccount());
							aBean.setFrom("0");
							aBean.setCount(count);
							aBean.setStatus("0");
						}
						// Saved with from "0" and status "0", plus the target's name, head image
						// and client account.
						dbService.insertApplayMessage(aBean);
						
						break;
					}
					else
					{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
				}
			}
		};
	}
	/**
	 * 判断是否是通话好友，是则发起通话
	 */
	public Handler handler_isfriend_call = new Handler()
	{

		// Handles the call check. friendLevel "0" opens the call screen, "1" reverts to the
		// apply-call bar, and any other value, including "" when the JSON fails to parse, also
		// reverts and clears the call-friend override.
		@Override
		public void handleMessage(Message msg)
		{
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "是否是通话好友错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (res.getCode().equals("200"))
				{
					// 根据请求返回的数据判断是否是好友
					String data = res.getData();
					// Starts as "" so a parse failure falls through to the last branch.
					String friendLevel = "";
					try
					{
						JSONObject jobj = new JSONObject(data);
						friendLevel = jobj.getString("friendLevel");
						JSONObject jobject = jobj.getJSONObject("user2");
						// The reply's user2 object supplies the age and sex that are passed to the
						// call screen.
						age_temp= jobject.getString("age");
						sex_temp = jobject.getString("sex");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					if (friendLevel.equals("0"))
					{
						
				    	MessageBean bean = new MessageBean();
						bean.setCurrentUserID(currentUser.getUserId());
				    	bean.setToUserId(toUser.getUserId());
				    	bean.setToUserNikeName(toUser.getNickName());
				    	bean.setToUserTitlePath(toUser.getHeadImg());
				    	bean.setToUserYZXClient(toUser.getClientAccount());
				    	
				    	// The call screen receives a MessageBean describing the target, plus age
				    	// and sex as strings.
				    	Intent intent = new Intent(context, XYCallDialogActivity.class);
				    	intent.putExtra("messagebean", bean);
				    	intent.putExtra("age", age_temp);
				    	intent.putExtra("sex", sex_temp);
				    	startActivity(intent);

					}
					else if (friendLevel.equals("1"))
					{
						// Level "1" means friends without call permission, so the button changes
						// back to applying for one.
						Toast.makeText(context, "通话权限不足，请重新申请通话", Toast.LENGTH_SHORT).show();

						ll_top_netfriend.setVisibility(View.VISIBLE);
						ll_top_share.setVisibility(View.GONE);
						ll_top_update.setVisibility(View.GONE);
						ll_bottom_netfriend.setVisibility(View.VISIBLE);
						ll_bottom_ouyu.setVisibility(View.GONE);
						
						iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
						tv_netfriend_telephone.setText("申请通话");
						tv_netfriend_remove_relation.setText("解除好友关系");
					}
					else
					{
						// Keeps the friend bottom bar but shows the share button at the top, and
						// clears isTelFriendByAddGuanzhu so later taps take the apply path.
						Toast.makeText(context, "通话权限不足，请重新申请通话", Toast.LENGTH_SHORT).show();
						ll_top_netfriend.setVisibility(View.GONE);
						ll_top_share.setVisibility(View.VISIBLE);
						ll_top_update.setVisibility(View.GONE);
						ll_bottom_netfriend.setVisibility(View.VISIBLE);
						ll_bottom_ouyu.setVisibility(View.GONE);
						
						iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_shenqing_white);
						tv_netfriend_telephone.setText("申请通话");
						isTelFriendByAddGuanzhu = false;
					}
					break;
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
			}
		}
	};
	//通话对象的年龄和性别
	String age_temp="";
	/**
	 * These hold the values from the last successful parse of user2. A reply that fails before
	 * these lines leaves the previous values to be sent.
	 */
	String sex_temp="";
	/**
	 * 是否是通话好友并且发送申请
	 */
	public Handler handler_isfriend_sendapply = new Handler()
	{

		// Handles the apply-path check. Any level other than "0", including "" when parsing fails,
		// opens the topic dialog, while level "0" switches to the call bar.
		@Override
		public void handleMessage(Message msg)
		{
			if (!NetHelp.isNetWorkAvailable(context))
			{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res;
			switch (msg.what)
			{
			case 0:
				res = (Result) msg.obj;
				if (res == null)
				{
					Toast.makeText(context, "是否是通话好友出现错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (res.getCode().equals("200"))
				{//friendLevel为0表示通话好友
					
					// 根据请求返回的数据判断是否是好友
					String data = res.getData();
					String friendLevel = "";
					try
					{
						// Only friendLevel is read on this path, and a parse failure leaves it at
						// "".
						friendLevel = new JSONObject(data).getString("friendLevel");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					if (!friendLevel.equals("0"))
					{//非通话好友，做发送申请操作
						TopicDialog topicDialog = new TopicDialog(context, R.style.CustomProgressDialog);
						topicDialog.show();
					}
					else
					{//通话好友，做通话操作
						// Call friends don't need to apply. The page switches to the call bar, and
						// later taps take the call path.
						isTelFriendByAddGuanzhu = true;
						ll_top_netfriend.setVisibility(View.VISIBLE);
						ll_top_share.setVisibility(View.GONE);
						ll_top_update.setVisibility(View.GONE);
						ll_bottom_netfriend.setVisibility(View.VISIBLE);
						ll_bottom_ouyu.setVisibility(View.GONE);
						
						iv_netfriend_telephone.setBackgroundResource(R.drawable.ouyu_telphone_call_white);
						tv_netfriend_telephone.setText("拨打电话");
						tv_netfriend_remove_relation.setText("解除通话权限");
						
						Toast.makeText(context, "你们已经是通话好友，无需再次申请", Toast.LENGTH_SHORT).show();
						
						
					}
					break;
				}
				else
				{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
			}
		}
	};

	/**
	 * Wheel layout inflated by TopicDialog.getTopic and returned for its container.
	 */
	View view = null;
	/**
	 * Set in the TopicDialog constructor; it stays null until a dialog has been built.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Highest index offered by the topic wheel.
	 */
	private int max_position = 35;
	/**
	 * Index the topic wheel starts on.
	 */
	private int mo_item = 15;
	private WheelView wheelview_item = null;
	private NumericWheelAdapter numericWheelAdapter1 = null;

	/**
	 * Plays the voice signature at path with a new MediaPlayer. It starts the countdown with the
	 * clip length in ms, and on any failure re-enables the badge.
	 */
	public void StartVoice(String path)
	{
		// Any earlier player is reset and released before a new one is created.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
		// On completion the badge shows the full length again, is clickable again, and the
		// countdown is cancelled.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mediaplayer)
			{
				// 设置播放时间
				tv_voicesign_time.setText((playTime / 1000) + "''");
				ll_voicesign_time.setClickable(true);
				stopPlayTime();
			}
		});
		isStartRecord = true;
		if (isStartRecord)
		{
			try
			{
				mMediaPlayer.setDataSource(path);
				// prepare() is synchronous, so this thread waits until the source is ready.
				mMediaPlayer.prepare();
				playTime = mMediaPlayer.getDuration();
				mMediaPlayer.start();
				// The countdown is started through record_playHandler instead of directly, and the
				// handler rounds playTime first.
				Message msg = new Message();
				msg.what = 0;
				record_playHandler.sendMessage(msg);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				// Each failure only prints the trace and re-enables the badge. No countdown
				// starts.
				ll_voicesign_time.setClickable(true);
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
				ll_voicesign_time.setClickable(true);
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				ll_voicesign_time.setClickable(true);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				ll_voicesign_time.setClickable(true);
			}
		}
		else
		{
			isStartRecord = true;
			mMediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The countdown is cancelled first, so no tick touches views after the player is stopped
		// and released.
		stopPlayTime();
		stopPlay();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isStartRecord = false;
		super.onDestroy();
	}
	/**
	 * Stops the player but keeps it. StartVoice and onDestroy release it.
	 */
	public void stopPlay(){
		if (mMediaPlayer!=null) {
			mMediaPlayer.stop();
		}
	}
	/**
	 * 按秒倒计时显示剩余播放时间
	 * 
	 * @param play 播放总时长（毫秒）
	 */
	private void startPlayTime(int play)
	{
		// Drops the old timer reference without cancelling it. Callers reach this only after
		// stopPlayTime or on first play.
		if(time_play != null)
			time_play = null;
		// Ticks every second for play milliseconds.
		time_play = new TimeVoice(play, 1000);
		time_play.start();
	}

	/**
	 * 播放时间结束后，播放倒计时停止
	 */
	private void stopPlayTime()
	{
		// Cancels and clears the timer, so calling this twice or before any playback does nothing.
		if (time_play != null)
		{
			time_play.cancel();
			time_play = null;
		}
	}

	/**
	 * Countdown that shows whole seconds left on the badge and, when it finishes, restores the
	 * badge and stops playback.
	 */
	class TimeVoice extends CountDownTimer
	{

		public TimeVoice(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Finishing can overlap with the player's completion callback. Both set the same label and
		 * clickability, so the order does not matter.
		 */
		@Override
		public void onFinish()
		{
			// 设置播放时间
			tv_voicesign_time.setText((playTime / 1000) + "''");
			ll_voicesign_time.setClickable(true);
			stopPlay();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division floors, so 3999 ms left shows 3''.
			tv_voicesign_time.setText((millisUntilFinished / 1000) + "''");
		}

	}
	/**
	 * 显示添加陌生人弹出框
	 */
	public void showOuyuAnimation() {
		// Toggles the stranger panel, animating down when hiding and up when showing. Callers use
		// it both to open the panel and to close it.
		if (fl_romove.getVisibility() == View.VISIBLE) {
			fl_romove.setVisibility(View.GONE);
			fl_romove.startAnimation(douwAnima);
		}else {
			fl_romove.setVisibility(View.VISIBLE);
			fl_romove.startAnimation(upAnima);
		}
	}
	
	
	/**
	 * 显示网友个人资料弹出框
	 */
	public void showNetFriendAnimation() {
		// Same toggle for the friend panel.
		if (fl_netfriend_animation.getVisibility() == View.VISIBLE) {
			fl_netfriend_animation.setVisibility(View.GONE);
			fl_netfriend_animation.startAnimation(douwAnima);
		}else {
			fl_netfriend_animation.setVisibility(View.VISIBLE);
			fl_netfriend_animation.startAnimation(upAnima);
		}
	}
	/**
	 * Formats a number of seconds as H小时M分钟S秒, always with all three parts.
	 */
	public String getLeftTime_str(int leftTime) 
    {
    	
    	String leftTime_str = "";
    	// Zero or negative input gives an empty string. showData handles "0" itself before calling
    	// this.
    	if (leftTime<=0) {
    		leftTime_str = "";
		} else
    	{
			// Under an hour, the minutes and leftover seconds are used directly: 59 gives
			// 0小时0分钟59秒, 125 gives 0小时2分钟5秒, and 120 gives 0小时2分钟0秒.
			int minute = leftTime / 60;// 一共有多少分钟
			int second = 0;
			// 计算有多少小时
			if (minute < 60)
			{
				second = leftTime % 60;// 秒
				if (second > 0)
				{
					if (minute >= 1)
						leftTime_str = ("0小时" + minute + "分钟" + second + "秒");
					else
						leftTime_str = ("0小时0分钟" + second + "秒");
				} 
				else 
				{
					leftTime_str = ("0小时" + minute + "分钟0秒");
				}
			} else 
			{
				// For an hour or more, the minutes are split into hours and remaining minutes.
				int hour = minute / 60;
				int minute1 = minute % 60;
				// The seconds left after whole hours and minutes. 3725 gives hour 1, minute1 2,
				// second 3725 - 3600 - 120 = 5, so 1小时2分钟5秒, and 3600 gives 1小时0分钟0秒.
				second = leftTime - (hour * 60 * 60) - (minute1 * 60);
				if (second > 0)
				{
					leftTime_str = (hour + "小时" + minute1 + "分钟" + second + "秒");
				} else
				{
					if (minute1 >= 1)
						leftTime_str = (hour + "小时" + minute1 + "分钟0秒");
					else
						leftTime_str = (hour + "小时0分钟0秒");
				}
			}
		}
        return leftTime_str;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles the hardware back key. With load_friend it returns code 10005. Otherwise a
		// "true" isLoadFriend returns code 10006 with the user id and focus state. xiufriend pages
		// also set the global refresh flag when the follow state changed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 判断关注改变返回刷新主页逻辑
			if (flag.equals("xiufriend")) {
				if (!toUser.getIsFocus().equals(saveGuanzhuState)) {
					Constants.Constant.NEED_REFRASH = true;
				}
			}
            if (!load_friend.equals("")) {//判断主页是否刷新好友
            	Intent intent = new Intent();
				intent.putExtra("isLoadFriend",isLoadFriend);
				intent.putExtra("userId",toUser.getUserId());
				setResult(10005,intent);
			}else {
				if ("true".equals(isLoadFriend)) {
					Intent intent = new Intent();
					intent.putExtra("designer_userId", toUser.getUserId());
					intent.putExtra("designer_isFocus", toUser.getIsFocus());
					setResult(10006, intent);
				}
			}
			finish();
			// Returns false after finish(), so the event is reported as not handled.
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
