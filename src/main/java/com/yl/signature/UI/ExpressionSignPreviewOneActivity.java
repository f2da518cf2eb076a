/*
 * Shows a preview of one expression pack and lets the user order it for a single use. onCreate
 * reads the pack's id, name, description, image URL and price from the launching Intent. It then
 * builds the views, starts a background download of the banner image and embeds a child activity
 * that lists the pack's images. A confirm dialog runs the order on a background thread, which
 * checks the existing order and may send the order request. Worker threads report back only
 * through the shared handler, using what codes that decide which dialog or image update runs on
 * the UI thread.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.utils.AnimeOrderUtil;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionSignPreviewOneActivity extends ActivityGroup implements OnClickListener, OnTouchListener {
	
	/**
	 * Tag for LogUtil output from the image download and the click handler.
	 */
	final String TAG = "ExpressionSignPreviewActivity";
	private LinearLayout iv_back;
	private TextView tv_name;
	private int displayWidth = 0, displayHeight = 0;
	
	boolean sendRadomFlag;
	/**
	 * Message codes sent by the order thread: an error text dialog, or the order-success dialog.
	 */
	private int MSG_SHOW_ERROR = 24,MSG_SHOW_ORDER = 25;

	private LinearLayout ll_nav;
	
	/**
	 * Banner width in pixels: the screen width less 10dp.
	 */
	private int onwidth;
	/**
	 * Banner height, set from onwidth so the banner keeps a 460:172 shape.
	 */
	private int twoHeight;


	/**
	 * Sent by the download thread once imageUrl holds the local file name.
	 */
	public final int IMAGE_DOWN_SUCCESS = 1;//图片下载完成
	private final int ChanageTextTime = 21;
	
	/**
	 * Preference store that holds the phone number saved at activation.
	 */
	private SharedPreferences share;
	
	String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.picsignonepreview_act);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

		// Must be computed before initView, which sizes the banner ImageView from onwidth and
		// twoHeight.
		onwidth = displayWidth - ContentData.dip2px(this, 10);
		
		// Integer division; for example, onwidth 1050 gives 1050*172 = 180600, and 180600/460 =
		// 392.
		twoHeight = onwidth*172 / 460;
		
		Log.e("cest","--onwidth--"+onwidth+"---twoHeight---"+twoHeight);	
		
		share = getSharedPreferences("superaixiubase", Activity.MODE_PRIVATE);
		// An empty string here means the phone has not been activated.
		phoneNum = share.getString("sharedphonenum", "");
		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra, so a missing isOrder replaces the "0"
		// default with null.
		if (intent != null) {
			id = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			desc = intent.getStringExtra("desc");
			url = intent.getStringExtra("url");
			isOrder = intent.getStringExtra("isOrder");
			price = intent.getStringExtra("price");
		}
		// Order matters: initView binds the views that initViewData fills, and initViewData and
		// initData read the extras set above.
		initView();
		initViewData();
		initData();
		initEvent();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported in pairs so the analytics service can time the page.
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	

	public void initData() {
		// Clears the container so a repeated call does not stack a second embedded view.
		ll_nav.removeAllViews();
		Intent intent1 = new Intent(this, ExpressionSignImagesActivity.class);
		intent1.putExtra("id", id);
		intent1.putExtra("type", "0");
		intent1.putExtra("name", name);
		intent1.putExtra("price", price);

		// Runs the images activity inside this group under a fixed id and inserts its window's
		// decor view into ll_nav; with FLAG_ACTIVITY_CLEAR_TOP, a running instance with that id is
		// recreated.
		ll_nav.addView(getLocalActivityManager().startActivity("ExpressionSignImagesActivity", intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}


	public void initView() {
		iv_back = (LinearLayout) findViewById(R.id.main_header_back);
		tv_name = (TextView) findViewById(R.id.hd_common_typename);
		
		ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
		
		iv11 = (ImageView)findViewById(R.id.exp_one_img);
		LinearLayout.LayoutParams lp = new LayoutParams(onwidth,twoHeight);
		iv11.setLayoutParams(lp);
		exp_one_rela = (LinearLayout) findViewById(R.id.exp_one_line1);
		exp_one_month = (TextView)findViewById(R.id.exp_one_month);
		biaoqing_txt = (TextView) findViewById(R.id.biaoqing_txt);
		exp_one_desc = (TextView)findViewById(R.id.exp_one_desc);
		
		exp_line_tv1 = (AlwaysMarqueeTextView) findViewById(R.id.exp_line_tv1);
		
		exp_line_btn = (TextView) findViewById(R.id.exp_line_btn);
		
		exe_liji_order = (TextView)findViewById(R.id.exe_liji_order);

	}
	class MyClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One MyClick instance per button; the button is told apart by view id.
			if(v.getId() == R.id.exe_liji_order){
				// Opens the monthly order screen with fixed extras, not the current pack's id or
				// price.
				Intent it = new Intent(ExpressionSignPreviewOneActivity.this,ExpressionDescPreviewActivity.class);
				it.putExtra("price","5元");
				it.putExtra("name", "爱秀表情包");
				it.putExtra("animeId", "1");
				startActivity(it);
			}else if(v.getId() == R.id.exp_line_btn){
				// The per-use button opens the confirm dialog, which posts its results to the
				// activity's handler.
				openDialogOne(ExpressionSignPreviewOneActivity.this,handler,1);
			}
		}
	}
	/**
	 * 改变俩个字体的颜色
	 * @param tv TextView控件
	 * @param colorNum color颜色值
	 * @param chanText 要改变颜色的字符串
	 * @param tihuanText 改变的字符串的替换
	 */
	public void ChangeColor(TextView tv,int colorNum,String chanText,String tihuanText){
		String text = tv.getText().toString();
		int start = 0;
		int len = chanText.length();
		if (text != null && !"".equals(text)) {
			// start is the first placeholder's index; replace swaps every occurrence, but only the
			// first is coloured.
			start = text.indexOf(tihuanText);
			text = text.replace(tihuanText,chanText);
			tv.setText(text);
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(
				tv.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(colorNum);
		// Span runs from start for chanText's length; for example, text "A#B" with name "Cat"
		// becomes "ACatB", coloured from 1 to 4.
		builder.setSpan(redSpan, start,
				start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	/**
	 * Filled from the launching Intent in onCreate; id is the pack key sent with order requests.
	 */
	String id = null, name = null;
	String isOrder = "0";
	String price = null;
	String desc  = null;
	String url = null;
	private TextView exp_one_month;
	private TextView biaoqing_txt;
	private TextView exp_one_desc;
	private AlwaysMarqueeTextView exp_line_tv1;
	private TextView exp_line_btn;
	private LinearLayout exp_one_rela;
	private TextView exe_liji_order;
	@SuppressWarnings("deprecation")
	public void initViewData() {
		if (name != null && !name.equals("")) {
			tv_name.setText(name);
			exp_line_tv1.setText(name);
		}
		if(price != null && !"".equals(price)){
			// The exact text "0元/次" marks a free pack: the button shows the free label and is
			// disabled, so its dialog cannot open.
			if(price.equals("0元/次")){
				exp_line_btn.setText("免费");
				exp_line_btn.setEnabled(false);
			}else{
				exp_line_btn.setText("1元/次");
				exp_line_btn.setEnabled(true);
			}
		}
		// Set here, not in initEvent; initEvent adds only the back button.
		exe_liji_order.setOnClickListener(new MyClick());
		exp_line_btn.setOnClickListener(new MyClick());
		exp_one_rela.setVisibility(View.VISIBLE);
		// The banner is downloaded only when a URL was passed, so without one it keeps its layout
		// image.
		if (url!= null && !"".equals(url)) {
			myPicDown(url);
		}
		if(desc != null && !"".equals(desc)){
			exp_one_desc.setText(desc);
		}
	}
	
	private TextView btn1,view_btn1;
	TextView tv_info1,tv_info2;
	public void openDialogOne(Context context, Handler handler, int tagAll) {
		// A new dialog is built on every open, and the cancel and confirm buttons are rebound to
		// it.
		final Dialog reNameDialog = new Dialog(this, R.style.dialog);
		LayoutInflater RenameInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View reNameView = RenameInflater.inflate(R.layout.ordermusic_onetextdialog, null);

		order_btn_defineone = (TextView) reNameView.findViewById(R.id.order_btn_define);
		order_btn_cancelone = (TextView) reNameView.findViewById(R.id.order_btn_cancel);
		order_desc_showone = (TextView) reNameView.findViewById(R.id.order_desc_show);
		
		// Name replaces '#' first; the second call rescans the updated text for '$' and inserts
		// the per-use price.
		ChangeColor(order_desc_showone,Color.RED,name,"#");
		ChangeColor(order_desc_showone,Color.RED,"1元/次","$");
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		Dialog dog = reNameDialog;

		order_btn_cancelone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog.dismiss();
			}
		});

		order_btn_defineone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a pack id the dialog just closes, since there is nothing to order.
				if (id != null && !"".equals(id)) {

					// Read again at confirm time, so an activation done after onCreate is seen.
					myPhone = share.getString("sharedphonenum", "");
					if (myPhone != null && !"".equals(myPhone)){

						// The network calls run off the UI thread; every outcome reaches the UI
						// through the handler parameter as a message.
						new Thread() {
							public void run() {
								dog.dismiss();
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("phone", myPhone);
								map1.put("id", id);
								try {
									String str = HttpConnect.postHttpString("http://www.sample-site.example/iShow/api/anime/getAnimeOneOrderShow", map1);

									JSONObject data = new JSONObject(str);
									// A "data" value of "ok" means the pack is already usable, so
									// the thread shows a notice and sends no order.
									if (data.getString("data").equals("ok")) {
										Message msg = new Message();
										// Compared with "0", unlike the "0元/次" check in
										// initViewData.
										if(price.equals("0")){
											msg.obj = "该表情免费，请直接使用！";
										}else{
											msg.obj = "您已经成功订购过该表情包，请直接使用！";
										}
										msg.what = MSG_SHOW_ERROR;
										handler.sendMessage(msg);
									} else {
										myPhone = share.getString("sharedphonenum", "");
										if ("".equals(myPhone)) {//没有激活过
											Toast.makeText(ExpressionSignPreviewOneActivity.this, "你的手机还未激活!", Toast.LENGTH_LONG).show();
										}else {
											// AnimeOrderUtil returns a map whose "result" entry
											// picks the branch below.
											Map<String,String> map = AnimeOrderUtil.onSendMessage(context);
											// On result "0" the order is logged to the server
											// before the success dialog is requested; a result
											// code not listed here shows nothing.
											if(map.get("result").equals("0")){
												String myPhone1 = share.getString("sharedphonenum", "");
												Map<String, String> map2 = new HashMap<String, String>();
												map2.put("phone", myPhone1);
												map2.put("linkId", id);
												map2.put("type", "0");
												HttpConnect.postHttpString("http://www.sample-site.example/iShow/api/anime/insertIntoAnimeLog",map2);
												Message msg = new Message();
												msg.what = MSG_SHOW_ORDER;
												handler.sendMessage(msg);
											}else if (map.get("result").equals("1001")) {
												Message msg = new Message();
												msg.obj = "很抱歉，未获取您的手机号";
												msg.what = MSG_SHOW_ERROR;
												handler.sendMessage(msg);
											}else if (map.get("result").equals("1004")) {
												Message msg = new Message();
												msg.obj = "目前只支持全国电信用户！";
												msg.what = MSG_SHOW_ERROR;
												handler.sendMessage(msg);
											}else if (map.get("result").equals("1007")) {
												Message msg = new Message();
												msg.obj = "目标短号输入错误！";
												msg.what = MSG_SHOW_ERROR;
												handler.sendMessage(msg);
											}
										}
									}
								} catch (Exception e) {
									// Any network or JSON failure is only printed, so the user
									// sees no message.
									e.printStackTrace();
								}
							}
						}.start();

					}else{
						// No stored phone number, so the user is sent to activation instead.
						dog.dismiss();
						Intent intent = new Intent(ExpressionSignPreviewOneActivity.this,ActivationActivity.class);
						startActivity(intent);
					}
				} else {
					dog.dismiss();
					return;
				}
			}
		});
	}

	String myPhone = "";
	TextView order_btn_cancelone,order_btn_defineone,order_desc_showone;
	private TextView view_info;
	public void showError(String msg){
		final Dialog reNameDialog1= new Dialog(this, R.style.dialog);
		LayoutInflater RenameInflaterView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View reNameViewView = RenameInflaterView.inflate(R.layout.dialog_error, null);

		view_info = (TextView) reNameViewView.findViewById(R.id.tv_info);
		view_btn1 = (TextView) reNameViewView.findViewById(R.id.tv_ok);
		
		// The error dialog shows the text carried in msg.obj by the order thread.
		view_info.setText(msg);

		ViewGroup.LayoutParams paramsView = new ViewGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog1.addContentView(reNameViewView, paramsView);
		reNameDialog1.show();

		Dialog dog2 = reNameDialog1;

		view_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog2.dismiss();
			}
		});
	}
	
	public void showGood(){
		final Dialog reNameDialog1= new Dialog(this, R.style.dialog);
		LayoutInflater RenameInflaterView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View reNameViewView = RenameInflaterView.inflate(R.layout.dialog_showgoodone, null);

		btn1 = (TextView) reNameViewView.findViewById(R.id.tv_ok);
		tv_info1 = (TextView) reNameViewView.findViewById(R.id.tv_info1);
		tv_info2 = (TextView) reNameViewView.findViewById(R.id.tv_info2);
		
		

		ViewGroup.LayoutParams paramsView = new ViewGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog1.addContentView(reNameViewView, paramsView);
		reNameDialog1.show();

		Dialog dog1 = reNameDialog1;
		
		// tv_info1 gets the name at '#' and then the intent's price at '$'; tv_info2 gets the
		// monthly price.
		ChangeColor(tv_info1,Color.RED,name,"#");
		ChangeColor(tv_info1,Color.RED,price,"$");
		ChangeColor(tv_info2,Color.RED,"5元/月","#");
		
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog1.dismiss();
			}
		});
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {// 离开界面后才到的回复不再处理：已结束的界面弹框会崩溃
				return;
			}
			if (msg.what == IMAGE_DOWN_SUCCESS) {
				// An empty imageUrl means no file name was built, so the current image is kept.
				if(imageUrl != null && !"".equals(imageUrl)){
					iv11.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
				}
			}else if(msg.what == MSG_SHOW_ERROR){
				showError(msg.obj.toString());
			}else if(msg.what == MSG_SHOW_ORDER){
				showGood();
			}else if(msg.what == 1818){
				iv11.setImageResource(R.drawable.picerror_gifone);
			}
		};
	};
	private ImageView iv11 = null;
	class ShowPic_sd extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return null;
		}

	}
	String imageUrl = "";
	
	public void myPicDown(final String path) {
		new Thread() {
			public void run() {
				try {
					String fileName = "";
					if (path != null && !"".equals(path)) {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

							// The cache file is named after the URL's last segment, slash
							// included; for example, ".../x/a.png" maps to BASE_SUBJECT_PICS +
							// "/a.png".
							fileName = ContentData.BASE_SUBJECT_PICS + path.substring(path.lastIndexOf("/"));
							File picture = new File(fileName);
							// An existing file is reused and the network is skipped.
							if (!picture.exists()) {
								URL url = new URL(path);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								// Waits up to 30 seconds to connect; a timeout throws and ends in
								// the 1818 message.
								conn.setConnectTimeout(30 * 1000);
								conn.setRequestMethod("GET");
								conn.setDoInput(true);
								if (conn.getResponseCode() == 200) {
									InputStream is = conn.getInputStream();
									FileOutputStream fos = new FileOutputStream(picture);
									// done is set only after the full copy, so the finally block
									// can tell a partial write.
									boolean done = false;
									try {
										byte[] bts = new byte[1024];
										while (true) {
											int result = is.read(bts);
											if (result == -1) {
												break;
											} else {
												fos.write(bts, 0, result);
											}
										}
										done = true;
									} finally {
										is.close();
										fos.close();
										// Deleting a partial file keeps the exists() check from
										// treating a truncated image as cached.
										if (!done) {
											picture.delete();
										}
									}
									LogUtil.LogCat(TAG, "下载图片成功：" + fileName);
								}
							} else {
								LogUtil.LogCat(TAG, "图片以存在" + fileName);
							}
						} else {
							LogUtil.LogCat(TAG, "没sd卡");
						}
						// Set even when no file was written (non-200 response or no external
						// storage), so the handler may decode a missing or empty path.
						imageUrl = fileName;
						Message msg = new Message();
						msg.what = IMAGE_DOWN_SUCCESS;
						handler.sendMessage(msg);
					} else {
						// No path to fetch, so the error image is requested.
						Message msg = new Message();
						msg.what = 1818;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1818;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}





	public void initEvent() {
		// The back button is routed to the activity's own onClick.
		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		LogUtil.LogCat(TAG, "onClick  v getId = " + v.getId());
		// Only the back button is handled here; the other buttons use MyClick.
		if (v == iv_back) {
			finish();
			// Slide-out animation for leaving to the right, run after finish.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal view handling goes on.
		return false;
	}
	
}
