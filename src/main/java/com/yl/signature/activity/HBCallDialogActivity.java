/*
 * Runs an outgoing-call screen. It reads callNumber and callName from the launching Intent, starts
 * a dialing animation and a repeating ring, sends a flash via SendFlashUtils, and asks NetManager
 * to place the call using the stored user's phone number. The reply comes back on callHandler,
 * which stops the ring, shows a one-button dialog and saves any returned leftTime to the user and
 * to DBService. Meanwhile initData picks a background from the user's LdxFreeCall record: a local
 * or server image, or an mp4 video. If that is not possible it requests one over the network,
 * answered on handler_callpic, or falls back to a default drawable. onCreate fills every field and
 * extra before calling initAll, which the init methods rely on.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.reason.UcsReason;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.LdxFreeCall;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.UCSCall;
import com.lanlevio.listenerInterface.CallStateListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HBCallDialogActivity extends BaseActivity implements CallStateListener {
	private String TAG = "hb_call";
	private TextView tv_call_name, tv_call_phone;
	private String callName, callNumber;
	/**
	 * Read from the same "callNumber" extra as callNumber, in initData. This is the number the
	 * hang-up click passes to UCSCall.cancelCallBack.
	 */
	String callerNumber = "";// 呼叫对方号码
	private RelativeLayout mRlGD;
	private SharePreferenceUtil mSPU;// 本地配置
	/**
	 * Defaults to playing. onCreate overwrites it from the per-user preference.
	 */
	private boolean b_ring_status = true;// 是否播放铃声
	private Context context;
	private SendFlashUtils sendFlashUtils;
	/**
	 * Used only to place the call. netManager, from the same getInstance call, is used for the
	 * background request.
	 */
	private NetManager nm;// 网络请求工具类
	
	/** 引入 CRVideo */
	private CRVideo crvideo_view;
	
	/** 拨号中动画 */
	private ImageView iv_call;
	/** 背景图 */
	private ImageView iv_bg;
	/** 头像 */
	private ImageView iv_src;
	/** 数据库 */
	private DBService dbService;
	private UserInfo user;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 网络请求工具类 */
	private NetManager netManager = null;
	/**
	 * Holds the last four characters of whichever path was checked last. Only ".mp4" or ".MP4"
	 * selects video. For example, "a.Mp4" or "a.jpg" is shown as an image.
	 */
	private String SDFileExtension = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_call_dialog_layout);
		context = HBCallDialogActivity.this;
		sendFlashUtils = new SendFlashUtils(this);
		mSPU = new SharePreferenceUtil(HBCallDialogActivity.this);
		nm = NetManager.getInstance();
		// Registered here and removed in onDestroy, so the call-state callbacks below are live
		// only while this screen exists.
		UCSCall.addCallStateListener(this);
		
		// 关闭所有的呼叫
		UCSCall.hangUp(""); 
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		netManager = NetManager.getInstance();
		
		imageLoader = ImageLoader.getInstance();
		// Initialises the ImageLoader with the default configuration on every creation of this
		// activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Empty URIs and failed loads both fall back to call_dialog_bg2. Loaded images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.call_dialog_bg2)
				.showImageOnFail(R.drawable.call_dialog_bg2).cacheInMemory(true)
				.cacheOnDisk(true).build();
		
		// The key is prefixed with the user id, so each user keeps their own ring switch. The ring
		// is on unless it was saved as false, or when no user is stored (doCall then reports it).
		if (user != null) {
			b_ring_status = mSPU.getBoolean(user.getUserId()+ "b_ring_status", true);
		}
		
		// Read before initAll so that initView can show them.
		callNumber = getIntent().getStringExtra("callNumber");
		callName = getIntent().getStringExtra("callName");
		
		initAll();
	}

	@Override
	public void initView() {
		// 背景图
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// 头像
		iv_src = (ImageView) findViewById(R.id.iv_src);
		// The avatar and the video both start hidden. initData or handler_callpic later decides
		// which media view to show.
		iv_src.setVisibility(View.GONE);
		// 引入 CRVideo
		crvideo_view = (CRVideo) findViewById(R.id.crvideo_view);
		crvideo_view.setVisibility(View.GONE);
		crvideo_view.setLooper(true);
		
		mRlGD = (RelativeLayout) findViewById(R.id.rl_called_gd);
		tv_call_name = (TextView) findViewById(R.id.call_name);
		tv_call_phone = (TextView) findViewById(R.id.call_phone);
		// Null and empty are treated alike, both showing "未知".
		if (!TextUtils.isEmpty(callNumber)) {
			tv_call_phone.setText(callNumber);
		} else {
			tv_call_phone.setText("未知");
		}

		if (!TextUtils.isEmpty(callName)) {
			tv_call_name.setText(callName);
		} else {
			tv_call_name.setText("未知");
		}

		iv_call = (ImageView) findViewById(R.id.iv_call);
		// Runs until stopRing, which swaps in the static call icon. So every failure path that
		// stops the ring also ends the animation.
		startAnimation_call();
		
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		callerNumber = intent.getExtras().getString("callNumber");
		if (!TextUtils.isEmpty(callerNumber)) {
			// Skipped when the extra is null or empty, so no ring, flash or request happens in
			// that case.
			doCall(callerNumber, callHandler);
		} else {
			Toast.makeText(context, "号码为空,请返回重试!", Toast.LENGTH_SHORT).show();
		}
		
		// Only a value of "1" for isUserCallPic enables the custom background. The local path wins
		// if the SD card is mounted and the file exists. A set local path that cannot be read
		// triggers a network fetch, not a fall-back to the server path. An empty local path uses
		// the server path, or fetches if that is empty too.
		if (user != null && !user.getUserId().equals("")) {
			LdxFreeCall bean = dbService.selectLdxFreeCall(user.getUserId());
			/** 判断数据库中有没有来电图片记录 */
			if (bean != null) {
				/** 是否使用自定义来电图片 */
				if (bean.getIsUserCallPic().equals("1")) {
					/** 本地地址是否为空 */
					if (!bean.getLocalPath().equals("")) {
						/** sd卡是否挂载 */
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							/** 判断本地sd卡文件是否存在 */
							File file = new File(bean.getLocalPath());
							if (!file.exists()) {
								/** 从网络获取来电图片 */
								netManager.doUserCallPic(user.getUserId(),handler_callpic);
							} else {
								// Example: "/sdcard/pic/a.mp4" gives ".mp4" and plays in
								// crvideo_view. "/sdcard/pic/a.png" gives ".png" and goes to the
								// image branch.
								SDFileExtension = bean.getLocalPath().substring(bean.getLocalPath().length() - 4,bean.getLocalPath().length());
								if (SDFileExtension.equals(".mp4")|| SDFileExtension.equals(".MP4")) {
									crvideo_view.setVisibility(View.VISIBLE);
									iv_src.setVisibility(View.GONE);
									iv_bg.setVisibility(View.GONE);
									crvideo_view.setVideoPath(bean.getLocalPath());
									crvideo_view.start();
								} else {
									iv_src.setVisibility(View.VISIBLE);
									iv_bg.setVisibility(View.VISIBLE);
									crvideo_view.setVisibility(View.GONE);
									// The local path is prefixed with the file scheme so
									// ImageLoader reads it from disk, not from the network.
									imageLoader.displayImage("file:///"+ bean.getLocalPath(), iv_bg, options);
								}
							}
						} else {
							netManager.doUserCallPic(user.getUserId(),handler_callpic);
						}
					} else {
						/** 服务器地址是否为空 */
						if (!bean.getServerPath().equals("")) {
							SDFileExtension = bean.getServerPath().substring(bean.getServerPath().length() - 4,bean.getServerPath().length());
							if (SDFileExtension.equals(".mp4")|| SDFileExtension.equals(".MP4")) {
								crvideo_view.setVisibility(View.VISIBLE);
								iv_src.setVisibility(View.GONE);
								iv_bg.setVisibility(View.GONE);
								crvideo_view.setVideoPath(bean.getServerPath());
								crvideo_view.start();
							} else {
								iv_src.setVisibility(View.VISIBLE);
								iv_bg.setVisibility(View.VISIBLE);
								crvideo_view.setVisibility(View.GONE);
								// The server path is passed as-is, so ImageLoader downloads it and
								// caches it according to options.
								imageLoader.displayImage(bean.getServerPath(),iv_bg, options);
							}
						} else {
							netManager.doUserCallPic(user.getUserId(), handler_callpic);
						}
					}
				} else {
					/** 加载默认背景 */
					iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
				}
			} else {
				/** 从网络获取来电图片 */
				netManager.doUserCallPic(user.getUserId(), handler_callpic);
			}
		} else {
			/** 加载默认背景 */
			iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
		}
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		mRlGD.setOnClickListener(mGDClickListener);
	}

	/**
	 * 挂断或取消点击事件
	 */
	private View.OnClickListener mGDClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancels the call-back for callerNumber and closes the screen. onPause then stops the
			// ring.
			UCSCall.cancelCallBack(context, callerNumber);
			finish();
		}
	};

	/** 呼出操作 */
	private void doCall(String beijiao, Handler handler) {
		// The ring starts before any check, so each failing branch below must call stopRing.
		startRing();
		if (!TextUtils.isEmpty(beijiao)) {
			// This posts to handler_flash, which flashes callNumber and not beijiao. Both come
			// from the same extra here.
			handler_flash.sendMessage(new Message());
		}
		// "-1" is rejected here as an unknown number. The flash above has already been sent even
		// in this case.
		if (beijiao.equals("-1")) {
			Toast.makeText(context, "未知号码，无法建立连接...", Toast.LENGTH_SHORT).show();
			stopRing();
		} else if(user != null){
			String user_phone = user.getPhoneNumber();
			if (TextUtils.isEmpty(user_phone)) {
				Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
				stopRing();
			} else {
				// The request carries the caller's own number and the callee. The reply is handled
				// by callHandler, whatever Handler the caller passed in.
				nm.doCall(user_phone, beijiao, callHandler);
			}
		} else {
			Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
			stopRing();
		}
	}

	/**
	 * 处理拨号请求的返回结果，弹出提示信息并更新剩余时长
	 */
	public Handler callHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 0 carries a Result. 1 and 3 show a generic failure and 2 shows a timeout.
			// All three stop the ring.
			switch (msg.what) {
			case 0:
				// 返回码的处理
				Result res = (Result) msg.obj;
				// 无返回数据
				if (res == null) {
					showDialog(context, "提示", "拨号失败，请检查网络后重试", "确定");
					stopRing();
				} else if (res != null) {
					String code = res.getCode();
					Log.i("ken5", "登录返回数据状态码-----:" + code);
					// On any non-200 code the ring stops and the server message is shown. leftTime
					// is still saved if the data holds it: for example {"leftTime":"30"} sets the
					// user and the DB row to "30".
					if (!code.equals("200")) {
						stopRing();
						showDialog(context, "提示", res.getMessage(), "确定");
						try {
							if (!TextUtils.isEmpty(res.getData())) {
								JSONObject object = new JSONObject(res
										.getData());
								if (object.has("leftTime")) {
									String leftTime = object
											.getString("leftTime");
									Log.i("ken", "" + leftTime);
									user.setLeftTime(leftTime);
									dbService.updataUserTimeById(
											user.getUserId(), leftTime);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
							stopRing();
						}
					} else if (code.equals("200")) {
						JSONObject obj;
						try {
							obj = new JSONObject(res.getData());
							String leftTime = obj.getString("leftTime");
							Log.i("ken", "" + leftTime);
							user.setLeftTime(leftTime);
							dbService.updataUserTimeById(user.getUserId(),
									leftTime);
						} catch (JSONException e) {
							e.printStackTrace();
							stopRing();
						}

					} else if (code.equals("2") || code.equals("24")
							|| code.equals("99")) {
						showDialog(context, "提示", res.getMessage(), "确定");
						stopRing();
					} else if (res.getCode().equals("401")) {
						showDialog(context, "提示", res.getMessage(), "确定");
						stopRing();
					} else {
						showDialog(context, "提示", res.getMessage(), "确定");
						stopRing();
					}
				}
				break;
			case 1:
				showDialog(context, "提示", "拨号失败，请稍后重试！", "确定");
				stopRing();
				break;
			case 2:
				showDialog(context, "提示", "拨号超时，请检查网络后重试！", "确定");
				stopRing();
				break;
			case 3:
				showDialog(context, "提示", "拨号失败，请稍后重试！", "确定");
				stopRing();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * At most one result dialog is held. showDialog dismisses the previous one before showing the
	 * next.
	 */
	private Dialog dialog = null;

	private void showDialog(Context context, String title, String msg,
			String btnText) {

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = GeneralDialogView.showOneBtnAlertDialog(context, title, msg,
				btnText);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Leaving the screen stops the ring and finishes the activity, so it is never resumed with a
	 * stale call state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopRing();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UCSCall.removeCallStateListener(this);
	}

	@Override
    public void onIncomingCall(String mSessionId, String mCaller, String mCallee, String mCallerNumber, String mCallerName) {

    }

	@Override
    public void onAlerting(String mSessionId) {

    }

	@Override
    public void onAnswer(String mSessionId) {

    }

	/**
	 * The hang-up reason is only logged. This screen does not close itself here.
	 */
	@Override
	public void onHangUp(String mSessionId, UcsReason mReason) {
		Log.i("back_call", "挂断---" + mReason.getReason());
	}

	@Override
    public void onChatRoomState(String mGroupId, ArrayList mMemberList) {

    }

	@Override
    public void onChatRoomIncomingCall(String mGroupId, String mSessionId, String mCaller, String mStream, String mOption) {

    }

	@Override
	public void onChatRoomModeConvert(String mTimestamp) {
	}

	@Override
    public void onDialFailed(final String mSessionId, UcsReason mReason) {

    }

	@Override
	public void onDTMF(int playState) {

	}

	/**
	 * The call-back success is only logged. The ring and animation continue.
	 */
	@Override
	public void onCallBackSuccess() {
		Log.i(TAG, "回拨成功");

	}

	@Override
	public void onConferenceModeConvert(String str) {

	}

	@Override
	public void onConferenceState(String str, ArrayList strs) {

	}

	/******************************* 播放提示音 ***************************************************************/

	/*** 播放铃声时间循环次数 */
	private int ringCount = 10;
	/** 状态音 */
	private MediaPlayer mMediaPlayer = null;
	/** 动画 */
	private AnimationDrawable animationDrawable = null;

	/**
	 * 播放铃声
	 */
	private void startRing() {
		// With ringCount starting at 10, each completion above 1 restarts playback and decrements
		// the count. The completion that finds 1 stops, which gives 10 plays in all. The count is
		// never reset.
		if (b_ring_status) {// 启用铃声
			mMediaPlayer = MediaPlayer.create(context, R.raw.ring);
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							if (ringCount <= 1) {
								stopRing();
							} else {
								mMediaPlayer.start();
								ringCount--;
							}
						}
					});
			mMediaPlayer.start();
		}
	}

	/**
	 * 停止播放铃声
	 */
	private void stopRing() {
		// The player is stopped, reset and released, then nulled, so a second stopRing is
		// harmless. The animation is stopped even when the ring was disabled.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		stopAnimation_call();
	}

	/**
	 * 启动动画
	 */
	private void startAnimation_call() {

		// Stopping first means a restart never leaves an earlier drawable running.
		stopAnimation_call();

		iv_call.setImageResource(R.drawable.call_dialog_animation);

		// The cast assumes call_dialog_animation resolves to an AnimationDrawable.
		animationDrawable = (AnimationDrawable) iv_call.getDrawable();

		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * 关闭动画
	 */
	private void stopAnimation_call() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		animationDrawable = null;
		// After stopping, the static call icon replaces the animation frames.
		iv_call.setImageResource(R.drawable.call_dialog_call_icon4);
	}

	/**
	 * The message content is ignored. It always flashes the current callNumber field, and does
	 * nothing if that is empty.
	 */
	private Handler handler_flash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!TextUtils.isEmpty(callNumber)) {
				sendFlashUtils.sendFlash(context, callNumber);
			}
		}
	};
	
	/** 网络请求获取来电图片 */
	public Handler handler_callpic = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any progress dialog is closed first, whatever the outcome. Connectivity is checked
			// when the reply arrives; if offline, the default background is used whatever the
			// message says.
			GeneralDialogView.closeProgress();
			/** 网络是否可用 */
			if (!NetHelp.isNetWorkAvailable(context)) {
				iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					// 无返回数据
					if (res == null) {
						iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
					} else {
						String isUserCallPic = "";
						String imgPath = "";
						// Only code "200" reads the data. optString returns "" for missing keys,
						// so a missing isUserCallPic leads to the default background.
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jobj = new JSONObject(data);
								isUserCallPic = jobj.optString("isUserCallPic");
								imgPath = jobj.optString("url");
								jobj.optString("userCallPicThemeName");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isUserCallPic.equals("1")) {
								SDFileExtension = imgPath.substring(imgPath.length() - 4,imgPath.length());
								if (SDFileExtension.equals(".mp4")|| SDFileExtension.equals(".MP4")) {
									iv_src.setVisibility(View.GONE);
									iv_bg.setVisibility(View.GONE);
									crvideo_view.setVisibility(View.VISIBLE);
									// dialog_play is shown while the remote video loads.
									// handler_play, passed with the path, dismisses it when it
									// receives a message.
									dialog_play = GeneralDialogView.showCustomProgressDialog1(context, "加载中...");
									crvideo_view.setVideoPath(imgPath,handler_play);
									crvideo_view.start();
								} else {
									crvideo_view.setVisibility(View.GONE);
									iv_src.setVisibility(View.VISIBLE);
									iv_bg.setVisibility(View.VISIBLE);
									imageLoader.displayImage(imgPath, iv_bg,options);
								}
							} else {
								iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
							}
						} else {
							iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
						}
					}
					break;
				// The non-result messages 1, 2 and 3 all fall back to the default background.
				case 1:
					iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
					break;
				case 2:
					iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
					break;
				case 3:
					iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	private Dialog dialog_play = null;
	/** 视频加载完毕 */
	private Handler handler_play = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// dialog_play exists only after the remote-video branch of handler_callpic, hence the
			// null check.
			if (dialog_play != null) {
				dialog_play.dismiss();
			}
		};
	};
}
