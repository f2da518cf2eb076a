/*
 * Shows the user's profile centre: initData reads the stored user id and phone number from
 * preferences, LoadUserInfoTask fetches the profile, and the main-thread handler renders balance,
 * signature text, unread-message badge and nickname. Signature text is edited in a dialog, and
 * setSign submits it on a plain thread that reports back through mHandler. A signature image comes
 * from the camera or gallery, goes through the system crop activity, is saved to an internal file
 * and uploaded by HttpMultipartPost. MyDownFile fetches the current signature image, and its
 * callback records the file and URL in preferences before showing it. isShow(false) locks image
 * and text editing while the profile loads, and the task's onPostExecute unlocks it again.
 */
package com.yl.signature.UI;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.dialog.BoundDialog;
import com.yl.gamechannelsdk.dialog.NickNameDialog;
import com.yl.signature.R;
import com.yl.signature.UI.myweb.MyWebView_NoGGActivity;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.myviews.RoundAngleImageView;
import com.yl.signature.utils.BitmapMyFacctory;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.HttpMultipartPost;
import com.yl.signature.utils.IntentUtils;
import com.yl.signature.utils.MyMessageShow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe爱秀用户中心页
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * The pw_ views are rebound every time imge_Dialog inflates a fresh popup layout, so they only
	 * refer to the most recent dialog.
	 */
	private TextView xiudou, pw_dongman, pw_paizhao, pw_phoneimg, pw_aixqmk,
			pw_back, tel_num, telNum_txt;
	private EditText ts_qianm;
	private SimpleDateFormat df;
	private AlwaysMarqueeTextView tv_signContent;
	private RoundAngleImageView tv_signImage;
	private LinearLayout see_yulan, duihuan, gexingzhuti, show_msg, show_task,
			show_theme, show_xiudou;
	private FrameLayout fl1;
	private TextView user_count1, edit_sign, btn_bangding;
	private LinearLayout btn_bangding_relative, rl_layout_progressbarb;
	private SharedPreferences share;
	/**
	 * Holds the cropped picture between onActivityResult and mHandler's what-7 branch, which puts
	 * it on screen after the upload.
	 */
	private Bitmap showBitmap;//图片
	private static final int CROP_FROM_CAMERA = 2;
	private Uri mImageCaptureUri;
	/**
	 * Initial target for crop and gallery output; paizhao replaces imageUri with a timestamped
	 * camera file.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
	private LinearLayout userid_linear;
	private TextView userid_txt;
	/**
	 * These counts are zeroed in onCreate and overwritten only when the server response carries a
	 * non-null value for them.
	 */
	private int usedCount;// 灿豆累计使用
	private int surplusCount;// 灿豆当前余额
	private int firstBangCount;// 灿豆首次绑定手机
	private int onwidth;
	private LinearLayout btn_nc_relative;
	private TextView nc_txt;

	private ImageView tv_signImage_down;
	private FrameLayout tv_signImage_frame;
	private MyDownFile myDownFile;
	private TextView tv_line;
	private RelativeLayout btn_qianming;
	/**
	 * 从网络下载图片的回调
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {

		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			try {
				downUerImg = true;
				updateUserSign(filaName,fileUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	String userId = "";
	private UserIndexInfoBean userInfoBean;
	private String phoneNum;
	/**
	 * Gates the image download in the CONN_LOAD_SUCCESS branch; it is cleared just before each
	 * download starts and set again in onCreate and in the download callback.
	 */
	private boolean downUerImg = false;
	/**
	 * what-codes sent by LoadUserInfoTask to handler: timeout, connection error, and profile
	 * parsed into userInfoBean.
	 */
	public static final int CONN_TIMEOUT = 1;
	public static final int CONN_ERROR = 2;
	public static final int CONN_LOAD_SUCCESS = 3;
	/**
	 * Created while the activity's fields are initialised, so it is bound to the main looper and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case CONN_TIMEOUT:
					// 超时
					isShow(true);
					MyMessageShow.MyToast(UserInfoActivity.this,
							ContentData.CONN_TIMEOUT_MSG);
					break;
				case CONN_ERROR:
					// 连接错误
					isShow(true);
					MyMessageShow.MyToast(UserInfoActivity.this,
							ContentData.CONN_ERROR_MSG);
					break;
				case CONN_LOAD_SUCCESS:// 加载用户信息成功

					// A zero balance hides the signature-image row and its divider; no branch in
					// this handler makes them visible again.
					if(surplusCount==0){//当秀豆数量为0的时候要隐藏签名的图片
						
						tv_line.setVisibility(View.GONE);
						btn_qianming.setVisibility(View.GONE);
					}
					
					if (!StringUtil.isEmpty(phoneNum)) {
						telNum_txt.setText(phoneNum);
					} else {
						// With firstBangCount 5, the label offers 5 beans for binding a phone
						// number.
						telNum_txt.setText("立即绑定获取" + firstBangCount + "秀豆");
					}
					if (userInfoBean != null) {
						//加载签名短语和签名图
						if (StringUtil.isEmpty(userInfoBean.getSign())) {
							tv_signContent.setText("在这里设置个性签名...");
							// 设置TextView字体颜色为灰。。。。
							tv_signContent.setTextColor(getResources()
									.getColor(R.color.gray_font));
						} else {
							tv_signContent.setText(userInfoBean.getSign());
							// 设置TextView字体颜色为原色。。。。
							tv_signContent.setTextColor(getResources().getColor(
									R.color.qianming2));
						}
						xiudou.setText(userInfoBean.getIntegral() + "粒");
						// The image is fetched only when downUerImg is set, so a reload does not
						// start a new download until the previous one has reported back.
						if (downUerImg) {
							downUerImg = false;
							String url=userInfoBean.getImageUrl();
							// indexOf(".gif") > 0 means the extension appears after the first
							// character; for example ".../a.gif" becomes ".../a.jpg" (replace
							// changes every ".gif"), and that URL is then passed through
							// ContentData.getSmallUrl.
							if(url.indexOf(".gif") > 0){//gif图
								url = ContentData.getSmallUrl(url.replace(".gif", ".jpg"));
							}
							// 111 is passed as the type number, which updateUI receives as typeNum
							// and does not read.
							myDownFile.downFile(url,111, false);
						}
						userInfoBean.getMsg_unFinish();
						if (userInfoBean.getMsg_unRead() != 0) {//新消息提示
							fl1.setVisibility(View.VISIBLE);
							user_count1.setText(userInfoBean.getMsg_unRead()
									+ "");
						} else {
							fl1.setVisibility(View.GONE);
						}
						// A null or empty nickname leaves whatever nc_txt already shows.
						if(userInfoBean.getNickName()!=null&&!userInfoBean.getNickName().equals("")){
							Log.e("jw",userInfoBean.getNickName());
							nc_txt.setText(userInfoBean.getNickName());
						}						
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * False while a text-signature upload is in flight; the confirm button clears it and
	 * mHandler's what-10 branch restores it, and the click handlers refuse to reopen the dialog
	 * meanwhile.
	 */
	private boolean signFlag = true;
	/**
	 * Written on the main thread before setSign starts, then read by setSign's worker thread.
	 */
	private String signContent = "";

	TextWatcher editTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int textNum = s.toString().length();
			// Only warns: the text is not cut, and every change made while the length is at or
			// above the limit shows another toast.
			if (textNum >= ContentData.maxTextLength) {
				Toast.makeText(
						UserInfoActivity.this,
						"已达上限" + ContentData.maxTextLength + "字",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * what 7 shows showBitmap after an image upload; what 10 carries setSign's result string,
	 * "200" for success and "400" otherwise. Both branches check isFinishing before showing
	 * toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			try {
				switch (msgs.what) {
				case 7:
					if (UserInfoActivity.this != null
							&& (!UserInfoActivity.this.isFinishing())) {
						Toast.makeText(UserInfoActivity.this, "图片上传成功",
								Toast.LENGTH_SHORT).show();
						tv_signImage.setImageBitmap(showBitmap);
					}
					break;
				case 10:
					// Hides the progress bar that the confirm button showed, whatever the result.
					rl_layout_progressbarb.setVisibility(View.GONE);
					signFlag = true;
					if (UserInfoActivity.this != null
							&& (!UserInfoActivity.this.isFinishing())) {
						if ("200".equals((String) msgs.obj)) {
							Toast.makeText(UserInfoActivity.this, "文字签名上传成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UserInfoActivity.this, "文字签名上传失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Camera output file; it is deleted once the crop result arrives.
	 */
	private File picCamero = null;// 照相图片
	private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	/**
	 * Both the camera and the gallery options request with this code, so onActivityResult tells
	 * them apart only by whether the result intent carries a data URI.
	 */
	private static final int START_PAIZHAO = 111;
	private static final int START_PHONEIMG = 222;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);
		usedCount = 0;
		surplusCount = 0;
		firstBangCount = 0;
		// The pattern yields a 14-digit stamp (year, month, day, hour, minute, second) used to
		// name camera captures.
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		userInfoBean = new UserIndexInfoBean();
		myDownFile = new MyDownFile(myDownFileCallback);
		// Makes the first successful profile load also download the signature image.
		downUerImg = true;
		initView();
		initEvent();
	};

	@Override
	public void onResume() {
		super.onResume();
		// 加载用户信息
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_signContent://点击编辑文字签名
			// The signature dialog opens only when ContentData.checkDialog returns false and no
			// text upload is pending.
			if (!ContentData.checkDialog(this)) {
				if (signFlag) {
					textSign_Dialog();
				} else {
					Toast.makeText(this, "文字签名上传中，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.hc_iv_back:
			finish();
			break;
		case R.id.duihuan:
			Intent intentweb = new Intent(UserInfoActivity.this,
					DuiHuanWebShowActivity.class);
			intentweb
					.putExtra("urlWeb",
							"http://www.signapp.example/iShow/api/gift2/queryAllGiftByPage");
			startActivity(intentweb);
			break;
		case R.id.edit_sign:
			if (!ContentData.checkDialog(this)) {
				if (signFlag) {
					textSign_Dialog();
				} else {
					Toast.makeText(this, "文字签名上传中，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.see_yulan:
			Intent it = new Intent(this, ShowActivity.class);
			Bundle bu = new Bundle();
			bu.putSerializable("userinfo", userInfoBean);
			it.putExtra("user", bu);
			it.putExtra("isshow", "1");
			startActivity(it);
			break;
		case R.id.gexingzhuti:
			Intent it1 = new Intent(this, SubjectActivity.class);
			startActivity(it1);
			break;
		case R.id.tv_signImage:
			if (!ContentData.checkDialog(this)) {
				imge_Dialog();
			}
			break;
		case R.id.btn_nc_relative://昵称
         	NickNameDialog comDialog=new NickNameDialog(this, R.style.dialog2,888);
         	comDialog.setMsg(userId,"修改");
			
			break;
		case R.id.btn_bangding_relative:
			// Re-read from preferences because the bind flow may have stored a number since the
			// last load; the bind dialog appears only while none is stored.
			phoneNum = share.getString("sharedphonenum", "");
			if (phoneNum==null||"".equals(phoneNum)) {
				new BoundDialog(this, R.style.dialog2).setMsg("绑定");
			}
			break;
		case R.id.show_xiudou:
			Intent intent = new Intent(UserInfoActivity.this,
					WebShowActivity.class);
			intent.putExtra("urlWeb",
					"http://www.signapp-cn.example/iCity/v5/iCity/showBeanGetRecord/showBeanGetRecord.do?userId="
							+ userId);
			Log.e("jw",
					"http://www.signapp-cn.example/iCity/v5/iCity/showBeanGetRecord/showBeanGetRecord.do?userId="
							+ userId);
			intent.putExtra("nameWeb", "秀豆获取记录");
			startActivity(intent);
			break;
		case R.id.show_task://我的秀拍

			Intent i = new Intent(UserInfoActivity.this,
					MyShangChuanActivity.class);
			i.putExtra("showB",false);
			i.putExtra("id", userId);
			i.putExtra("name", "我的秀拍");
			startActivity(i);
			break;

		case R.id.show_theme:
			Intent it4 = new Intent(this, MySubjectActivity.class);
			startActivity(it4);
			break;
		case R.id.show_msg:
			Intent it3 = new Intent(this, MessageActivity.class);
			startActivity(it3);
			break;
		default:
			break;
		}
	}

	/**
	 * 此方法要写在初始化视图之后
	 */
	@Override
	protected void initData() {
		// Writes to views, so it must run after initView; onResume guarantees this because it
		// follows onCreate.
		userId = share.getString("sharedpersenid", "");
		phoneNum = share.getString("sharedphonenum", "");// 获取（手机号）
		if (!StringUtil.isEmpty(userId)) {
			userid_txt.setText(userId);
			userid_linear.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isEmpty(phoneNum)) {
			telNum_txt.setText("立即绑定获取" + firstBangCount + "秀豆");
			telNum_txt.setVisibility(View.VISIBLE);
			btn_bangding.setVisibility(View.VISIBLE);
		} else {
			telNum_txt.setText(phoneNum);
			telNum_txt.setVisibility(View.VISIBLE);
			btn_bangding.setVisibility(View.GONE);
		}
		// Locks editing until LoadUserInfoTask's onPostExecute calls isShow(true).
		isShow(false);
		// 加载用户信息
		new LoadUserInfoTask(userId).execute();
	}

	@Override
	protected void initView() {
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Half the screen width in pixels; for a 1080-pixel-wide screen this is 540.
		onwidth = dm.widthPixels / 2;
		duihuan = (LinearLayout) findViewById(R.id.duihuan);
		edit_sign = (TextView) findViewById(R.id.edit_sign);
		tv_signContent = (AlwaysMarqueeTextView) findViewById(R.id.tv_signContent);
		tv_signImage = (RoundAngleImageView) findViewById(R.id.tv_signImage);
		xiudou = (TextView) findViewById(R.id.xiudou);
		see_yulan = (LinearLayout) findViewById(R.id.see_yulan);
		fl1 = (FrameLayout) findViewById(R.id.fl1);
		fl1.setVisibility(View.GONE);
		user_count1 = (TextView) findViewById(R.id.user_count1);
		telNum_txt = (TextView) findViewById(R.id.telNum_txt);
		btn_bangding = (TextView) findViewById(R.id.btn_bangding);
		btn_bangding_relative = (LinearLayout) findViewById(R.id.btn_bangding_relative);
		show_msg = (LinearLayout) findViewById(R.id.show_msg);
		show_task = (LinearLayout) findViewById(R.id.show_task);
		show_theme = (LinearLayout) findViewById(R.id.show_theme);
		rl_layout_progressbarb = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
		userid_txt = (TextView) findViewById(R.id.userid_txt);
		userid_linear = (LinearLayout) findViewById(R.id.userid_linear);
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("个人中心");
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		// The header back button takes the same path as the hardware back key in onKeyDown.
		main_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContentData.baiduBack(UserInfoActivity.this, getIntent());
				UserInfoActivity.this.finish();
			}
		});
		tv_signImage_frame = (FrameLayout) findViewById(R.id.tv_signImage_frame);
		tv_signImage_down = (ImageView) findViewById(R.id.tv_signImage_down);
		tel_num = (TextView) findViewById(R.id.tel_num);
		btn_qianming=(RelativeLayout)findViewById(R.id.btn_qianming);
		tv_line=(TextView)findViewById(R.id.tv_line);
		btn_nc_relative = (LinearLayout)findViewById(R.id.btn_nc_relative);
		nc_txt = (TextView)findViewById(R.id.nc_txt);
		gexingzhuti = (LinearLayout) findViewById(R.id.gexingzhuti);
		gexingzhuti.setOnClickListener(this);
		show_xiudou = (LinearLayout) findViewById(R.id.show_xiudou);
		show_xiudou.setOnClickListener(this);
		
		LinearLayout text_onk = (LinearLayout) findViewById(R.id.text_onk);
		text_onk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserInfoActivity.this,
						MyWebView_NoGGActivity.class);
				intent.putExtra("urlWeb",
						"http://www.signapp.example/iShow/jsp/relief/calledMsgRelief.jsp");
				intent.putExtra("nameWeb", "签名介绍");
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {
		// Clicks on these views go to onClick above; gexingzhuti and show_xiudou were already
		// registered in initView.
		edit_sign.setOnClickListener(this);
		see_yulan.setOnClickListener(this);
		show_msg.setOnClickListener(this);
		show_task.setOnClickListener(this);
		show_theme.setOnClickListener(this);
		tv_signContent.setOnClickListener(this);
		tv_signImage.setOnClickListener(this);
		btn_bangding_relative.setOnClickListener(this);
		duihuan.setOnClickListener(this);
		btn_nc_relative.setOnClickListener(this);

	};

	/**
	 * 加载下载好的签名图并显示
	 */
	private void updateUserSign(String fileName,String fileUrl){
		
		if(!StringUtil.isEmpty(fileUrl)){
			SharedPreferences.Editor edt = share.edit();
			edt.putString("shared_show_mine_pic_url",
					fileUrl);
			edt.commit();
		}
		// A null or empty file name ends the method after the URL has been saved.
		if ("".equals(fileName) || fileName == null) {
			return;
		}
		try {
			Bitmap bitmap = null;
	      
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 用于显示用户大图的文件
				bitmap = BitmapMyFacctory.getBitmapFromFile(new File(fileName), 
						ContentData.dip2px(this, 240), ContentData.dip2px(this, 240));
				// The existence check below decides whether the stored file name is kept or
				// blanked after this call.
				ContentData.bmpIsNullDel(bitmap, fileName);
				if(!StringUtil.isEmpty(fileName)){
					SharedPreferences.Editor edt = share.edit();
					if (new File(fileName).exists()) {
						edt.putString("shared_show_mine_pic_filename", fileName);
					} else {
						edt.putString("shared_show_mine_pic_filename", "");
					}
					edt.commit();
				}
			}else{
				// Cache entries are references resolved with get(), which can yield null; that
				// leaves bitmap null and the image unchanged.
				if(ContentData.superIndexImageCache!=null&&ContentData.superIndexImageCache.size()>0){
						String file_Url=ContentData.getSmallUrl(fileUrl);
						if(ContentData.superIndexImageCache.containsKey(file_Url)){
							bitmap=ContentData.superIndexImageCache.get(file_Url).get();
						}
				}
			}
			if(bitmap!=null){
				tv_signImage.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			File picture = new File(fileName);
			if(picture.exists()){
				picture.delete();
			}
		}
		

	}

	/**
	 * 弹出签名框
	 */
	public void textSign_Dialog() {
		Dialog reNameDialog = new Dialog(this, R.style.dialog2);
		LayoutInflater reNameInflaater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View reNameView = reNameInflaater.inflate(
				R.layout.textsign_popwindow, null);
		final Dialog dialog = reNameDialog;
		ts_qianm = (EditText) reNameView.findViewById(R.id.ts_qianm);
		ts_qianm.setHint("请输入您的文字签名,最大限制"
				+ ContentData.maxTextLength + "字");
		TextView btn_define = (TextView) reNameView.findViewById(R.id.ts_btn_define);
		TextView btn_cancel = (TextView) reNameView.findViewById(R.id.ts_btn_cancel);
		TextView ts_btn_toText = (TextView) reNameView.findViewById(R.id.ts_btn_toText);
		
		// The grey placeholder sentence is treated as no signature, so the editor starts empty
		// instead of holding the hint text.
		String msg=tv_signContent.getText().toString();
		if("在这里设置个性签名...".equals(msg)){
			ts_qianm.setText("");
		}else{
			ts_qianm.setText(msg);
		}
		if(!StringUtil.isEmpty(msg)){
			try {
				// Puts the cursor after the existing text.
				ts_qianm.setSelection(msg.length());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("xmf", "---xmf--" + e.toString());
			}
		}
		// Each dialog inflates a new EditText, so the shared watcher is attached once per opening.
		ts_qianm.addTextChangedListener(editTextWatcher);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
		ts_btn_toText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (dialog != null) {
					dialog.dismiss();
				}
				startActivity(new Intent(UserInfoActivity.this,TextSignActivity.class));
			}
		});

		btn_define.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = ts_qianm.getText().toString().trim();
				if (StringUtil.isEmpty(msg)) {
					 Toast.makeText(UserInfoActivity.this,
								"签名不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					// The label is updated before the server confirms; a failed upload only shows
					// a toast and does not restore the old text.
					signContent = msg;
					tv_signContent.setText(signContent);
					tv_signContent.setTextColor(getResources().getColor(R.color.qianming2));
					signFlag = false;
					rl_layout_progressbarb.setVisibility(View.VISIBLE);
					setSign();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 提交签名
	 */
	private void setSign() {
		// The request runs off the main thread, and its result returns as what 10 on mHandler,
		// which also clears signFlag's lock.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String content = null;
				try {
					// The signature is URL-encoded as UTF-8 so that spaces and non-ASCII
					// characters survive as a query parameter.
					content = URLEncoder.encode(signContent,"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String url = "http://www.signapp.example/s/interfaceV4/setMySign?phoneNum=" + phoneNum
						+ "&content=" + content+"&userId="+userId;
				Log.e("xmf", "---url---" + url);
				String result = IntentUtils.getHttpResult(url);
				Log.e("xmf", "---result---" + result);
				// Success is decided by an exact match of the server's reply text, which is then
				// mapped to "200"; any other reply, including a failed request, becomes "400".
				if("原创并使用签名成功！".equals(result)){
					userInfoBean.setSign(signContent);
					result = "200" ;
					if (signContent != null && !"".equals(signContent)) {
						SharedPreferences.Editor edt = share.edit();
						// Uses the same preference key that LoadUserInfoTask writes, so the last
						// known signature is kept locally.
						edt.putString("shared_save_textsign", signContent);
						edt.commit();
					}
					
				}else{
					result = "400";
				}
				mHandler.obtainMessage(10, result).sendToTarget();
			}
		}).start();
	}

	public void imge_Dialog() {
		Dialog reNameDialog = new Dialog(this, R.style.dialog2);
		LayoutInflater reNameInflaater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View reNameView = reNameInflaater.inflate(
				R.layout.popwindow_dialog, null);
		final Dialog dialog = reNameDialog;
		pw_dongman = (TextView) reNameView.findViewById(R.id.pw_dongman);
		pw_paizhao = (TextView) reNameView.findViewById(R.id.pw_paizhao);
		pw_phoneimg = (TextView) reNameView.findViewById(R.id.pw_phoneimg);
		pw_aixqmk = (TextView) reNameView.findViewById(R.id.pw_aixqmk);
		pw_back = (TextView) reNameView.findViewById(R.id.pw_back);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.setCancelable(true);
		reNameDialog.show();
		// The camera option needs mounted external storage because paizhao writes the capture
		// there.
		pw_paizhao.setOnClickListener(new View.OnClickListener() {//拍照上传
					@Override
					public void onClick(View v) {
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							paizhao(START_PAIZHAO);
							if (dialog != null) {
								dialog.cancel();
							}
						}else{
							Toast.makeText(UserInfoActivity.this, "你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT).show();
						}
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
		pw_phoneimg.setOnClickListener(new View.OnClickListener() {//手机相册上传

					@Override
					public void onClick(View v) {
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							// The gallery pick returns a content URI in the result intent, and
							// that URI is what onActivityResult sends to the crop step.
							bendingSD(START_PAIZHAO);
						}else{
							Toast.makeText(UserInfoActivity.this, "你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT).show();
						}
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
		pw_aixqmk.setOnClickListener(new View.OnClickListener() {//签名秀克星

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.cancel();
						}
						Intent intent = new Intent(UserInfoActivity.this,
								SignatureActivity.class);
						startActivity(intent);
					}
				});
		pw_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
		// Opens the animated-signature screen and leaves this popup open.
		pw_dongman.setOnClickListener(new View.OnClickListener() {//动漫

					@Override
					public void onClick(View arg0) {//跳转到动漫签名
					    Intent intent=new Intent(UserInfoActivity.this,ExpressionSignActivity.class);
						startActivity(intent);
					}
				});
	}

	/***
	 * 拍照
	 */
	public void paizhao(int num) {
		try {
			// For example, a 14-digit stamp followed by "temp.jpg" at the root of external
			// storage; a new name each time avoids reusing an older capture.
			picCamero = new File(Environment.getExternalStorageDirectory() + "/"
					+ df.format(new Date()) + "temp.jpg");
			imageUri = Uri.fromFile(picCamero);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// The camera writes to imageUri and usually returns no data URI, which
			// onActivityResult uses to crop imageUri itself.
			startActivityForResult(intent, num);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(UserInfoActivity.this, "你的手机不支持该功能！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择SD卡
	 */
	public void bendingSD(int num) {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, num);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(UserInfoActivity.this, "你的手机不支持该功能！",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 裁剪
	 */
	private void cropImageUri(Uri uri, int requestCode) {
		// Requests a 10:16 crop scaled to 400 by 640 pixels (40 times each ratio term), written as
		// JPEG to imageUri with return-data off, so the result is normally read back from that
		// file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (resultCode == RESULT_OK) {
				// First stage: crop the picked or captured image. The second stage,
				// CROP_FROM_CAMERA, decodes, saves and uploads the crop.
				if (requestCode == START_PAIZHAO) {
					if (data != null && data.getData() != null) {
						Uri uri = data.getData();
						cropImageUri(uri, CROP_FROM_CAMERA);
					} else {
						cropImageUri(imageUri, CROP_FROM_CAMERA);
					}
				} else if (CROP_FROM_CAMERA == requestCode) {
					if (data != null) {
						// Uses an inline "data" bitmap if the crop activity returned one;
						// otherwise the crop is decoded from imageUri.
						showBitmap = (Bitmap) data.getParcelableExtra("data");//裁剪后图片
						if (showBitmap == null) {
							showBitmap = this.decodeUriAsBitmap(imageUri);
						}
					} else {
						showBitmap = this.decodeUriAsBitmap(imageUri);
					}
					// The camera original is no longer needed once the crop exists.
					if (picCamero != null && picCamero.exists()) {
						picCamero.delete();
					}
					if (showBitmap != null) {
						try {
							// Saved as thqm.jpg in the app's private files directory at JPEG
							// quality 100; each upload overwrites the previous file.
							File picture = new File(getFilesDir().getPath(),
									"/thqm.jpg");// 要上传的签名图路径
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(picture));
							showBitmap.compress(Bitmap.CompressFormat.JPEG,
									100, bos);
							bos.flush();
							bos.close();
							File file = new File(getFilesDir() + "/thqm.jpg");
							if (file.exists()) {
								Log.e("xmf", "上传所有人的图片");
								// Fills in the id and phone number from preferences if they were
								// not loaded yet.
								if(StringUtil.isEmpty(userId)){
									userId = share.getString("sharedpersenid", "");
								}
								if(StringUtil.isEmpty(phoneNum)){
									phoneNum = share.getString("sharedphonenum", "");// 获取（手机号）
								}
								// 设置签名图
								String url = "http://www.signapp.example/s/interfaceV4/upload?phoneNum="
										+ phoneNum+"&userId="+userId+"&content=";
								Log.e("xmf", "图片签名URL："+url);
								// The task uploads the saved file and receives mHandler, whose
								// what-7 branch shows showBitmap and a success toast.
								HttpMultipartPost task = new HttpMultipartPost(
										this, getFilesDir() + "/thqm.jpg", url,
										mHandler);
								task.execute();
							} else {
								Toast.makeText(UserInfoActivity.this, "文件不存在",Toast.LENGTH_LONG).show();
							}

						} catch (Exception e2) {
							e2.printStackTrace();
						}
						// Removes temp.jpg from the external storage root, the file name used by
						// the initial imageUri.
						File picture = new File(Environment
								.getExternalStorageDirectory()
								+ "/temp.jpg");
						if(picture.exists()){
							picture.delete();
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	// 解析图片
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back goes through ContentData.baiduBack with the launching intent before finishing, and
		// the event is consumed.
		case KeyEvent.KEYCODE_BACK:
			ContentData.baiduBack(this, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @describe 加载用户信息任务
	 */
	class LoadUserInfoTask extends AsyncTask<String, String, String> {
		private String uId;

		public LoadUserInfoTask(String uId) {
			this.uId = uId;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				result = HttpConnect.MyPost("http://www.signapp.example/iShow/api/v4/home/queryIndexUserSignAndActivityNew",
						map);
				// HttpConnect.MyPost signals failures with these bare strings instead of a
				// response body.
				if ("1".equals(result)) {// 1为超时
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					return null;
				} else if ("0".equals(result)) {// 0为连接错误
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				isShow(true);
				// A null or empty result skips parsing, and a code other than "200" ends without
				// any message to handler.
				if (!StringUtil.isEmpty(result)) {
					JSONObject jsonobj = new JSONObject(result);

					if (jsonobj.getString("code").equals("200")) {
						// Only the first element of dataList is read; a missing or empty array
						// throws, and the catch reports CONN_ERROR.
						JSONObject jobj = (JSONObject) jsonobj.getJSONArray(
								"dataList").get(0);
						if (!jobj.isNull("usedCount")) {
							usedCount = jobj.getInt("usedCount");// 灿豆累计使用
						}
						if (!jobj.isNull("surplusCount")) {
							surplusCount = jobj.getInt("surplusCount");// 灿豆当前余额
						}
						if (!jobj.isNull("firstBangCount")) {
							firstBangCount = jobj.getInt("firstBangCount");// 灿豆首次绑定手机
						}
						int msg_unRead = 0;// 新消息提醒
						if (!jobj.isNull("msg_unRead")) {
							msg_unRead = jobj.getInt("msg_unRead");
						}
						int msg_unFinish = 0;// 小任务提醒
						if (!jobj.isNull("msg_unFinish")) {
							msg_unFinish = jobj.getInt("msg_unFinish");
						}
						String iUrl = "";// 签名图片URL
						if (!jobj.isNull("imageUrl")) {
							iUrl = jobj.getString("imageUrl");
						}
						String sign = null;// 签名短语
						if (!jobj.isNull("sign")) {
							sign = jobj.getString("sign");
						}
						// Unlike the other fields, integral is required: if it is absent,
						// getString throws and the catch sends CONN_ERROR.
						String integral = jobj.getString("integral");
						userInfoBean.setImageUrl(iUrl);
						userInfoBean.setIntegral(integral);
						userInfoBean.setMsg_unFinish(msg_unFinish);
						userInfoBean.setMsg_unRead(msg_unRead);
						userInfoBean.setSign(sign);
						String nickname = "";
						if (!jobj.isNull("nickName")) {
							nickname = jobj.getString("nickName");
						}
						userInfoBean.setNickName(nickname);
						if (sign != null && !"".equals(sign)) {
							SharedPreferences.Editor edt = share.edit();
							edt.putString("shared_save_textsign", sign);
							edt.commit();
						}
						// The handler applies userInfoBean and the counts to the views after this
						// method returns.
						handler.sendMessage(handler.obtainMessage(CONN_LOAD_SUCCESS));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(CONN_ERROR));
			}
		}
	}

	/**
	 *
	 * @param flags
	 *            true-恢复用户操作
	 *            false-禁止用户操作
	 */
	private void isShow(boolean flags) {
		// The progress overlay is shown exactly while the image and text views are disabled, so
		// taps cannot start an edit during a load.
		if (flags) {
			rl_layout_progressbarb.setVisibility(View.GONE);
			tv_signImage.setEnabled(true);
			tv_signContent.setEnabled(true);

		} else {
			rl_layout_progressbarb.setVisibility(View.VISIBLE);
			tv_signImage.setEnabled(false);
			tv_signContent.setEnabled(false);
		}
	}
}
