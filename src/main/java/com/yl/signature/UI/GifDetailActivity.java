/*
 * Shows one animated GIF full-screen and lets the user swipe through a shared list of items,
 * collect the current one, preview it, or set it as a text-and-picture signature after an order
 * check. onCreate reads intent extras and preferences, and each onResume starts a loader:
 * ShowGif_Sd caches the file on external storage and plays it through setGif, while ShowGif_Net
 * keeps the bytes in memory. Background work, both AsyncTaskExecutor callbacks and plain threads,
 * only posts Messages to mHandler, which builds request URLs and opens every dialog, toast and
 * progress change. The progress overlay doubles as a busy flag: while it is VISIBLE, flings,
 * collecting and the signature dialog are ignored. Collect and sign successes update counters in
 * GlobalDefiner.ImageDetailRecomBeanList2, and ContentData.isGif is shared with the playback
 * watcher thread.
 */
package com.yl.signature.UI;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.Const;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.ReconmmendBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.myviews.gif.GifView;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.utils.AnimeOrderUtil;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own listener for task results, clicks and gestures, so every callback
 * arrives on this one object and shares the fields below.
 */
public class GifDetailActivity extends ActivityGroup implements AsyncTaskListener,
		OnClickListener, GestureDetector.OnGestureListener {
	final String TAG = "GifDetailActivity";
	/**
	 * Preferences file holding the activated phone number, the user id and the last saved text
	 * sign.
	 */
	private SharedPreferences share;
	private UserIndexInfoBean userInfoBean;
	/**
	 * Read once in onCreate and empty when the phone is not activated; onClick re-reads the
	 * preference instead of trusting this copy.
	 */
	String PHONENUM;
	/**
	 * Target number for a forType 2 signature request. It starts as the user's own number and is
	 * replaced by the contact picked in onActivityResult.
	 */
	String forPhoneNum;
	private MyDownFile myDownFile;
	/**
	 * Handed to MyDownFile; its updateUI body is empty, so nothing on screen reacts to that
	 * download path.
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
		}
	};
	/**
	 * Size of the area the GIF is scaled to, filled in onCreate and passed to setShowDimension by
	 * both loaders.
	 */
	private int displayWidth = 0;
	private int displayHeight = 0;
	private LinearLayout iv_back;
	private GifView iv_current_gif;
	private TextView iv_saved;
	/**
	 * Progress overlay. It is made VISIBLE when a load or request starts and hidden by its result,
	 * and its visibility is checked as a busy flag.
	 */
	private RelativeLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;
	/**
	 * Holds the same list object as GlobalDefiner.ImageDetailRecomBeanList2, so currentIndex
	 * addresses the same item in both.
	 */
	List<ReconmmendBean> reconmmendBeanList = null;
	/**
	 * url, id and description describe the item on screen; a fling overwrites all three from the
	 * list.
	 */
	String url = null;
	String id = null;
	String description = null;
	/**
	 * Sent only in forType 2 requests, where mHandler replaces this field with its UTF-8
	 * URL-encoded form.
	 */
	String forUserName = "张三";
	/**
	 * 1 or 0, passed to openDialog; 0 when onlyForSpecifiedUserable is set or a contact was
	 * picked.
	 */
	int tagAll = 0;
	boolean onlyForSpecifiedUserable = false;
	private TextView iv_see_first;
	private TextView iv_setsign;
	private int focusNum = 0;
	private int savedNum = 0;
	/**
	 * A fling must move more than 50 px horizontally and exceed 100 px/s horizontal speed to
	 * change items.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 100;
	/**
	 * -1 means the screen was opened without a list position; flings are then ignored.
	 * expectedIndex moves first and is copied into currentIndex only when it lands on a different
	 * item.
	 */
	private int expectedIndex = -1;
	private int currentIndex = -1;
	/**
	 * Size of the shared list, or -1 when there is none; used to wrap indexes at both ends.
	 */
	private int totalIndex = -1;
	/**
	 * Message what-codes for mHandler. They share one switch with the AsyncTaskType and
	 * GlobalDefiner codes, so each value must differ from all of those.
	 */
	public final int MSG_SET_SIGN = 1;
	public final int MSG_CANCLE_SET = 2;
	public final int MSG_ON_FLING = 3;
	/**
	 * Request code matched in onActivityResult to reopen the signature dialog after a contact
	 * pick.
	 */
	public final int REQUESTCODE = 18;
	/**
	 * Progress dialog created anew by each ShowGif_Sd run and updated from its progress callbacks.
	 */
	private ProgressDialog pd;
	public final int MSG_ONE_ERROR = 21;
	public final int MSG_MONTH_ERROR = 22;
	public final int MSG_SHOWGOOD = 23;
	public final int MSG_SHOWERROR = 24;
	public final int MSG_SHOWGOOD1 = 39;
	public final int MSG_SHOWFLASE = 37;
	TextView tv_description, tv_info1, tv_info2,
			order_btn_defineone, order_btn_cancelone, order_desc_showone;
	private TextView tv_info;
	private TextView order_btn_define, order_desc_show;
	private TextView order_btn_send;
	private String typeId = "";
	private TextView btn1, btn2, view_info, view_btn1;
	public final int MSG_ONE_DATA = 19;
	public final int MSG_MONTH_DATA = 20;
	/**
	 * Intent extras for the order flow: type "0" checks a single order by typeId, "1" a monthly
	 * one by animeId; name and price are filled into dialog text.
	 */
	private String animeId = "";
	private String name = "", price = "", type = "";
	/**
	 * Cleared when the monthly offer dialog is cancelled.
	 */
	private boolean sendRadomFlag;

	/**
	 * Built at the end of onCreate and fed every touch from dispatchTouchEvent, which uses it
	 * without a null check.
	 */
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		myDownFile = new MyDownFile(myDownFileCallback);
		userInfoBean = new UserIndexInfoBean();
		setContentView(R.layout.gifdetail_act);
		// Fallback size, replaced a few lines later by the real display metrics.
		displayWidth = 480;
		displayHeight = 800;
		// A fixed 66 px is subtracted together with the status bar height.
		int displayheight = 66;
		int statusbarheight = getStatusHeight();
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		PHONENUM = share.getString("sharedphonenum", "");
		userId = share.getString("sharedpersenid", "");
		// Until a contact is picked, a forType 2 request targets the user's own number.
		forPhoneNum = PHONENUM;
		Log.i("jyy", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + statusbarheight);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		// Example: a 1280 px tall screen with a 50 px status bar gives 1280 - 66 - 50 = 1164 px
		// for the GIF.
		displayHeight = dm.heightPixels - displayheight - statusbarheight;

		Intent intent = getIntent();
		// Missing string extras come back null and a missing currentIndex comes back -1, which
		// disables swiping.
		if (intent != null) {
			animeId = intent.getStringExtra("animeId");
			name = intent.getStringExtra("name");
			price = intent.getStringExtra("price");
			type = intent.getStringExtra("type");
			url = intent.getStringExtra("url");
			userInfoBean.setImageUrl(url);
			userInfoBean.setSign(share.getString("shared_save_textsign", ""));
			id = intent.getStringExtra("id");
			typeId = intent.getStringExtra("typeId");
			description = intent.getStringExtra("description");
			currentIndex = intent.getIntExtra("currentIndex", -1);
			expectedIndex = currentIndex;
		}
		// Without the shared list, totalIndex stays -1 and reconmmendBeanList stays null, so the
		// fling branch returns early.
		if (GlobalDefiner.ImageDetailRecomBeanList2 != null) {
			reconmmendBeanList = GlobalDefiner.ImageDetailRecomBeanList2;
			totalIndex = reconmmendBeanList.size();
		}
		// initView must run first because initEvent attaches listeners to the views it looks up.
		initView();
		initEvent();
		mGestureDetector = new GestureDetector(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GIF reloads on every resume, because onPause frees the decoder; returning from
		// ShowActivity therefore shows the overlay again.
		initViewData();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frees the decoder and closes the stream opened by setGif. The catch also absorbs the
		// case where no GIF was ever set and the decoder is already null.
		try {
			iv_current_gif.showCover();
			iv_current_gif.gifDecoder.free();
			iv_current_gif.gifDecoder = null;
			if (fis != null) {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatService.onPause(this);

	}

	public void initView() {

		tv_description = (TextView) findViewById(R.id.tv_description);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		iv_saved = (TextView) findViewById(R.id.iv_saved);
		iv_see_first = (TextView) findViewById(R.id.iv_see_first);
		iv_setsign = (TextView) findViewById(R.id.iv_setsign);
		iv_current_gif = (GifView) findViewById(R.id.iv_current_gif);
		mProBaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);
		// Hidden until initViewData or a fling starts a load.
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
	}

	public void initViewData() {
		// Stays visible until a loader finishes, so the busy checks block swipes and clicks during
		// the load.
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		// Resets the flag the setGif watcher thread polls, so a stale false from a previous GIF
		// does not look like playback ending.
		ContentData.isGif = true;
		LogUtil.LogCat(TAG, " execute  url = " + url);
		// With external storage mounted, the GIF is cached to a file; otherwise it is read into
		// memory.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			new ShowGif_Sd().execute(url);
		} else {
			new ShowGif_Net().execute(url);
		}
	}

	/**
	 * Sent as userId in signature requests; empty when the preference is missing.
	 */
	private String userId;
	/**
	 * Opened by setGif and closed in onPause; each setGif call replaces the reference with a new
	 * stream.
	 */
	private FileInputStream fis;

	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_saved.setOnClickListener(this);
		iv_setsign.setOnClickListener(this);
		iv_see_first.setOnClickListener(this);

	}

	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  type = " + type);
		// Every successful result hides the overlay, whatever its type.
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
		switch (type) {

		case AsyncTaskType.GET_ONE_IMAGE:
			// Forwards the loaded data as SUCCESS with arg1 set to the task type, the convention
			// every later handler case reads.
			Message msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0,
					data);
			mHandler.sendMessage(msg);
			break;
		case AsyncTaskType.COLLECTION_IMAGE_ID:
			String result = (String) data;
			LogUtil.LogCat(TAG, "onAsyncTaskSuccess  " + result);
			mProBaRelativeLayout.setVisibility(View.INVISIBLE);
			if (result != null && !result.equals("")) {
				// A server code of "200" is passed on as arg2 = 200. Any other code passes arg2 =
				// 0 with the server's message, which the handler shows as a toast.
				String code = JsonParse.parseToGetValue("code", result);
				String message = JsonParse.parseToGetValue("message", result);
				if (code.equals("200")) {
					Message msg2 = mHandler.obtainMessage(AsyncTaskType.SUCCESS,
							type, 200, message);
					mHandler.sendMessage(msg2);
				} else {
					Message msg2 = mHandler.obtainMessage(AsyncTaskType.SUCCESS,
							type, 0, message);
					mHandler.sendMessage(msg2);
				}
			} else {
				LogUtil.LogCat(TAG, "result == null");
				// An empty or null body is treated as a failure, so the tips dialog opens and the
				// screen stays.
				Message msg2 = mHandler.obtainMessage(AsyncTaskType.FAILUER, type,
						0);
				mHandler.sendMessage(msg2);
			}
			break;
		case AsyncTaskType.SET_PIC_SIGN:
			String result1 = (String) data;
			LogUtil.LogCat(TAG, "onAsyncTaskSuccess  " + result1);
			mProBaRelativeLayout.setVisibility(View.INVISIBLE);
			// Success closes this screen and opens UserInfoActivity; finish runs first, but the
			// queued startActivity still starts the new screen.
			if (result1 != null && "200".equals(JsonParse.parseToGetValue("code", result1))) {
				Toast.makeText(this, "设置个人签名成功！", Toast.LENGTH_SHORT).show();

				finish();
				startActivity(new Intent(this, UserInfoActivity.class));
			} else if (result1 != null && !result1.equals("")) {// 服务器返回错误
				Toast.makeText(this, "设置签名失败", Toast.LENGTH_LONG).show();
			} else {
				LogUtil.LogCat(TAG, "result == null");
				// Only an empty or null body reaches here; a non-empty error body was already
				// answered with a toast above.
				Message msg2 = mHandler.obtainMessage(AsyncTaskType.FAILUER, type,
						0);
				mHandler.sendMessage(msg2);
			}
			break;
		}
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		LogUtil.LogCat(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		// Aborts and failures both end in the tips dialog in mHandler; arg1 carries the task type,
		// so a failed image load also closes the screen.
		Message msg2 = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		mHandler.sendMessage(msg2);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		LogUtil.LogCat(TAG, "onAsyncTaskFailure   type = " + type);
		Message msg2 = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		mHandler.sendMessage(msg2);
	}

	/**
	 * All UI reactions run here; worker threads and task callbacks only post messages, with arg1
	 * usually naming the originating request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// 离开界面后才到的回复不再弹框（已结束的界面弹框会崩溃），收藏和设置签名的结果照常处理
			if (isFinishing() && message.what != AsyncTaskType.SUCCESS) {
				return;
			}
			switch (message.what) {

			case MSG_SET_SIGN: {
				// isNewSign is 2 when text was typed and 0 otherwise; with 0 the newSign parameter
				// is left out of the URL entirely.
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("上传中...");
				String newSign = (String) message.obj;
				int isNewSign;
				if (newSign != null && !newSign.equals("")) {
					isNewSign = 2;
				} else {
					isNewSign = 0;
				}
				int forType;
				// This local url shadows the field, so the address of the GIF on screen is left
				// unchanged.
				String url;
				// arg1 == 1 sets the user's own sign (forType 1). Example: typed "hi" gives
				// forType=1&isNewSign=2&newSign=hi. Any other arg1 sends forType 2 with the picked
				// contact's number and name.
				if (message.arg1 == 1) {
					forType = 1;
					if (isNewSign == 0) {
						url = String.format(
								"%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&userId=%s",
								"http://www.appserver.example/s/interfaceV4/setPictureForClient",
								PHONENUM, id, forType, isNewSign, userId);
					} else {
						try {
							// The sign is URL-encoded because it can hold spaces and non-ASCII
							// text; if encoding fails, the raw text is used.
							newSign = URLEncoder.encode(newSign, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url = String.format(
								"%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&newSign=%s&userId=%s",
								"http://www.appserver.example/s/interfaceV4/setPictureForClient",
								PHONENUM, id, forType, isNewSign, newSign, userId);
					}
				} else {
					forType = 2;
					try {
						forUserName = URLEncoder.encode(forUserName, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (isNewSign == 0) {
						url = String.format(
								"%s?phoneNum=%s&pictureId=%s&forType=%d&forPhoneNum=%s&forUserName=%s&isNewSign=%d&userId=%s",
								"http://www.appserver.example/s/interfaceV4/setPictureForClient",
								PHONENUM, id, forType, forPhoneNum, forUserName,
								isNewSign, userId);
					} else {
						try {
							newSign = URLEncoder.encode(newSign, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url = String.format(
								"%s?phoneNum=%s&pictureId=%s&forType=%d&forPhoneNum=%s&forUserName=%s&isNewSign=%d&newSign=%s&userId=%s",
								"http://www.appserver.example/s/interfaceV4/setPictureForClient",
								PHONENUM, id, forType, forPhoneNum, forUserName,
								isNewSign, newSign, userId);
					}
				}
				LogUtil.LogCat(TAG, " setPicSign  url = " + url);
				// The result returns through onAsyncTaskSuccess as SET_PIC_SIGN.
				setPicSign(GifDetailActivity.this, 0, url);
			}
				break;
			case GlobalDefiner.MSG_DIALOG_OK:
			case GlobalDefiner.MSG_DIALOG_CANCEL:
			case GlobalDefiner.MSG_DIALOG_DISMISS:
				// arg1 == 1 closes the screen with the slide-out animation; other values do
				// nothing here.
				if (message.arg1 == 1) {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				break;
			case AsyncTaskType.SUCCESS: {

				mProBaRelativeLayout.setVisibility(View.GONE);

				if (message.arg1 == AsyncTaskType.COLLECTION_IMAGE_ID) {
					if (message.arg2 == 200) {

						Toast.makeText(GifDetailActivity.this, "收藏成功 ", Toast.LENGTH_SHORT).show();
						// Only when opened with a list position; the increment is written into the
						// shared list so the list screen shows the new collect count.
						if (currentIndex != -1) {
							savedNum = GlobalDefiner.ImageDetailRecomBeanList2
									.get(currentIndex).getSavedNum() + 1;
							GlobalDefiner.ImageDetailRecomBeanList2.get(
									currentIndex).setSavedNum(savedNum);
						}
					} else {
						Toast.makeText(GifDetailActivity.this,
								(String) message.obj, Toast.LENGTH_LONG).show();
					}
				}

				if (message.arg1 == AsyncTaskType.SET_PIC_SIGN) {
					// Text containing the success word adds one to the item's focus count; any
					// other text shows the failure toast.
					if (((String) message.obj).contains("成功")) {

						if (currentIndex != -1) {
							focusNum = GlobalDefiner.ImageDetailRecomBeanList2
									.get(currentIndex).getFocusNum() + 1;
							GlobalDefiner.ImageDetailRecomBeanList2.get(
									currentIndex).setFocusNum(focusNum);
						}
					} else {
						Toast.makeText(GifDetailActivity.this, "设置签名失败", Toast.LENGTH_LONG).show();
					}
				}
			}
				break;
			case AsyncTaskType.ABORT:
			case AsyncTaskType.FAILUER:
				mProBaRelativeLayout.setVisibility(View.GONE);

				boolean isfinishactivity = false;
				// Only a failed image load closes the screen after the tips dialog; failed collect
				// or sign requests keep it open.
				if (message.arg1 == AsyncTaskType.GET_ONE_IMAGE) {

					isfinishactivity = true;
				}

				DialogManager.openTipsDialog(GifDetailActivity.this, mHandler,
						getString(R.string.dialog_tips), isfinishactivity);
				break;

			// 23 is MSG_SHOWGOOD, posted after a successful single or monthly order.
			case 23:
				showGood();
				break;
			case MSG_SHOWERROR:
				String mess = message.obj.toString();
				showError(mess);
				break;
			case MSG_SHOWGOOD1:
				// Empty text makes showGood1 fill the price into its template.
				showGood1("");

				break;
			case MSG_SHOWFLASE:
				showGood1("     订购失败");
				break;
			case MSG_ON_FLING:
				// Swipes are dropped while a load is running or when there is no list position.
				if (currentIndex == -1
						|| mProBaRelativeLayout.getVisibility() == View.VISIBLE) {
					return;
				}
				// arg1 1 moves forward and -1 back, wrapping at both ends. Example: with 5 items,
				// forward from 4 gives 5, which wraps to 0; back from 0 gives -1, which wraps to
				// 4.
				if (message.arg1 == 1) {
					expectedIndex = expectedIndex + 1;
					expectedIndex = (expectedIndex > totalIndex - 1) ? 0
							: expectedIndex;

				} else if (message.arg1 == -1) {
					expectedIndex = expectedIndex - 1;
					expectedIndex = (expectedIndex < 0) ? totalIndex - 1
							: expectedIndex;

				}
				// A one-item list wraps back onto the same index and stops here, so nothing
				// reloads.
				if (expectedIndex == currentIndex
						|| reconmmendBeanList == null) {
					return;
				} else {
					currentIndex = expectedIndex;
				}
				// Switches all current-item fields to the new entry before loading it the same way
				// initViewData does.
				url = reconmmendBeanList.get(currentIndex).getImageUrl();
				userInfoBean.setImageUrl(url);
				description = reconmmendBeanList.get(currentIndex)
						.getDescription();
				id = reconmmendBeanList.get(currentIndex).getId();
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("正在加载...");
				ContentData.isGif = true;
				LogUtil.LogCat(TAG, " execute  url = " + url);
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {

					new ShowGif_Sd().execute(url);
				} else {
					new ShowGif_Net().execute(url);
				}
				break;
			// 19 and 20 mean the single or monthly order check answered "ok", so the signature
			// dialog opens directly.
			case 19:
				LogUtil.LogCat(TAG, " onClick open dialog for setting sign ");
				if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
					tagAll = 1;
					if (onlyForSpecifiedUserable) {// 设置了指定用户则不给群发
						tagAll = 0;
					}
					openDialog(GifDetailActivity.this, mHandler, tagAll,
							description);
				}
				break;
			case 20:
				LogUtil.LogCat(TAG, " onClick open dialog for setting sign ");
				if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
					tagAll = 1;
					if (onlyForSpecifiedUserable) {// 设置了指定用户则不给群发
						tagAll = 0;
					}
					openDialog(GifDetailActivity.this, mHandler, tagAll,
							description);
				}
				break;
			// 21 and 22 mean no order exists yet, so the matching purchase dialog opens instead.
			case 21:
				openOneError(GifDetailActivity.this, mHandler, 1);
				break;
			case 22:
				openMonthError(GifDetailActivity.this, mHandler, 1);
				break;
			default:
				break;
			}
		}
	};
	String myPhone = "";

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (v == iv_saved) {
			LogUtil.LogCat(TAG, " onClick collect image id ");
			// Ignored while the overlay shows a load or another request.
			if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
				String telnum = share.getString("sharedphonenum", "");
				// Without an activated number, ContentData.checkDialog opens instead of a request.
				if (telnum == null || "".equals(telnum)) {
					ContentData.checkDialog(this);
				} else {

					mProBaRelativeLayout.setVisibility(View.VISIBLE);
					mProBarTextView.setText("正在收藏...");

					// The result returns through onAsyncTaskSuccess as COLLECTION_IMAGE_ID.
					String url = String
							.format("%s?PICTUREID=%s&PHONENUM=%s",
									"http://www.appserver.example/s/interfaceV4/collectionPicForClient",
									id, PHONENUM);
					LogUtil.LogCat(TAG, " collectImageById  url = " + url);
					collectImageById(this, 0, url);
				}
			}

		} else if (v == iv_setsign) {
			myPhone = share.getString("sharedphonenum", "");
			if (myPhone == null || "".equals(myPhone)) {
				ContentData.checkDialog(this);
			} else {
				// Type "0" asks the server about a single order for typeId and type "1" about a
				// monthly order for animeId; any other type does nothing. The answer "ok" opens
				// the signature dialog (19 or 20), anything else the purchase dialog (21 or 22).
				if ("0".equals(type)) {
					// The blocking HTTP call runs on its own thread and reports back only through
					// mHandler. A network or JSON exception is only printed, so no dialog appears.
					new Thread() {
						public void run() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("phone", myPhone);
							map.put("id", typeId);
							try {
								String str = HttpConnect
										.postHttpString(
												"http://www.appserver.example/iShow/api/anime/getAnimeOneOrderShow",
												map);
								JSONObject json = new JSONObject(str);
								if (json.getString("data").equals("ok")) {
									Message msg = new Message();
									msg.what = MSG_ONE_DATA;
									mHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = MSG_ONE_ERROR;
									mHandler.sendMessage(msg);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				} else if ("1".equals(type)) {
					new Thread() {
						public void run() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("phone", myPhone);
							map.put("id", animeId);
							try {
								String str = HttpConnect
										.postHttpString(
												"http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow",
												map);
								JSONObject json = new JSONObject(str);
								if (json.getString("data").equals("ok")) {
									Message msg = new Message();
									msg.what = MSG_MONTH_DATA;
									mHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = MSG_MONTH_ERROR;
									mHandler.sendMessage(msg);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}

			}
		} else if (v == iv_see_first) {
			// Sends the current image url and saved text sign to ShowActivity in the "user" bundle
			// under "userinfo"; isshow "1" is passed as a plain string extra.
			Intent it = new Intent(GifDetailActivity.this, ShowActivity.class);
			Bundle bu = new Bundle();
			bu.putSerializable("userinfo", userInfoBean);
			it.putExtra("user", bu);
			it.putExtra("isshow", "1");
			startActivity(it);
		}
	}

	/**
	 * Single-purchase offer dialog. Placeholders in the layout text are replaced: "#" with the
	 * item name and "$" with the per-use price text, both in red.
	 */
	public void openOneError(Context context, Handler handler, int tagAll) {
		Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(
				R.layout.ordermusic_onetextdialog, null);
		order_btn_defineone = (TextView) reNameView
				.findViewById(R.id.order_btn_define);
		order_btn_cancelone = (TextView) reNameView
				.findViewById(R.id.order_btn_cancel);
		order_desc_showone = (TextView) reNameView
				.findViewById(R.id.order_desc_show);
		ChangeColor(order_desc_showone, Color.RED, name, "#");
		ChangeColor(order_desc_showone, Color.RED, "1元/次", "$");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		order_btn_cancelone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog.dismiss();
			}
		});
		order_btn_defineone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With no typeId, confirming only closes the dialog.
				if (typeId == null || "".equals(typeId)) {
					dog.dismiss();
				} else {
					myPhone = share.getString("sharedphonenum", "");
					if ("".equals(myPhone)) {
						// The duration 1 equals Toast.LENGTH_LONG.
						Toast.makeText(GifDetailActivity.this, "你的手机还未激活!", 1)
								.show();
					} else {
						new Thread() {
							public void run() {
								dog.dismiss();
								// AnimeOrderUtil reports its outcome in the "result" entry: "0"
								// logs the purchase through insertIntoAnimeLog and posts
								// MSG_SHOWGOOD even if that log call fails. 1001, 1004 and 1007
								// post MSG_SHOWERROR with a matching message, and other codes post
								// nothing.
								Map<String, String> map = AnimeOrderUtil
										.onSendMessage(context);
								if (map.get("result").equals("0")) {
									String myPhone = share.getString(
											"sharedphonenum", "");
									Map<String, String> map1 = new HashMap<String, String>();
									map1.put("phone", myPhone);
									map1.put("linkId", typeId);
									map1.put("type", "0");
									try {
										HttpConnect
												.postHttpString(
														"http://www.appserver.example/iShow/api/anime/insertIntoAnimeLog",
														map1);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									Message msg = new Message();
									msg.what = MSG_SHOWGOOD;
									mHandler.sendMessage(msg);
								} else if (map.get("result").equals("1001")) {
									Message msg = new Message();
									msg.obj = "很抱歉，未获取您的手机号";
									msg.what = MSG_SHOWERROR;
									mHandler.sendMessage(msg);
								} else if (map.get("result").equals("1004")) {
									Message msg = new Message();
									msg.obj = "目前只支持全国电信用户！";
									msg.what = MSG_SHOWERROR;
									mHandler.sendMessage(msg);
								} else if (map.get("result").equals("1007")) {
									Message msg = new Message();
									msg.obj = "目标短号输入错误！";
									msg.what = MSG_SHOWERROR;
									mHandler.sendMessage(msg);
								}
							}
						}.start();
					}
				}
			}
		});
	}

	/**
	 * Monthly package offer dialog. Confirming without an activated number opens
	 * ActivationActivity instead.
	 */
	public void openMonthError(Context context, Handler handler, int tagAll) {
		Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(
				R.layout.ordermusic_onetextdialog, null);
		order_desc_show = (TextView) reNameView
				.findViewById(R.id.order_desc_show);
		order_desc_show.setText("是否订购爱秀表情包？");
		order_btn_define = (TextView) reNameView
				.findViewById(R.id.order_btn_define);
		TextView order_btn_cancel = (TextView) reNameView
				.findViewById(R.id.order_btn_cancel);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		order_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				sendRadomFlag = false;
			}
		});
		order_btn_define.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myPhone = share.getString("sharedphonenum", "");
				if (myPhone == null || "".equals(myPhone)) {
					dog.dismiss();
					Intent intent = new Intent(GifDetailActivity.this,
							ActivationActivity.class);
					startActivity(intent);
				} else {
					// First asks whether the phone already has the monthly package. "ok" shows an
					// info message, "no" subscribes with animeId and reports success
					// (MSG_SHOWGOOD) or failure (MSG_SHOWFLASE), and any other answer posts what
					// 259.
					new Thread() {
						public void run() {
							dog.dismiss();
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("phone", myPhone);
							try {
								String str = HttpConnect
										.postHttpString(
												"http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow",
												map1);
								JSONObject json = new JSONObject(str);
								if (json.getString("data").equals("ok")) {
									Message msg = new Message();
									msg.obj = "您已经是表情包包月用户，请直接使用！";
									msg.what = MSG_SHOWERROR;
									mHandler.sendMessage(msg);
								} else if (json.getString("data").equals("no")) {
									Map<String, String> mapa = new HashMap<String, String>();
									mapa.put("phone", myPhone);
									mapa.put("id", animeId);
									String str1a = HttpConnect
											.postHttpString(
													"http://www.appserver.example/iShow/api/anime/insertIntoAnimeMonth",
													mapa);
									JSONObject json1 = new JSONObject(str1a);
									if (json1.getString("data").equals("ok")) {
										Message msg = new Message();
										msg.what = MSG_SHOWGOOD;
										mHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = MSG_SHOWFLASE;
										mHandler.sendMessage(msg);
									}

								} else {
									Message msg = mHandler
											.obtainMessage(259);
									mHandler.sendMessage(msg);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Purchase success dialog. tv_info1 gets the name for "#" and the price for "$", and tv_info2
	 * gets the monthly price text for "#".
	 */
	public void showGood() {
		Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.dialog_showgoodone, null);
		btn1 = (TextView) reNameView.findViewById(R.id.tv_ok);
		tv_info1 = (TextView) reNameView.findViewById(R.id.tv_info1);
		tv_info2 = (TextView) reNameView.findViewById(R.id.tv_info2);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		final Dialog dog1 = reNameDialog;
		ChangeColor(tv_info1, Color.RED, name, "#");
		ChangeColor(tv_info1, Color.RED, price, "$");
		ChangeColor(tv_info2, Color.RED, "5元/月", "#");
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog1.dismiss();
			}
		});
	}

	/**
	 * Result dialog; an empty text puts the price into the "#" placeholder, while any other text
	 * replaces the whole message.
	 */
	public void showGood1(String text) {
		Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.dialog_showgood, null);
		btn2 = (TextView) reNameView.findViewById(R.id.tv_ok);
		tv_info = (TextView) reNameView.findViewById(R.id.tv_info);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		final Dialog dog1 = reNameDialog;
		if ("".equals(text)) {
			ChangeColor(tv_info, Color.RED, price, "#");
		} else {
			tv_info.setText(text);
		}
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog1.dismiss();
			}
		});
	}

	/**
	 * Plain message dialog with one OK button, used both for errors and for the already-subscribed
	 * notice.
	 */
	public void showError(String mess) {
		Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.dialog_error, null);
		view_info = (TextView) reNameView.findViewById(R.id.tv_info);
		view_btn1 = (TextView) reNameView.findViewById(R.id.tv_ok);
		view_info.setText(mess);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		final Dialog dog2 = reNameDialog;
		view_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog2.dismiss();
			}
		});
	}

	/**
	 * Replaces every occurrence of the placeholder tihuantext in the view's text with changtext,
	 * then colors changtext's length starting at the first occurrence only. Example: "buy # now"
	 * with "#"→"AB" becomes "buy AB now", red over indexes 4 to 6. Without the placeholder, the
	 * text is left as it is. Copying getText keeps spans from earlier calls, so two calls on one
	 * view leave both values colored.
	 */
	public void ChangeColor(TextView tv, int colornum, String changtext,
			String tihuantext) {
		SpannableStringBuilder style = new SpannableStringBuilder(tv.getText());
		String editString = style.toString();
		int start = 0;
		int len = changtext.length();
		if (editString == null || "".equals(editString)) {
			start = 0;
		} else {
			start = editString.indexOf(tihuantext);
			if (start < 0) {
				return;
			}
			// The search resumes at i + len, past the text just inserted, so a changtext that
			// contains the placeholder is not replaced again.
			for (int i = start; i >= 0; i = style.toString().indexOf(tihuantext, i + len)) {
				style.replace(i, i + tihuantext.length(), changtext);
			}
		}
		ForegroundColorSpan fcSpan = new ForegroundColorSpan(colornum);
		style.setSpan(fcSpan, start, start + len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 让activity自己的ontouchevent先过一遍子view再说， 以便子view能处理onTouchEvent不同于GesturDetector的的down等其他动作
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		// The non-short-circuit | makes the detector see every event even when a child already
		// consumed it; otherwise swipes that start on a clickable view would be lost.
		return result | mGestureDetector.onTouchEvent(ev);
	}

	/**
	 * fling的实际效果
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Message msg1 = null;
		// A leftward swipe (start x greater than end x) means next item, a rightward one previous.
		// Example: x from 400 to 300 at -800 px/s moves 100 > 50 and 800 > 100, so it goes
		// forward. Vertical movement is ignored.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			msg1 = mHandler.obtainMessage(MSG_ON_FLING, 1, 0);
			mHandler.sendMessage(msg1);

		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			msg1 = mHandler.obtainMessage(MSG_ON_FLING, -1, 0);
			mHandler.sendMessage(msg1);
		}
		// Returns true even when the fling is too short or too slow to change item.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.LogCat(TAG, " onActivityResult requestCode  =  " + requestCode);
		LogUtil.LogCat(TAG, " onActivityResult resultCode   =  " + resultCode);
		switch (requestCode) {
		case REQUESTCODE:
			// A picked contact arrives through the static Const.LINKMAN and Const.LINKNUM rather
			// than the result Intent.
			if (Const.LINKMAN != null && !"".equals(Const.LINKMAN)
					|| Const.LINKNUM != null && !"".equals(Const.LINKNUM)) {

				forPhoneNum = Const.LINKNUM;
				forUserName = Const.LINKMAN;
				// Strips separators and a leading 86 country code. Example: "+86 123-456" becomes
				// "86123456" and then "123456".
				forPhoneNum = forPhoneNum.replace("-", "").replace(" ", "")
						.replace("+", "");
				if (forPhoneNum.startsWith("86")) {
					forPhoneNum = forPhoneNum.substring(2);
				}
				LogUtil.LogCat(TAG, " forPhoneNum =  " + forPhoneNum);
				LogUtil.LogCat(TAG, " forUserName =  " + forUserName);
				// A specific recipient was chosen, so tagAll is 0; without one it falls back to 1.
				tagAll = 0;
			} else {
				tagAll = 1;
			}
			openDialog(GifDetailActivity.this, mHandler, tagAll, description);
			break;
		}
	}

	/**
	 * 弹出编辑框设置个人签名
	 */
	public void openDialog(Context context, final Handler handler, int tagAll,
			String descrption) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_picsign, null);
		final EditText et_textsign = (EditText) dialogView
				.findViewById(R.id.et_textsign);
		et_textsign.setHint("输入文字签名（" + ContentData.maxTextLength + "字内）");
		et_textsign.setMaxLines(ContentData.maxTextLength);
		TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		if (descrption != null) {
			et_textsign.setText(descrption);
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.addContentView(dialogView, params);
		dialog.show();
		final Dialog dog = dialog;
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
					// Confirming always posts arg1 1, so a request started from this dialog sets
					// the user's own sign (forType 1).
					Message msg = handler.obtainMessage(MSG_SET_SIGN, 1, 0, et_textsign.getText().toString());
					handler.sendMessage(msg);
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	// localBitmap
	public void getBitmapByUrl(Context context, int index, String url) {
		// Runs the request on AsyncTaskExecutor with this activity as listener and GET_ONE_IMAGE
		// as task type, the value the switch in onAsyncTaskSuccess branches on.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { context, url, null, this, AsyncTaskType.GET_ONE_IMAGE, index };
		mAsyncTask.execute(objects);
	}

	// 收藏
	public void collectImageById(Context context, int index, String url) {
		// Same pattern with COLLECTION_IMAGE_ID, so the reply is parsed for code and message.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { context, url, null, this, AsyncTaskType.COLLECTION_IMAGE_ID, index };
		mAsyncTask.execute(objects);
	}

	// 设置签名
	public void setPicSign(Context context, int index, String url) {
		// Same pattern with SET_PIC_SIGN, whose success closes the screen.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { context, url, null, this, AsyncTaskType.SET_PIC_SIGN, index };
		mAsyncTask.execute(objects);
	}

	/**
	 * Content length of the current download; HttpURLConnection reports -1 when the server sends
	 * none.
	 */
	private int totalSize;

	/**
	 * Downloads the GIF into a cache file named by ContentData.getFileName and reports the file
	 * path, or "" on an exception.
	 */
	class ShowGif_Sd extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(GifDetailActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置风格为长进度条
			pd.setMessage("GIF下载中...");
			// Cancelable, so the user can dismiss the dialog while the download continues.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String filename = "";
			String path = params[0];
			try {
				if (path != null && !"".equals(path)
						&& Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
					filename = ContentData.getFileName(path);
					File picture = new File(filename);
					// An existing cache file is reused without touching the network.
					if (!picture.exists()) {
						URL url = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(30000);
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						// Only a 200 response writes the file; other codes skip the copy.
						int code = conn.getResponseCode();
						if (code == 200) {
							InputStream is = conn.getInputStream();
							FileOutputStream fos = null;
							boolean done = false;
							try {
								fos = new FileOutputStream(picture);
								totalSize = conn.getContentLength();
								Log.e("xmf", "GIF：totalSize=" + totalSize);
								byte[] buffer = new byte[1024];
								int len = 0;
								int total = 0;
								while ((len = is.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
									total += len;
									// Percent of the known length. Example: 512000 of 1024000
									// bytes gives 50.
									publishProgress((int) ((total / (float) totalSize) * 100));
								}
								done = true;
							} finally {
								try {
									is.close();
									if (fos != null) {
										fos.close();
									}
								} finally {
									conn.disconnect();
									// A copy interrupted by an exception deletes the partial file,
									// so a truncated GIF is never reused as cached.
									if (!done) {
										picture.delete();
									}
								}
							}
						}
					} else {
						LogUtil.LogCat(TAG, "GIF以存在" + filename);
					}
					LogUtil.LogCat(TAG, "下载GIF成功：" + filename);
				}
			} catch (Exception e) {
				LogUtil.LogCat(TAG, "下载GIF失败：" + filename);
				e.printStackTrace();
				// Any exception turns the result into "", which onPostExecute reports as a failed
				// download.
				filename = "";
			}
			return filename;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pd.setProgress(values[0]);
			return;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// A non-empty path goes to setGif; an empty one hides the overlay and shows the
			// failure toast.
			if (result != null && !"".equals(result)) {
				setGif(result);
			} else {
				mProBaRelativeLayout.setVisibility(View.GONE);
				Toast.makeText(GifDetailActivity.this, "下载图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * sdcard播放gif
	 * 
	 * @param filename
	 */
	public void setGif(String filename) {
		final File file = new File(filename);
		ContentData.isGif = true;
		if (file.exists()) {
			try {
				// The stream stays open for the GifView and is kept in fis so onPause can close
				// it.
				fis = new FileInputStream(file);
				mProBaRelativeLayout.setVisibility(View.GONE);
				iv_current_gif.setGifImage(fis);
				iv_current_gif.showAnimation();
				iv_current_gif.setShowDimension(displayWidth, displayHeight);
				// 开启子线程监听播放是否完毕
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Polls ContentData.isGif every 500 ms, at most 4 times (about 2 s). If
						// something has set it false by then, the cached file is deleted, the flag
						// reset to true and message 123123 posted; otherwise the file is kept.
						int waitTime = 0;
						while (ContentData.isGif && waitTime < 4) {
							try {
								Thread.sleep(500);
								waitTime++;
								Log.e("xmf", "num:" + waitTime + ";ContentData.isGif:" + ContentData.isGif);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (!ContentData.isGif) {// 播放结束
							file.delete();
							ContentData.isGif = true;
							Message msg = new Message();
							msg.what = 123123;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fallback without external storage: reads the whole GIF into memory one byte at a time and
	 * returns null on any exception.
	 */
	class ShowGif_Net extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			try {
				byte[] imgdata = null;
				LogUtil.LogCat(TAG, params[0]);
				URL m = new URL(params[0]);
				InputStream input = (InputStream) m.getContent();
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				int ch;
				while ((ch = input.read()) != -1) {
					bytestream.write(ch);
				}
				imgdata = bytestream.toByteArray();
				bytestream.close();
				input.close();
				return imgdata;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// null means the download failed; the overlay is hidden either way, so swipes
				// become possible again.
				if (result == null || "".equals(result)) {
					mProBaRelativeLayout.setVisibility(View.GONE);
					Toast.makeText(GifDetailActivity.this, "下载图片失败", Toast.LENGTH_SHORT).show();
					return;
				} else {
					mProBaRelativeLayout.setVisibility(View.GONE);
					iv_current_gif.showAnimation();
					iv_current_gif.setGifImage(result);
					iv_current_gif.setShowDimension(displayWidth, displayHeight);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads status_bar_height through reflection on the internal dimen class and converts it to
	 * pixels; any failure leaves 0, so only the fixed 66 px is subtracted.
	 */
	public int getStatusHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

}
