/*
 * Runs as a foreground service that, on call-state intents, lays a themed full- or half-screen
 * overlay over the call screen, fills it with the other party's name, region and sign text or
 * image, and removes it when the call ends. onStartCommand dispatches on the "numtype" extra: the
 * outgoing and incoming codes build the overlay through ContentData.getAllView and record the
 * window in views, and the hang-up code removes it through removeWin. Sign data is shown first
 * from DBService, then worker threads post the server's JSON to handler, which stores it and may
 * start image downloads that post back to handler. iv, ll, views, gifInput and windowManager are
 * static, so the static helpers and the listener callbacks share them.
 */
package com.yl.signature.listeners;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract.Data;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.android.internal.telephony.ITelephony;
import com.lenovocw.common.log.Logs;
import com.lenovocw.common.useful.StringUtil;
import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.signature.UI.SubjectActivity;
import com.yl.signature.db.DBHelperCopy;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.SignAll;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;
import com.yl.signature.utils.NetHelp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PhoneStateService extends Service {
	/**
	 * Toggled by the callSpeaker callback and reset in onCreate and on hang-up, so the next call
	 * starts from the off state as this service tracks it.
	 */
	private boolean isOpenSpeekerPhoneOn = false;
	/**
	 * Stored sign record for the current other party, looked up on every outgoing or incoming
	 * intent; null means nothing is stored, and the overlay then shows the user's own picture and
	 * text.
	 */
	private SignAll signAll;
	private DBService dbService;
	/**
	 * Holds the other party's number for both directions; it keys the DB lookup, the contact name,
	 * the region and the USERPHONE request field.
	 */
	private String callOutPhoneNum = "";
	/**
	 * Set in onCreate and used by answerByHeadsetPlug to send its broadcasts, so that method needs
	 * onCreate to have run.
	 */
	private static PhoneStateService _instance;
	/**
	 * Window parameters for the overlay, rebuilt each time an overlay is added.
	 */
	private WindowManager.LayoutParams wmParams;
	private AudioManager audioManager;
	/**
	 * Container for the overlay built in onStartCommand; it is also the view added to
	 * windowManager and kept in views.
	 */
	static LinearLayout ll;
	private int screenWidth;
	/**
	 * Display height minus the status bar; themes that are not full-screen get half of it.
	 */
	private int screenHeight;
	private SharedPreferences share;
	/**
	 * Static so the static removeWin can take windows off the screen without an instance.
	 */
	private static WindowManager windowManager;
	/**
	 * Phone service binder fetched once in the static initializer; it stays null if reflection
	 * fails, and then answerCall and answerRingingCall fail inside their try blocks.
	 */
	private static IBinder binder;
	private DBHelperCopy dbCopy;
	/**
	 * Message code for a server JSON result; arg1 says whether to refresh the text, arg2 carries
	 * the call type.
	 */
	public static final int LOAD_RESULT_SUCCESS = 1;
	/**
	 * Message code for a finished image download; arg1 is the call type, arg2 is 1 for the big
	 * image and 0 for the small one.
	 */
	public static final int UPDATE_SIGN_IMAGE = 2;
	/**
	 * Stream of the GIF now being shown; getGifViewFromPath replaces it and removeWin closes it
	 * and sets it to null.
	 */
	public static InputStream gifInput;
	private boolean isMute = false;
	/**
	 * SDK level that chooses the answer path: below 9 uses answerCall, and answerRingingCall's
	 * fallback splits at 14.
	 */
	private int code;
	/**
	 * Themed view set returned by ContentData.getAllView; it is null before the first overlay and
	 * after removeWin, which is why several methods check it.
	 */
	public static ISimpleView iv;
	private SharedPreferences spf;
	private String userId;
	private String phoneNum;
	private String themeId;
	/**
	 * Windows currently added to windowManager; a non-empty list means an overlay is showing, so
	 * further outgoing or incoming intents do not build a second one.
	 */
	private static List<View> views;
	/**
	 * Set when downLoadFirstPhone starts a request; downLoadSecondPhone runs its polling loop only
	 * while this is false.
	 */
	private boolean flagNet;

	// 通过反射获取电话服务的 Binder
	static {
		// Any reflection failure is ignored here, leaving binder null.
		try {
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			binder = (IBinder) method.invoke(null, "phone");
		} catch (Exception e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static PhoneStateService getInstance() {
		// Null until onCreate has run.
		return _instance;
	}

	public static int Dp_To_XP(Context context, int dp) {//根据不同的密度值来计算Pixel
		// Scales dp by densityDpi/160 and truncates; for example 10 dp at 240 dpi gives 10 * 1.5 =
		// 15 px.
		int i = (int) (dp * (context.getResources()
				.getDisplayMetrics().densityDpi / 160.0F));
		return i;
	}

	public static int getStatusHeight(Context context) {

		// Reads the internal status_bar_height resource id by reflection; any failure leaves the
		// result at 0, so callers then use the full display height.
		int statusHeight = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			int statusBarHeightId = Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimens).toString());
			statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Notification notification =new Notification();
		// Runs the service in the foreground with an empty notification under id 1.
		startForeground(1, notification);
		isMute = false;
		isOpenSpeekerPhoneOn = false;
		views = new ArrayList<View>();
		dbService = new DBService(getApplicationContext());
		dbCopy = new DBHelperCopy(getApplicationContext());
		code = Build.VERSION.SDK_INT;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// For example a 1280 px display with a 50 px status bar gives 1230, so a half-screen theme
		// is 615 px tall.
		screenHeight = dm.heightPixels - getStatusHeight(getApplicationContext());
		String model = android.os.Build.MODEL;
		// One listed device model is forced to a width of 640, which feeds setGifShow's sizing:
		// 640 * 80 / 480 = 106 and 106 * 8 / 5 = 169.
		if("HUAWEI P6-C00".equals(model)){
			screenWidth = 640;
		}
		_instance = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Clears any microphone mute left on, to match isMute being false.
		audioManager.setMicrophoneMute(false);
	}

	/**
	 * 根据手机型号判断是否使用常规接听方式，部分 HTC 机型改用模拟耳机按键接听
	 * 
	 * @return
	 */
	private boolean adaptivePhone() {

		// Returns true when the caller should go on with the regular answer path; for the four
		// listed models it answers at once through answerByHeadsetPlug and returns false, so the
		// caller skips the regular path.
		boolean isAditiveMethod = true;

		String phoneKind = android.os.Build.MODEL;

		Log.e("xmf", "手机型号：" + phoneKind);

		if ("HTC T329d".equals(phoneKind) || "HTC T328d".equals(phoneKind)
				|| "HTC T328w".equals(phoneKind)
				|| "HTC T329t".equals(phoneKind)) {

			isAditiveMethod = false;
			answerByHeadsetPlug();
		}

		return isAditiveMethod;

	}

	public synchronized void answerByHeadsetPlug() {
		try {
			// Sends, in order, a wired-headset-with-microphone plug event, a hook key down, a hook
			// key up and an unplug event, each as an ordered broadcast that only receivers holding
			// CALL_PRIVILEGED get; the plug and unplug intents reach only registered receivers.
			Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			intent.putExtra("state", 1);// 有线耳机 0为拨出 1为接入
			intent.putExtra("microphone", 1);// 是否包含麦克风
			intent.putExtra("name", "Headset");
			_instance.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

			Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
			_instance.sendOrderedBroadcast(mediaIntent, "android.permission.CALL_PRIVILEGED");

			Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
			_instance.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");

			Intent intent1 = new Intent(Intent.ACTION_HEADSET_PLUG);
			intent1.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			intent1.putExtra("state", 0);// 有线耳机 0为拨出 1为接入
			intent1.putExtra("microphone", 1);// 是否包含麦克风
			intent1.putExtra("name", "Headset");
			_instance.sendOrderedBroadcast(intent1, "android.permission.CALL_PRIVILEGED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A missing extra gives -1 and falls to the default branch; a null intent throws here,
			// and the catch below only prints it.
			int numType = intent.getIntExtra("numtype", -1);
			// User phone and user id are reread from preferences on every command, so the request
			// threads send the current values.
			share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
			phoneNum = share.getString("sharedphonenum", "");
			userId = share.getString("sharedpersenid", "");
			switch (numType) {
			// 电话 拔号(去电) 需要的是一个被叫号码
			case 1001:
				callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");
				// The lookup runs before the showing-overlay check, so signAll follows the newest
				// number even when no new overlay is built.
				signAll = dbService.findSignByTargetPhone(callOutPhoneNum);
				if ((views != null) && (views.size() > 0)) {
					break;
				}
				// A local DBService is used here, hiding the field of the same name.
				DBService dbService = new DBService(getApplicationContext());
				SubjectBean sb = dbService.findTbThemeUseNow();
				if (null != sb) {
					themeId = sb.getThemeId();
					String path = ContentData.BASE_SUBJECT_INFO
							+ sb.getThemeId() + "/abc1.jar";
					File file = new File(path);
					// No overlay is shown unless the current theme's file exists on disk.
					if (file.exists()) {
						LinearLayout.LayoutParams params;
						ll = new LinearLayout(getApplicationContext());
						params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0);
						// Height rule: getFull "1" or empty means fill the parent, any other value
						// gives screenHeight / 2.
						if (!StringUtil.isEmpty(sb.getFull())) {
							if (sb.getFull().equals("1")) {
								params.height = LayoutParams.FILL_PARENT;
							} else {
								params.height = screenHeight / 2;
							}
						} else {
							params.height = LayoutParams.FILL_PARENT;
						}
						ll.setLayoutParams(params);
						// The listener callbacks run when the user acts on the themed view;
						// hang-up and keyboard set isRemove before removing the window, so the
						// later hang-up intent does not remove it again.
						iv = ContentData.getAllView(this,
								new IPhoneStatusListener() {
									@Override
									public void refusePhoneByMessage(
											String message) {
									}

									@Override
									public void refusePhone() {//点击挂断
										isRemove = true;
										removeWin();
										// Hang-up also ends the call, while displayKeyboard only
										// takes the overlay off and leaves the call up.
										endCall();
									}

									@Override
									public void displayKeyboard() {//点击键盘
										isRemove = true;
										removeWin();
									}

									@Override
									public void callSpeaker() {
										// Each press flips the speaker and the tracked flag
										// together.
										if (isOpenSpeekerPhoneOn) {
											audioManager.setSpeakerphoneOn(false);
											isOpenSpeekerPhoneOn = false;
										} else {
											audioManager.setSpeakerphoneOn(true);
											isOpenSpeekerPhoneOn = true;
										}
									}

									@Override
									public void callMute() {
										// Each press flips the microphone mute and isMute
										// together.
										if (isMute) {
											audioManager.setMicrophoneMute(false);
											isMute = false;
										} else {
											audioManager.setMicrophoneMute(true);
											isMute = true;
										}
									}

									@Override
									public void answerPhone() {//点击接听
										// adaptivePhone may already have answered; otherwise SDK
										// levels below 9 use answerCall and later ones use
										// answerRingingCall.
										if(adaptivePhone()){
											if (code < 9) {
												answerCall();
											} else {
												answerRingingCall();
											}
										}
									}
								}, sb.getPackageName(), path, sb.getThemeId(),
								this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						// The outgoing case shows the theme's call-out view; the incoming case
						// uses the call-in view.
						ll.addView(iv.getCallOutView(), pp);
						wmParams = new LayoutParams();
						// A priority-phone window sits above the call screen; FLAG_NOT_FOCUSABLE
						// keeps key input going to the window behind it.
						wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
						wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
						wmParams.gravity = Gravity.TOP;
						wmParams.width = LayoutParams.FILL_PARENT;
						if (!StringUtil.isEmpty(sb.getFull())) {
							if (sb.getFull().equals("1")) {
								wmParams.height = LayoutParams.FILL_PARENT;
							} else {
								wmParams.height = screenHeight / 2;
							}
						} else {
							wmParams.height = LayoutParams.FILL_PARENT;
						}
						wmParams.format = PixelFormat.RGBA_8888;
						// The window is added first and then recorded, since removeWin only
						// removes what views holds.
						windowManager.addView(ll, wmParams);
						views.add(ll);
						iv.getTimeView().start();
						if (iv.getPhoneView() != null) {
							iv
									.getPhoneView()
									.setText(
											getContactNameByNumber(this,
													callOutPhoneNum));
						}
						// The region comes first, then the sign: a stored record if there is one,
						// otherwise the user's own picture and text; type 1 marks an outgoing
						// call.
						updateLocal();
						if (signAll != null) {
							updateClientSignAll(1);
						} else {
							showMinePic(1);
							showMineText();
						}
							// The server fetch runs whether or not a stored record was found, so
							// the overlay can be refreshed with newer data.
							downLoadFirstPhone(1, sb);// callType 0 为来电
															// 1为去电
					}
				}
				break;
			// 电话 响铃电话(来电) 需要的是一个主叫号码
			case 1002:
				callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");
				signAll = this.dbService.findSignByTargetPhone(callOutPhoneNum);
				if ((views != null) && (views.size() > 0)) {
					break;
				}
				// Same flow as the outgoing case, but with the call-in view and type 0 for the
				// image and the server request.
				callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");
				DBService dbService2 = new DBService(getApplicationContext());
				SubjectBean bean = dbService2.findTbThemeUseNow();
				callOutPhoneNum = intent.getStringExtra("callOutPhoneNum");
				if (bean != null) {
					themeId = bean.getThemeId();
					String theme_InfoPath = ContentData.BASE_SUBJECT_INFO
							+ bean.getThemeId() + "/abc1.jar";
					File file = new File(theme_InfoPath);
					if (file.exists()) {
						LinearLayout.LayoutParams params;
						ll = new LinearLayout(getApplicationContext());
						params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0);
						if (!StringUtil.isEmpty(bean.getFull())) {
							if (bean.getFull().equals("1")) {
								params.height = LayoutParams.FILL_PARENT;
							} else {
								params.height = screenHeight / 2;
							}
						} else {
							params.height = LayoutParams.FILL_PARENT;
						}
						ll.setLayoutParams(params);
						iv = ContentData.getAllView(getApplicationContext(),
								new IPhoneStatusListener() {
									@Override
									public void refusePhoneByMessage(
											String message) {
									}

									@Override
									public void refusePhone() {
										isRemove = true;
										removeWin();
										endCall();
									}

									@Override
									public void displayKeyboard() {
										isRemove = true;
										removeWin();
									}

									@Override
									public void callSpeaker() {
										if (isOpenSpeekerPhoneOn) {
											audioManager.setSpeakerphoneOn(false);
											isOpenSpeekerPhoneOn = false;
										} else {
											audioManager.setSpeakerphoneOn(true);
											isOpenSpeekerPhoneOn = true;
										}
									}

									@Override
									public void callMute() {
										if (isMute) {
											audioManager.setMicrophoneMute(false);
											isMute = false;
										} else {
											audioManager.setMicrophoneMute(true);
											isMute = true;
										}
									}

									@Override
									public void answerPhone() {
										if(adaptivePhone()){
											if (code < 9) {
												answerCall();
											} else {
												answerRingingCall();
											}
										}
									}
								}, bean.getPackageName(), theme_InfoPath,
								bean.getThemeId(), this);
						LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						ll.addView(iv.getCallInView(), pp);
						wmParams = new LayoutParams();
						wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
						wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
						wmParams.gravity = Gravity.TOP;
						if (!StringUtil.isEmpty(bean.getFull())) {
							if (bean.getFull().equals("1")) {
								wmParams.height = LayoutParams.FILL_PARENT;
							} else {
								wmParams.height = screenHeight / 2;
							}
						} else {
							wmParams.height = LayoutParams.FILL_PARENT;
						}
						wmParams.format = PixelFormat.RGBA_8888;
						// No width is set in this case, so the window keeps the width that the
						// LayoutParams constructor gives it.
						windowManager.addView(ll, wmParams);
						views.add(ll);
						iv.getTimeView().start();
						// 设置接电话名字
						if (iv.getPhoneView() != null) {
							iv
									.getPhoneView()
									.setText(
											getContactNameByNumber(this,
													callOutPhoneNum));
						}
						updateLocal();
						if (signAll != null) {
							updateClientSignAll(0);
						} else {
							showMinePic(0);
							showMineText();
						}
						downLoadFirstPhone(0, bean);// callType
																// 0 为来电
																// 1为去电
					}
				}
				break;
			// 电话 挂断
			case 1003:
				// Hang-up clears the speaker and mute flags before anything else, so the next call
				// starts fresh.
				isMute = false;
				isOpenSpeekerPhoneOn = false;
				LogUtils.LogForClass(PhoneStateService.class, "挂断",
						Log.VERBOSE);
				// The window is removed here only if a callback has not already done it; isRemove
				// is then cleared for the next call.
				if(!isRemove){
					removeWin();
				}
				if(isRemove){
					isRemove = false;
				}
				// Starts the polling fetch, which runs only when the first fetch did not start.
				downLoadSecondPhone();

				break;
			default:
				break;
			}
			Logs.i("telxmf", "---telServers--numType is:" + numType
					+ "---telnum is :" + callOutPhoneNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}

	// 下载最新数据
	public void downLoadSecondPhone() {
		LogUtils.LogForClass(PhoneStateService.class, "refushCall fresh",
				Log.VERBOSE);
		// Runs only while flagNet is false, and sets it true so a second hang-up does not start
		// another loop.
		if (!flagNet) {
			flagNet = true;
			Thread thread = new Thread() {
				@Override
				public void run() {
					boolean flag = false;
					int num = 0;
					try {
						// Polls until a usable reply arrives: the loop test runs ++num after each
						// try, so there are at most 11 tries, 2 seconds apart, about 22 seconds in
						// all.
						do {
							Map<String, String> params = new HashMap<String, String>();
							params.put("USERPHONE", callOutPhoneNum);
							params.put("CALLPHONE", phoneNum);
							params.put("THEMEID", themeId);
							params.put("USERID", userId);
							params.put("TIMESTAMP", "0");
							String result = HttpConnect.MyPost("http://www.callsign.example/s/interfaceV4/getUserSigns", params);
							// An empty reply or the bare values "0" and "1" count as no data, and
							// the loop goes on.
							if (!StringUtil.isEmpty(result)
									&& !("0".equals(result) || "1".equals(result))) {
								flag = true;
								if (result.length() >= 0) {
									LogUtils.LogForClass(PhoneStateService.class,
											"result refushCall:" + result,
											Log.VERBOSE);
									// arg1 is 0, so handler stores the data but does not refresh
									// the text on screen.
									handler.sendMessage(handler.obtainMessage(
											LOAD_RESULT_SUCCESS, 0, 0, result));
								}
							}
							Thread.sleep(2000);
						} while (flag == false && ++num <= 10);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			thread.start();
		}
	}

	// 下载最新数据
	public void downLoadFirstPhone(final int type, final SubjectBean sb) {
		// Makes one attempt and only when a network is up; without one, flagNet is set false so
		// that hang-up runs the polling fetch instead.
		if (NetHelp.getConnectNet(getApplicationContext())) {
			flagNet = true;
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("CALLPHONE", phoneNum);
						params.put("USERPHONE", callOutPhoneNum);
						params.put("THEMEID", sb.getThemeId());
						params.put("USERID", userId);
						params.put("TIMESTAMP", 0 + "");
						String result = HttpConnect.MyPost("http://www.callsign.example/s/interfaceV4/getUserSigns", params);
						if (!StringUtil.isEmpty(result)
								&& !("1".equals(result) || "0".equals(result))) {
							// Only replies of at least 10 characters are posted; arg1 1 asks
							// handler to refresh the text, and arg2 carries the call type.
							if (result.length() >= 10) {
								LogUtils.LogForClass(PhoneStateService.class,
										"result:" + result, Log.VERBOSE);
								handler.sendMessage(handler.obtainMessage(
										LOAD_RESULT_SUCCESS, 1, type, result));
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			thread.start();
		} else {
			flagNet = false;
		}
	}

	public static Bitmap queryBitmap_Sd(String img_url) {
		// Returns null for a null or empty path, a missing file, or any failure while decoding,
		// including a drawable that is not a BitmapDrawable.
		try {
			if (null != img_url && !"".equals(img_url)) {
				File file = new File(img_url);
				if (file.exists()) {
					Log.e("jyy", "queryBitmap_Sd:" + img_url);
					Drawable draw = Drawable.createFromPath(img_url);
					BitmapDrawable bd = (BitmapDrawable) draw;
					return bd.getBitmap();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 显示个性化资料
	@SuppressWarnings("deprecation")
	public void updateClientSignAll(int type) {
		// Callers call this only when signAll is non-null; text falls back to the user's own text,
		// and the image falls back to showMinePic.
		if (iv == null) {
			return;
		}
		if (iv.getTextSignView() != null) {
			if (!StringUtil.isEmpty(signAll.getTb_usersigntext())) {
				iv.getTextSignView().setText(signAll.getTb_usersigntext());
			} else {
				// 显示个人资料个人文字资料
				showMineText();
			}
		}
		if (iv.getImageSignView() != null) {
			// An image is used only when both the remote URL and the local path are recorded.
			if (!StringUtil.isEmpty(signAll.getTb_usersignimage_url())
					&& !StringUtil.isEmpty(signAll.getTb_usersignimage())) {
				// The extension test passes when ".gif" or ".GIF" appears anywhere after the first
				// character.
				if ((signAll.getTb_usersignimage_url().indexOf(".gif") > 0)
						|| (signAll.getTb_usersignimage_url().indexOf(".GIF") > 0)) {
					if (iv.getGifImageSignView() != null) {
						String fileName = ContentData.getFileName(signAll
								.getTb_usersignimage_url());
						getGifViewFromPath(fileName);
						// If the GIF could not be opened, the file is deleted and the local path
						// is blanked in memory, so the next server result sees an empty path and
						// downloads again.
						if (gifInput == null) {
							File file = new File(fileName);
							if (file.exists()) {
								file.delete();
							}
							signAll.setTb_usersignimage("");
						} else {
							setGifShow();
						}
						iv.getGifImageSignView().setVisibility(View.VISIBLE);
						if (iv.getImageSignView() != null) {
							iv.getImageSignView().setVisibility(View.GONE);
						}
					}
				} else {
					if (iv.getImageSignView() != null) {
						// Image size "0" shows the big file, and "1" shows the small file saved
						// under getSmallFileName.
						if (iv.getImageSize().equals("0")) {
							String outputFilePath = ContentData
									.getFileName(signAll.getTb_usersignimage_url());
							Bitmap bitmap = BitmapFactory
									.decodeFile(outputFilePath);
							iv.setImageSignView(bitmap,type);
							// A file that fails to decode is deleted and its path blanked, the
							// same way as the GIF case, so it is fetched again.
							if (bitmap == null) {
								File file = new File(outputFilePath);
								if (file.exists()) {
									file.delete();
								}
								signAll.setTb_usersignimage("");
							}
							if (iv.getGifImageSignView() != null) {
								iv.getGifImageSignView().setVisibility(View.GONE);
							}
						} else if (iv.getImageSize().equals("1")) {
							String murl = signAll.getTb_usersignimage_url();
							// Small images of GIF URLs are stored under a ".jpg" name, matching
							// the rename in updateFloatWinBySignImage.
							if (murl.indexOf(".gif") > 0) {
								murl = murl.replace(".gif", ".jpg");
							}
							String outputFilePath = ContentData
									.getSmallFileName(murl);
							Bitmap bitmap = BitmapFactory
									.decodeFile(outputFilePath);
							if (bitmap == null) {
								File file = new File(outputFilePath);
								if (file.exists()) {
									file.delete();
								}
								signAll.setTb_usersignimage("");
							}
							iv.setImageSignView(bitmap,type);
						}
					}
				}
			} else {
				// 显示个人图片资料
				showMinePic(type);
			}
		}
	}

	// 显示个人资料个人图片显示
	public void showMinePic(int type) {
		// The "sharedshowminpic" preference, true by default, gates the user's own picture; the
		// stored value is a file path.
		if (share.getBoolean("sharedshowminpic", true)) {
			String key = share.getString("shared_show_mine_pic_filename", "");
			if ((null != key) && !"".equals(key)) {
				// Same GIF test and size split as updateClientSignAll, but read from the user's
				// own file; this method reads iv without a null check, so it needs an overlay to
				// exist.
				if ((key.indexOf(".gif") > 0) || (key.indexOf(".GIF") > 0)) {
					if (iv.getGifImageSignView() != null) {
						getGifViewFromPath(key);
						setGifShow();
						iv.getGifImageSignView().setVisibility(View.VISIBLE);
						if (iv.getImageSignView() != null) {
							iv.getImageSignView().setVisibility(View.GONE);
						}
					}
				} else {
					if (iv.getImageSignView() != null) {
						if (iv.getImageSize().equals("0")) {
							iv.setImageSignView(BitmapFactory
									.decodeFile(key),type);
							if (iv.getGifImageSignView() != null) {
								iv.getGifImageSignView().setVisibility(View.GONE);
							}
						} else if (iv.getImageSize().equals("1")) {
							iv.setImageSignView(BitmapFactory
									.decodeFile(key),type);
						}
					}
				}
			}
		}
	}

	// 显示个人资料个人文字资料
	public void showMineText() {
		// The same preference flag gates the user's own text as well as the picture.
		if (share.getBoolean("sharedshowminpic", true)) {
			String msg = share.getString("shared_save_textsign", "");
			if (!StringUtil.isEmpty(msg)) {
				if (iv.getTextSignView() != null) {
					iv.getTextSignView().setText(msg);
				}
			}
		}
	}

	public static void getGifViewFromPath(String key) {
		// Closes the previous stream before opening the new one; if the file is missing, gifInput
		// is left as it was.
		try {
			File file = new File(key);
			if (file.exists()) {
				closeQuietly(gifInput);
				gifInput = new FileInputStream(file);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateLocal() {
		// An empty number leaves the region view untouched; a number with no known region clears
		// it.
		if (StringUtil.isEmpty(callOutPhoneNum)) {
			return;
		}
		String belongStr = dbCopy.getAddress(callOutPhoneNum);
		if (StringUtil.isEmpty(belongStr) || iv == null) {
			if (iv != null && iv.getBelongView() != null) {
				iv.getBelongView().setText("");
			}
		} else {
			if (iv.getBelongView() != null) {
				iv.getBelongView().setText(belongStr);
			}
		}
	}

	public static String getContactNameByNumber(Context context, String num) {
		// The app's own contact table is tried first; only "ERR", which that query returns on any
		// exception, leads to the system contacts lookup, and if neither finds a name the number
		// itself is returned.
		String contactName = getDBContactNameByNumber(num);
		if ("ERR".equals(contactName)) {
			contactName = num;
			Uri personUri = Uri
					.parse("content://com.android.contacts/data/phones/filter/"
							+ num);
			Cursor cursor = context.getContentResolver().query(personUri,
					new String[] { Data.DISPLAY_NAME }, null, null, null);
			if (cursor.moveToFirst())
				contactName = cursor.getString(0);
			cursor.close();
		}
		return contactName;
	}
	public static String getDBContactNameByNumber(String num) {
		SQLiteDatabase db = null;
		Cursor c = null;
		String contactName;
		try {
			contactName = num;
			// A "+86" or "86" prefix is stripped; the query then compares each stored number, with
			// "+86", "-" and spaces removed, against both the bare number and "86" plus it, so a
			// stored "+86 123-4567" matches a caller "861234567".
			if (num.startsWith("+86")) {
				num = num.substring(3);
			} else if (num.startsWith("86")) {
				num = num.substring(2);
			}
            db = SQLiteDatabase.openDatabase("/data/data/com.yl.signature/databases/phonesign",
                    null, SQLiteDatabase.OPEN_READONLY);
			c = db.rawQuery(
					"select name from contacts where replace(replace(replace(number,'+86',''),'-',''),' ','') in (?, '86' || ?) ",
					new String[] { num, num });
			// Only the first matching row is used; no match leaves the number as the name.
			if (c.moveToFirst()) {
				contactName = c.getString(0);
			}
		} catch (Exception e) {
			// Any failure, such as a missing database file, returns "ERR" so the caller knows to
			// try the system contacts.
			return "ERR";
		} finally {
			try {
				if (c != null)
					c.close();
			} catch (Exception e) {
			}
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
			}
		}
		return contactName;

	}

	private void endCall() {
		// Looks up the phone binder again by reflection on each call, so ending a call does not
		// depend on the static binder.
		try {
			Class<?> c = Class.forName("android.os.ServiceManager");
			Method m = c.getMethod("getService", String.class);
			IBinder b = (IBinder) m.invoke(null, TELEPHONY_SERVICE);
			ITelephony t = ITelephony.Stub.asInterface(b);
			t.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void removeWin() {
			// Static so listener callbacks and the hang-up path can both call it; an exception at
			// any step skips the steps after it.
			try {
				if (views != null && views.size() > 0) {
					for (int i = 0; i < views.size(); i++) {
						windowManager.removeView(views.get(i));
					}
					// A fresh empty list lets the next outgoing or incoming intent build an
					// overlay again.
					views = new ArrayList<View>();
				}
				// The GIF stream is closed and set to null before the GIF view is torn down.
				if (gifInput != null) {
					gifInput.close();
					gifInput = null;
				}
				if (iv != null) {
					iv.setImageSignView(null,33);
					if (iv.getGifImageSignView() != null) {
						iv.getGifImageSignView().clearAnimation();
						iv.getGifImageSignView().destoryThread();
						iv.getGifImageSignView().destroyDrawingCache();
						iv.getGifImageSignView().showCover();
						// The GIF view's decoder is freed and dropped, and iv is then set to null,
						// which the other methods treat as no overlay.
						if (iv.getGifImageSignView().gifDecoder != null) {
							iv.getGifImageSignView().gifDecoder.free();
							iv.getGifImageSignView().gifDecoder = null;
						}
					}
					iv = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@SuppressLint("NewApi")
	private void answerCall() {
		// Runs on a worker thread; it silences the ringer and then answers through the hidden
		// telephony interface on the static binder.
		final Thread t = new Thread() {
			@Override
			public void run() {
				try {
					Logs.i("answerCall", "2.3以下");
					ITelephony telephony = ITelephony.Stub.asInterface(binder);
					telephony.silenceRinger();
					telephony.answerRingingCall();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	public synchronized void andswerRingCall17() {
		// Sends a hook key down and then a key up as ordered broadcasts that only receivers
		// holding CALL_PRIVILEGED get.
		try {
			Logs.i("answerCall", "Android4.0以上的版本上");
			Intent meidaButtonIntent = new Intent(
					Intent.ACTION_MEDIA_BUTTON);
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			getApplicationContext().sendOrderedBroadcast(
					meidaButtonIntent, "android.permission.CALL_PRIVILEGED");
			meidaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			getApplicationContext().sendOrderedBroadcast(
					meidaButtonIntent, "android.permission.CALL_PRIVILEGED");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 接听来电，失败时模拟耳机按键
	public synchronized void answerRingingCall() {
		// Tries the hidden telephony interface first; only if that throws does it fall back to
		// simulated headset input chosen by SDK level.
		final Thread t = new Thread() {
			@SuppressLint("NewApi")
			public void run() {
				try {
					ITelephony telephony = ITelephony.Stub.asInterface(binder);
					telephony.silenceRinger();
					telephony.answerRingingCall();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Logs.i("answerCall", "Android2.3及2.3以上的版本上");
						Logs.i("answerCall", "code：" + code);
						// From SDK 14, a hook key down and then up is sent; if sending throws, the
						// same pair is sent once more.
						if (code >= 14) {
							try {
								Logs.i("answerCall", "Android4.0以上的版本上");
								Intent meidaButtonIntent = new Intent(
										Intent.ACTION_MEDIA_BUTTON);
								KeyEvent keyEvent = new KeyEvent(
										KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_HEADSETHOOK);
								meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
										keyEvent);
								getApplicationContext().sendOrderedBroadcast(
										meidaButtonIntent,
										"android.permission.CALL_PRIVILEGED");
								meidaButtonIntent = new Intent(
										Intent.ACTION_MEDIA_BUTTON);
								keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
										KeyEvent.KEYCODE_HEADSETHOOK);
								meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
										keyEvent);
								getApplicationContext().sendOrderedBroadcast(
										meidaButtonIntent,
										"android.permission.CALL_PRIVILEGED");
								Logs.i("answerCall",
										"Android4.0以上的版本调用接电话方法结束");
							} catch (Exception ex) {
								ex.printStackTrace();
								Logs.i("answerCall", "Android4.0以上的版本上");
								Intent meidaButtonIntent = new Intent(
										Intent.ACTION_MEDIA_BUTTON);
								KeyEvent keyEvent = new KeyEvent(
										KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_HEADSETHOOK);
								meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
										keyEvent);
								getApplicationContext().sendOrderedBroadcast(
										meidaButtonIntent,
										"android.permission.CALL_PRIVILEGED");
								meidaButtonIntent = new Intent(
										Intent.ACTION_MEDIA_BUTTON);
								keyEvent = new KeyEvent(
										KeyEvent.ACTION_UP,
										KeyEvent.KEYCODE_HEADSETHOOK);
								meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
										keyEvent);
								getApplicationContext().sendOrderedBroadcast(
										meidaButtonIntent,
										"android.permission.CALL_PRIVILEGED");
							}
						} else {
							// Below SDK 14, the same plug, hook down, hook up and unplug sequence
							// as answerByHeadsetPlug is used, sent through the application
							// context.
							Intent intent = new Intent(
									Intent.ACTION_HEADSET_PLUG);
							intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
							intent.putExtra("state", 1);// 有线耳机 0为拨出 1为接入
							intent.putExtra("microphone", 1);// 是否包含麦克风
							intent.putExtra("name", "Headset");
							getApplicationContext().sendOrderedBroadcast(
									intent, "android.permission.CALL_PRIVILEGED");
							Intent mediaIntent = new Intent(
									Intent.ACTION_MEDIA_BUTTON);
							KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_HEADSETHOOK);
							mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
							getApplicationContext().sendOrderedBroadcast(
									mediaIntent,
									"android.permission.CALL_PRIVILEGED");
							Intent upIntent = new Intent(
									Intent.ACTION_MEDIA_BUTTON);
							KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_HEADSETHOOK);
							upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
							getApplicationContext().sendOrderedBroadcast(
									upIntent, "android.permission.CALL_PRIVILEGED");
							Intent intent1 = new Intent(
									Intent.ACTION_HEADSET_PLUG);
							intent1.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
							intent1.putExtra("state", 0);// 有线耳机 0为拨出 1为接入
							intent1.putExtra("microphone", 1);// 是否包含麦克风
							intent1.putExtra("name", "Headset");
							getApplicationContext().sendOrderedBroadcast(
									intent1, "android.permission.CALL_PRIVILEGED");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						Logs.i("answerCall", "出错后4.1以上");
						// If the fallback itself throws, a single hook key-up is sent with no
						// receiver permission.
						Intent meidaButtonIntent = new Intent(
								Intent.ACTION_MEDIA_BUTTON);
						KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_HEADSETHOOK);
						meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT,
								keyEvent);
						getApplicationContext().sendOrderedBroadcast(
								meidaButtonIntent, null);
					}
				}
			}
		};
		t.start();
	}

	public void updateFloatWinBySignImage(final SignAll newSign, final int type) {
		// Does nothing unless an overlay with an image view is showing; on a worker thread it
		// downloads any missing images and posts UPDATE_SIGN_IMAGE once both files are present.
		if (iv != null && iv.getImageSignView() != null) {
			Thread thread = new Thread() {
				@Override
				public void run() {

					String murl = newSign.getTb_usersignimage_url();
					boolean haveSD = Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED);
					try {
						// Without mounted external storage nothing is downloaded or posted.
						if (haveSD) {
							// 下载文件大图
							String bigFileName = ContentData.getFileName(murl);
							File fileBndle = new File(bigFileName);
							if (!fileBndle.exists()) {
								URL myFileUrl = new URL(murl);
								HttpURLConnection conn = (HttpURLConnection) myFileUrl
										.openConnection();
								// Each download waits at most 30 seconds to connect, and the body
								// is saved only on HTTP 200.
								conn.setConnectTimeout(30000);
								conn.setRequestMethod("GET");
								conn.setDoInput(true);
								try {
									if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
										ContentData.saveTo(conn, fileBndle);
									}
								} finally {
									conn.disconnect();
								}
							}
							// 下载文件小图
							if (murl.indexOf(".gif") > 0) {
								murl = murl.replace(".gif", ".jpg");
							}
							String smallUrl = ContentData.getSmallUrl(murl);
							File fileSmall = new File(ContentData.getFileName(smallUrl));
							if (!fileSmall.exists()) {
								URL smallUrl2 = new URL(smallUrl);
								HttpURLConnection conn2 = (HttpURLConnection) smallUrl2
										.openConnection();
								conn2.setConnectTimeout(30000);
								conn2.setRequestMethod("GET");
								conn2.setDoInput(true);
								try {
									if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
										ContentData.saveTo(conn2, fileSmall);
									}
								} finally {
									conn2.disconnect();
								}
							}
							if (fileBndle.exists() && fileSmall.exists()) {
								Log.e("xmf", "大图:"
										+ bigFileName + "下载:"
										+ fileBndle.exists() + "   小图:"
										+ ContentData.getFileName(smallUrl)
										+ "下载:" + fileSmall.exists());
								// arg2 is 1 when the theme shows big images (size "0") and 0
								// otherwise, which tells handler which file to show.
								handler.sendMessage(handler.obtainMessage(
										UPDATE_SIGN_IMAGE, type,
										iv.getImageSize().equals("0")?1:0, newSign));
							} else {
								LogUtils.LogForClass(SubjectActivity.class,
										"大图:" + murl + "下载:" + fileBndle.exists()
												+ "   小图:" + smallUrl + "下载:"
												+ fileSmall.exists(),
										Log.VERBOSE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();
		}

	}

	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Every key except "guanggao" is required; a missing one throws, the catch below
				// skips the rest, and nothing is stored.
				case LOAD_RESULT_SUCCESS:
					int updateText = msg.arg1;
					final int type = msg.arg2;
					final SignAll newSign = new SignAll();
					try {
						int arg1 = msg.arg1;
						String jsonString = msg.obj.toString();
						JSONObject json = new JSONObject(jsonString);
						String guanggao = "";
						if(!json.isNull("guanggao")){
							guanggao = json.getString("guanggao");
						}
						String iscom = json.getString("iscom");
						String comname = json.getString("comname");
						String comid = json.getString("comid");
						String username = json.getString("username");
						String usersignimage = json.getString("usersignimage");
						String usersigntext = json.getString("usersigntext");
						String comlogo = (json.getString("comlogo"));
						String comdep = (json.getString("comdep"));
						String comocc = (json.getString("comocc"));
						String comsignimage = json.getString("comsignimage");
						newSign.setTb_comdep(comdep);
						newSign.setTb_comid(comid);
						newSign.setTb_comlogo_url(comlogo);
						newSign.setTb_comname(comname);
						newSign.setTb_comocc(comocc);
						newSign.setTb_comsignimage_url(comsignimage);
						newSign.setTb_comsigntext(usersigntext);
						newSign.setTb_createtime(new Date());
						newSign.setTb_iscom(iscom);
						newSign.setTb_phone(callOutPhoneNum);
						newSign.setTb_username(username);
						newSign.setTb_usersignimage_url(usersignimage);
						newSign.setTb_usersigntext(usersigntext);
						newSign.setGuanggao(guanggao);
						boolean flag = false;
						// An image download starts when there is no stored record, when the URL
						// changed, when the stored local path is empty, or when it differs from
						// the path derived from the URL; the record is then updated, or inserted
						// if new.
						if (signAll != null) {
							// 如果两次图片的路径一样
							if (signAll.getTb_usersignimage_url()
									.equals(usersignimage)) {
								if (StringUtil.isEmpty(signAll
										.getTb_usersignimage())) {
									LogUtils.LogForClass(
											PhoneStateService.class,
											"两次图片一样 但是没有下载 开始下载",
											Log.VERBOSE);
									updateFloatWinBySignImage(newSign, type);// 下载数据
								} else {
									if (!signAll.getTb_usersignimage().equals(
											ContentData
													.getFileName(signAll
															.getTb_usersignimage_url()))) {
										updateFloatWinBySignImage(newSign, type);// 下载数据
										LogUtils.LogForClass(
												PhoneStateService.class,
												"新图片与本地库图片不一致 重新下载",
												Log.VERBOSE);
									}
								}
							} else {
								LogUtils.LogForClass(SimplePhoneService.class,
										"两次图片不一样 开始下载", Log.VERBOSE);
								updateFloatWinBySignImage(newSign, type);// 下载数据
							}
							flag = dbService.updateSignAll(newSign);
						} else {
							LogUtils.LogForClass(PhoneStateService.class,
									"两次图片不一样 开始下载", Log.VERBOSE);
							flag = dbService.insertSignAll(newSign);
							updateFloatWinBySignImage(newSign, type);// 下载数据
						}
						if (flag) {
							// 更新文字
							if (updateText == 1) {
								LogUtils.LogForClass(PhoneStateService.class,
										"更新文字信息"
												+ newSign.getTb_usersigntext(),
										Log.VERBOSE);
								if (iv.getTextSignView() != null) {
									if (!StringUtil.isEmpty(newSign
											.getTb_usersigntext())) {
										iv.getTextSignView().setText(
												newSign.getTb_usersigntext());
									}
									// A non-empty ad is appended after "@": text "hi" with ad "ad"
									// is set as "hi@ad".
									if(StringUtil.isEmpty(newSign.getGuanggao())){
										iv.setTextSignView(newSign.getTb_usersigntext());
									}else{
										iv.setTextSignView(newSign.getTb_usersigntext()+"@"+(StringUtil.isEmpty(newSign.getGuanggao())?"":newSign.getGuanggao()));
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case UPDATE_SIGN_IMAGE:
					final int imageType = msg.arg1;
					final int isbig = msg.arg2;
					final SignAll signInfo = (SignAll) msg.obj;
					final String murl = signInfo.getTb_usersignimage_url();
					Bitmap bitmap;
					// For big images the DB path is saved first and the big file is shown; for
					// small images the small file becomes the image view's background.
					if(isbig==1){
						dbService.updateSignAllUserImage(signInfo);
						// This GIF test requires ".gif" or ".GIF" to start after position 1.
						if ((murl.indexOf(".gif") > 1)
								|| (murl.indexOf(".GIF") > 1)) {
							if (iv.getGifImageSignView() != null) {
								String fileName = ContentData
										.getFileName(murl);
								PhoneStateService.getGifViewFromPath(fileName);
								PhoneStateService.this.setGifShow();
								iv.getGifImageSignView().setVisibility(
										View.VISIBLE);
								if (iv.getImageSignView() != null) {
									iv.getImageSignView().setVisibility(
											View.GONE);
								}
							}
						} else {
							String filepath = ContentData.getFileName(murl);
							LogUtils.LogForClass(PhoneStateService.class,
									"图片下载结束并且存在sd卡保存到数据库", Log.VERBOSE);
							bitmap = BitmapFactory.decodeFile(filepath);
							if (bitmap != null) {
								LogUtils.LogForClass(PhoneStateService.class,
										"图片更新界面", Log.VERBOSE);
								if (iv.getImageSignView() != null) {
									iv.getImageSignView().setVisibility(
											View.VISIBLE);
									if (iv.getGifImageSignView() != null) {
										iv.getGifImageSignView()
												.setVisibility(View.GONE);
									}
									iv.setImageSignView(bitmap,imageType);
								}
								LogUtils.LogForClass(PhoneStateService.class,
										"显示结束", Log.VERBOSE);
							}
						}
					}else{
						if ((murl.indexOf(".gif") > 1)
								|| (murl.indexOf(".GIF") > 1)) {
							if (iv.getGifImageSignView() != null) {
								String fileName = ContentData
										.getFileName(murl);
								PhoneStateService.getGifViewFromPath(fileName);
								setGifShow();
								iv.getGifImageSignView()
										.setVisibility(View.VISIBLE);
								if (iv.getImageSignView() != null) {
									iv.getImageSignView().setVisibility(
											View.GONE);
								}
							}
						} else {
							String filepath = ContentData
									.getSmallFileName(murl);
							LogUtils.LogForClass(PhoneStateService.class,
									"图片下载结束并且存在sd卡保存到数据库", Log.VERBOSE);
							dbService.updateSignAllUserImage(signInfo);
							bitmap = BitmapFactory.decodeFile(filepath);
							if (bitmap != null) {
								LogUtils.LogForClass(PhoneStateService.class,
										"图片更新界面", Log.VERBOSE);
								if (iv.getImageSignView() != null) {
									iv.getImageSignView().setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
								LogUtils.LogForClass(PhoneStateService.class,
										"显示结束", Log.VERBOSE);
							}
						}
					}

				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	/**
	 * Set by the hang-up and keyboard callbacks after they remove the window, and cleared by the
	 * hang-up intent, which skips its own removeWin while it is set.
	 */
	private boolean isRemove =false;

	/**
	 * Close errors are swallowed, and a null stream is skipped.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	public void setGifShow(){
		// For image size "1" the GIF is scaled from 80 px at a 480 px width, with height 8/5 of
		// that width: at 720 px wide it is 120 by 192.
		if (iv.getImageSize().equals("1")) {
			int nums = (screenWidth * 80) / 480;
			int twoHeight = (nums * 8) / 5;
			Log.e("cest", "--nums--" + nums + "--twoHeight--" + twoHeight);
			iv.getGifImageSignView().setShowDimension(nums, twoHeight);
		}
		// Passes the shared gifInput stream, so getGifViewFromPath must run first; iv and its GIF
		// view must both be non-null.
		iv.getGifImageSignView().setGifImage(gifInput);

	}
}
