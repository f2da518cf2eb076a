/*
 * Shows one theme's detail: it fetches the theme by id from the server, fills in price, like and
 * button state, can play a preview video, and keeps the theme's mp3 and mp4 copies in a local
 * folder. Control flows from onCreate to initData, then through the handler_theme callback into
 * showData, which works out the local paths and theme_price and may call downData. The button
 * taps, the download handlers and the server-reply handlers all share themeLdx, the two SD paths,
 * downCount, type and isNeedPlay. Since showData sets those values, every action after it expects
 * the detail reply to have come back first. A successful set-as-current call also writes a local
 * database row, sets the ringtone and offers to open a permission screen.
 */
package com.yl.signature.activity.ldx;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants.FolderConstants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.WIFIDialog;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.VolumeUtils;
import com.yl.signature.utils.YoumengShareLdxUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：主题详情视频界面
 */

public class LdxDetailVideoActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private UserInfo user =null;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	private String signContent="";
	private String imgPath ="";
	private ImageLoader imageLoader;
	private NetManager netManager;
	/**
	 * Stays null until handler_theme parses a reply, which is why the click branches check it
	 * before use.
	 */
	private ThemeLdx themeLdx =null;
	private String themeId ="";
	/**
	 * True while the video frame and price bar are shown; btn_open flips it.
	 */
	private boolean isOpen =true;
	private CircleImageView iv_head; //分享头像
	private Dialog dialog_netHelp; //网络异常dialog
	/**
	 * Effective price (plain or discounted) chosen in showData; exactly "0" or "0.0" counts as
	 * free both there and in onClick.
	 */
	private String theme_price ="";
	/**
	 * Sent unchanged with both the set-as-current and stop-using requests.
	 */
	private String queryType ="1";
	/**
	 * Loaded per user in showData; when true the preview plays on any network without asking.
	 */
	private boolean b_3g4g_state = false;
	private String SDFileExtension_mp4;
	private String SDFileExtension_mp3;
	/**
	 * Empty until showData or handler_setuse derive a path from the theme id and the address's
	 * file extension.
	 */
	private String SDPath_mp4 ="";
	private String SDPath_mp3 ="";
	/**
	 * Launch extra; only the value myldx makes the screen return a result when it closes.
	 */
	private String flag ="";
	/**
	 * Kept as text and returned as the isLoad extra; it turns "true" after any successful set or
	 * unset request.
	 */
	private String isSettingUseLoad ="false";
	private WIFIDialog dialog; //wifi网络提示dialog
	/**
	 * Colour-ring type written into the local record by handler_setuse.
	 */
	private String dbType ="1";
	/**
	 * Either "add" (user started a download, so a record must be sent) or "download" (files
	 * re-checked for an already downloaded theme); fileReady reads it.
	 */
	private String type ="";
	/**
	 * Playback request held until the window has focus; onWindowFocusChanged consumes it.
	 */
	private boolean isNeedPlay =false;
	/**
	 * Number of the two files still missing; downData sets it to 2 and fileReady counts it down.
	 */
	private int downCount =0;
	
	//初始化控件
	private FrameLayout fl_detail;
	private RelativeLayout rl_price;
	private CRVideo mCRVideo;
	private RelativeLayout rl_play_onoff,rl_progress;
	private TextView tv_phone,tv_place,tv_sign;
	private TextView tv_price,tv_discount_price,tv_likecount;
	private ImageView iv_like;
	private Button btn_theme_setting,btn_open;
	private LinearLayout ll_back,ll_share,ll_zan;
	private YoumengShareLdxUtil youmengShare; //分享
	
	
	//下载mp3结果
	private Handler downHandler_mp3 = new Handler() {
		// These handlers are created while the activity is built on the main thread, so each body
		// runs on the UI thread even though DownFile1 works on a worker thread. In msg.what, 2
		// means the file landed and 3 means it failed; the progress dialog is closed either way.
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 2: 
				fileReady();
				break;
			// A failure never calls fileReady, so downCount stays above zero and no download
			// record is sent until downData runs again.
			case 3:
				if(themeLdx.getType().intValue()==1||themeLdx.getType().intValue()==4){  //视频
					File file_video = new File(SDPath_mp3);
					if (file_video != null && file_video.exists()) {
						file_video.delete();
					}
				}
				Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	//下载mp4结果
	private Handler downHandler_mp4 = new Handler() {
		// Same contract as the mp3 handler: 2 counts the video as ready through fileReady, 3 is a
		// failed download.
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 2: 
				fileReady();
				break;
			// The file is deleted because a later downData call only downloads files
			// that don't exist. A leftover file would count as complete and never be fetched
			// again. Only types 1 and 4 delete; other types keep the file.
			case 3:
				if(themeLdx.getType().intValue()==1||themeLdx.getType().intValue()==4){  //视频
					File file_video = new File(SDPath_mp4);
					if (file_video != null && file_video.exists()) {
						file_video.delete();
					}
				}
				Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	//下载铃声mp3完成
	private Handler downHandler_mp3_ling = new Handler() {
		// Used only when a theme is made current while its mp3 is missing: on 2 the new file
		// becomes the ringtone. Nothing here calls fileReady, so downCount is untouched.
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 2: 
				VolumeUtils.setMyRingtone(context, SDPath_mp3);
				break;
			// Like the other download handlers, this one doesn't retry after deleting, so the
			// ringtone stays unset.
			case 3:
				if(themeLdx.getType().intValue()==1||themeLdx.getType().intValue()==4){  //视频
					File file_video = new File(SDPath_mp3);
					if (file_video != null && file_video.exists()) {
						file_video.delete();
					}
				}
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	

	/**
	 * Receives the detail reply from initData or onActivityResult. msg.what 0 carries a Result,
	 * and 1, 2 and 3 are failures, with 2 shown as a timeout. The network is checked again when
	 * the reply arrives, so a device that went offline gets only the network toast, even for a
	 * successful reply.
	 */
	public Handler handler_theme = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if(NetHelp.isNetWorkAvailable(context)){  //获取网络
				switch (msg.what) {
				case 0:  //成功并且有数据的时候
					Result res = (Result)msg.obj;
					if(res==null){
						Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
						return;
					}
					if(res.getCode().equals("200")){  //成功
						String data = res.getData();
						// Each reload builds a fresh ThemeLdx, so showData always redraws from the
						// newest values.
						themeLdx = new ThemeLdx();
						JSONObject jobj =null;
						try {
							jobj = new JSONObject(data);
							signContent = jobj.optString("signContent");
							imgPath = jobj.optString("imgPath");
							// getJSONObject, getInt and getString throw when their key is absent;
							// the catch then leaves every later field unset, yet showData still
							// runs. The opt calls fill in empty text or 0 instead.
							JSONObject jsonObject = jobj.getJSONObject("theme");
							themeLdx.setId(jsonObject.optString("id"));
							themeLdx.setThemeName(jsonObject.optString("themeName"));
							themeLdx.setAddress(jsonObject.optString("address"));
							themeLdx.setPrice(jsonObject.optString("price"));
							themeLdx.setBuyTimes(jsonObject.getInt("buyTimes"));
							themeLdx.setOrderStatus(jsonObject.optString("orderStatus"));
							themeLdx.setIsDownload(jsonObject.optString("isDownload"));
							themeLdx.setIsCurrentTheme(jsonObject.optString("isCurrentTheme"));
							themeLdx.setDescription(jsonObject.optString("description"));
							themeLdx.setType(jsonObject.optInt("type"));
							themeLdx.setDiscountFlag(jsonObject.optString("discount_flag"));
							themeLdx.setThemeDiscount(jsonObject.optString("theme_discount"));
							themeLdx.setComeFrom(jsonObject.optString("comeFrom"));
							themeLdx.setLookNum(jsonObject.optInt("lookNum"));
							themeLdx.setLikeNum(jsonObject.optInt("likeNum"));
							themeLdx.setUnLikeNum(jsonObject.optInt("unLikeNum"));
							themeLdx.setLikeFlag(jsonObject.optString("isZan"));
							themeLdx.setUnLikeFlag(jsonObject.optString("isCai"));
							themeLdx.setHitShelveTime(jsonObject.optString("hit_Shelve_time_str")); //时间
							themeLdx.setHeadImg(jsonObject.optString("headImg"));
							themeLdx.setComeUserId(jsonObject.getString("userId"));
							themeLdx.setPicType(jsonObject.optString("picType")); //0:非真人模板 1：真人模板
							themeLdx.setSilentAddress(jsonObject.optString("silentAddress")); //视频地址
							themeLdx.setMp3Address(jsonObject.optString("mp3Address"));
							themeLdx.setIsUserCallPic(jsonObject.optString("isUserCallPic")); //0：不能使用真人图片  1：可以
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(themeLdx==null){
							Toast.makeText(context, "获取详情信息错误", Toast.LENGTH_SHORT).show();
							return;
						}
						// showData needs the fields set above: it derives paths, prices and the
						// button image, and may start downloading.
						showData();
					}else{  //返回错误信息
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,"请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context,"获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//添加下载记录
	public Handler handler_addload = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reply to doLdxAddLoad, which fileReady sends once both files of a user-started
			// download are on disk.
			GeneralDialogView.closeProgress();
			if(NetHelp.isNetWorkAvailable(context)){  //获取网络
				switch (msg.what) {
				case 0:  //成功并且有数据的时候
					Result res = (Result)msg.obj;
					if(res==null){
						Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
						return;
					}
					if(res.getCode().equals("200")){  //成功
						// With isDownload at 1, the next tap on the setting button sends a
						// set-as-current request instead of downloading again.
						themeLdx.setIsDownload("1");
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
						Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
					}else{  //返回错误信息
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,"请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context,"添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
    Dialog dialog_power =null;//确认是否需要开启弹屏权限
	//设置为当前使用
	public Handler handler_setuse = new Handler(){
		// Reply to doLdxSetUseNew, which onClick sends when isDownload is 1.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if(NetHelp.isNetWorkAvailable(context)){  //获取网络
				switch (msg.what) {
				case 0:  //成功并且有数据的时候
					Result res = (Result)msg.obj;
					if(res==null){
						Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
						return;
					}
					if(res.getCode().equals("200")){  //成功
						isSettingUseLoad ="true";
						themeLdx.setIsDownload("2");
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);
						
						// Mirrors the theme into the local database under dbType, with both server
						// addresses and the local file paths.
						ColorRingBean bean = new ColorRingBean();
						bean.setCurrentUserId(user.getUserId());
						bean.setColorRingType(dbType);
						bean.setPicType("");
						bean.setColorRingId(themeLdx.getId());
						bean.setServerPath(themeLdx.getAddress());
						bean.setSilentAddress(themeLdx.getSilentAddress());
						bean.setMp3Address(themeLdx.getMp3Address());
						
						//mp4
						if(!SDPath_mp4.equals("")){
							bean.setLocalPath(SDPath_mp4);
						}else if(!themeLdx.getSilentAddress().equals("")){
							SDFileExtension_mp4 = themeLdx.getSilentAddress().substring(themeLdx.getSilentAddress().length()-4,themeLdx.getSilentAddress().length());
							SDPath_mp4 = FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId()+ SDFileExtension_mp4;
							bean.setLocalPath(SDPath_mp4);
						}
						//mp3
						if(!SDPath_mp3.equals("")){
							bean.setLocalMp3Address(SDPath_mp3);
						}else if(!themeLdx.getMp3Address().equals("")){
							SDFileExtension_mp3 = themeLdx.getMp3Address().substring(themeLdx.getMp3Address().length()-4,themeLdx.getMp3Address().length());
							SDPath_mp3 = FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId()+ SDFileExtension_mp3;
							bean.setLocalMp3Address(SDPath_mp3);
						}
						
						dbService.updataColorRingByNumber(user.getUserId(), dbType, bean);
						
						//MP3
						File file_mp3 = new File(SDPath_mp3);
						if (!file_mp3.exists()) {
							final DownFile1 downFile = new DownFile1(downHandler_mp3_ling);
							Thread thread = new Thread() {
								@Override
								public void run() {
									try {
										downFile.doLdxDown(themeLdx.getMp3Address(),SDPath_mp3);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							thread.start();
						} else {
							VolumeUtils.setMyRingtone(context, SDPath_mp3);
						}
						
						//mp4
						File file_mp4 = new File(SDPath_mp4);
						if (!file_mp4.exists()) {
							downLoad_mp4();
						} else {
							VolumeUtils.setMyRingtone(context, SDPath_mp3);
						}
						
						//默认弹屏
					    dialog_power = GeneralDialogView.showAlertTwoBtnOneLinDialog(context,
								"温馨提示", "来电秀启用成功，需要开启弹屏权限", new OnClickListener() {
									@Override
									public void onClick(View v) {
										goPermission();
										dialog_power.dismiss();
									}
								}, "取消", "设置");
					}else{  //返回错误信息
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,"请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context,"设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//设置为当前未使用
	public Handler handler_setnouse = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if(NetHelp.isNetWorkAvailable(context)){  //获取网络
				switch (msg.what) {
				case 0:  //成功并且有数据的时候
					Result res = (Result)msg.obj;
					if(res==null){
						Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
						return;
					}
					if(res.getCode().equals("200")){  //成功
						isSettingUseLoad ="true";
						// Deleting by user and theme id removes the row handler_setuse wrote;
						// isDownload goes back to 1, so the button offers set-as-current again.
						dbService.deleteColorRingById(user.getUserId(), themeLdx.getId());
						themeLdx.setIsDownload("1");
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}else{  //返回错误信息
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,"请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context,"设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//主题赞
	public Handler handler_ldxlike = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// ll_zan is re-enabled before anything else, whatever the outcome, because onClick
			// disabled it while the like request was in flight.
			ll_zan.setClickable(true);
			if(NetHelp.isNetWorkAvailable(context)){  //获取网络
				switch (msg.what) {
				case 0:  //成功并且有数据的时候
					Result res = (Result)msg.obj;
					if(res==null){
						Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					if(res.getCode().equals("200")){ //成功
						String data  = res.getData(); 
						themeLdx.setLikeFlag("1");
						try {
							JSONObject jobj = new JSONObject(data);
							String like = jobj.optString("likeNum");
							// The count shown comes from the reply, not from a local increment.
							// Above 999 it is capped as text: 1000 shows 999+, 999 shows 999.
							int likeNum = Integer.valueOf(like);
							if(likeNum>999){
								tv_likecount.setText("999+");
							}else{
								tv_likecount.setText(likeNum+"");
							}
							iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
							tv_likecount.setTextColor(Color.parseColor("#f86da1"));
							Animation mAnimation = AnimationUtils.loadAnimation(context,R.anim.addlike_anim);
					    	iv_like.setAnimation(mAnimation);
					    	// setFillAfter keeps the like animation's last frame on the icon after
					    	// it ends.
					    	mAnimation.setFillAfter(true);
							mAnimation.start();
							Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{  //返回错误信息
						Toast.makeText(context,"赞失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,"请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context,"赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 功能：页面初始化使用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// themeId and flag come from the launching Intent. user is the local user row, whose id
		// every request below uses. Without a network the dialog's button closes the screen, so
		// initData never runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldx_detail_video);
		isNeedPlay =false;
		context =this;
		sharePreference =new SharePreferenceUtil(context);
		dbService =DBService.getInstance(context);
		netManager =NetManager.getInstance();
		imageLoader =ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		themeId =getIntent().getStringExtra("themeId");
		flag =getIntent().getStringExtra("flag");
		user =dbService.selectUserInfo();
		initView();
		if(NetHelp.isNetWorkAvailable(context)){ //有网
			initData();
		}else{ //无网
			dialog_netHelp = GeneralDialogView.showOneBtnAlertDialog(context, "温馨提示",
					"当前网络异常，请稍后重试", "确定", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog_netHelp.dismiss();
							finish();
						}
					});
		}
		
	}
	
	@Override
	public void initView() {
		fl_detail =(FrameLayout) findViewById(R.id.fl_detail);
		rl_price = (RelativeLayout) findViewById(R.id.rl_price);
		int[] num =FaceConversionUtil.getScreenSize(context);
		int width = num[0] ;
		// The video frame takes the full screen width and a height of width/1.3, truncated: a
		// width of 1080 gives (int) 830.77 = 830.
		int heigth =(int) (width/1.3);
		LinearLayout.LayoutParams para=(LinearLayout.LayoutParams) fl_detail.getLayoutParams();
		para.width =width;
		para.height =heigth;
		fl_detail.setLayoutParams(para);
		mCRVideo =(CRVideo) findViewById(R.id.crvideo);
		mCRVideo.setLooper(false);
		rl_play_onoff =(RelativeLayout) findViewById(R.id.rl_play_onoff);
		 rl_play_onoff.setOnClickListener(this);
		rl_progress =(RelativeLayout) findViewById(R.id.rl_progress);
		 rl_progress.setOnClickListener(this);
		tv_phone =(TextView) findViewById(R.id.tv_phone);
		tv_place =(TextView) findViewById(R.id.tv_place);
		tv_sign =(TextView) findViewById(R.id.tv_sign);
		tv_discount_price =(TextView) findViewById(R.id.tv_discount_price);
		tv_price =(TextView) findViewById(R.id.tv_price);
		tv_likecount =(TextView) findViewById(R.id.tv_likecount);
		iv_like =(ImageView) findViewById(R.id.iv_like);
		iv_head =(CircleImageView) findViewById(R.id.iv_head);
		btn_theme_setting =(Button) findViewById(R.id.btn_theme_setting);
		btn_theme_setting.setOnClickListener(this);
		ll_back =(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_share =(LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		btn_open =(Button) findViewById(R.id.btn_open);
		btn_open.setOnClickListener(this);
		ll_zan =(LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The progress dialog opened here is closed by handler_theme.
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
	}
	
	//展示数据
	public void showData(){
		// The share helper is built here because it needs the theme's comeFrom and id, so sharing
		// works only after the detail has loaded.
		youmengShare =new YoumengShareLdxUtil(context, user.getPhoneNumber() , "video", themeLdx.getComeFrom(),themeLdx.getId());
		
		//mp3地址
		if(themeLdx.getMp3Address()!=null&&!(themeLdx.getMp3Address().equals(""))){
			// Local path = folder + "/" + id + the address's last four characters; id 12 with an
			// address ending in .mp3 gives COLOR_RING_FOLDER/12.mp3. An address shorter than four
			// characters makes substring throw.
			SDFileExtension_mp3 = themeLdx.getMp3Address().substring(themeLdx.getMp3Address().length()-4, themeLdx.getMp3Address().length());
			SDPath_mp3 = FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId() + SDFileExtension_mp3;
		}
		
		//mp4地址
		if(themeLdx.getSilentAddress()!=null&&!(themeLdx.getSilentAddress().equals(""))){
			SDFileExtension_mp4 = themeLdx.getSilentAddress().substring(themeLdx.getSilentAddress().length()-4, themeLdx.getSilentAddress().length());
			SDPath_mp4 = FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId() + SDFileExtension_mp4;
		}
		
		
		// The preference key is the user id followed by b_3g4g_state; the default is false.
		b_3g4g_state = sharePreference.getBoolean(user.getUserId()+"b_3g4g_state", false);
		
		//手机号
		if(user.getPhoneNumber()!=null&&!(user.getPhoneNumber().equals(""))){
			tv_phone.setText(user.getPhoneNumber());
			// Only the first seven characters of the number are looked up for the place; a number
			// of seven characters or fewer shows the unknown-number text.
			if(user.getPhoneNumber().length()>7){
				tv_place.setText(Compare.getGuiShuDi(user.getPhoneNumber().substring(0, 7),0));
			}else{
				tv_place.setText("未知号码");
			}
	    }else{
	    	tv_place.setText("未知号码");
	    }
		// Flag 0 uses the plain price and flag 1 uses the discount. Any other flag leaves
		// theme_price unchanged, so an initial empty value is treated as paid below.
		if(themeLdx.getDiscountFlag().equals("0")){ //不是特价
			theme_price = themeLdx.getPrice();
			tv_price.setVisibility(View.VISIBLE);
			tv_discount_price.setVisibility(View.GONE);
			if(theme_price.equals("0")||theme_price.equals("0.0")){
				 tv_price.setText("免费");
			}else{
				tv_price.setText(theme_price+"秀币");
			}
			tv_price.setTextSize(14);
			tv_price.setTextColor(Color.parseColor("#5c68ff"));
		}else if(themeLdx.getDiscountFlag().equals("1")){ //是特价
			theme_price = themeLdx.getThemeDiscount();
			tv_price.setVisibility(View.VISIBLE);
			tv_discount_price.setVisibility(View.VISIBLE);
			if(theme_price.equals("0")||theme_price.equals("0.0")){
				tv_discount_price.setText("免费");
			}else{
				tv_discount_price.setText("特价："+theme_price+"秀币");
			}
			tv_price.setText(themeLdx.getPrice()+"秀币");
			// The original price gets a strike-through next to the discounted one.
			tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中间添加横线
		}
		
		//赞踩
		if(themeLdx.getLikeFlag().equals("0")){  //未赞过
			iv_like.setBackgroundResource(R.drawable.ldx_detail_like_gray_icon);
			tv_likecount.setText(themeLdx.getLikeNum()+"");
			tv_likecount.setTextColor(Color.parseColor("#ffffff"));
		}else if(themeLdx.getLikeFlag().equals("1")){  //赞过
			iv_like.setBackgroundResource(R.drawable.ldx_detail_like_red_icon);
			tv_likecount.setText(themeLdx.getLikeNum()+"");
			tv_likecount.setTextColor(Color.parseColor("#f86da1"));
		}
		
		
		//设置主题
		if(theme_price.equals("0")||theme_price.equals("0.0")){ //免费的
			if(!themeLdx.getIsDownload().equals("0")&&!themeLdx.getIsDownload().equals("")){  //1：已下载未使用,跳转设置为正在使用 2：已下载已使用，跳转关闭
				if(themeLdx.getIsDownload().equals("1")){
					btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
				}else if(themeLdx.getIsDownload().equals("2")){
					btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);
				}
			}else{ //0：未下载
				btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_download_icon);
			}
		}else{ //收费的
			if(themeLdx.getOrderStatus().equals("0")){  //0:未购买
				btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_buy_icon);
			}else if(themeLdx.getOrderStatus().equals("1")){ //1：已购买
				if(!themeLdx.getIsDownload().equals("0")&&!themeLdx.getIsDownload().equals("")){  //1：已下载未使用,跳转设置为正在使用 2：已下载已使用，跳转关闭
					if(themeLdx.getIsDownload().equals("1")){
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_use_icon);
					}else if(themeLdx.getIsDownload().equals("2")){
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_stopuse_icon);
					}
				}else{ //0：未下载
					btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_download_icon);
				}
			}
		}
		
		//播放按钮
		if(themeLdx.getType().intValue()==1||themeLdx.getType().intValue()==4){  //视频
			mCRVideo.setVisibility(View.GONE);
			rl_play_onoff.setVisibility(View.VISIBLE);
			rl_progress.setVisibility(View.GONE);
		}else{  //图片类型
			mCRVideo.setVisibility(View.GONE);
			rl_play_onoff.setVisibility(View.GONE);
			rl_progress.setVisibility(View.GONE);
		}
		
		//播放
		if(themeLdx.getType().intValue()==1||themeLdx.getType().intValue()==4){  //视频
			// Setting isNeedPlay only schedules playback; onWindowFocusChanged calls startPlay
			// when the window has focus and the flag is set.
			if(b_3g4g_state){
				mCRVideo.setVisibility(View.VISIBLE);
				rl_play_onoff.setVisibility(View.GONE);
				rl_progress.setVisibility(View.VISIBLE);
				isNeedPlay =true;
			}else{
				String netState =NetWorkUtil.getCurrentNetworkType(context);
				if(netState.equals("无") || netState.equals("未知")){ //没网
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
				}else if(netState.equals("WiFi")){ //WIFI
					mCRVideo.setVisibility(View.VISIBLE);
					rl_play_onoff.setVisibility(View.GONE);
					rl_progress.setVisibility(View.VISIBLE);
					isNeedPlay =true;
				}else{ //其他网
					// On a mobile network the user must confirm first. The confirm button sets
					// isNeedPlay after dismissing, so the focus returning to the window then
					// starts playback; cancel leaves the play overlay shown.
					dialog = new WIFIDialog(context, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							mCRVideo.setVisibility(View.VISIBLE);
							rl_play_onoff.setVisibility(View.GONE);
							rl_progress.setVisibility(View.VISIBLE);
							isNeedPlay =true;
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					}, R.style.CustomProgressDialog);
					dialog.show();
				}
			}
		}
	    
		// An already downloaded theme re-checks its files with type download, so fileReady only
		// counts down and sends no new record.
		if(themeLdx.getIsDownload().equals("1")||themeLdx.getIsDownload().equals("2")){  //为1：已下载未使用，2：已下载已使用
			type ="download";
			downData();
		}
	}
	
	//开始下载
	public void downData(){
		// The empty branch means only the offline case acts here: it shows a dialog that closes
		// the screen.
		if(NetHelp.isNetWorkAvailable(context)){
			
		}else{
			dialog_netHelp = GeneralDialogView.showOneBtnAlertDialog(context, "温馨提示",
					"当前网络异常，请稍后重试", "确定", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog_netHelp.dismiss();
							finish();
						}
					});
			return;
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 如果外接SD卡存在
			// downCount is set before either check because fileReady can run at once for a file
			// already on disk. Each of the two files calls fileReady once, either right here or
			// from its handler. Example: mp3 present, mp4 missing gives 2→1 now, then 1→0 when the
			// mp4 handler gets 2.
			downCount = 2;
			//MP3
			File file_mp3 = new File(SDPath_mp3);
			if(!file_mp3.exists()){  //如果文件不存在 ->下载
				downLoad();
			}else{  //文件存在
				fileReady();
			}
			
			//MP4
			File file_mp4 = new File(SDPath_mp4);
			if(!file_mp4.exists()){  //如果文件不存在 ->下载
				downLoad_mp4();
			}else{  //文件存在
				fileReady();
			}
		} else{
			Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	//下载mp3
	public void downLoad(){
		// DownFile1 posts its result to downHandler_mp3. The download runs on a new thread so the
		// UI thread is not blocked, and exceptions thrown out of doLdxDown are only printed.
		final DownFile1 downFile =new DownFile1(downHandler_mp3);
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					downFile.doLdxDown(themeLdx.getMp3Address(), SDPath_mp3);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		};
		thread.start();
	}
	
	//下载mp4
	public void downLoad_mp4(){
		// Same as downLoad, but for the video address, reporting to downHandler_mp4.
		final DownFile1 downFile =new DownFile1(downHandler_mp4);
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					downFile.doLdxDown(themeLdx.getSilentAddress(), SDPath_mp4);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		};
		thread.start();
	}
	
	// Records the download once every pending file is on disk.
	private void fileReady(){
		downCount--;
		// Only type add sends the record; with type download this just counts down.
		if(downCount<=0 && type.equals("add")){
			netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(), handler_addload);
		}
	}
	
	//播放视频
	public void startPlay(){
		// Streams from the theme's address field, not from the downloaded file at SDPath_mp4.
		if (themeLdx != null && !themeLdx.getAddress().equals("")) {
			mCRVideo.setVideoPath(themeLdx.getAddress());
			mCRVideo.start();
		} else {
			Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_share: // 分享
			// A playing video is paused before the share panel opens.
			if (themeLdx != null) {
				if (themeLdx.getType().intValue() == 1 || themeLdx.getType().intValue() == 4) { // 视频
					if (mCRVideo != null) {
						if (mCRVideo.isPlaying()) {
							mCRVideo.pause();
						}
						youmengShare.shareHavePanel();
					}
				} else {
					youmengShare.shareHavePanel();
				}
			} else {
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_back:
			if(themeLdx!=null){
				if (themeLdx.getType().intValue() == 1 || themeLdx.getType().intValue() == 4) {// 视频
					if (mCRVideo != null) {
						mCRVideo.release(true);
					}
				}
			}
			// A result is set only when the screen was opened with flag myldx: result code 10003
			// with isSettingUseLoad as the isLoad extra.
			if(flag.equals("myldx")){
				Intent intent =new Intent();
				intent.putExtra("isLoad", isSettingUseLoad);
				setResult(10003,intent);
			}
			finish();
			break;
		case R.id.ll_zan:
			if(themeLdx!=null){
				if(themeLdx.getLikeFlag().equals("0")){  //未赞过
					// Disabled until handler_ldxlike answers, so repeated taps cannot send more
					// like requests.
					ll_zan.setClickable(false);
					netManager.doLdxLikeNum(user.getUserId(), themeId, "1", handler_ldxlike);
				}else{
					Toast.makeText(context, "您已赞过", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_open: //展开收起
			if(themeLdx!=null){
				// This button also drives playback. A playing video pauses; a paused one resumes
				// only when the details are currently hidden. Example: shown and playing gives
				// pause then hide; the next tap gives start then show.
				if (themeLdx.getType().intValue() == 1 || themeLdx.getType().intValue() == 4) { // 视频
					if (mCRVideo != null) {
						if (mCRVideo.isPlaying()) {
							mCRVideo.pause();
						}else{
							if(!isOpen){
								mCRVideo.start();
							}
						}
					}
				}
				if(isOpen){  //展开隐藏除背景外界面
					isOpen =false;
					// INVISIBLE keeps the views' layout space, so nothing around them shifts.
					fl_detail.setVisibility(View.INVISIBLE);
					rl_price.setVisibility(View.INVISIBLE);
				}else{  //隐藏后展开
					isOpen =true;
					fl_detail.setVisibility(View.VISIBLE);
					rl_price.setVisibility(View.VISIBLE);
				}
			}else{
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_theme_setting:
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if(themeLdx!=null){
				//设置主题
				if(theme_price.equals("0")||theme_price.equals("0.0")){ //免费的
					if(!themeLdx.getIsDownload().equals("0")&&!themeLdx.getIsDownload().equals("")){  //1：已下载未使用,跳转设置为正在使用 2：已下载已使用，跳转关闭
						if(themeLdx.getIsDownload().equals("1")){
							isNeedPlay =true;
							netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);
						}else if(themeLdx.getIsDownload().equals("2")){
							isNeedPlay =true;
							netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);
						}
					}else{ //0：未下载
						type ="add";
						downData();
					}
				}else{ //收费的
					// An unbought paid theme stops playback and opens the order screen with
					// request code 10005, which onActivityResult checks.
					if(themeLdx.getOrderStatus().equals("0")){  //0:未购买
						btn_theme_setting.setBackgroundResource(R.drawable.ldx_detail_buy_icon);
						if(mCRVideo!=null){
							mCRVideo.stopPlayback();
						}
						Intent intent =new Intent(context,LdxOrderHomeActivity.class);
						intent.putExtra("themeLdx", themeLdx);
						intent.putExtra("isSaraPicture", "0");
						startActivityForResult(intent, 10005);
					}else if(themeLdx.getOrderStatus().equals("1")){ //1：已购买
						if(!themeLdx.getIsDownload().equals("0")&&!themeLdx.getIsDownload().equals("")){  //1：已下载未使用,跳转设置为正在使用 2：已下载已使用，跳转关闭
							if(themeLdx.getIsDownload().equals("1")){
								isNeedPlay =true;
								netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);
							}else if(themeLdx.getIsDownload().equals("2")){
								isNeedPlay =true;
								netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);
							}
						}else{ //0：未下载
							type ="add";
							downData();
						}
					}
				}
			}else{
				Toast.makeText(context, "数据异常，请重新获取", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_play_onoff:
			// Playback starts directly here rather than waiting for a focus change.
			mCRVideo.setVisibility(View.VISIBLE);
			rl_play_onoff.setVisibility(View.GONE);
			isNeedPlay =true;
			startPlay();
			break;
		case R.id.rl_progress:
			if(themeLdx!=null){
				// Tapping the progress area toggles pause and resume for video types only.
				if (themeLdx.getType().intValue() == 1 || themeLdx.getType().intValue() == 4) { // 视频
					if (mCRVideo.isPlaying()) {
						mCRVideo.pause();
					} else {
						mCRVideo.start();
					}
				}
			}else{
				Toast.makeText(context, "数据异常，播放出错", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the share library so its callbacks complete. A return
		// from the order screen with isFinishOrReload true reloads the detail through
		// handler_theme, which refreshes orderStatus and the button.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(requestCode==10005 && data!=null){
			if(data.getBooleanExtra("isFinishOrReload", false)){
				netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
			}
		}
	}
	
	@Override
	protected void onPause() {
		Log.e("wj", "==========onPause==========");
		if(mCRVideo!=null){
			// isPlaying and pause can throw IllegalStateException when the player is in a state
			// that does not allow the call; it is caught here so the lifecycle call still
			// completes.
			try {
				if(mCRVideo.isPlaying()){
					mCRVideo.pause();
				}
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared so that a later focus gain does not restart playback by itself.
		isNeedPlay =false;
		if(mCRVideo!=null){
			try {
				if(mCRVideo.isPlaying()){
					mCRVideo.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mCRVideo!=null){
			try {
				if(mCRVideo.isPlaying()){
					mCRVideo.stopPlayback();
				}
				// release(true) runs even when nothing was playing; the surrounding catch covers
				// player state errors.
				mCRVideo.release(true);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * 功能：重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is handled like ll_back in onClick: stop playback, set the myldx result if needed,
		// then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 暂停播放退出
			if (mCRVideo != null && mCRVideo.isPlaying()) {
				mCRVideo.stopPlayback();
			}
			if(flag.equals("myldx")){
				Intent intent =new Intent();
				intent.putExtra("isLoad", isSettingUseLoad);
				setResult(10003,intent);
			}
			finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("dongli32", "hasFocus : " +hasFocus +"  /  isNeedPlay : " +isNeedPlay);
		// The flag is cleared before startPlay, so one focus gain plays once; losing focus also
		// clears it and pauses the video.
		if(hasFocus&&isNeedPlay){
			isNeedPlay =false;
			startPlay();
		}
		if(!hasFocus){
			isNeedPlay =false;
			//暂停播放
			if(mCRVideo!=null){
				try {
					if(mCRVideo.isPlaying()){
						mCRVideo.pause();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}
	
	// 弹屏跳转权限管理
			private String APPLICATION_ID = "";

			/**
			 * Picks a permission screen by substrings of Build.MODEL and falls back to the app
			 * details page. The local variable type holds the model and hides the field of the
			 * same name within this method.
			 */
			public void goPermission() {
				TelephonyManager systemService = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);

				String type = Build.MODEL;

				// APPLICATION_ID is set here, before any vendor branch reads it as the package
				// extra.
				APPLICATION_ID = OSUtils.getPackageNameAll(context);

				if (type.contains("Huawei") ||type.contains("HUAWEI")) {
					goHuaWeiPermission();
				} else if (type.contains("meizu")
						|| type.contains("M571C")) {
					gotoMeizuPermission();
				} else if (type.contains("xiaomi")
						|| type.contains("XIAOMI")) {
					gotoMiuiPermission();
				} else {
					getAppDetailSettingIntent();
				}
				
			}

			/**
			 * Opens a system permission editor for APPLICATION_ID by explicit component; any
			 * failure to start it falls back to the app details page.
			 */
			public void gotoMiuiPermission() {
				Intent i = new Intent(
                        "miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        i.setComponent(componentName);
        i.putExtra("extra_pkgname", APPLICATION_ID);
        try {
            startActivity(i);
        } catch ( Exception e ) {
        	 e.printStackTrace();
        	 getAppDetailSettingIntent();
        }

			}

			// 魅族适配
			private void gotoMeizuPermission() {
				// Uses an action with the default category and the package as an extra; any
				// failure to start falls back to the app details page.
				Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("packageName", APPLICATION_ID);
				try {
					startActivity(intent);
				} catch ( Exception e ) {
					e.printStackTrace();
					getAppDetailSettingIntent();
				}
			}

			// 华为适配
			private void goHuaWeiPermission() {

				// Tries one system component first. SecurityException and
				// ActivityNotFoundException each switch to a different explicit component; any
				// other exception goes to the app details page.
				try {
					Intent intent = new Intent("com.example.activity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ComponentName comp = new ComponentName(
							"com.huawei.systemmanager",
							"com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
					intent.setComponent(comp);
					startActivity(intent);
				} catch (SecurityException e2) {
					Intent intent = new Intent("com.example.activity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ComponentName comp = new ComponentName(
							"com.huawei.systemmanager",
							"com.huawei.permissionmanager.ui.MainActivity");
					intent.setComponent(comp);
					startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					Intent intent = new Intent("com.example.activity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ComponentName comp = new ComponentName(
							"com.Android.settings",
							"com.android.settings.permission.TabItem");
					intent.setComponent(comp);
					startActivity(intent);
					e1.printStackTrace();
				} catch (Exception e) {
					getAppDetailSettingIntent();
				}
			}

			/**
			 * 跳转应用详情页面
			 */
			public void getAppDetailSettingIntent() {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The two branches cover every SDK level: 9 and above use the standard details
				// action with a package: URI, while 8 and below use the settings class with the
				// package passed as an extra.
				if (Build.VERSION.SDK_INT >= 9) {
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
				} else if (Build.VERSION.SDK_INT <= 8) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName",
							getPackageName());
				}
				startActivity(intent);
			}

}
