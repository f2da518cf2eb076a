/*
 * Runs one outgoing internet call through UCSService and UCSCall. initData reads the callee from
 * the launching intent, strips a country prefix, stores a call-log row and calls doStartCall,
 * which starts the local ring and connects; connectionListener then dials, and the
 * CallStateListener callbacks move mCurrentStatus through connecting, dialing, ringing and talking
 * while they update the screen. A background picture or video is taken from the local database or
 * requested from the server, with the reply arriving in handler_callpic. One broadcast receiver
 * handles loss of network, an outside request to end the call, the Home key and the hang-up button
 * of an ongoing notification that mirrors the call state while the screen is left. Failures end in
 * a single dialog that either closes the screen or offers a normal phone call, and onDestroy hangs
 * up and removes the receiver and both listeners registered in onCreate.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.reason.UcsReason;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.LdxFreeCall;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.Base64;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SendFlashUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.CallType;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDialogActivity extends BaseActivity implements CallStateListener {

	/**
	 * Set to this activity in onCreate, so UCSCall.removeCallStateListener(context) in onDestroy
	 * gets the same object that onCreate added as call state listener.
	 */
	private Context context;

	private DBService dbService;

	private SharePreferenceUtil mSPU;

	/**
	 * Last four characters of the chosen picture or video path; ".mp4" or ".MP4" selects the video
	 * view and any other ending selects the image view.
	 */
	private String SDFileExtension = "";

	/**
	 * One id for the ongoing call notification, so each showButtonNotify replaces the previous
	 * notification and clearNotify removes it.
	 */
	public static final int CALL_NOTIFICATION_ID = 1001001;

	/**
	 * Number after ComparePhone. connectionListener reads it when dialing, handler_flash reads it
	 * when sending, and the normal-call fallback reads it, so it must be set before doStartCall
	 * runs.
	 */
	private String callNumber = "";

	private String callName = "";

	private Contacts contact = null;

	private ContactCallLog contactCallLog = null;

	/**
	 * Launch mode from the "type" extra: "0" carries a Contacts object, "1" a ContactCallLog and
	 * "2" only a raw phone number.
	 */
	private String type = null;

	private NetManager netManager = null;

	/**
	 * When false, startRing creates no player, so stopRing has nothing to release.
	 */
	private boolean b_ring_status = true;

	private UserInfo user;

	// 监听网络变化、来电、Home键及通知栏按钮
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The call counts as lost only when neither mobile nor Wi-Fi reports connected; a null
			// NetworkInfo counts as disconnected.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
					UCSCall.hangUp("");
					if (mDialog != null && mDialog.isShowing()) {
						// An end dialog is already showing, so the network dialog is not put on
						// top of it; the return also ends this onReceive, which does nothing more
						// for a connectivity broadcast.
						return;
					}
					showCallEndDialog("当前网络不稳定，无法使用免费电话，请先检查网络后重试", 2);
				}
			}

			// Broadcast from elsewhere in the app to end this call at once; the ring is stopped
			// here rather than left until onDestroy.
			if (intent.getAction().equals("com.yl.in.call.action")) {
				stopRing();
				UCSCall.hangUp("");
				CallDialogActivity.this.finish();
			}

			// 当点击home键时，会发这个广播
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
					&& TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
				// Marks the screen as left, so onAlerting and onAnswer keep the notification text
				// current; onResume clears the flag. showButtonNotify replaces the empty content
				// with the text for mCurrentStatus.
				isHomeStatus = true;
				showButtonNotify(callName, "");
			}

			// 监听通知栏按钮点击事件
			if (intent.getAction().equals("com.notifications.intent.action.ButtonClick")) {
				// The id comes from the PendingIntent built in showButtonNotify. A missing extra
				// gives 0, which falls to default and does nothing.
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {
				case BUTTON_GD_ID:
					UCSCall.hangUp("");
					clearNotify(CALL_NOTIFICATION_ID);
					CallDialogActivity.this.finish();
					break;
				default:
					break;
				}
			}
		}
	};

	private CRVideo crvideo_view;

	private ImageView iv_src;

	private ImageView iv_bg;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private TextView mTvCalledName;
	private TextView mTvCalledPhone;
	private TextView mTvGuiShuDi;

	private ImageView mIvJYIcon;
	private ImageView mIvMTIcon;
	private ImageView mIvHBIcon;

	private TextView hb_tv;
	private TextView jy_tv;
	private TextView mt_tv;

	private Chronometer mChronometer;
	private TextView mTvText;

	private RelativeLayout mRlJY;
	private RelativeLayout mRlMT;
	private RelativeLayout mRlHB;
	private RelativeLayout mRlGD;

	/**
	 * Current mute and speaker states set by the two toggle buttons; stopRing restores the speaker
	 * to isMt after the ring turned it on.
	 */
	boolean isJy = false;
	boolean isMt = false;

	/**
	 * Each tap flips isJy, swaps the icon and label colour, and then passes the new value to
	 * UCSCall.setMicMute, so true means the microphone is muted.
	 */
	private View.OnClickListener mJYClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isJy) {
				mIvJYIcon.setImageResource(R.drawable.call_icon_jy_status_off);
				jy_tv.setTextColor(Color.parseColor("#7fffffff"));
				isJy = false;
				UCSCall.setMicMute(isJy);
			} else {
				mIvJYIcon.setImageResource(R.drawable.call_icon_jy_status_off_press);
				jy_tv.setTextColor(Color.parseColor("#5d68ff"));
				isJy = true;
				UCSCall.setMicMute(isJy);
			}
		}
	};

	/**
	 * Same toggle pattern for the speaker. The choice is kept in isMt, so stopRing can return to
	 * it when the ring ends.
	 */
	private View.OnClickListener mMTClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isMt) {
				mIvMTIcon.setImageResource(R.drawable.call_icon_mt_status_off);
				mt_tv.setTextColor(Color.parseColor("#7fffffff"));
				isMt = false;
				UCSCall.setSpeakerphone(isMt);
			} else {
				mIvMTIcon.setImageResource(R.drawable.call_icon_mt_status_on);
				mt_tv.setTextColor(Color.parseColor("#5d68ff"));
				isMt = true;
				UCSCall.setSpeakerphone(isMt);
			}
		}
	};

	/**
	 * Ends this internet call, passes callNumber and callName to HBCallDialogActivity and closes.
	 * onAlerting and onAnswer disable this button once the callee is ringing or talking, and
	 * doStartCall enables it again.
	 */
	private View.OnClickListener mHBClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UCSCall.hangUp("");
			Intent intent = new Intent(context, HBCallDialogActivity.class);
			intent.putExtra("callNumber", callNumber);
			intent.putExtra("callName", callName);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Sets the shared NEED_LOAD_AD flag before hanging up, as onDialFailed and onHangUp also do.
	 */
	private View.OnClickListener mGDClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Constants.Constant.NEED_LOAD_AD = true;
			UCSCall.hangUp("");
			CallDialogActivity.this.finish();
		}
	};

	/**
	 * Voice-call volume saved by OpenSpeaker before it raises the stream to its maximum;
	 * CloseSpeaker writes it back.
	 */
	int currVolume = 0;
	/**
	 * The only end-of-call dialog. showCallEndDialog dismisses any earlier dialog before it makes
	 * a new one, so at most one is held.
	 */
	Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_dialog_layout);
		context = this;
		dbService = DBService.getInstance(context);
		mSPU = new SharePreferenceUtil(context);
		netManager = NetManager.getInstance();
		// user is read before the ring setting below and before any doStartCall, which will not
		// connect when user is null.
		user = dbService.selectUserInfo();
		sendFlashUtils = new SendFlashUtils(context);

		imageLoader = ImageLoader.getInstance();
		// ImageLoader must be initialised before displayImage is used. The options fall back to
		// call_dialog_bg2 when the URI is empty or loading fails, and cache the results in memory
		// and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.call_dialog_bg2)
				.showImageOnFail(R.drawable.call_dialog_bg2).cacheInMemory(true).cacheOnDisk(true).build();

		// The ring preference is stored per user under userId followed by "b_ring_status" and
		// defaults to on, so user must be loaded first. With no stored user it stays on.
		if (user != null) {
			b_ring_status = mSPU.getBoolean(user.getUserId() + "b_ring_status", true);
		}
		// The notification manager has to exist before the receiver is registered, because the
		// receiver's Home-key and button branches call showButtonNotify and clearNotify.
		initManager();
		registerReceiver();
		UCSCall.addCallStateListener(this);
		UCSService.addConnectionListener(connectionListener);
		initAll();
	}

	@Override
	public void initView() {
		// iv_src and the video view start hidden; initData or handler_callpic later shows one of
		// them for the background. The video view loops, so a short clip repeats for the whole
		// call.
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_src = (ImageView) findViewById(R.id.iv_src);
		iv_src.setVisibility(View.GONE);

		crvideo_view = (CRVideo) findViewById(R.id.crvideo_view);
		crvideo_view.setVisibility(View.GONE);
		crvideo_view.setLooper(true);

		mTvCalledName = (TextView) findViewById(R.id.call_name);
		mTvCalledPhone = (TextView) findViewById(R.id.call_phone);
		mIvJYIcon = (ImageView) findViewById(R.id.jy_icon);
		mIvMTIcon = (ImageView) findViewById(R.id.mt_icon);
		mIvHBIcon = (ImageView) findViewById(R.id.hb_icon);

		hb_tv = (TextView) findViewById(R.id.hb_tv);
		jy_tv = (TextView) findViewById(R.id.jy_tv);
		mt_tv = (TextView) findViewById(R.id.mt_tv);

		mRlJY = (RelativeLayout) findViewById(R.id.rl_called_jy);
		mRlMT = (RelativeLayout) findViewById(R.id.rl_called_mt);
		mRlHB = (RelativeLayout) findViewById(R.id.rl_called_hb);
		mRlGD = (RelativeLayout) findViewById(R.id.rl_called_gd);
		mTvText = (TextView) findViewById(R.id.call_text);
		mTvGuiShuDi = (TextView) findViewById(R.id.call_guishudi);
		// Shown until initData looks up a number of at least seven digits.
		mTvGuiShuDi.setText("未知");
		mChronometer = (Chronometer) findViewById(R.id.call_chronometer);
		mTvText.setVisibility(View.VISIBLE);
		mChronometer.setVisibility(View.GONE);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		// Needs iv_call, which is found just above.
		startAnimation_call();
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Each of the three types ends with the same steps: doStartCall, a new call-log row with
		// name and number, and the place lookup on the first seven digits. For example,
		// "13800000000" is looked up as "1380000", and a shorter number shows "未知".
		type = intent.getStringExtra("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("0")) {
				contact = (Contacts) intent.getSerializableExtra("contact");
				if (contact != null) {
					mTvCalledName.setText(contact.getName());
					mTvCalledPhone.setText(contact.getPhoneNumber());
					callNumber = contact.getPhoneNumber();
					callName = contact.getName();

					callNumber = ComparePhone(callNumber);

					doStartCall(callNumber);
					ContactCallLog ccl = new ContactCallLog();
					ccl.setName(callName);
					ccl.setNumber(callNumber);
					dbService.insertCalllogExpand(ccl);

					mTvGuiShuDi.setText(callNumber.length() >= 7 ? Compare.doCompare(callNumber.substring(0, 7)) : "未知");
				}
			} else if (type.equals("1")) {
				contactCallLog = (ContactCallLog) intent.getSerializableExtra("contactcallLog");
				if (contactCallLog != null) {
					// A call-log entry with no name is shown and stored under the unknown-number
					// label "陌生号码".
					mTvCalledName.setText(TextUtils.isEmpty(contactCallLog.getName()) ? "陌生号码" : contactCallLog.getName());
					mTvCalledPhone.setText(contactCallLog.getNumber());
					callNumber = contactCallLog.getNumber();
					callName = TextUtils.isEmpty(contactCallLog.getName()) ? "陌生号码" : contactCallLog.getName();
					callNumber = ComparePhone(callNumber);

					doStartCall(callNumber);
					ContactCallLog ccl = new ContactCallLog();
					ccl.setName(callName);
					ccl.setNumber(callNumber);
					dbService.insertCalllogExpand(ccl);
					mTvGuiShuDi.setText(callNumber.length() >= 7 ? Compare.doCompare(callNumber.substring(0, 7)) : "未知");
				}
			} else if (type.equals("2")) {
				// Only the number is given, so the name is searched for in the cached contacts by
				// exact match against the prefix-stripped number.
				callNumber = intent.getStringExtra("phone_number");
				mTvCalledPhone.setText(callNumber);
				callNumber = ComparePhone(callNumber);

				Contacts contacts_temp = null;
				List<Contacts> listtemp = ContactCache.getInstance().getContactCache();
				if (listtemp != null && listtemp.size() > 0) {
					// The loop does not stop at the first match, so when several contacts share
					// the number, the last one in the cache gives the name.
					for (Contacts c : listtemp) {
						if (!TextUtils.isEmpty(c.getPhoneNumber()) && callNumber.equals(c.getPhoneNumber())) {
							contacts_temp = c;
						}
					}
					if (contacts_temp != null) {
						mTvCalledName.setText(TextUtils.isEmpty(contacts_temp.getName()) ? "陌生号码" : contacts_temp.getName());
						callName = TextUtils.isEmpty(contacts_temp.getName()) ? "陌生号码" : contacts_temp.getName();
					} else {
						mTvCalledName.setText("陌生号码");
						callName = "陌生号码";
					}
				} else {
					mTvCalledName.setText("陌生号码");
					callName = "陌生号码";
				}

			doStartCall(callNumber);
			ContactCallLog ccl = new ContactCallLog();
			ccl.setName(callName);
			ccl.setNumber(callNumber);
			dbService.insertCalllogExpand(ccl);
			mTvGuiShuDi.setText(callNumber.length() >= 7 ? Compare.doCompare(callNumber.substring(0, 7)) : "未知");
		}
		}

		// With a saved record whose isUserCallPic is "1", a local file is used if storage is
		// mounted and the file exists; otherwise a non-empty server path is streamed. A missing
		// file, unmounted storage, no paths, or no record at all trigger doUserCallPic, whose
		// reply goes to handler_callpic. Any other flag, or no user, gives the default background.
		if (user != null && !user.getUserId().equals("")) {
			LdxFreeCall bean = dbService.selectLdxFreeCall(user.getUserId());
			if (bean != null) {
				if (bean.getIsUserCallPic().equals("1")) {
					if (!bean.getLocalPath().equals("")) {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							File file = new File(bean.getLocalPath());
							if (!file.exists()) {
								netManager.doUserCallPic(user.getUserId(), handler_callpic);
							} else {
								SDFileExtension = bean.getLocalPath().substring(bean.getLocalPath().length() - 4,
										bean.getLocalPath().length());

								if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
									crvideo_view.setVisibility(View.VISIBLE);
									iv_src.setVisibility(View.GONE);
									iv_bg.setVisibility(View.GONE);
									crvideo_view.setVideoPath(bean.getLocalPath());
									crvideo_view.start();
								} else {
									iv_src.setVisibility(View.VISIBLE);
									iv_bg.setVisibility(View.VISIBLE);
									crvideo_view.setVisibility(View.GONE);
									imageLoader.displayImage("file:///" + bean.getLocalPath(), iv_bg, options);
								}
							}
						} else {
							netManager.doUserCallPic(user.getUserId(), handler_callpic);
						}
					} else if (!bean.getServerPath().equals("")) {
						SDFileExtension = bean.getServerPath().substring(bean.getServerPath().length() - 4,
								bean.getServerPath().length());
						if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
							crvideo_view.setVisibility(View.VISIBLE);
							iv_src.setVisibility(View.GONE);
							iv_bg.setVisibility(View.GONE);
							crvideo_view.setVideoPath(bean.getServerPath());
							crvideo_view.start();
						} else {
							iv_src.setVisibility(View.VISIBLE);
							iv_bg.setVisibility(View.VISIBLE);
							crvideo_view.setVisibility(View.GONE);
							imageLoader.displayImage(bean.getServerPath(), iv_bg, options);
						}
					} else {
						netManager.doUserCallPic(user.getUserId(), handler_callpic);
					}
				} else {
					iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
				}
			} else {
				netManager.doUserCallPic(user.getUserId(), handler_callpic);
			}
		} else {
			iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
		}
	}

	/**
	 * One receiver object is registered for four filters; a failure is only printed.
	 */
	private void registerReceiver() {
		try {
			registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registerReceiver(receiver, new IntentFilter("com.yl.in.call.action"));
			registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			registerReceiver(receiver, new IntentFilter("com.notifications.intent.action.ButtonClick"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A single unregisterReceiver removes all four registrations, because they share one receiver
	 * object. An exception, such as the receiver not being registered, is printed and ignored.
	 */
	private void unregisterReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initEvent() {
		mRlJY.setOnClickListener(mJYClickListener);
		mRlMT.setOnClickListener(mMTClickListener);
		mRlHB.setOnClickListener(mHBClickListener);
		mRlGD.setOnClickListener(mGDClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Switches audio to in-call mode and remembers the voice-call volume. Only if the speaker was
	 * off does it turn the speaker on and set the stream to its maximum volume.
	 */
	public void OpenSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the speaker off and writes back currVolume, but only when the speaker is on at the
	 * time of the call.
	 */
	public void CloseSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the call timer and replaces any open dialog. Type 1 shows one button that closes the
	 * screen. Type 2 shows two listeners: one dismisses the dialog and passes callNumber to the
	 * phone app through call, and the other closes the screen. Any other type only stops the timer
	 * and dismisses the old dialog.
	 */
	public void showCallEndDialog(String msgContent, int type) {
		doStopTime();
		// Because the old dialog is cleared here, the isShowing checks below always pass.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (type == 1) {
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", msgContent, "知道了",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CallDialogActivity.this.finish();
							}
						});
			}
		} else if (type == 2) {
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", msgContent,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								closeCallEndDialog();

								call(callNumber);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CallDialogActivity.this.finish();
							}
						}, "知道了", "普通呼叫");
			}
		}
	}

	/**
	 * Both branches leave mDialog null, so later checks see no dialog.
	 */
	public void closeCallEndDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		} else {
			mDialog = null;
		}
	}

	/**
	 * Places an ordinary phone call through ACTION_CALL, which needs the CALL_PHONE permission,
	 * and then closes this screen.
	 */
	private void call(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
		finish();
	}

	/**
	 * Setting the base to the current time makes the chronometer count from 00:00 at the moment of
	 * answer.
	 */
	private void doStartTime() {
		mTvText.setVisibility(View.GONE);
		mChronometer.setVisibility(View.VISIBLE);
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
	}

	/**
	 * Hides the timer and shows the status text again; showCallEndDialog calls it before every end
	 * dialog.
	 */
	private void doStopTime() {
		mChronometer.setVisibility(View.GONE);
		mTvText.setVisibility(View.VISIBLE);
		mChronometer.setBase(SystemClock.elapsedRealtime());
	}

	/**
	 * Re-enables the hand-off button, which onAlerting and onAnswer grey out. When a network is
	 * available, it also starts the ring and connects to UCSService. The dial itself happens in
	 * connectionListener.onConnectionSuccessful, so that listener must already be registered, as
	 * onCreate does, before this runs. With no network, nothing is connected here; with no stored
	 * user, nothing is connected either and a toast says so.
	 */
	private void doStartCall(String phoneNumber) {
		mRlHB.setClickable(true);
		mRlHB.setEnabled(true);
		mIvHBIcon.setImageResource(R.drawable.call_icon_hb);
		hb_tv.setTextColor(Color.parseColor("#7fffffff"));
		if (user == null) {
			Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
		} else if (NetHelp.isNetWorkAvailable(context)) {
			mTvText.setText("正在连接云平台");
			startRing();
			mCurrentStatus = 0;
			UCSService.connect("YOUR_UCS_ACCOUNT_SID", "YOUR_UCS_ACCOUNT_TOKEN", user.getClientAccount(),
					user.getClientPwd());
		}

		// The flash is sent through handler_flash, whose handleMessage checks callNumber again
		// before calling sendFlash.
		if (!TextUtils.isEmpty(callNumber)) {
			handler_flash.sendMessage(new Message());
		}
	}

	/**
	 * Back on the screen, the notification is no longer needed, so it is cancelled and the Home
	 * flag is cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isHomeStatus = false;
		clearNotify(CALL_NOTIFICATION_ID);
	}

	@Override
	protected void onDestroy() {
		// Teardown mirrors onCreate. The call and ring end, both listeners are removed, speaker
		// and mute are turned off in UCSCall, and the receiver is unregistered.
		super.onDestroy();
		Log.i("call_call", "onDestroy");
		UCSCall.hangUp("");
		stopRing();
		UCSCall.removeCallStateListener(context);
		UCSService.removeConnectionListener(connectionListener);
		UCSCall.setSpeakerphone(false);
		UCSCall.setMicMute(false);
		unregisterReceiver();
	}

	/**
	 * Called when the callee starts ringing; the work is posted to the UI thread because it
	 * changes views. The local ring stops, mCurrentStatus becomes 2 and hand-off is disabled.
	 */
	@Override
	public void onAlerting(String callId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("call_call", "对方开始振铃");
				stopRing();
				mTvText.setText("等待对方接听");
				mCurrentStatus = 2;

				mRlHB.setClickable(false);
				mRlHB.setEnabled(false);
				mIvHBIcon.setImageResource(R.drawable.hb_hh);
				hb_tv.setTextColor(Color.parseColor("#4fffffff"));

				if (isHomeStatus) {
					showButtonNotify(callName, "等待对方接听");
				}
			}
		});
	}

	@Override
	public void onAnswer(String callId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopRing();
				Log.i("call_call", "正在通话");
				stopAnimation_call();
				mTvText.setText("");
				mTvText.setVisibility(View.GONE);
				mCurrentStatus = 3;

				mRlHB.setClickable(false);
				mRlHB.setEnabled(false);
				mIvHBIcon.setImageResource(R.drawable.hb_hh);
				hb_tv.setTextColor(Color.parseColor("#4fffffff"));

				if (isHomeStatus) {
					showButtonNotify(callName, "");
				}
				doStartTime();
			}
		});
	}

	@Override
	public void onCallBackSuccess() {
		Log.i("call_call", "收到回拨");
	}

	@Override
	public void onChatRoomIncomingCall(String roomId, String callerNumber, String calleeNumber, String callerName,
			String calleeName) {
		Log.i("call_call", "onChatRoomIncomingCall");
	}

	@Override
	public void onChatRoomModeConvert(String roomId) {
		Log.i("call_call", "onChatRoomModeConvert");
	}

	@Override
	public void onChatRoomState(String roomId, ArrayList members) {
		Log.i("call_call", "onChatRoomState");
	}

	@Override
	public void onConferenceModeConvert(String conferenceId) {
		Log.i("call_call", "onConferenceModeConvert");
	}

	@Override
	public void onConferenceState(String conferenceId, ArrayList members) {
		Log.i("call_call", "onConferenceState");
	}

	@Override
	public void onDTMF(int key) {
	}

	/**
	 * Every dial failure sets NEED_LOAD_AD, stops the ring and cancels the notification. Reasons
	 * 10003 and 300211 show the one-button dialog, and 10004, 300215, 300220 and 300267 show the
	 * two-button dialog with the normal-call choice. Every other code is only logged, and the
	 * screen stays as it is.
	 */
	@Override
	public void onDialFailed(String callId, final UcsReason reason) {

		Log.i("call_call", "挂断 onDialFailed --- " + reason.getReason() + " ; " + callId);

		Constants.Constant.NEED_LOAD_AD = true;

		stopRing();
		clearNotify(CALL_NOTIFICATION_ID);
		switch (reason.getReason()) {
		case 10001:
			Log.i("call_call", "拨打失败---主叫用户不存在");
			break;
		case 10002:
			Log.i("call_call", "拨打失败---您已被加入黑名单");
			break;
		case 10003:
			Log.i("call_call", "拨打失败---可用剩余时长低于一分钟");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("您的免费时长余额不足，请获取更多免费时长", 1);
				}
			});
			break;
		case 10005:
			Log.i("call_call", "拨打失败---被叫用户不存在");
			break;
		case 10006:
			Log.i("call_call", "拨打失败---秀币可用拨打时长低于一分钟");
			break;
		case 10004:
			Log.i("call_call", "拨打失败---服务器异常");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("呼叫超时，请稍后重试", 2);
				}
			});
			break;
		case 300211:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("您的免费时长余额不足，请获取更多免费时长", 1);
				}
			});
			break;
		case 300215:
			Log.i("call_call", "挂断---号码错误");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("号码格式错误，请检查号码后重试", 2);
				}
			});
			break;
		case 300220:
			Log.i("call_call", "挂断---呼叫请求超时");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("呼叫超时，请稍后重试", 2);
				}
			});
			break;
		case 300267:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("您当前网络状况不稳定，建议在WIFI或3G/4G网络下使用", 2);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Does the same common steps as onDialFailed. 300210 and 300211 show the one-button dialog,
	 * 300215 shows the two-button dialog, and 300226 closes the screen directly. The other listed
	 * codes and any unknown code are only logged, which leaves the screen open.
	 */
	@Override
	public void onHangUp(String callId, UcsReason reason) {
		Log.i("call_call", "挂断   onHangUp--- " + reason.getReason() + " ; " + callId);

		Constants.Constant.NEED_LOAD_AD = true;

		stopRing();
		clearNotify(CALL_NOTIFICATION_ID);
		switch (reason.getReason()) {
		case 300207:
			Log.i("call_call", "挂断---账号在其它地方登录,服务器强制下线");
			break;
		case 300210:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("云平台异常，请稍后重试", 1);
				}
			});
			break;
		case 300215:
			Log.i("call_call", "挂断---号码错误");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("号码格式错误，请检查号码后重试", 2);
				}
			});
			break;
		case 300223:
			Log.i("call_call", "挂断---鉴权失败，需要重新登录");
			break;
		case 300220:
			Log.i("call_call", "挂断---呼叫请求超时");
			break;
		case 300214:
			Log.i("call_call", "挂断---该用户不在线");
			break;
		case 300212:
			Log.i("call_call", "挂断---对方正忙");
			break;
		case 300213:
			Log.i("call_call", "挂断---对方拒绝接听");
			break;
		case 300221:
			Log.i("call_call", "挂断---对方无人应答");
			break;
		case 300225:
			Log.i("call_call", "挂断---主叫挂断电话");
			break;
		case 300226:
			Log.i("call_call", "挂断---被叫挂断电话");
			finish();
			break;
		case 300211:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCallEndDialog("您的免费时长余额不足，请获取更多免费时长", 1);
				}
			});
			break;
		case 300234:
			Log.i("call_call", "挂断---回拨绑定手机号码异常");
			break;
		default:
			break;
		}
	}

	@Override
	public void onIncomingCall(String callId, String callerNumber, String calleeNumber, String callerName, String calleeName) {
	}

	/**
	 * Encodes the UTF-8 bytes of src with the app's Base64 class and builds the String with the
	 * platform default charset; a null src throws.
	 */
	public String base64Encoder(String src) throws Exception {
		return new String(Base64.encode(src.getBytes("UTF8")));
	}

	/**
	 * Non-null only between startRing and stopRing; stopRing sets it to null, so stopping again
	 * does nothing.
	 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Plays the bundled ring in a loop over the speaker while connecting. onAlerting, onAnswer,
	 * both failure callbacks, connection failure and teardown all stop it.
	 */
	private void startRing() {
		if (b_ring_status) {
			mMediaPlayer = MediaPlayer.create(context, R.raw.ring);
			mMediaPlayer.setLooping(true);
			UCSCall.setSpeakerphone(true);
			mMediaPlayer.start();
		}
	}

	private void stopRing() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			// The ring turned the speaker on, so the user's own choice, isMt, is put back.
			UCSCall.setSpeakerphone(isMt);
		}
		mMediaPlayer = null;
	}

	// 去掉号码前的国家码前缀（+86、0086、86）
	private String ComparePhone(String phone) {
		String temp = "";
		if (!TextUtils.isEmpty(phone)) {
			temp = phone;
		}

		// The checks run in order, and a later match overwrites temp. For example,
		// "+8613800000000" and "008613800000000" both give "13800000000", and "8613800000000" also
		// loses its leading 86. An empty number stays empty.
		if (phone.startsWith("+86")) {
			temp = phone.substring(3);
		}

		if (phone.startsWith("0086")) {
			temp = phone.substring(4);
		}

		if (phone.startsWith("86")) {
			temp = phone.substring(2);
		}

		return temp;
	}

	/**
	 * Extra key and value shared by the notification button's PendingIntent and the receiver,
	 * which hangs up only for BUTTON_GD_ID.
	 */
	public static final String INTENT_BUTTONID_TAG = "ButtonId";
	public static final int BUTTON_GD_ID = 100;

	private ImageView iv_call;
	public NotificationManager mNotificationManager;

	/**
	 * Builds the ongoing notification from a custom layout with the name and a status line.
	 * mCurrentStatus 0 to 3 overrides content, and -1 keeps the content passed in. The button
	 * broadcasts ButtonClick for the receiver to hang up, and the second setContentIntent,
	 * getReturnIntent, is the one that takes effect.
	 */
	public void showButtonNotify(String name, String content) {

		if (mCurrentStatus == 0) {
			content = "连接云平台";
		} else if (mCurrentStatus == 1) {
			content = "正在呼叫";
		} else if (mCurrentStatus == 2) {
			content = "等待对方接听";
		} else if (mCurrentStatus == 3) {
			content = "正在通话";
		}

		RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_call_custom_button);
		mRemoteViews.setTextViewText(R.id.tv_custom_name, name);
		mRemoteViews.setTextViewText(R.id.tv_custom_content, content);
		// The button row is hidden when getAndroidOSVersion reports 9 or less.
		if (OSUtils.getAndroidOSVersion() <= 9) {
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
		} else {
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
		}

		Intent buttonIntent = new Intent("com.notifications.intent.action.ButtonClick");
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_GD_ID);
		// Request code 1 with FLAG_UPDATE_CURRENT keeps one PendingIntent across re-posts, with
		// its extras kept current.
		PendingIntent intent_gd = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_gd);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))
				.setContentIntent(getReturnIntent()).setWhen(System.currentTimeMillis()).setTicker("正在通话")
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true).setSmallIcon(R.drawable.app_logo);
		Notification notify = builder.build();
		// Assigning flags outright leaves only FLAG_ONGOING_EVENT set, so the user cannot swipe
		// the notification away.
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(CALL_NOTIFICATION_ID, notify);
	}

	public void initManager() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void clearNotify(int notifyId) {
		mNotificationManager.cancel(notifyId);
	}

	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent;
	}

	/**
	 * Launcher-style intent aimed at this activity by package name plus getLocalClassName, which
	 * gives the full class name when the class lies under the application package.
	 */
	public PendingIntent getReturnIntent() {
		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, appIntent, 0);
		return contentIntent;
	}

	public void clearAllNotify() {
		mNotificationManager.cancelAll();
	}

	/**
	 * -1 before connecting, 0 while connecting, 1 while dialing, 2 while the callee rings and 3
	 * while talking; showButtonNotify turns it into text.
	 */
	private int mCurrentStatus = -1;
	private boolean isHomeStatus = false;

	private AnimationDrawable animationDrawable = null;

	/**
	 * Stops any running animation first, so only one is active, then starts the frame animation;
	 * the cast expects the drawable to be an animation list.
	 */
	private void startAnimation_call() {
		stopAnimation_call();
		iv_call.setImageResource(R.drawable.call_dialog_animation);
		animationDrawable = (AnimationDrawable) iv_call.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * Puts the still call icon in place of the animation; onAnswer uses it.
	 */
	private void stopAnimation_call() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable = null;
		iv_call.setImageResource(R.drawable.call_dialog_call_icon4);
	}

	/**
	 * Dialing waits for the platform connection. On success mCurrentStatus becomes 1 and
	 * callNumber is dialed directly; on failure the ring stops and, unless a dialog is already
	 * showing, the two-button network dialog appears.
	 */
	private ConnectionListener connectionListener = new ConnectionListener() {
		@Override
		public void onConnectionSuccessful() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTvText.setText("正在呼叫");
					mCurrentStatus = 1;
					UCSCall.dial(context, CallType.DIRECT, callNumber);
				}
			});
		}

		@Override
		public void onConnectionFailed(UcsReason reason) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopRing();
					if (mDialog == null || !mDialog.isShowing()) {
						showCallEndDialog("当前网络不稳定，无法使用免费电话，请先检查网络后重试", 2);
					}
				}
			});
		}
	};

	/**
	 * Created on the main thread with the other field initialisers, so sendFlash runs on the UI
	 * thread once the message posted by doStartCall is handled.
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

	/**
	 * Set in onCreate and used only by handler_flash.
	 */
	private SendFlashUtils sendFlashUtils;

	/**
	 * Handles the doUserCallPic reply. With no network, it shows the default background and a
	 * toast whatever the message. When what is 0 with a Result code "200" and isUserCallPic "1" in
	 * the JSON data, the url is shown as a video with a progress dialog, or as an image. Any other
	 * code or flag, a null Result, or what 1 to 3 give call_dialog_bg2.
	 */
	public Handler handler_callpic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();

			if (!NetHelp.isNetWorkAvailable(context)) {
				iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
						break;
					}
					String isUserCallPic = "";
					String imgPath = "";
					if (res.getCode().equals("200")) {
						String data = res.getData();
						// A parse failure leaves isUserCallPic empty, which leads to the default
						// background below.
						try {
							JSONObject jobj = new JSONObject(data);
							isUserCallPic = jobj.optString("isUserCallPic");
							imgPath = jobj.optString("url");
							jobj.optString("userCallPicThemeName");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (isUserCallPic.equals("1")) {
							SDFileExtension = imgPath.substring(imgPath.length() - 4, imgPath.length());
							if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
								iv_src.setVisibility(View.GONE);
								iv_bg.setVisibility(View.GONE);
								crvideo_view.setVisibility(View.VISIBLE);

								// handler_play, passed to the video view with the path, dismisses
								// this progress dialog.
								dialog_play = GeneralDialogView.showCustomProgressDialog1(context, "加载中...");
								crvideo_view.setVideoPath(imgPath, handler_play);
								crvideo_view.start();
							} else {
								crvideo_view.setVisibility(View.GONE);
								iv_src.setVisibility(View.VISIBLE);
								iv_bg.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgPath, iv_bg, options);
							}
						} else {
							iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
						}
					} else {
						iv_bg.setBackgroundResource(R.drawable.call_dialog_bg2);
					}
					break;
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
	/**
	 * Any message closes dialog_play; a null dialog is skipped.
	 */
	private Handler handler_play = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog_play != null) {
				dialog_play.dismiss();
			}
		};
	};

	/**
	 * Retry listener that runs the whole connect-and-dial sequence in doStartCall again for
	 * callNumber.
	 */
	private View.OnClickListener callEndDialogCBClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doStartCall(callNumber);
		}
	};

	/**
	 * Only closes the screen; onDestroy then hangs up and releases everything else.
	 */
	private View.OnClickListener callEndDialogGBClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
