/*
 * Shows the items of one anime expression package, picked by the animeId extra, in a list. It lets
 * the user follow or unfollow items and order a monthly subscription. List and follow requests go
 * through AsyncTaskExecutor, whose callbacks turn results into messages on mHandler. Subscription
 * checks and orders run on plain background threads that also post to mHandler, so their results
 * reach the views only through its handleMessage. onCreate reads the extras and the stored phone
 * number, builds the views, requests the list and starts a subscription check. Confirming an order
 * starts ThreadCheck, which polls until the server reports a subscription; onPause and onDestroy
 * ask it to stop.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.ExpressionDescAdapter;
import com.yl.signature.entity.PicSignBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.ResResultList;
import com.yl.signature.utils.HttpConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionDescPreviewActivity extends Activity implements AsyncTaskListener, OnClickListener,
		OnItemClickListener, OnTouchListener {
	/**
	 * Tag passed to LogUtil for this activity's log lines.
	 */
	private final String TAG = "ExpressionSignActivity";

	/**
	 * Progress overlay shown while a list or follow request runs; the SUCCESS, FAILUER and ABORT
	 * branches of mHandler hide it again.
	 */
	private RelativeLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;

	/**
	 * Posted by the order thread when insertIntoAnimeMonth does not answer "ok"; mHandler then
	 * shows the failure dialog.
	 */
	private final int MSG_SHOW_FLASE = 33;
	/**
	 * Rows parsed from the GET_PIC_SIGN_LIST response, written in onAsyncTaskSuccess and read in
	 * mHandler; dataListSize also bounds which positions onItemClick will open.
	 */
	List<MapBean> dataList = null;
	int dataListSize = 0;

	private ListView lv_sign;
	private List<PicSignBean> mPicSignList = null;
	private ExpressionDescAdapter mAdapter = null;
	private TextView view_info;
	private TextView view_btn1;
	private TextView order_desc_show;
	private TextView order_btn_define;
	private TextView exp_anime_desc1;
	private TextView exp_anime_desc2;
	private LinearLayout exp_layout;
	/**
	 * Position of the item whose follow state is being changed; set from msg.arg1 when the request
	 * starts and read again when its result arrives, so a second request in between would redirect
	 * the update.
	 */
	int itemIndex = 0;
	boolean taskExecuting = false;
	private final int MSG_FOCUSVIEW_ONCLICK = 1;
	private final int MSG_SHOW_ERROR = 2;
	private final int MSG_SHOW_GOOD = 19;
	private final int DINGGOU = 20;
	private String animeId;
	private String name;
	private TextView btn1;
	private TextView tv_info;
	private LinearLayout exp_anime_desc2_Linear;
	/**
	 * Preferences file "superaixiubase"; key "sharedphonenum" holds the user's phone number, and
	 * an empty value means none is stored.
	 */
	private SharedPreferences share;
	private String price;
	private boolean sendRadomFlag;
	/**
	 * Builds a dialog from dialog_error showing the given text; its OK button only dismisses it.
	 */
	public void showError(String info) {
		final Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.dialog_error, null);
		view_info = (TextView) reNameView.findViewById(R.id.tv_info);
		view_btn1 = (TextView) reNameView.findViewById(R.id.tv_ok);
		view_info.setText(info);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		view_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (threadCheck != null) {
			threadCheck.stopThread();
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread;
	 * background threads and async callbacks send here instead of touching views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is the item position; isFocus "1" means already followed, so removeAttent is
			// requested, otherwise attentSign, and the chosen type comes back as the callback type
			// to pick the SUCCESS branch.
			case MSG_FOCUSVIEW_ONCLICK:
				taskExecuting = true;
				itemIndex = msg.arg1;
				int type = 0;
				String url = null;
				if (mPicSignList.get(itemIndex).getIsFocus().equals("1")) {
					url = String.format("%s?myPhoneNum=%s&signTypeId=%s",
							"http://www.appserver.example/s/interfaceV4/uc/removeAttent", phoneNum,
							mPicSignList.get(itemIndex).getId());
					type = AsyncTaskType.DELETE_FOCUS;
					mProBarTextView.setText("正在取消关注...");
				} else {
					url = String.format("%s?myPhoneNum=%s&signTypeId=%s",
							"http://www.appserver.example/s/interfaceV4/uc/attentSign", phoneNum,
							mPicSignList.get(itemIndex).getId());
					type = AsyncTaskType.ADD_FOCUS;
					mProBarTextView.setText("正在添加关注...");
				}
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				LogUtil.LogCat(TAG, String.format("startAccessInternetTask  type = %d, url = %s", type, url));
				startAccessInternetTask(ExpressionDescPreviewActivity.this, type, url);
				break;
			case MSG_SHOW_ERROR:
				showError(msg.obj.toString());
				break;
			case MSG_SHOW_FLASE:
				showGood("     订购失败");
				break;
			// Sent by isDinggou after the subscription check; when subscribed, the header switches
			// to the subscribed text and background and the price row is hidden.
			case 111:
				if (isdinggou) {
					exp_anime_desc1.setText("您已开通动漫表情包月服务，全套表情随您定制使用！");
					exp_layout.setBackgroundResource(R.drawable.btn_free);
					exp_anime_desc2_Linear.setVisibility(View.GONE);
				} else {
					exp_layout.setBackgroundResource(R.drawable.faxian_ylq_1);
					exp_anime_desc2_Linear.setVisibility(View.VISIBLE);
				}

				break;
			case MSG_SHOW_GOOD:
				showGood("");
				break;
			// Sent by ThreadCheck once a poll returns "ok", applying the same subscribed look as
			// case 111.
			case DINGGOU:
				if (ExpressionDescPreviewActivity.this != null && dinggouTrueFalse == true) {
					exp_layout.setBackgroundResource(R.drawable.btn_free);
					exp_anime_desc2_Linear.setVisibility(View.GONE);
					exp_anime_desc1.setText("您已开通动漫表情包月服务，全套表情随您定制使用！");
				}
				break;
			// Request failed or was aborted: clear the progress overlay and show the generic tips
			// dialog.
			case AsyncTaskType.FAILUER:
			case AsyncTaskType.ABORT:
				taskExecuting = false;
				mProBaRelativeLayout.setVisibility(View.GONE);
				DialogManager.openTipsDialog(ExpressionDescPreviewActivity.this, mHandler, getString(R.string.dialog_tips));
				break;
			case AsyncTaskType.SUCCESS:
				// Each row becomes a PicSignBean from keys ID, NAME, DESCRIPTION, URL, SIGN_NUM
				// and ATTENTION, inserted at index i so list order matches the response; the
				// adapter is rebuilt with this activity as its click listener.
				if (msg.arg1 == AsyncTaskType.GET_PIC_SIGN_LIST) {
					if (dataListSize > 0) {
						for (int i = 0; i < dataListSize; i++) {
							PicSignBean mBean = new PicSignBean(dataList.get(i).get("ID"), dataList
									.get(i).get("NAME"), dataList.get(i).get(
									"DESCRIPTION"), dataList.get(i).get("URL"), dataList
									.get(i).get("SIGN_NUM"), dataList.get(i).get(
									"ATTENTION"));
							mPicSignList.add(i, mBean);
						}
						mAdapter = new ExpressionDescAdapter(ExpressionDescPreviewActivity.this, mPicSignList);
						mAdapter.setOnClickListener(ExpressionDescPreviewActivity.this);
						lv_sign.setAdapter(mAdapter);
						lv_sign.setDivider(null);
					} else {
						Toast.makeText(ExpressionDescPreviewActivity.this, R.string.no_dyanmic_data, Toast.LENGTH_LONG)
								.show();
					}
				} else if (msg.arg1 == AsyncTaskType.ADD_FOCUS) {
					// arg2 carries the parsed "result" value; only 1 flips the local follow flag,
					// while the server message is toasted in every case.
					if (msg.arg2 == 1) {
						mPicSignList.get(itemIndex).setIsFocus("1");
					}
					Toast.makeText(ExpressionDescPreviewActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					mAdapter.notifyDataSetChanged();
				} else if (msg.arg1 == AsyncTaskType.DELETE_FOCUS) {
					if (msg.arg2 == 1) {
						mPicSignList.get(itemIndex).setIsFocus("0");
					}
					Toast.makeText(ExpressionDescPreviewActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					mAdapter.notifyDataSetChanged();
				}
				taskExecuting = false;
				mProBaRelativeLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	String phoneNum;
	private boolean dinggouTrueFalse = false;
	private ThreadCheck threadCheck;
	String myPhone = "";

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (threadCheck != null) {
			threadCheck.stopThread();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 捕获错误
		MyErroUtil.setMyError(this);
		setContentView(R.layout.signlib_expsigndesc);
		isdinggou = false;
		Intent intent = getIntent();
		if (intent != null) {
			animeId = intent.getStringExtra("animeId");
			name = intent.getStringExtra("name");
			price = intent.getStringExtra("price");

		}
		share = this.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		initView();
		initViewData();
		initData();
		initEvent();
		isDinggou();
	}

	/**
	 * Starts with an empty list and requests the package contents for animeId; the reply reaches
	 * onAsyncTaskSuccess as GET_PIC_SIGN_LIST.
	 */
	public void initData() {
		mPicSignList = new ArrayList<PicSignBean>();
		taskExecuting = true;
		int type = AsyncTaskType.GET_PIC_SIGN_LIST;

		String url = "http://www.appserver.example/iShow/api/anime/getAnimePackageHaveById?animeId=" + animeId;
		LogUtil.LogCat(TAG, String.format("startAccessInternetTask  type = %d, url = %s", type, url));
		startAccessInternetTask(ExpressionDescPreviewActivity.this, type, url);
	}

	/**
	 * Must run before initViewData and initEvent, which use the views found here; the header title
	 * changes only when a non-empty name was passed.
	 */
	public void initView() {
		TextView hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		LinearLayout main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (name != null && !"".equals(name)) {
			hd_common_typename.setText(name);
		}
		mProBaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);

		lv_sign = (ListView) findViewById(R.id.lv_sign);
		exp_anime_desc1 = (TextView) findViewById(R.id.exp_anime_desc1);
		exp_anime_desc2 = (TextView) findViewById(R.id.exp_anime_desc2);
		exp_layout = (LinearLayout) findViewById(R.id.exp_layout);
		exp_anime_desc2_Linear = (LinearLayout) findViewById(R.id.exp_anime_desc2_Linear);
	}

	/**
	 * When a price was passed, every "#" in the current text of exp_anime_desc1 is replaced by it
	 * and the first replacement is coloured white.
	 */
	public void initViewData() {
		if (price != null && !"".equals(price)) {
			ChangeColor(exp_anime_desc1, Color.WHITE, price, "#");
		}
	}

	/**
	 * exp_layout clicks reach onClick, list row clicks reach onItemClick.
	 */
	public void initEvent() {
		lv_sign.setOnItemClickListener(this);
		exp_layout.setOnClickListener(this);

	}

	/**
	 * Asks whether to order the package. On confirm the phone number is read again: if none is
	 * stored, ActivationActivity opens; otherwise a background thread checks the subscription.
	 * "ok" shows an already-subscribed error, and "no" posts the phone and animeId to
	 * insertIntoAnimeMonth. Exceptions are only printed, so no dialog follows them.
	 */
	public void openDialog(Context context, final int t) {
		final Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.ordermusic_onetextdialog, null);
		order_desc_show = (TextView) reNameView.findViewById(R.id.order_desc_show);
		order_desc_show.setText("是否订购" + name);

		order_btn_define = (TextView) reNameView.findViewById(R.id.order_btn_define);
		TextView order_btn_cancel = (TextView) reNameView.findViewById(R.id.order_btn_cancel);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);

		reNameDialog.show();
		order_btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (reNameDialog != null)
					reNameDialog.dismiss();
				sendRadomFlag = false;
			}
		});
		order_btn_define.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myPhone = share.getString("sharedphonenum", "");
				if (myPhone == null || "".equals(myPhone)) {
					reNameDialog.dismiss();
					Intent intent = new Intent(ExpressionDescPreviewActivity.this, ActivationActivity.class);
					startActivity(intent);
				} else {
					new Thread() {
						public void run() {
							// Polling starts before the order request so the subscribed state can
							// appear as soon as the server records it; it ends on "ok" or when the
							// activity pauses.
							threadCheck = new ThreadCheck();
							threadCheck.start();
							reNameDialog.dismiss();
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("phone", myPhone);
							String str;
							try {
								str = HttpConnect
										.postHttpString("http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow", map1);
								JSONObject json = new JSONObject(str);
								if (json.getString("data").equals("ok")) {
									Message msg = new Message();
									msg.obj = "您已经是表情包包月用户，请直接使用！";
									msg.what = MSG_SHOW_ERROR;
									mHandler.sendMessage(msg);
								} else if (json.getString("data").equals("no")) {
									// 订购
									String myPhone = share.getString("sharedphonenum", "");
									Map<String, String> map = new HashMap<String, String>();
									map.put("phone", myPhone);
									map.put("id", animeId);
									String str1 = HttpConnect.postHttpString(
											"http://www.appserver.example/iShow/api/anime/insertIntoAnimeMonth", map);
									JSONObject json1 = new JSONObject(str1);
									if (json1.getString("data").equals("ok")) {
										Message msg = new Message();
										msg.what = MSG_SHOW_GOOD;
										mHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = MSG_SHOW_FLASE;
										mHandler.sendMessage(msg);
									}
								} else {
									Message msg = mHandler.obtainMessage();
									msg.what = 259;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();

				}
			}
		});
	}

	/**
	 * With empty info, the layout's own text has "#" replaced by the price and coloured red;
	 * otherwise info is shown as given.
	 */
	public void showGood(String info) {
		final Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.dialog_showgood, null);
		btn1 = (TextView) reNameView.findViewById(R.id.tv_ok);
		tv_info = (TextView) reNameView.findViewById(R.id.tv_info);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		if ("".equals(info)) {
			ChangeColor(tv_info, Color.RED, price, "#");
		} else {
			tv_info.setText(info);
		}
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
	}

	/**
	 * Replaces each text2 in the view's text with text1 and colours a span of text1's length from
	 * the first match. Example: "价格#元" with "#"→"5": start = 2, the text becomes "价格5元" and span
	 * [2,3) colours "5". When the view text is empty, start stays 0.
	 */
	public void ChangeColor(TextView tv, int color, String text1, String text2) {
		String text = tv.getText().toString();
		int start = 0;
		int end = text1.length();
		if (text != null && !"".equals(text)) {
			start = text.indexOf(text2);
			text = text.replace(text2, text1);
			tv.setText(text);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(tv.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		style.setSpan(redSpan, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	@Override
	public void onAsyncTaskSuccess(int type, int subType, Object result) {
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  type = " + type);
		String resultData = (String) result;
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  " + resultData);
		Message msg = null;
		if (resultData != null && !resultData.equals("")) {
			switch (type) {
			case AsyncTaskType.GET_PIC_SIGN_LIST:
				ResResultList resultList = new ResResultList();
				resultList.setResultMaps(JsonParse.parseToListMap(resultData));
				if (resultList != null) {
					dataList = resultList.getResultMaps();
					if (resultData != null && dataList != null) {
						dataListSize = dataList.size();
					} else {
						LogUtil.LogCat(TAG, "result == null && dataList == nul");
					}
				} else {
					LogUtil.LogCat(TAG, "resultList == null");
				}
				msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0);
				mHandler.sendMessage(msg);
				break;
			case AsyncTaskType.ADD_FOCUS:
			case AsyncTaskType.DELETE_FOCUS:
				int state = 0;
				JsonParse.parseToGetValue("state", resultData);
				String result1 = JsonParse.parseToGetValue("result", resultData);
				String message = JsonParse.parseToGetValue("message", resultData);
				if (result1 != null) {
					state = Integer.parseInt(result1);
				}
				msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type,
						state, message);
				mHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		} else {
			LogUtil.LogCat(TAG, "result == null");
			msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int subType) {
		LogUtil.LogCat(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		LogUtil.LogCat(TAG, "onAsyncTaskFailure   type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exp_layout:
			if (isdinggou) {
				showGood("");
			} else {
				openDialog(this, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passes this activity as the listener, so results arrive in the onAsyncTask callbacks with
	 * the same type; the array order is what AsyncTaskExecutor reads.
	 */
	public void startAccessInternetTask(Context context, int type, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = new Object[] { context, url, null, this, type, 0 };
		mAsyncTask.execute(objects);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.LogCat(TAG, "onListItemClick   position = " + arg2 + " dataListSize = " + dataListSize);
		if (arg2 < dataListSize) {
			PicSignBean mBean = mPicSignList.get(arg2);
			Intent intent = new Intent(this, ExpressionSignPreviewActivity.class);
			intent.putExtra("id", mBean.getId());
			intent.putExtra("isOrder", mBean.getIsOrder());
			intent.putExtra("name", mBean.getName());
			intent.putExtra("price", price);
			intent.putExtra("animeId", animeId);
			startActivity(intent);
		}
	}

	/**
	 * Written by the isDinggou thread and read on the UI thread; onCreate resets it to false
	 * before the check starts.
	 */
	private boolean isdinggou;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.exp_layout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.exp_title_no_down);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.exp_title_no);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * For SimpleAdapter, puts a Bitmap value into an ImageView and returns true to mark it bound;
	 * any other pair returns false so SimpleAdapter's default binding applies.
	 */
	public class MyViewBinder implements SimpleAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			boolean bl = false;
			if (view instanceof ImageView & data instanceof Bitmap) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);
				bl = true;
			}
			return bl;
		}

	}

	/**
	 * Posts the stored phone to getAnimeMonthOrderShow; "data" equal to "ok" means subscribed,
	 * anything else not. If the request or JSON parse throws, message 111 is never sent and the
	 * header keeps its initial look.
	 */
	private void isDinggou() {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("phone", phoneNum);
				String str;
				try {
					Log.e("xmf", "is money url:http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow?phone=" + phoneNum);
					str = HttpConnect.postHttpString("http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow", map1);
					Log.e("xmf", "is money result:" + str);
					JSONObject json = new JSONObject(str);
					if (json.getString("data").equals("ok")) {
						isdinggou = true;
						mHandler.obtainMessage(111).sendToTarget();
					} else {
						isdinggou = false;
						mHandler.obtainMessage(111).sendToTarget();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * Repeats the subscription check about every 3 seconds until the server says "ok" or
	 * stopThread is called. Exceptions are caught inside the loop, so one failed poll does not end
	 * it.
	 */
	class ThreadCheck extends Thread {
		private boolean isStop = false;

		public ThreadCheck() {
		}

		@Override
		public void run() {
			while (!isStop) {
				try {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("phone", phoneNum);
					Log.e("xmf", "is money url:http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow?phone=" + phoneNum);
					String str = "";
					str = HttpConnect.postHttpString("http://www.appserver.example/iShow/api/anime/getAnimeMonthOrderShow", map1);
					Log.e("xmf", "is money result:" + str);
					JSONObject json = new JSONObject(str);
					if (json.getString("data").equals("ok")) {
						dinggouTrueFalse = true;
						// The flag is set before posting DINGGOU, but the 3-second sleep below
						// still runs once before the loop exits.
						stopThread();
						mHandler.obtainMessage(DINGGOU).sendToTarget();
					} else {
						dinggouTrueFalse = false;
					}
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Only sets the flag; the loop checks it at the top of each pass, so the current request
		 * and sleep complete first.
		 */
		public void stopThread() {
			isStop = true;
		}
	}
}
