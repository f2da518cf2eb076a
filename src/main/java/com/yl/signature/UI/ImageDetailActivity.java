/*
 * Shows one picture with its description, lets the user swipe left or right through a shared
 * recommendation list, save the picture to a collection, and set it as their signature with
 * optional new text. The picture arrives either through MyDownFile as a file, which updateDate
 * decodes, or, when external storage is not mounted, straight into a Bitmap through ShowGif_Net.
 * Collect and set-signature requests go through AsyncTaskExecutor, whose callbacks on this
 * activity become messages for mHandler, and mHandler turns them into toasts, dialogs, screen
 * changes and count updates. The progress panel's visibility doubles as a busy flag: save,
 * set-signature and swipes are ignored while it is visible.
 */
package com.yl.signature.UI;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.MyMessageShow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ImageDetailActivity extends ActivityGroup implements
		AsyncTaskListener, OnClickListener, OnGestureListener {
	final String TAG = "ImageDetailActivity";

	private SharedPreferences share;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private UserIndexInfoBean userInfoBean;
	private ImageView iv_current;
	private TextView iv_saved;
	private TextView iv_see_first;
	private TextView iv_setsign;

	private LinearLayout iv_back;
	private RelativeLayout mProBaRelativeLayout = null; // 进度条显示
	private TextView mProBarTextView = null;
	/**
	 * Shared list the screen pages through on swipes; null when GlobalDefiner holds none, in which
	 * case a swipe never changes the picture.
	 */
	List<SignatureShowBean> reconmmendBeanList = null;

	/**
	 * Identity and text of the picture on screen: they come from the intent extras, and id and
	 * description are replaced on each accepted swipe, so id is what the collect and set-signature
	 * requests send.
	 */
	String url = null;
	String id = null;
	String description = null;
	private GestureDetector mGestureDetector;
	/**
	 * A horizontal fling counts only when it travels more than 50 pixels and its horizontal speed
	 * is above 100 per second.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 100;
	TextView tv_description;
	String PHONENUM = "";
	/**
	 * Scratch copies of a count read from the shared list, incremented, then written back.
	 */
	private int focusNum = 0;
	private int savedNum = 0;
	/**
	 * currentIndex is the list position on screen, -1 when the caller gave none, which turns
	 * swiping off; expectedIndex is the candidate position a swipe computes before it is accepted;
	 * totalIndex is the list size, or -1 with no list.
	 */
	private int expectedIndex = -1;
	private int currentIndex = -1;
	private int totalIndex = -1;
	/**
	 * Message codes for mHandler: MSG_SET_SIGN carries the dialog text in obj, MSG_ON_FLING
	 * carries the direction in arg1, 1 for left and -1 for right.
	 */
	public final int MSG_SET_SIGN = 1;
	public final int MSG_CANCLE_SET = 2;
	public final int MSG_ON_FLING = 3;
	public final int MSG_START_INTENT = 17;
	public final int REQUESTCODE = 18;

	private String userId = "";

	/**
	 * Reads the phone number and user id from preferences, takes the picture and list position
	 * from the intent, then builds views, starts the first load and wires clicks. myDownFile must
	 * exist before initViewData calls downFile; the callback handed to it is a field initializer,
	 * so it is already set although declared further down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		userInfoBean = new UserIndexInfoBean();
		setContentView(R.layout.imagedetail_act);
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		PHONENUM = share.getString("sharedphonenum", "");
		userId = share.getString("sharedpersenid", "");
		displayWidth = 480;
		displayHeight = 800;
		myDownFile = new MyDownFile(myDownFileCallback);
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			id = intent.getStringExtra("id");
			description = intent.getStringExtra("description");
			currentIndex = intent.getIntExtra("currentIndex", -1);
			// Swiping starts from the same position as the one shown.
			expectedIndex = currentIndex;
		}
		if (GlobalDefiner.ImageDetailRecomBeanList != null) {
			reconmmendBeanList = GlobalDefiner.ImageDetailRecomBeanList;
			totalIndex = reconmmendBeanList.size();
		}
		initView();
		initViewData();
		initEvent();
		// Built before any touch can reach dispatchTouchEvent, which feeds it.
		mGestureDetector = new GestureDetector(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void initView() {
		tv_description = (TextView) this.findViewById(R.id.tv_description);
		iv_saved = (TextView) findViewById(R.id.iv_saved);
		iv_see_first = (TextView) findViewById(R.id.iv_see_first);
		iv_setsign = (TextView) findViewById(R.id.iv_setsign);
		iv_current = (ImageView) findViewById(R.id.iv_current);
		mProBaRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) this.findViewById(R.id.tv_pb);
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
	}

	/**
	 * Raises the progress panel, which stays up and blocks save, set-signature and swipes until a
	 * load result hides it. userInfoBean keeps the URL and the saved text signature for the
	 * preview button.
	 */
	public void initViewData() {
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		userInfoBean.setImageUrl(url);
		userInfoBean.setSign(share.getString("shared_save_textsign", ""));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			myDownFile.downFile(url, 1, false);
		} else {
			new ShowGif_Net().execute(url);
		}
	}

	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_saved.setOnClickListener(this);
		iv_setsign.setOnClickListener(this);
		iv_see_first.setOnClickListener(this);
	}

	/**
	 * Hides the panel and turns each result into a SUCCESS or FAILUER message, with the request
	 * type in arg1. For a collect reply arg2 is 200 only when the JSON code field is "200", and
	 * the server message rides in obj either way. A null or empty reply becomes FAILUER, which
	 * ends in the network error dialog.
	 */
	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
		switch (type) {
		case AsyncTaskType.GET_ONE_IMAGE:
			Message msg = this.mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, data);
			this.mHandler.sendMessage(msg);
			break;
		case AsyncTaskType.COLLECTION_IMAGE_ID:
			String result = (String) data;
			mProBaRelativeLayout.setVisibility(View.INVISIBLE);
			if (result == null || result.equals("")) {
				msg = this.mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
				this.mHandler.sendMessage(msg);
			} else {
				String code = JsonParse.parseToGetValue("code", result);
				String message = JsonParse.parseToGetValue("message", result);
				if (code.equals("200")) {
					msg = this.mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 200, message);
					this.mHandler.sendMessage(msg);
				} else {
					msg = this.mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, message);
					this.mHandler.sendMessage(msg);
				}
			}
			break;
		case AsyncTaskType.SET_PIC_SIGN:
			result = (String) data;
			mProBaRelativeLayout.setVisibility(View.INVISIBLE);
			if (result == null || result.equals("")) {
				msg = this.mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
				this.mHandler.sendMessage(msg);
			} else {
				msg = this.mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, result);
				this.mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Abort and failure both end in the same network error dialog in mHandler.
	 */
	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		Message msg = this.mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		this.mHandler.sendMessage(msg);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		Message msg = this.mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		this.mHandler.sendMessage(msg);
	}

	/**
	 * Handler bound to the thread that created the activity; it displays results, raises counts in
	 * the shared list, builds the set-signature request and performs swipes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AsyncTaskType.SUCCESS:
				mProBaRelativeLayout.setVisibility(View.GONE);
				if (msg.arg1 == AsyncTaskType.GET_ONE_IMAGE) {
					iv_current.setImageBitmap((Bitmap) msg.obj);
					if (description == null || description.equals("")) {
						tv_description.setVisibility(View.GONE);
					} else {
						tv_description.setText("\t\t " + description);
						tv_description.setVisibility(View.VISIBLE);
					}
				}
				// A successful collect raises the saved count of the current item in the shared
				// list by one, e.g. 7 becomes 8; with currentIndex -1 only the toast shows.
				if (msg.arg1 == AsyncTaskType.COLLECTION_IMAGE_ID) {
					if (msg.arg2 == 200) {
						Toast.makeText(ImageDetailActivity.this,
								"收藏成功 ", Toast.LENGTH_SHORT).show();
						if (currentIndex != -1) {
							savedNum = GlobalDefiner.ImageDetailRecomBeanList
									.get(currentIndex).getSavedNum();
							savedNum++;
							GlobalDefiner.ImageDetailRecomBeanList.get(
									currentIndex).setSavedNum(savedNum);
						}
					} else {
						Toast.makeText(ImageDetailActivity.this,
								(String) msg.obj, Toast.LENGTH_LONG).show();
					}
				}
				if (msg.arg1 == AsyncTaskType.SET_PIC_SIGN) {
					// The reply counts as success when it contains the word the success toast also
					// uses; then the focus count rises, this screen closes and the user info
					// screen opens.
					if (((String) msg.obj).contains("成功")) {
						if (currentIndex != -1) {
							focusNum = GlobalDefiner.ImageDetailRecomBeanList
									.get(currentIndex).getFocusNum();
							focusNum++;
							GlobalDefiner.ImageDetailRecomBeanList.get(
									currentIndex).setFocusNum(focusNum);
						}
						Toast.makeText(ImageDetailActivity.this, "设置个人签名成功！",
								Toast.LENGTH_SHORT).show();
						finish();
						startActivity(new Intent(ImageDetailActivity.this,
								UserInfoActivity.class));
					} else {
						Toast.makeText(ImageDetailActivity.this, "设置签名失败",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case AsyncTaskType.ABORT:
			case AsyncTaskType.FAILUER:
				mProBaRelativeLayout.setVisibility(View.GONE);
				if (msg.arg1 == AsyncTaskType.GET_ONE_IMAGE) {
				}
				MyMessageShow
						.MyDialogOneButton(ImageDetailActivity.this, "信息提示",
								"网络不给力啊，请稍后再试！", true);
				break;
			// A dialog callback with arg1 1 closes this screen; any other just returns.
			case GlobalDefiner.MSG_DIALOG_OK: // 对话框回调
			case GlobalDefiner.MSG_DIALOG_CANCEL:
			case GlobalDefiner.MSG_DIALOG_DISMISS:
				if (msg.arg1 == 1) {
					finish();
				}
				break;
			// Builds the set-signature request from the dialog text: empty text sends isNewSign 0
			// and no newSign parameter, any other text sends isNewSign 2 plus the text URL-encoded
			// as UTF-8, e.g. a space becomes +. The panel goes up first, so a second request can't
			// start until the reply hides it.
			case MSG_SET_SIGN:
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("上传中...");
				String sign = (String) msg.obj;
				int isNewSign = 0;
				if (sign != null && !sign.equals("")) {
					isNewSign = 2;
				}
				int forType = 1;
				String url_sign = "";
				if (isNewSign == 0) {
					url_sign = String
							.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&userId=%s",
									"http://www.sigserver.example/s/interfaceV4/setPictureForClient",
									PHONENUM, id, forType, isNewSign, userId);
				} else {
					try {
						sign = URLEncoder.encode(sign, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url_sign = String
							.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&newSign=%s&userId=%s",
									"http://www.sigserver.example/s/interfaceV4/setPictureForClient",
									PHONENUM, id, forType, isNewSign, sign,
									userId);
				}
				Log.e(TAG, " setPicSign  url = " + url_sign);
				setPicSign(ImageDetailActivity.this, 0, url_sign);
				break;
			// Ignored when no list position was given or a load is in progress. Left swipes step
			// forward and wrap to 0 past the end, right swipes step back and wrap to the last
			// item: with 5 items, 4 goes to 0 and 0 goes to 4.
			case MSG_ON_FLING:
				if (currentIndex == -1) {
					break;
				}
				if (mProBaRelativeLayout.getVisibility() == View.VISIBLE) {
					break;
				}
				if (msg.arg1 == 1) {// toleft
					expectedIndex++;
					expectedIndex = expectedIndex > totalIndex - 1 ? 0
							: expectedIndex;
				} else if (msg.arg1 == -1) {// toright
					expectedIndex--;
					expectedIndex = expectedIndex < 0 ? totalIndex - 1
							: expectedIndex;
				}
				// With a one-item list the wrap lands on the same index, so nothing reloads.
				if (expectedIndex == currentIndex) {
					break;
				}
				if (reconmmendBeanList == null) {
					break;
				}
				// Once accepted, userInfoBean, description and id switch to the new item so later
				// collect, set-signature and preview actions target it; the picture then loads by
				// the same two paths as initViewData.
				currentIndex = expectedIndex;
				String url = reconmmendBeanList.get(currentIndex).getImageUrl();
				userInfoBean.setImageUrl(url);
				description = reconmmendBeanList.get(currentIndex)
						.getDescription();
				id = reconmmendBeanList.get(currentIndex).getId();
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("正在加载...");
				Log.e(TAG, "getBitmapByUrl  url = " + url);
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					myDownFile.downFile(url, 1, false);
				} else {
					new ShowGif_Net().execute(url);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The collect request sends the current id and phone number, and only starts when no other
		// load is running.
		case R.id.iv_saved:
			if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("正在收藏");
				String url = String.format(
						"%s?PICTUREID=%s&PHONENUM=%s",
						"http://www.sigserver.example/s/interfaceV4/collectionPicForClient",
						id, PHONENUM);
				collectImageById(ImageDetailActivity.this, 0, url);
			}
			break;
		case R.id.iv_setsign:
			// The text dialog opens prefilled with the description unless ContentData.checkDialog
			// returns true.
			if (mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
				if (ContentData.checkDialog(ImageDetailActivity.this)) {
					return;
				}
				openDialog(ImageDetailActivity.this, mHandler, description);
			}
			break;
		case R.id.iv_current:
			break;
		// Passes userInfoBean, holding the current picture URL and saved text signature, to
		// ShowActivity with isshow "1".
		case R.id.iv_see_first:
			Intent it = new Intent(this, ShowActivity.class);
			Bundle bu = new Bundle();
			bu.putSerializable("userinfo", userInfoBean);
			it.putExtra("user", bu);
			it.putExtra("isshow", "1");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * The bitwise OR, unlike ||, runs the gesture detector on every event even when a child view
	 * already handled it, so swipes over the picture or buttons still reach onFling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev) | b;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Compares start and end X: moving left by more than 50 pixels sends direction 1, moving right
	 * sends -1; slow or short flings send nothing. It returns true whatever the fling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Message msg = this.mHandler.obtainMessage(MSG_ON_FLING, 1, 0);
			this.mHandler.sendMessage(msg);
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Message msg = this.mHandler.obtainMessage(MSG_ON_FLING, -1, 0);
			this.mHandler.sendMessage(msg);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Shows a text dialog prefilled with the given description, its hint naming
	 * ContentData.maxTextLength as the limit. OK dismisses it and sends MSG_SET_SIGN with the
	 * typed text to hand; Cancel only dismisses.
	 */
	public void openDialog(Context context, final Handler hand,
			String description) {
		final Dialog dog = new Dialog(ImageDetailActivity.this,
				R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_picsign, null);
		final EditText et_textsign = (EditText) view
				.findViewById(R.id.et_textsign);
		et_textsign.setHint("输入文字签名（" + ContentData.maxTextLength + "字内）");
		et_textsign.setMaxLines(ContentData.maxTextLength);
		final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		if (description != null) {
			et_textsign.setText(description);
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dog.addContentView(view, params);
		dog.show();
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
					Message msgaddname = hand.obtainMessage(MSG_SET_SIGN, 1,
							0, et_textsign.getText().toString());
					hand.sendMessage(msgaddname);
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	/**
	 * Each of the three request helpers hands the executor context, URL, null, this activity as
	 * listener, a type code and an index in that order; results return through the onAsyncTask
	 * callbacks carrying that type.
	 */
	public void getBitmapByUrl(Context smallcontext, int index, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { smallcontext, url, null, this, AsyncTaskType.GET_ONE_IMAGE, index };
		mAsyncTask.execute(objects);
	}

	public void collectImageById(Context smallcontext, int index, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { smallcontext, url, null, this, AsyncTaskType.COLLECTION_IMAGE_ID, index };
		mAsyncTask.execute(objects);
	}

	public void setPicSign(Context smallcontext, int index, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { smallcontext, url, null, this, AsyncTaskType.SET_PIC_SIGN, index };
		mAsyncTask.execute(objects);
	}

	/**
	 * 获取并显示图片
	 */
	class ShowGif_Net extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * Fetches the bitmap off the UI thread through ContentData.getPicOneDown; used when
		 * external storage is not mounted.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			return ContentData.getPicOneDown(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result == null) {
				mProBaRelativeLayout.setVisibility(View.GONE);
				MyMessageShow.MyToast(ImageDetailActivity.this, "下载图片失败");
				return;
			}
			try {
				if ("".equals(result)) {
					return;
				}
				mProBaRelativeLayout.setVisibility(View.GONE);
				iv_current.setImageBitmap(result);
				if (description == null || description.equals("")) {
					tv_description.setVisibility(View.GONE);
				} else {
					tv_description.setText("\t\t " + description);
					tv_description.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads pictures to files and reports each one through myDownFileCallback; created in
	 * onCreate.
	 */
	private MyDownFile myDownFile = null;

	// 下载文件时调用的接口;
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			updateDate(filaName, fileUrl);
		}
	};

	/**
	 * A null or empty file name means the download failed. Otherwise the file is decoded and
	 * shown; if that throws, the file is deleted so it isn't kept, and a failure toast appears.
	 */
	private void updateDate(String fileName, String fileUrl) {
		if ((fileName != null) && !("".equals(fileName))) {// 如果下载成功
			mProBaRelativeLayout.setVisibility(View.GONE);
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				iv_current.setImageBitmap(bitmap);
				if (description == null || description.equals("")) {
					tv_description.setVisibility(View.GONE);
				} else {
					tv_description.setText("\t\t " + description);
					tv_description.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				File copress_picture = new File(fileName);
				if (copress_picture.exists()) {
					copress_picture.delete();
				}
				MyMessageShow.MyToast(ImageDetailActivity.this, "下载图片失败");
			}
		} else {
			mProBaRelativeLayout.setVisibility(View.GONE);
			MyMessageShow.MyToast(ImageDetailActivity.this, "下载图片失败");
		}

	}
}
