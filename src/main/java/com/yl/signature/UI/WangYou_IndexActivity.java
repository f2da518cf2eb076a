/*
 * Runs the app's home screen: a two-page ViewPager whose page 0 holds a looping banner, a flip
 * card for the theme in use and the user's profile, and whose page 1 is a paged, pull-to-refresh
 * grid of user photos, with a sliding side menu behind both. Network calls run on plain threads or
 * AsyncTasks and report back through several Handlers, which apply the results to the views on the
 * main thread. The SharedPreferences file "superaixiubase" carries the user id, phone, VIP flags
 * and share text between these calls and across starts. onCreate must inflate the pages before the
 * menu and open preferences before initView, since each later step reads what an earlier one set.
 * The screen also offers a client update, downloads and signature-checks the package, and uploads
 * photos the user takes or picks after cropping.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovocw.common.http.HttpUtils;
import com.lenovocw.common.io.FileUtils;
import com.lenovocw.common.system.IntentUtils;
import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.common.useful.TimeUtils;
import com.lenovocw.ui.bitmap.ImageUtils;
import com.yl.gamechannelsdk.dialog.CommonOntButDialog;
import com.yl.gamechannelsdk.dialog.MyProgressDialog;
import com.yl.gamechannelsdk.dialog.OnceDialog;
import com.yl.gamechannelsdk.dialog.UpdateDialog;
import com.yl.signature.R;
import com.yl.signature.adapter.CropOptionAdapter;
import com.yl.signature.adapter.IndexViewPagerAdapter;
import com.yl.signature.adapter.MenuAdapter;
import com.yl.signature.adapter.ViewPagerAdapter;
import com.yl.signature.adapter.WangYou_SignstrueShowAdapter;
import com.yl.signature.db.DBService;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.CropOption;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.entity.MenuBean;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.myviews.MyViewPager;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.myviews.RotateImageView;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.ResResultList;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.BitmapMyFacctory;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.HttpMultipartPost;
import com.yl.signature.utils.LogUtils;
import com.yl.signature.utils.MyMessageShow;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.Rotate3dAnimation;
import com.yl.signature.utils.StringUtils;
import com.yl.signature.utils.view.BaseSlidingFragmentActivity;
import com.yl.signature.utils.view.MenuListener;
import com.yl.signature.utils.view.SlidingMenu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for async task results, grid taps, pull-to-refresh and view
 * clicks, so all those callbacks land on this one instance and share its fields.
 */
public class WangYou_IndexActivity extends BaseSlidingFragmentActivity implements
		AsyncTaskListener, AdapterView.OnItemClickListener, PullGridView.OnRefreshListener,View.OnClickListener {

	/**
	 * Message codes for handler: SUCCESS_IMAGE_LOAD carries an ImageBean with a banner index in
	 * arg1, SUCCESS_ROTATE means lstRotate is filled, SUCCESS_USER_LOAD means userInfoBean is
	 * filled, and CONN_ERROR and CONN_TIMEOUT report the server's "0" and "1" replies.
	 */
	public static final int SUCCESS_IMAGE_LOAD = 5;
	public static final int SUCCESS_ROTATE = 4;
	public static final int SUCCESS_USER_LOAD = 6;
	public static final int CONN_ERROR = 2;
	public static final int CONN_TIMEOUT = 3;
	
	public static final int MODIF_SCORE=11011;
	/**
	 * MODIF_SCORE_SUCCESS is the what code that carries the update download's percent to
	 * progressHandler.
	 */
	public static final int MODIF_SCORE_SUCCESS=11012;
	public static final int SCORE_DETAIL=11013;
	public static final int ROTATE_IMAGE=1;
	/**
	 * Static, so one pager is shared by every instance; page 0 is the home view and page 1 the
	 * photo grid, as built in initPager.
	 */
	public static ViewPager mTabPager;
	private SharedPreferences share;
	private String userId;
	private String shengji="0";
	private float xDistance, yDistance;
	private float mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged = true;
	private FrameLayout admin_frame;
	private AlwaysMarqueeTextView user_text_sign;
	private TextView nickname;
	private View index_View;
	private List<RotateImageView> rotates;
	/**
	 * Banner items from queryIndexRotate in server order; rotates holds one view per item plus an
	 * empty view at each end, so rotates index i+1 shows lstRotate index i.
	 */
	List<ImageBean> lstRotate;
	private MyViewPager super_view_page;
	/**
	 * Screen size in pixels, set in initLeftMenu; static, so it keeps the last value written by
	 * any instance.
	 */
	public static int screenHeight;
	public static int screenWidth;
	private LinearLayout rl_current;
	private List<View> views;
	private IndexViewPagerAdapter vAdapter;
	private ViewPagerAdapter rotateAdapter;
	/**
	 * Polled every 3 s by the showmsg thread; SUCCESS_USER_LOAD clears it, which lets that thread
	 * post message 1111 and end.
	 */
	private boolean showmsgFlag = true;
	/**
	 * False until the first SUCCESS_USER_LOAD; on later loads that case sends message 1111 at
	 * once.
	 */
	private boolean firstFlag = false;
	private ImageView menu2_shezhi;
	private ImageView super_menu1;
	private ImageView iv_currentback;
	private ImageView user_pic_sign;
	private FrameLayout iv_currentfront;
	private View wangYou_View;
	private DBService db;
	/**
	 * Editor opened in onCreate and used there for the once-only dialog flag.
	 */
	SharedPreferences.Editor editor;
	private SlidingMenu sm;
	private int currentItem_hall = 0;
	private TextView main_text,piczhuan,textzhuan,picdui,textdui;
	private TextView main_image;
	private LinearLayout top_get_btn, showhead, zuanxiudou, duihuan,pichead;
	private LinearLayout picheadt;
	private TextView user_xiudou, check_new2, check_new_bottom;
	private TextView xinfen;
	private FrameLayout check_new_frame;
	private FrameLayout huodong;
	private LinearLayout ll_jihuomaduihuan;
	private LinearLayout user_faxian;
	private Animation upAnima, douwAnima;
	private TextView button, user_count;
	private FrameLayout xinfen_num;
	private FrameLayout helplayout;
	private RotateAnimation rotAnimi1, rotAnim2;
	private Bitmap showBitmap;
	private LinearLayout loading;
	private LinearLayout wysc_index_boot;
	private Button btnDingYue;
	private LinearLayout super_dot_layout;
	/**
	 * Created in every onStart and shut down in onStop, so the banner timer runs only while the
	 * screen is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout super_top_load;
	private TextView tvGuangGaoTime;
	private float dens;
	/**
	 * True while an update download may report progress and install; progress_dialogCancel clears
	 * it and dialogOk sets it again.
	 */
	private boolean updateVodeFlag = true;

	/**
	 * Counts ScrollTask ticks since onResume last reset it on page 0; textLZHandler flips the card
	 * only on ticks where it is 1 or 2.
	 */
	private int rotationCount;
	/**
	 * 0-based dot index marked last, so MyPageChangeListener can unmark it when another page is
	 * selected.
	 */
	private int oldPosition = 0;
	/**
	 * One dot per banner item; its size is the number of real banner pages, which ScrollTask uses
	 * as its wrap point.
	 */
	private List<TextView> view_haidong = new ArrayList<TextView>(1);
	/**
	 * True while the closeDibu countdown thread runs, so a second call only restarts the count
	 * instead of starting another thread.
	 */
	private boolean flag = false;
	FileUtils fileUtils = null;
	/**
	 * Target file for the update package: external storage at first, moved to the internal files
	 * dir by update_APK when external storage is not usable.
	 */
	private String path = "";
	/**
	 * closeDibu counts beginTimeNum up from 1 once a second and hides wysc_index_boot once it
	 * exceeds showTimeNum.
	 */
	private int showTimeNum = 3;
	private int beginTimeNum = 0;
	private String xiuDouNum;
	/**
	 * Reward count shown in the binding prompt; only QueryUserMenu sets it.
	 */
	private int firstBangCount;
	private LinearLayout layout_left_bg;
	private LinearLayout ll_renwu, ll_faxian, ll_shezhi,
			ll_bangzhu, ll_yaoqing, ll_zhuti, ll_huodong;
	/**
	 * -1 until onCreate reads the indexdialog preference into it.
	 */
	private int isfrist = -1;
	private CommonOntButDialog commonOntBtnDialog;
	
	private TextView menu2_bangzhu_txt;
	private ImageView menu2_bangzhu;
	private LinearLayout shezhi,bangzhu;
	private LinearLayout tuijian,userinfo;
	private TextView menu2_shezhi_txt,menu2_tuijian_txt;
	private TextView phonenum;
	private ImageView menu2_tuijian;
	private LinearLayout bottom_menu;
	
	private RelativeLayout rlGuangGao;
	private WebView web_guanggao;
	/**
	 * Counts 9 s for the promotion banner, ticking each second; the label uses whole seconds, so
	 * 8,999 ms left shows 8. onFinish hides the banner unless the subscribe button cancelled the
	 * timer first.
	 */
	private CountDownTimer guanggaotimer = new CountDownTimer(9000,1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			tvGuangGaoTime.setText("" + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			rlGuangGao.setVisibility(View.GONE);
		}
	};

	/**
	 * Shows the user head image after a type 222 download. A non-empty URL is always stored; the
	 * file name is stored only when that file exists, else an empty name. With external storage
	 * mounted the file is decoded into an 80dp box and shown raw in user_pic_sign and, rounded to
	 * 80 x 80, as main_image's background; otherwise the bitmap comes from
	 * ContentData.superIndexImageCache by URL, if the cached reference still holds one.
	 */
	private void updateUser(String fileName, String fileUrl) {

		if (!StringUtil.isEmpty(fileUrl)) {
			SharedPreferences.Editor edt = share.edit();
			edt.putString("shared_show_mine_pic_url", fileUrl);
			edt.commit();
		}

		if (fileName != null && !"".equals(fileName)) {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					
					SharedPreferences.Editor edt = share.edit();
					File f = new File(fileName);
					if (f.exists()) {
						edt.putString("shared_show_mine_pic_filename", fileName);
					} else {
						edt.putString("shared_show_mine_pic_filename", "");
					}
					edt.commit();
					Bitmap bitmap = BitmapMyFacctory.getBitmapFromFile(
							new File(fileName),
							ContentData.dip2px(WangYou_IndexActivity.this, 80),
							ContentData.dip2px(WangYou_IndexActivity.this, 80));
					pichead.setBackgroundResource(R.drawable.jianyiquan);
					user_pic_sign.setImageBitmap(bitmap);
					bitmap = ContentData.toRoundBitmap(bitmap, 80, 80);
					BitmapDrawable db = new BitmapDrawable(bitmap);
					main_image.setBackgroundDrawable(db);
				} else {
					if (ContentData.superIndexImageCache != null
							&& ContentData.superIndexImageCache.size() > 0) {
						if (ContentData.superIndexImageCache
								.containsKey(fileUrl)) {
							Bitmap bitmap = ContentData.superIndexImageCache.get(
									fileUrl).get();
							if (bitmap != null) {
								pichead.setBackgroundResource(R.drawable.jianyiquan);
								user_pic_sign.setImageBitmap(bitmap);
								bitmap = ContentData.toRoundBitmap(bitmap, 80, 80);
								BitmapDrawable db = new BitmapDrawable(bitmap);
								main_image.setBackgroundDrawable(db);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while decoding or showing deletes the file, so a later download
				// starts without it.
				e.printStackTrace();
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
	/**
	 * Reports the pause to StatService, paired with StatService.onResume in onResume.
	 */
	public void onPause() {
		super.onPause();
		StatService.onPause(this);

	}
	/**
	 * Runs on every return to the screen: updates the offline notice, restarts the closeDibu
	 * countdown and reloads data for whichever outer page is current.
	 */
	public void onResume() {
		super.onResume();
		// With no network myerro_layout is shown; tapping it opens MyErrorActivity, as wired in
		// init_Index_View.
		if (!NetHelp.getWebConnectNet(WangYou_IndexActivity.this)) {
			myerro_layout.setVisibility(View.VISIBLE);
		} else {
			myerro_layout.setVisibility(View.GONE);
		}
		StatService.onResume(this);
		closeDibu();
		Log.e("jw","currentItenm="+currentItenm);
		switch (currentItenm) {
		case 0:
			// Resetting rotationCount restarts the flip sequence in textLZHandler: one quiet tick,
			// then two flips.
			rotationCount = 0;
			sb = null;
			if (null == db) {
				db = new DBService(this);
			}
			// Theme in use from the local database; with none, the bundled picture goes on the
			// back of the card.
			sb = db.findTbThemeUseNow();
			if (null == sb ) {
				iv_currentback.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.ammm));
			} else {
				String url = sb.getUseBeforePic();
				// down111Flag lets only one type 111 download run at a time; the download callback
				// sets it back to true when the file arrives.
				if (!StringUtil.isEmpty(url) && down111Flag) {
					down111Flag = false;
					myDownFile.downFile(url, 111,false);
				}
			}
			// Side menu and profile are refreshed each time page 0 resumes.
			QueryUserMenu(userId);
			// The banner is fetched only while lstRotate is empty or null, so returning to the
			// screen keeps a banner that already loaded.
			if (ContentData.isListNull(lstRotate)) {
				init_Index_Data();
			}
			break;
		case 1:
			// After relcleAll dropped the adapter a fresh one is bound over the current list;
			// otherwise the list shared in GlobalDefiner, when non-empty, replaces the local one.
			if (null == recommendAdapter) {
				Log.e(TAG, " *** onResume()  null == recommendAdapte ");
				recommendAdapter = new WangYou_SignstrueShowAdapter(
						WangYou_IndexActivity.this, photoGrid,
						reconmmendBeanList);
				photoGrid.setAdapter(recommendAdapter);
			} else {
				if (!ContentData
						.isListNull(GlobalDefiner.ImageDetailRecomBeanList)) {
					reconmmendBeanList = GlobalDefiner.ImageDetailRecomBeanList;
					recommendAdapter.setList(reconmmendBeanList);
					recommendAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows wysc_index_boot and hides it about 3 s later. Trace: beginTimeNum starts at 1; the
	 * thread checks 1, 2 and 3, none above showTimeNum 3, incrementing and sleeping a second after
	 * each, and on the fourth check sees 4 > 3, stops and posts to handlerMine. A call while the
	 * thread runs only resets the count to 1, which extends the display.
	 */
	private void closeDibu() {
		wysc_index_boot.setVisibility(View.VISIBLE);
		beginTimeNum = 1;
		if (!flag) {
			flag = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (flag) {
							if (beginTimeNum > showTimeNum) {
								flag = false;
								// Posting to handlerMine moves the hide onto the thread that owns
								// the view.
								handlerMine.obtainMessage().sendToTarget();
							}
							beginTimeNum++;
							Thread.sleep(1000);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Starts a fresh banner load; both lists must exist before queryIndexRotate's thread appends
	 * to lstRotate and SUCCESS_ROTATE fills rotates.
	 */
	public void init_Index_Data() {
		rotates = new ArrayList<RotateImageView>();
		lstRotate = new ArrayList<ImageBean>();
		queryIndexRotate();
	}
	
	/**
	 * Finds the views of all three areas, then decides whether to show the promotion banner; it
	 * reads preferences, so share must be opened first.
	 */
	protected void initView() {
		wysc_index_txt1=(TextView)findViewById(R.id.wysc_index_txt1);
		wysc_index_txt2=(TextView)findViewById(R.id.wysc_index_txt2);
		// init_Wang_YouView has to run before initData, whose init_wangYou_Data uses photoGrid,
		// footer and loading found there.
		init_left_View();
		init_Index_View();
		init_Wang_YouView();
		rlGuangGao = (RelativeLayout) findViewById(R.id.guanggao);
		tvGuangGaoTime = (TextView) findViewById(R.id.tv_guanggao_time);
		btnDingYue = (Button)findViewById(R.id.btn_guanggao_dingyue);
		
		rlGuangGao.setVisibility(View.GONE);
		
		String phone = this.getshare("user_phone_number");
		String is_jiangsu_dianxin = getshare("is_jiangsu_dianxin");
		String is_vip = getshare("user_is_vip");
		// The banner shows only with a known phone, is_jiangsu_dianxin equal to "true" and
		// user_is_vip equal to "false"; an empty VIP value, as before any lookup, shows nothing.
		if (!StringUtils.isEmpty(phone)) {
			if (!StringUtils.isEmpty(is_jiangsu_dianxin) && is_jiangsu_dianxin.equals("true")) {
				if (!StringUtils.isEmpty(is_vip) && is_vip.equals("false")) {
					startGuangGao(phone);
				} 
			}
		} else {
			// With no phone yet, the number saved under sharedphonenum is copied into
			// user_phone_number, so a later start can pass the first check.
			String phone_ling = this.getshare("sharedphonenum");
			if (!StringUtils.isEmpty(phone_ling)) {
				this.editshare("user_phone_number", phone_ling);
			}
		}
	}

	/**
	 * Shows the promotion banner for up to 9 s; the subscribe button stops the timer and hides the
	 * banner before the blocking progress dialog appears, then sends the order request for phone.
	 */
	public void startGuangGao(final String phone) {
		rlGuangGao.setVisibility(View.VISIBLE);
		guanggaotimer.start();	
		
		btnDingYue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				guanggaotimer.cancel();
				rlGuangGao.setVisibility(View.GONE);
				showProgressDialog();
				dingGouBaoYue(phone);
			}
		});
	}
	/**
	 * Receives dingGouBaoYue's result: what 0 means the server answered "0" or "1" and shows a
	 * network toast, what 1 carries the JSON body. Both close the progress dialog opened by
	 * startGuangGao.
	 */
	Handler handlerIsDingGou = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(WangYou_IndexActivity.this, "请检查网络连接",
						Toast.LENGTH_SHORT).show();
				closeProgressDialog();
				break;
			case 1:
				closeProgressDialog();
				String result_dinggou = (String) msg.obj;
				if (!StringUtils.isEmpty(result_dinggou)) {
					com.yl.signature.entity.Result result = jsonR(result_dinggou);
					if (null != result) {
						// orderState "true" means the order went through; VIP is saved as true and
						// isOrder is not read.
						if (null != result.getOrderState() && result.getOrderState().equals("true")) {
							editshare("user_is_vip", "true");
							Toast.makeText(WangYou_IndexActivity.this, "订购成功", 1000).show();
							return;
						}
						// Otherwise isOrder picks the toast; code 4 also saves VIP as true, codes
						// -1, 1, 2, 3, 5 and 6 only show a toast, and other values show nothing.
						int isorder = Integer.parseInt(result.getIsOrder());
						switch (isorder) {
						case -1:
							Toast.makeText(WangYou_IndexActivity.this, "订购失败，请稍后重试",
									1000).show();
							break;
						case 1:
							Toast.makeText(WangYou_IndexActivity.this,
									"订购申请中，请稍后", 1000).show();
							break;
						case 2:
							Toast.makeText(WangYou_IndexActivity.this,
									"您订购的服务现在暂停使用", 1000).show();
							break;
						case 3:
							Toast.makeText(WangYou_IndexActivity.this,
									"您订购的服务现在暂停使用", 1000).show();
							break;
						case 4:
							Toast.makeText(WangYou_IndexActivity.this,
									"退订操作正在处理中，您本月依然享有该业务 ", 1000).show();
							editshare("user_is_vip", "true");
							break;
						case 5:
							Toast.makeText(WangYou_IndexActivity.this,
									"订购失败，状态码为  5", 1000).show();
							break;
						case 6:
							Toast.makeText(WangYou_IndexActivity.this,
									"您已成功退订该业务", 1000).show();
							break;
						default:
							break;
						}
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Replaces any open progress dialog with a new non-cancelable one, so at most one exists and
	 * only closeProgressDialog or the next call removes it.
	 */
	private void showProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage("处理中，请稍后....");
		mProgressDialog.show();
	}

	private ProgressDialog mProgressDialog;

	private void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@JavascriptInterface
	public void dingGouBaoYue(final String userPhone) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", userPhone);
				try {
					String result = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/task/orderThemeByMonthForAndroid",map);
					if ("1".equals(result)) {
						Message msg = new Message();
						msg.what = 0;
						handlerIsDingGou.sendMessage(msg);
					} else if ("0".equals(result)) {
						Message msg = new Message();
						msg.what = 0;
						handlerIsDingGou.sendMessage(msg);

					} else if (!StringUtil.isEmpty(result)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						handlerIsDingGou.sendMessage(msg);
					}

					Log.i("ken", "AI XIU IS VIP DING GOU BAO YUE : " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Parses an order reply shaped {status, data:{isOrder, orderState, msg}}: status is required,
	 * the data fields read as empty strings when absent. The Result is created before parsing, so
	 * a failure still returns it holding only fields set before the failing call; with no data
	 * object none are set.
	 */
	private com.yl.signature.entity.Result jsonR(String json) {
		com.yl.signature.entity.Result result = null;
		try {
			result = new com.yl.signature.entity.Result();
			JSONObject object = new JSONObject(json);
			JSONObject data = object.getJSONObject("data");
			result.setStatus(object.getString("status"));
			result.setIsOrder(data.optString("isOrder"));
			result.setOrderState(data.optString("orderState"));
			result.setMsg(data.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * commit() writes synchronously, so the value is stored before this returns.
	 */
	public void editshare(String tag, String value) {
		SharedPreferences.Editor edt = share.edit();
		edt.putString(tag, value);
		edt.commit();
	}

	/**
	 * A missing key reads as an empty string, so callers test emptiness rather than null.
	 */
	public String getshare(String tag) {
		return share.getString(tag, "");
	}
	
	@JavascriptInterface
	public void closeWindow() {
		web_guanggao.setVisibility(View.GONE);
	}

	private LinearLayout hc_iv_back, super_progress;
	private FrameLayout index_banler;
	private LinearLayout myerro_layout;
	private TextView check_time, check_new, check_time2, hd_common_typename;
	private TextView check_time_bottom;
	private FrameLayout check_time_frame;

	private ListView menuList;
	private ListView menu_home_listView;
	private MenuAdapter menuAdapter;

	private LinearLayout all_linear, main_header_back;
	private Button loadingButton;
	private LinearLayout head, footer, ll_progressBar;
	private PullGridView photoGrid;
	WangYou_SignstrueShowAdapter recommendAdapter;
	private TextView wysc_index_txt1, wysc_index_txt2;

	public WangYou_IndexActivity() {

	}

	/**
	 * Starts the banner timer: ScrollTask runs at once and then every 5 s on a two-thread pool. A
	 * new executor is made on each start because onStop shuts the old one down, and a shut-down
	 * executor takes no new tasks.
	 */
	public void onStart() {
		scheduledExecutorService = Executors.newScheduledThreadPool(2);
		Runnable rn = new ScrollTask();
		scheduledExecutorService.scheduleAtFixedRate(rn, 0, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	public void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	/**
	 * Call order matters: initPager inflates the pages that initLeftMenu and the init methods
	 * search, share is opened before initView reads it, myDownFile exists before onResume starts
	 * downloads, and initViewData creates mPicSignList before onResume's QueryUserMenu fills it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		LogUtils.createFileAll();
		// The screen always opens on the home page.
		currentItenm = 0;
		setContentView(R.layout.index_main_layout);
		initPager();
		initLeftMenu();
		// Allows one download each of types 111, 222 and 333 to start.
		down111Flag = true;
		down222Flag = true;
		down333Flag = true;
		myDownFile = new MyDownFile(myDownFileCallback);
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		editor = share.edit();
		userId = share.getString("sharedpersenid", "");
		if (null == db) {
			db = new DBService(this);
		}
		listPos = 0;
		initView();
		initData();
		initEvent();
		tishiUpdateClient();
		showmsg();
		closeDibu();
		initViewData();
		helpMenu();
		try {
			// indexdialog reads 0 until this block stores 1, so OnceDialog appears only on the
			// first run with fresh app data.
			isfrist = share.getInt("indexdialog",0);
			if (isfrist!=-1 && isfrist == 0) {
				new OnceDialog(this, R.style.dialog2);
			}
			editor.putInt("indexdialog", 1);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server about the phone on a new thread; any reply other than null, "0" or "1" goes
	 * to handlerGuiShuDi as what 0.
	 */
	public void getGuiShuDi(String userPhone) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", userPhone);
				String result = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/task/queryHMD", map);
				if (!"1".equals(result) && !"0".equals(result) && result!=null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					handlerGuiShuDi.sendMessage(msg);
				}
				
			}
		}).start();
	}
	
	/**
	 * Queries the monthly order state for phone; non-empty replies other than "0" and "1" go to
	 * handlerGuiShuDi as what 2, which reads isOrder.
	 */
	public void getOrderThemeQueryForAndroid(final String phone) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				try {
					String result = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/task/orderThemeQueryForAndroid", map);
					if (!"1".equals(result) && !"0".equals(result) && !StringUtil.isEmpty(result)) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result;
						handlerGuiShuDi.sendMessage(msg);
					}
					Log.i("ken", "AI XIU IS OrderThemeQueryForAndroid : " + result);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Posts an order request with empty theme fields and orderType 1; qualifying replies go to
	 * handlerGuiShuDi as what 1, which saves user_is_vip from whether the body contains "success"
	 * or "failed".
	 */
	public void getIsVip(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("themeId", "");
				map.put("themeName", "");
				map.put("phone", phone);
				map.put("orderType", "1");
				try {
					String result = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/task/openThemeForAndroid", map);
					if (!"1".equals(result) && !"0".equals(result) && !StringUtil.isEmpty(result)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						handlerGuiShuDi.sendMessage(msg);
					}
					Log.i("ken", "AI XIU IS VIP : " + result);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Stores the three lookups started after phone binding in preferences; initView reads them on
	 * a later start to decide on the promotion banner.
	 */
	Handler handlerGuiShuDi = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String guishudi = (String) msg.obj;
				Log.i("ken", "归属地是否是江苏电信 : " + guishudi);
				if (!StringUtils.isEmpty(guishudi)) {
					// contains, not equals: a body with "true" anywhere counts.
					if (guishudi.contains("true")) {
						editshare("is_jiangsu_dianxin", "true");
					} else {
						editshare("is_jiangsu_dianxin", "false");
					}
				}
				break;
				
			case 1:
				String is_vip = (String) msg.obj;
				Log.i("ken", "user is vip ----  : " + is_vip);
				if (!StringUtils.isEmpty(is_vip)) {
					// Checked in this order, so a body holding both words saves "false"; a body
					// with neither leaves the stored value as it was.
					if (is_vip.contains("success")) {
						editshare("user_is_vip", "false");
					}
					else if (is_vip.contains("failed")) {
						editshare("user_is_vip", "true");
					}
				}
				break;
				
			case 2:
				String obj = (String)msg.obj;
				if (!StringUtils.isEmpty(obj)) {
					com.yl.signature.entity.Result result = jsonR(obj);
					if (null != result) {
						// isOrder 0 and 4 save VIP as true and 6 saves false; other codes leave
						// the stored flag unchanged.
						int isorder = Integer.parseInt(result.getIsOrder());
						switch (isorder) {
						case 0:
							editshare("user_is_vip", "true");
							break;
						case 4:
							editshare("user_is_vip", "true");
							break;
						case 6:
							editshare("user_is_vip", "false");
							break;
						default:
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds the outer two-page pager: index 0 is index_activity, index 1 wysc_activity, matching
	 * the values of currentItenm. Both pages are inflated here so later steps can find views
	 * inside them before either is shown.
	 */
	private void initPager() {
		mTabPager = (ViewPager) findViewById(R.id.index_main_tabpager);
		mTabPager.setOnPageChangeListener(new TabPageChangeLister());
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		index_View = inflater.inflate(R.layout.index_activity, null);
		wangYou_View = inflater.inflate(R.layout.wysc_activity, null);
		views.add(index_View);
		views.add(wangYou_View);
		vAdapter = new IndexViewPagerAdapter(views, this);
		mTabPager.setAdapter(vAdapter);
		mTabPager.setCurrentItem(currentItenm);
	}

	/**
	 * Restarts the grid at page 1: pageNo becomes 0 and MSG_ON_MORE raises it to 1 when handled.
	 * Both the local list and the one in GlobalDefiner are cleared and the old adapter recycled
	 * before new pictures load. Since the request is posted, not run, a caller may change type or
	 * pageNo right after this call and the request still sees the change.
	 */
	private void updateUrl() {
		try {
			pageNo = 0;
			ll_progressBar.setVisibility(View.VISIBLE);
			if (null != reconmmendBeanList) {
				reconmmendBeanList.clear();
			}
			if (null != GlobalDefiner.ImageDetailRecomBeanList) {
				GlobalDefiner.ImageDetailRecomBeanList.clear();
			}
			if (null != recommendAdapter) {
				recommendAdapter.setList(reconmmendBeanList);
				recommendAdapter.notifyDataSetChanged();
				relcleAll();
			}
			mHandler.sendEmptyMessage(MSG_ON_MORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the grid adapter's bitmaps and detaches it; onResume, init_wangyou_Event and the
	 * SUCCESS page 1 path build a new one.
	 */
	private void relcleAll() {
		try {
			if (null != recommendAdapter) {
				Log.e(TAG, " *** onPause()  null != recommendAdapte ");
				recommendAdapter.recycleBitmap();
				recommendAdapter = null;
				photoGrid.setAdapter(recommendAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the grid page's views; xiaLa runs first to wire the two sort tabs.
	 */
	public void init_Wang_YouView() {
		xiaLa();
		photoGrid = (PullGridView) wangYou_View.findViewById(R.id.subjectGrid);
		loading = (LinearLayout) wangYou_View.findViewById(R.id.loading);
		loadingButton = (Button) wangYou_View.findViewById(R.id.loadingButton);
		head = (LinearLayout) wangYou_View.findViewById(R.id.head);
		footer = (LinearLayout) wangYou_View.findViewById(R.id.footer);
		ll_progressBar = (LinearLayout) wangYou_View
				.findViewById(R.id.ll_progressBar);
		hd_common_typename = (TextView) wangYou_View
		.findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("网友秀拍");
		all_linear = (LinearLayout) wangYou_View.findViewById(R.id.all_linear);
		// An empty listener still makes all_linear clickable, so taps on its empty areas are
		// consumed instead of reaching views beneath.
		all_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		main_header_back = (LinearLayout) wangYou_View
				.findViewById(R.id.main_header_back);
		// Header back returns to page 0 and frees the grid, the same steps as the back key on page
		// 1.
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mTabPager) {
					currentItenm = 0;
					mTabPager.setCurrentItem(currentItenm);
					pageNo = 0;
					relcleAll();
				}
			}
		});
	}
	/**
	 * Puts the grid's footer view into the footer container and hides the initial loading view.
	 */
	public void init_wangYou_Data() {
				LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,17);
				footer.addView(photoGrid.getFooterView(),p );
				loading.setVisibility(View.GONE);
				TextView tv=new TextView(this);
				tv.setText("ceshi");
				tv.setBackgroundColor(Color.BLUE);
				tv.setLayoutParams(p);
	}

	/**
	 * Registers this activity for pull-to-refresh and item taps, and binds an adapter over
	 * reconmmendBeanList when none exists.
	 */
	public void init_wangyou_Event() {
		photoGrid.setonRefreshListener(this);
		photoGrid.setOnItemClickListener(this);
		if (null == recommendAdapter) {
			recommendAdapter = new WangYou_SignstrueShowAdapter(this, photoGrid, reconmmendBeanList);
			photoGrid.setAdapter(recommendAdapter);
		}
	}

	/**
	 * Positions at or past reconmmendBeanListSize are ignored. The whole list is published in
	 * GlobalDefiner.ImageDetailRecomBeanList, the same field onResume reads back on page 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if (arg2 < reconmmendBeanListSize) {
				SignatureShowBean mBean = reconmmendBeanList.get(arg2);
				Intent intent = new Intent(this, WangYouImageDetailActivity.class);
				intent.putExtra("id", mBean.getId());
				intent.putExtra("url", mBean.getImageUrl());
				intent.putExtra("description", mBean.getDescription());
				intent.putExtra("currentIndex", arg2);
				GlobalDefiner.ImageDetailRecomBeanList = reconmmendBeanList;
				startActivity(intent);
			}
	}

	/**
	 * Both pull callbacks post to mHandler instead of loading directly, so paging state changes
	 * only on the handler's thread.
	 */
	@Override
	public void onRefresh() {
		Log.e("SHAN", "____ onRefresh  ");
		mHandler.sendEmptyMessage(MSG_ON_REFRESH);
	}

	@Override
	public void onMore() {
		Log.e("SHAN", "____ onMore ");
		mHandler.sendEmptyMessage(MSG_ON_MORE);
	}

	/**
	 * Handles only QUERY_RECOMMEND_LIST: stores the parsed dataList maps, their count and
	 * totalPages in fields, then posts SUCCESS with the task type in arg1 so mHandler turns the
	 * maps into beans. An empty or null body is posted as FAILUER.
	 */
	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		Log.e(TAG, "onAsyncTaskSuccess  type = " + type);

		switch (type) {
		
		case AsyncTaskType.QUERY_RECOMMEND_LIST:
			String result = (String) data;
			Log.e(TAG, "onAsyncTaskSuccess  " + result);
			if (null != result && !result.equals("")) {
				ResResultList resultList = new ResResultList();
				resultList.setResultMaps(JsonParse.parseToListMap("dataList", result));
				if (null != resultList) {
					dataList = resultList.getResultMaps();
					if (null != result && null != dataList) {
						dataListSize = dataList.size();
					} else {
						Log.e(TAG, "result == null && dataList == nul");
					}
				} else {
					Log.e(TAG, "resultList == null");
				}

				String totalPages = JsonParse.parseToGetValue("totalPages", result);
				// totalPage keeps its old value when the reply omits totalPages; 0 means unknown
				// and disables the end-of-list check in mHandler.
				if (totalPages != null && !totalPages.equals("")) {
					totalPage = Integer.parseInt(totalPages);
				}
				Log.e(TAG, "resultList == " + "totalPage =" + totalPage);
				Message msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0);
				mHandler.sendMessage(msg);
			} else {
				Log.e(TAG, "result == null");
				Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
				mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Aborted and failed tasks are both posted to mHandler, which treats ABORT and FAILUER alike.
	 */
	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		Log.e(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		Log.e(TAG, "onAsyncTaskFailure   type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		mHandler.sendMessage(msg);
	}

	/**
	 * AsyncTaskExecutor takes its inputs by position: context, URL, a null slot, the listener, the
	 * task type and an index of 0; the type comes back in the onAsyncTask callbacks so replies can
	 * be told apart.
	 */
	public void queryRecommendList(Context context, String url) {
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = { context, url, null, this, AsyncTaskType.QUERY_RECOMMEND_LIST, 0 };
		mAsyncTask.execute(objects);
	}


	private void init_Index_View() {

		top_get_btn = (LinearLayout) index_View.findViewById(R.id.top_get_btn);
		
		xinfen = (TextView) index_View.findViewById(R.id.xinfen);
		index_banler = (FrameLayout) index_View.findViewById(R.id.index_banler);
		myerro_layout=(LinearLayout)index_View.findViewById(R.id.myerro_layout);
		myerro_layout.setVisibility(View.GONE);
		myerro_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(WangYou_IndexActivity.this,
						MyErrorActivity.class));

			}
		});
		admin_frame = (FrameLayout) index_View.findViewById(R.id.admin_frame);
		super_view_page = (MyViewPager) index_View
				.findViewById(R.id.super_view_pager);
		super_dot_layout = (LinearLayout) index_View
				.findViewById(R.id.super_dot_layout);
		hc_iv_back = (LinearLayout) index_View.findViewById(R.id.hc_iv_back);
		super_progress = (LinearLayout) index_View
				.findViewById(R.id.super_progress);
		iv_currentfront = (FrameLayout) index_View
				.findViewById(R.id.iv_currentfront);
		iv_currentback = (ImageView) index_View
				.findViewById(R.id.iv_currentback);
		rl_current = (LinearLayout) index_View.findViewById(R.id.rl_current);
		user_pic_sign = (ImageView) index_View.findViewById(R.id.user_pic_sign);
		user_text_sign = (AlwaysMarqueeTextView) index_View
				.findViewById(R.id.user_text_sign);
		user_count = (TextView) index_View.findViewById(R.id.user_count);
		xinfen_num = (FrameLayout) index_View.findViewById(R.id.xinfen_num);
		user_faxian = (LinearLayout) index_View.findViewById(R.id.user_faxian);
		huodong = (FrameLayout) index_View.findViewById(R.id.huodong);
		super_top_load = (LinearLayout) index_View
				.findViewById(R.id.super_top_load);

		wysc_index_boot = (LinearLayout) findViewById(R.id.wysc_index_boot);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Banner height keeps a 290:720 ratio to the width left after 14dp of margin. Example: 720
		// px wide at density 2 gives (720 - 28) * 290 / 720 = 278 px, integer division dropping
		// the fraction.
		int heghti = (dm.widthPixels - ContentData.dip2px(this, 14)) * 290/ 720;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, heghti);
		index_banler.setLayoutParams(lp);
		// The flip card is half the screen width wide and 0.8 of the width tall, e.g. 360 x 576 px
		// on a 720 px screen.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int)(dm.widthPixels*0.5), (int)(dm.widthPixels*0.8));
		rl_current.setLayoutParams(lp1);
	}

	/**
	 * Listens for the end of the first flip half and queues SwapViews on rl_current, so the faces
	 * swap while the card is edge-on before it turns the rest of the way.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			rl_current.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Flips the card to its back; current ends at 1 whether it was 0 or 1, and position 1 tells
	 * SwapViews to show iv_currentback.
	 */
	public void showBack(View v) {
		current++;
		if (2 == current)
			current = 1;
		applyRotation(1, 0, 90);
	}

	/**
	 * Flips the card to its front; from 1 current becomes 0, from 0 it becomes 1, and position -1
	 * tells SwapViews to show iv_currentfront.
	 */
	public void showFront(View v) {
		current++;
		if (2 == current)
			current = 0;
		applyRotation(-1, 0, -90);
	}

	public void showFronta(View v) {
		Intent it = new Intent(WangYou_IndexActivity.this, SubjectActivity.class);
		startActivity(it);
	}

	/**
	 * First half of the flip: turns rl_current from start to end degrees around its center at
	 * depth 310 over 250 ms, accelerating. The sign of end sets the direction, 90 for the back and
	 * -90 for the front.
	 */
	private void applyRotation(int position, float start, float end) {
		final float centerX = rl_current.getWidth() / 2.0f;
		final float centerY = rl_current.getHeight() / 2.0f;

		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(250);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));

		rl_current.startAnimation(rotation);
	}

	/**
	 * Second half of the flip, 500 ms and decelerating: position 1 shows the back and turns from
	 * -90 to 0, -1 shows the front and turns from 90 to 0, continuing the first half's direction.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = rl_current.getWidth() / 2.0f;
			final float centerY = rl_current.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			if (mPosition > -1) {
				iv_currentfront.setVisibility(View.GONE);
				iv_currentback.setVisibility(View.VISIBLE);
				iv_currentback.requestFocus();

				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				iv_currentfront.setVisibility(View.VISIBLE);
				iv_currentback.setVisibility(View.GONE);
				iv_currentfront.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f,
						false);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rl_current.startAnimation(rotation);
		}
	}

	/**
	 * Must follow initPager, since super_menu1 is found inside index_View. It also stores density
	 * and screen size, so it must precede any changeToDIPO call.
	 */
	public void initLeftMenu() {
		super_menu1 = (ImageView) index_View.findViewById(R.id.super_menu1);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dens = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setBehindContentView(R.layout.main);
		sm = getSlidingMenu();
		// Open shows the super_1 icon with 15dp side margins, close the super_menu icon with 10dp.
		sm.setMenuListener(new MenuListener() {
			public void open() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(changeToDIPO(15), 0, changeToDIPO(15), 0);
				super_menu1.setBackgroundResource(R.drawable.super_1);
				super_menu1.setLayoutParams(lp);
			}

			public void close() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(changeToDIPO(10), 0, changeToDIPO(10), 0);
				super_menu1.setBackgroundResource(R.drawable.super_menu);
				super_menu1.setLayoutParams(lp);
			}
		});
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(0);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setBehindScrollScale(0.0f);

		// The menu takes 85% of the width, e.g. 612 px on a 720 px screen.
		sm.setBehindWidth((int) (screenWidth * 0.85));

	}

	/**
	 * Converts dp to pixels rounding half up: 15dp at density 1.5 gives 15 * 1.5 + 0.5 = 23.0, so
	 * 23 px; at density 2 it gives 30.5, truncated to 30. Returns 0 before initLeftMenu has set
	 * dens.
	 */
	private int changeToDIPO(int nums) {
		int n = (int) (nums * dens + 0.5f);
		return n;
	}

	/**
	 * Binds the side menu to an empty mPicSignList; QueryUserMenu later fills that same list
	 * object. The scroll listener keeps the first visible row only when scrolling stops; any other
	 * state change resets listPos to 0.
	 */
	protected void initViewData() {
		mPicSignList = new ArrayList<MenuBean>();
		mPicSignList.clear();
		menuAdapter = new MenuAdapter(WangYou_IndexActivity.this, mPicSignList);
		menu_home_listView.setAdapter(menuAdapter);
		menu_home_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listPos = 0;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listPos = view.getFirstVisiblePosition();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Re-sends the menu list to its adapter and scrolls back to listPos, so logo downloads that
	 * finish later keep the menu where the user left it; an empty list is skipped.
	 */
	public void updateList() {
		try {
			if (mPicSignList != null && mPicSignList.size() > 0) {
				menuAdapter.setData(mPicSignList);
				menuAdapter.notifyDataSetChanged();
				menu_home_listView.setSelection(listPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initEvent() {

		ll_jihuomaduihuan.setOnClickListener(this);
		hc_iv_back.setOnClickListener(this);
		admin_frame.setOnClickListener(this);
		iv_currentfront.setOnClickListener(this);
		user_faxian.setOnClickListener(this);
		huodong.setOnClickListener(this);
		top_get_btn.setOnClickListener(this);
		picheadt.setOnClickListener(this);
		zuanxiudou.setOnClickListener(this);
		duihuan.setOnClickListener(this);
		
		// These touch listeners only swap pressed and released looks; returning false leaves the
		// event to the click listener, so onClick still runs.
		zuanxiudou.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_UP){
					zuanxiudou.setBackgroundResource(R.drawable.menu_off);
					piczhuan.setBackgroundResource(R.drawable.douzi_off);
					textzhuan.setTextColor(Color.parseColor("#7c055c"));
				}
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					zuanxiudou.setBackgroundResource(R.drawable.menuleft_on);
					piczhuan.setBackgroundResource(R.drawable.douzi_on);
					textzhuan.setTextColor(Color.parseColor("#ffffff"));
				}
				return false;
			}
			
		});
		
	duihuan.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction()==MotionEvent.ACTION_UP){
					duihuan.setBackgroundResource(R.drawable.menu_off);
					picdui.setBackgroundResource(R.drawable.lipin_off);
					textdui.setTextColor(Color.parseColor("#7c055c"));
				}
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					duihuan.setBackgroundResource(R.drawable.menuright_on);
					picdui.setBackgroundResource(R.drawable.lipin_on);
					textdui.setTextColor(Color.parseColor("#ffffff"));
				}
				return false;
			}
			
		});
		
		ll_zhuti.setOnClickListener(this);
		ll_faxian.setOnClickListener(this);
		ll_huodong.setOnClickListener(this);
		ll_renwu.setOnClickListener(this);
		ll_shezhi.setOnClickListener(this);
		ll_bangzhu.setOnClickListener(this);
		ll_yaoqing.setOnClickListener(this);
		init_wangyou_Event();
	}

	/**
	 * Routes taps on home and side menu views by id; user_faxian and ll_faxian1 pass
	 * userInfoBean's integral, or null before QueryUserMenu has filled it.
	 */
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.hc_iv_back:
			showMenu();
			break;
		case R.id.top_get_btn:
			Intent it11 = new Intent(this, MessageActivity.class);
			startActivity(it11);
			break;
		case R.id.iv_currentfront:
			Intent it = new Intent(WangYou_IndexActivity.this, SubjectActivity.class);
			startActivity(it);
			break;
		case R.id.admin_frame:
			Intent it1 = new Intent(this, UserInfoActivity.class);
			startActivity(it1);
			break;
		case R.id.huodong:
			Intent it2 = new Intent(this, TaskActivity.class);
			startActivity(it2);
			break;

		case R.id.user_faxian:
			startActivity(new Intent(this, FaXianActivity.class).putExtra("integral", userInfoBean != null ? userInfoBean.getIntegral() : null));
			break;
		case R.id.picheadt:
			Intent it3 = new Intent(this, UserInfoActivity.class);
			startActivity(it3);
			break;
		case R.id.zuanxiudou:
			Intent it4 = new Intent(this, TaskActivity.class);
			startActivity(it4);
			break;
		case R.id.duihuan:
			final Intent intentweb = new Intent(WangYou_IndexActivity.this, DuiHuanWebShowActivity.class);
			intentweb.putExtra("urlWeb","http://www.ringtheme.example/iShow/api/gift2/queryAllGiftByPage");
			startActivity(intentweb);
			break;
		case R.id.ll_zhuti:
			Intent it5 = new Intent(WangYou_IndexActivity.this, SubjectActivity.class);
			startActivity(it5);
			break;
		case R.id.ll_renwu:
			Intent it7 = new Intent(this, TaskActivity.class);
			startActivity(it7);
			break;
		case R.id.ll_huodong:
			Intent it8 = new Intent(this, ActionActivity.class);
			startActivity(it8);
			break;
		case R.id.ll_faxian1:
			startActivity(new Intent(this, FaXianActivity.class).putExtra("integral", userInfoBean != null ? userInfoBean.getIntegral() : null));
			break;
		case R.id.ll_bangzhu:
			Intent intent = new Intent(this, WebShowActivity.class);
			intent.putExtra("urlWeb",
					"http://www.ringtheme.example/iShow/jsp/help.html");
			intent.putExtra("nameWeb", "用户帮助");
			startActivity(intent);
			break;
		case R.id.ll_shezhi:
			startActivity(new Intent(this, SheZhiActivity.class));
			break;
		case R.id.ll_yaoqing:
			// Shares the text QueryUserMenu saved under share_share_msg, or the built-in text when
			// none is saved.
			Intent intent1 = new Intent(Intent.ACTION_SEND);
			intent1.setType("text/plain");
			intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
			intent1.putExtra(android.content.Intent.EXTRA_TEXT,share.getString("share_share_msg","给你推荐一款个性化主题来电秀应用，随心所欲定制你的私人通话主题，还能在通话中给对方分享照片签名、文字和动漫表情，改变通话从此发生！不信你看！http://203.0.113.10/iShow/jsp/ishow409/wx.jsp"));
			startActivity(Intent.createChooser(intent1, "分享到"));
			break;
		default:
			break;
		}
	}
	private UserIndexInfoBean userInfoBean;
	private List<MenuBean> mPicSignList;
	private int listPos;
	private SubjectBean sb;

	/**
	 * Shows the bound phone, or else the binding prompt with firstBangCount, which is still 0 here
	 * because only QueryUserMenu sets it and that starts from onResume.
	 */
	protected void initData() {
		init_wangYou_Data();
		String phoneNum = share.getString("sharedphonenum", "");
		if (!phoneNum.equals("")) {
			main_text.setVisibility(View.GONE);
			userinfo.setVisibility(View.VISIBLE);
			phonenum.setText(phoneNum);
		} else {	
			main_text.setVisibility(View.VISIBLE);
			main_text.setText("立即绑定获取" + firstBangCount + "秀豆");
			userinfo.setVisibility(View.GONE);
		}
	}

	private int current = 0;
	private long exitTime = 0;
	/**
	 * Back is always consumed. On page 0 it clears two static rotate caches and needs a second
	 * press within 2000 ms to finish, also finishing LoginActivity's static instance when alive;
	 * on page 1 it returns to page 0 and frees the grid. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentItenm) {
			case 0:
				if (!ContentData.isListNull(ContentData.yuZhiRotateData)) {
					ContentData.yuZhiRotateData.clear();
				}
				if (!ContentData.isListNull(ContentData.zhuTiRotateData)) {
					ContentData.zhuTiRotateData.clear();
				}
				// exitTime starts at 0, so the first press always shows the hint and records the
				// time.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					if (LoginActivity.loginActivity != null
							&& !LoginActivity.loginActivity.isDestroyed()) {
						LoginActivity.loginActivity.finish();
					}
				}
				f = true;
				break;
			case 1:
				if (null != mTabPager) {
					currentItenm = 0;
					mTabPager.setCurrentItem(currentItenm);
					pageNo = 0;
					relcleAll();
				}
				f = true;
				break;
			default:
				f = true;
				break;
			}
		} else {
			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	/**
	 * Keeps state in step with the outer pager: each selection restarts closeDibu, swaps the two
	 * page dots and records currentItenm. Entering page 1 loads the grid for id "139" from page 1
	 * and disables menu sliding; entering page 0 frees the grid and enables it again.
	 */
	private class TabPageChangeLister implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			closeDibu();
			switch (position) {
			case 0:
				relcleAll();
				wysc_index_txt1.setBackgroundResource(R.drawable.dian_black);
				wysc_index_txt2.setBackgroundResource(R.drawable.dian_white);
				if (null != sm) {
					sm.setSlidingEnabled(true);
				}
				break;
			case 1:
				wysc_index_txt1.setBackgroundResource(R.drawable.dian_white);
				wysc_index_txt2.setBackgroundResource(R.drawable.dian_black);
				id= "139";
				name="网友秀拍";
				updateUrl();
				if (null != sm) {
					sm.setSlidingEnabled(false);
				}
				break;
			default:

				break;
			}
			// Set after the switch, so onResume and onKeyDown see the page now shown.
			currentItenm = position;
			if(position==0){
				getSlidingMenu().setTouchModeAbove(1);
			}else{
				getSlidingMenu().setTouchModeAbove(0);
			}
			
		}

	}

	/**
	 * Loads banner items on a new thread, posting userId with type 0. Replies "1" and "0" become
	 * CONN_TIMEOUT and CONN_ERROR tagged "lunzhuan", which makes handler also replace the banner's
	 * loading view. Otherwise each "rotate" entry becomes an ImageBean: url and id are required,
	 * and type, link, packageName, parameters and title are copied only when present and not JSON
	 * null.
	 */
	public void queryIndexRotate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "0");
				map.put("userId", userId);
				try {
					result = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/home/queryIndexRotate", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (!StringUtil.isEmpty(result)) {
					if ("1".equals(result)) {
						handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT,
								"lunzhuan"));
					} else if ("0".equals(result)) {
						handler.sendMessage(handler.obtainMessage(CONN_ERROR,
								"lunzhuan"));
					} else {
						try {
							JSONArray array = new JSONObject(result).getJSONArray("rotate");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonobj = array.getJSONObject(i);
								ImageBean ib = new ImageBean();
								ib.setUrl(jsonobj.getString("url"));
								ib.setId(jsonobj.getString("id"));
								if (!jsonobj.isNull("type")) {
									ib.setType(jsonobj.getString("type"));
								}
								if (!jsonobj.isNull("link")) {
									ib.setLink(jsonobj.getString("link"));
								}
								if (!jsonobj.isNull("packageName")) {
									ib.setPackageName(jsonobj.getString("packageName"));
								}
								if (!jsonobj.isNull("parameters")) {
									ib.setParameters(jsonobj.getString("parameters"));
								}
								if (!jsonobj.isNull("title")) {
									ib.setTitle(jsonobj.getString("title"));
								}
								lstRotate.add(ib);
							}
							// Sent only when every entry parsed; a missing url or id throws into
							// the catch, so no SUCCESS_ROTATE goes out and entries already
							// appended stay in lstRotate.
							handler.sendMessage(handler.obtainMessage(SUCCESS_ROTATE,
									"lunzhuan"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Loads the side menu and profile on a new thread, posting the userId field. A "1" reply also
	 * sends CONN_TIMEOUT. Real JSON whose code is not "200" is replaced by a built-in reply with
	 * seven menu entries; a null, empty, "0" or "1" body by a built-in reply with eight.
	 */
	private void QueryUserMenu(String uId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					String s = HttpConnect.MyPost("http://www.ringtheme.example/iShow/api/v4/home/queryIndexUserSignAndActivityNew", map);
					String result;
					if ("1".equals(s)) {
						handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					}
					// Fall back to a built-in side menu when the server gives none
					if (s != null && !s.equals("") && !s.equals("0") && !s.equals("1")) {
						result = s;
						JSONObject jsonobj = new JSONObject(result);
						// The two built-in replies differ in that this one has no entry with id 2;
						// both end with ids 6, 7 and 8, which SUCCESS_USER_LOAD puts on the three
						// bottom buttons.
						if (!"200".equals(jsonobj.getString("code"))) {
							result = "{\"type\":\"json\",\"code\":\"200\",\"message\":\"\u83b7\u53d6\u7528\u6237\u7b7e\u540d\u5931\u8d25\uff01\",\"dataList\":[{\"sideMenus\":[{\"URL\":\"SubjectActivity \",\"describe\":\"\u6d77\u91cf\u4e3b\u9898\uff0c\u901a\u8bdd\u7115\u65b0\uff01\",\"id\":1,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u5b9a\u5236\u4e3b\u9898\"},{\"URL\":\"ActionActivity\",\"describe\":\"\u4e3b\u9898\u6d3b\u52a8\uff0c\u798f\u5229\u4e0d\u65ad\uff01\",\"id\":3,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u798f\u5229\u6d3b\u52a8\"},{\"URL\":\"WangYou_IndexActivity\",\"describe\":\"\u7537\u795e\u5973\u795e\uff0c\u79c1\u623f\u5bc6\u7167\uff01\",\"id\":4,\"logo\":\"\",\"params\":\"(\\\"showB\\\":false,\\\"id\\\":139,\\\"name\\\":\u7f51\u53cb\u79c0\u62cd)\",\"status\":\"0\",\"title\":\"\u7f51\u53cb\u79c0\u62cd\"},{\"URL\":\"FaXianActivity\",\"describe\":\"\u514d\u8d39\u7b7e\u540d\uff0c\u4f53\u9a8c\u4e0d\u505c\uff01\",\"id\":5,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u7cbe\u5f69\u53d1\u73b0\"},{\"URL\":\"WebShowActivity \",\"describe\":\"\",\"id\":6,\"logo\":\"\",\"params\":\"(\\\"urlWeb\\\":http://www.ringtheme.example/iShow/jsp/help.html,\\\"nameWeb\\\":\u7528\u6237\u5e2e\u52a9)\",\"status\":\"0\",\"title\":\"\u5e2e\u52a9\"},{\"URL\":\"SheZhiActivity\",\"describe\":\"\",\"id\":7,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u8bbe\u7f6e\"},{\"URL\":\"\",\"describe\":\"\",\"id\":8,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u63a8\u8350\"}],\"integral\":\"0\"}],\"totalPages\":null,\"totalCount\":null,\"page\":null,\"rows\":null,\"pk_id\":null}";
						}
					} else {
						result = "{\"type\":\"json\",\"code\":\"200\",\"message\":\"\u83b7\u53d6\u7528\u6237\u7b7e\u540d\u5931\u8d25\uff01\",\"dataList\":[{\"sideMenus\":[{\"URL\":\"SubjectActivity \",\"describe\":\"\u6d77\u91cf\u4e3b\u9898\uff0c\u901a\u8bdd\u7115\u65b0\uff01\",\"id\":1,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u5b9a\u5236\u4e3b\u9898\"},{\"URL\":\"TaskActivity\",\"describe\":\"\u88c5\u8d5a\u4e0d\u505c\uff0c\u79c0\u8c46\u5230\u5bb6\uff01\",\"id\":2,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u5929\u5929\u4efb\u52a1\"},{\"URL\":\"ActionActivity\",\"describe\":\"\u4e3b\u9898\u6d3b\u52a8\uff0c\u798f\u5229\u4e0d\u65ad\uff01\",\"id\":3,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u798f\u5229\u6d3b\u52a8\"},{\"URL\":\"WangYou_IndexActivity\",\"describe\":\"\u7537\u795e\u5973\u795e\uff0c\u79c1\u623f\u5bc6\u7167\uff01\",\"id\":4,\"logo\":\"\",\"params\":\"(\\\"showB\\\":false,\\\"id\\\":139,\\\"name\\\":\u7f51\u53cb\u79c0\u62cd)\",\"status\":\"0\",\"title\":\"\u7f51\u53cb\u79c0\u62cd\"},{\"URL\":\"FaXianActivity\",\"describe\":\"\u514d\u8d39\u7b7e\u540d\uff0c\u4f53\u9a8c\u4e0d\u505c\uff01\",\"id\":5,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u7cbe\u5f69\u53d1\u73b0\"},{\"URL\":\"WebShowActivity \",\"describe\":\"\",\"id\":6,\"logo\":\"\",\"params\":\"(\\\"urlWeb\\\":http://www.ringtheme.example/iShow/jsp/help.html,\\\"nameWeb\\\":\u7528\u6237\u5e2e\u52a9)\",\"status\":\"0\",\"title\":\"\u5e2e\u52a9\"},{\"URL\":\"SheZhiActivity\",\"describe\":\"\",\"id\":7,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u8bbe\u7f6e\"},{\"URL\":\"\",\"describe\":\"\",\"id\":8,\"logo\":\"\",\"params\":\"\",\"status\":\"0\",\"title\":\"\u63a8\u8350\"}],\"integral\":\"0\"}],\"totalPages\":null,\"totalCount\":null,\"page\":null,\"rows\":null,\"pk_id\":null}";
					}
					if (!StringUtil.isEmpty(result)) {
						if ("1".equals(result)) {
							handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
						} else if ("0".equals(result)) {
							handler.sendMessage(handler.obtainMessage(CONN_ERROR));
						} else {
							userInfoBean = new UserIndexInfoBean();
							try {
								JSONObject jsonobj = new JSONObject(result);
								if (jsonobj.getString("code").equals("200")) {
									JSONArray array = jsonobj.getJSONArray("dataList");
									// Only the first dataList element is read.
									JSONObject jobj = (JSONObject) array.get(0);
									JSONArray ja = jobj.getJSONArray("sideMenus");
									if (ja != null && ja.length() > 0) {
										Gson gson = new Gson();
										Type listType = new TypeToken<LinkedList<MenuBean>>() {}.getType();
										// Gson builds the MenuBean list on this background thread;
										// only the swap into mPicSignList runs on the UI thread.
										final List<MenuBean> listdata = gson.fromJson(ja.toString(), listType);
										runOnUiThread(new Runnable() { // the menu's adapter reads this list: change it on the UI thread
											public void run() {
										if (mPicSignList.size() > 0) {
											mPicSignList.clear();
										}
										mPicSignList.addAll(listdata);
											}
										});
									}
									// firstBangCount has its own try, so a non-numeric value
									// leaves it unchanged without dropping the rest of the
									// profile.
									try {
										if (!jobj.isNull("firstBangCount")) {
											firstBangCount = jobj.getInt("firstBangCount");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Counts default to 0, imageUrl, integral and nickname to
									// empty strings, and sign to null when the keys are absent or
									// JSON null.
									int msg_unRead = 0;
									if (!jobj.isNull("msg_unRead")) {
										msg_unRead = jobj.getInt("msg_unRead");
									}
									int msg_unFinish = 0;
									if (!jobj.isNull("msg_unFinish")) {
										msg_unFinish = jobj.getInt("msg_unFinish");
									}
									String imageUrl = "";
									if (!jobj.isNull("imageUrl")) {
										imageUrl = jobj.getString("imageUrl");
									}
									String sign = null;
									if (!jobj.isNull("sign")) {
										sign = jobj.getString("sign");
									}
									// share_share_msg is rewritten only when the reply has a share
									// key; an empty value stores the built-in invite text instead.
									if (!jobj.isNull("share")) {
										String msg_Share = jobj.getString("share");
										SharedPreferences.Editor edit = share.edit();
										if (StringUtil.isEmpty(msg_Share)) {
											edit.putString("share_share_msg", "给你推荐一款个性化主题来电秀应用，随心所欲定制你的私人通话主题，还能在通话中给对方分享照片签名、文字和动漫表情，改变通话从此发生！不信你看！http://203.0.113.10/iShow/jsp/ishow409/wx.jsp");
										} else {
											edit.putString("share_share_msg", msg_Share);
										}
										edit.commit();
									}
									String integral = "";
									if (!jobj.isNull("integral")) {
										integral = jobj.getString("integral");
									}
									if (!jobj.isNull("msg_finshScore")) {
										xiuDouNum = jobj.getString("msg_finshScore");
									}
									userInfoBean.setImageUrl(imageUrl);
									userInfoBean.setIntegral(integral);
									userInfoBean.setMsg_unFinish(msg_unFinish);
									userInfoBean.setMsg_unRead(msg_unRead);
									userInfoBean.setSign(sign);
									String nickname = "";
									if (!jobj.isNull("nickName")) {
										nickname = jobj.getString("nickName");
									}
									userInfoBean.setNickName(nickname);
									// A non-empty sign is also saved under shared_save_textsign.
									if (sign != null && !"".equals(sign)) {
										SharedPreferences.Editor edt = share.edit();
										edt.putString("shared_save_textsign", sign);
										edt.commit();
									}
									// Sent after the runOnUiThread post above; both wait in the
									// main thread's queue in that order, so mPicSignList is
									// already filled when SUCCESS_USER_LOAD reads it.
									handler.sendMessage(handler.obtainMessage(SUCCESS_USER_LOAD));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Shows the picture of the theme in use on the card's back after a type 111 download: from the
	 * file when external storage is mounted, else from the cache by URL; a failure deletes the
	 * file.
	 */
	private void updatePhoneImage(String fileName, String fileUrl) {

		if (fileName != null && !"".equals(fileName)) {
			try {

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					iv_currentback.setImageBitmap(BitmapFactory
							.decodeFile(fileName));

				} else {
					if (ContentData.superIndexImageCache != null
							&& ContentData.superIndexImageCache.size() > 0) {
						if (ContentData.superIndexImageCache
								.containsKey(fileUrl)) {
							Bitmap bitmap = ContentData.superIndexImageCache
									.get(fileUrl).get();
							if (bitmap != null) {
								iv_currentback.setImageBitmap(bitmap);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			}

		}

	}

	/**
	 * Offers an update when ContentData.updateMsg holds a JSON array; null, "" and "[]" mean none.
	 * path is first set to the package's place on external storage, which check and update_APK
	 * use.
	 */
	private void tishiUpdateClient() {
		String urlResult = ContentData.updateMsg;
		path = Environment.getExternalStorageDirectory()
				+ "/" + fileName;
		if (urlResult != null && !"".equals(urlResult) && !"[]".equals(urlResult)) {
			try {
				updateDialog(urlResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private String lood_url_apk = "";
	private UpdateDialog updateDialog;
	private MyProgressDialog myProgressDialog;

	/**
	 * Builds the update prompt; with several array entries the last one's values win, since each
	 * pass overwrites them. The download address is the entry's path unless the channel string
	 * resource contains "cpa" or "CPA", which selects a fixed package. shengji "1" makes the
	 * update forced: the dialog cannot be cancelled and its cancel button is hidden.
	 */
	private void updateDialog(String json) {
		try {
			StringBuffer sb = new StringBuffer();
			JSONArray array = new JSONArray(json);
			String oldVerName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			String verName = "";
			String updates = "";
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				verName = item.getString("verName");
				updates = item.getString("updates");
				// shengji is "0" when absent or null, which keeps the dialog optional.
				shengji = item.isNull("shengji") ? "0" : item.getString("shengji");
				if (this.getString(R.string.baidu_mainfest_qudaohao).indexOf("cpa") >= 0 ||
				this.getString(R.string.baidu_mainfest_qudaohao).indexOf("CPA") >= 0   
						) {
					lood_url_apk = "http://www.ringtheme.example/htdocs/downloads/cpa.apk";
				} else {
					lood_url_apk = item.getString("path");
				}

			}
			sb.append("现有版本：");
			sb.append(oldVerName);
			sb.append("\r\n最新版本：");
			sb.append(verName);
			sb.append("\r\n功能介绍：");
			sb.append(updates);
			updateDialog = new UpdateDialog(this, R.style.dialog, 666);
			if ("1".equals(shengji)) {
				updateDialog.setCancelable(false);
				updateDialog.setCancleGone(true);
			} else {
				updateDialog.setCancelable(true);
				updateDialog.setCancleGone(false);
			}
			updateDialog.setMsg("版本更新", sb.toString(), "更新");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Accepts the update: deletes any old package at path, re-enables progress reporting and
	 * starts the download, then closes the dialog.
	 */
	public void dialogOk() {
		check();
		updateVodeFlag = true;
		update_APK(lood_url_apk);
		if (null != updateDialog) {
			updateDialog.dismiss();
		}
	}
	public void common_dialogOk() {
		if (null != commonOntBtnDialog) {
			commonOntBtnDialog.dismiss();
		}
	}

	public void dialogCancel() {
		if (null != updateDialog) {
			updateDialog.dismiss();
		}
	}

	/**
	 * Cancels an update download: clearing updateVodeFlag stops progress messages and the install
	 * step in onPostExecute, and the stream and connection fields shared with Update_Vode are
	 * closed here.
	 */
	public void progress_dialogCancel() {
		updateVodeFlag = false;
		try {
			if (is != null)
				is.close();
			if (bis != null)
				bis.close();
			if (fos != null)
				fos.close();
			if (bos != null)
				bos.close();
			if (conn != null)
				conn.disconnect();
			is = null;
			bis = null;
			conn = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null != myProgressDialog) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * Deletes a previous package so the new download starts without it: at path when external
	 * storage is mounted, else at fileName in the internal files dir.
	 */
	private void check() {
		String sdcardUrl = Environment.MEDIA_MOUNTED;
		if (Environment.getExternalStorageState().equals(sdcardUrl)) {
			File file_apk = new File(path);
			if (file_apk.exists()) {
				file_apk.delete();
			}
		} else {
			try {
				File file_apk = new File(this.getFilesDir().getPath() + "/" + fileName);
				if (file_apk.exists()) {
					file_apk.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Picks where the package goes. With mounted, usable external storage Update_Vode(1) writes to
	 * path. Otherwise the data partition needs more than 5 * 1024 * 1024 = 5,242,880 bytes free;
	 * then path moves to the internal files dir and Update_Vode(2) writes there. With less only a
	 * toast appears.
	 */
	public void update_APK(String url_apk) {
		fileUtils = new FileUtils();
		String sdcardUrl = Environment.MEDIA_MOUNTED;
		if (Environment.getExternalStorageState().equals(sdcardUrl)
				&& FileUtils.isSdcardEnable()) {
			new Update_Vode(1).execute(url_apk);
		} else {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			// The block count is cast to long before multiplying, so large partitions do not
			// overflow int: 2,000,000 blocks of 4,096 bytes make 8,192,000,000 bytes, above the
			// int maximum of 2,147,483,647.
			long availableSize = (long) statFs.getAvailableBlocks()
					* statFs.getBlockSize();
			path = this.getFilesDir().getPath() + "/" + fileName;
			if (availableSize > 5 * 1024 * 1024) {
				new Update_Vode(2).execute(url_apk);
			} else {
				Toast.makeText(
						this,
						"请检查SD卡是否存在,或内存大小不足,或者是否被连上电脑被占用！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Name of the package file in both the external and the internal location.
	 */
	private static final String fileName = "js_signature3.0.apk";
	/**
	 * Fields rather than locals so progress_dialogCancel can close the running transfer.
	 */
	InputStream is = null;
	HttpURLConnection conn = null;
	BufferedInputStream bis = null;
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;

	/**
	 * Downloads the update package off the main thread. flag 1 writes to path through a
	 * FileOutputStream; flag 2 uses openFileOutput with MODE_WORLD_READABLE, which lets other apps
	 * such as the package installer read a file in private storage.
	 */
	class Update_Vode extends AsyncTask<String, Integer, String> {
		private int flag;

		public Update_Vode(int flag) {
			this.flag = flag;
		}

		/**
		 * Runs on the main thread before the download, so the progress dialog exists when the
		 * first progress message arrives; a forced update hides its cancel button.
		 */
		protected void onPreExecute() {
			myProgressDialog = new MyProgressDialog(WangYou_IndexActivity.this, R.style.dialog, 666);
			myProgressDialog.setDefind(false);
			if ("1".equals(shengji)) {
				myProgressDialog.setCancleGone(true);
			} else {
				myProgressDialog.setCancleGone(false);
			}
			myProgressDialog.setCancelable(false);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setMsg("版本更新", "0%", null);
			myProgressDialog.setProgressNum(1);
		}

		/**
		 * Copies the body in 8 KB chunks through 16 KB buffers; a non-200 status writes nothing.
		 * It returns "" in every case, and onPostExecute's signature check decides whether the
		 * file is installed.
		 */
		protected String doInBackground(String... params) {
			Log.e("xmf", "path:" + path);
			try {
				fileUtils = new FileUtils();
				FileUtils.createIfNotExist(path);
				URL url = new URL(params[0]);
				HttpUtils.setProxy();
				conn = (HttpURLConnection) url.openConnection();
				// Connect timeout of 100,000 ms, i.e. 100 s.
				conn.setConnectTimeout(100000);
				conn.setRequestProperty("Connection", "close");
				conn.connect();
				is = conn.getInputStream();
				int status = conn.getResponseCode();
				int len = conn.getContentLength();
				if (status == HttpURLConnection.HTTP_OK) {
					bis = new BufferedInputStream(is, 16384);
					if (flag == 1) {
						fos = new FileOutputStream(path);
					} else {
						if (flag == 2) {
							fos = WangYou_IndexActivity.this.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
						}
					}
					bos = new BufferedOutputStream(fos, 16384);
					byte[] data = new byte[8192];
					int num = 0, total = 0;
					int x;
					while ((x = bis.read(data)) != -1) {
						num++;
						bos.write(data, 0, x);
						total += x;
						// Progress goes out every fifth chunk, about every 40 KB; percent = total
						// / len * 100, so 409,600 bytes of a 2,048,000-byte file give 20.
						if (num % 5 == 0) {
							publishProgress((int) ((total / (float) len) * 100));
							TimeUtils.sleep(5);
						}
					}
					bos.flush();
					fos.flush();
					if (is != null)
						is.close();
					if (bis != null)
						bis.close();
					if (fos != null)
						fos.close();
					if (bos != null)
						bos.close();
					if (conn != null)
						conn.disconnect();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes everything again and nulls is, bis and conn, so a later
				// progress_dialogCancel skips those three.
				try {
					if (is != null)
						is.close();
					if (bis != null)
						bis.close();
					if (fos != null)
						fos.close();
					if (bos != null)
						bos.close();
					if (conn != null)
						conn.disconnect();
					is = null;
					bis = null;
					conn = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		/**
		 * Forwards progress only while updateVodeFlag is set; after a cancel the dialog is left
		 * alone.
		 */
		protected void onProgressUpdate(Integer... values) {
			if (updateVodeFlag) {
				Message msg = new Message();
				msg.what = MODIF_SCORE_SUCCESS;
				msg.obj = values[0];
				progressHandler.sendMessage(msg);
			}
		}

		/**
		 * Installs only when the activity is not finishing, the user has not cancelled and the
		 * dialog exists; the package must carry the running app's signing certificates, otherwise
		 * it is deleted and a toast shown.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (WangYou_IndexActivity.this != null
						&& !WangYou_IndexActivity.this.isFinishing()
						&& updateVodeFlag && myProgressDialog != null) {
					myProgressDialog.dismiss();
					File apkFile = new File(path);
					if (hasOwnSignature(apkFile)) {
						IntentUtils.getInstance().installApk(WangYou_IndexActivity.this, apkFile);
					} else {
						if (apkFile.exists()) {
							apkFile.delete();
						}
						Toast.makeText(WangYou_IndexActivity.this, "更新包校验失败，请稍后重试",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Compares the package file's signing certificates with the running app's as sets, so order
	 * does not matter and both must match in full; an unreadable file, missing signatures on
	 * either side or any exception give false.
	 */
	private boolean hasOwnSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Applies download percentages sent by Update_Vode to the progress dialog on the main thread.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIF_SCORE_SUCCESS:
				myProgressDialog.setProgressNum(Integer.parseInt(msg.obj + ""));
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Waits on a background thread, checking showmsgFlag every 3 s; once SUCCESS_USER_LOAD clears
	 * it, message 1111 goes to handler.
	 */
	private void showmsg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (showmsgFlag) {
						Thread.sleep(3000);
					}
					handler.obtainMessage(1111).sendToTarget();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Main handler for banner and profile results; a message is dropped when
	 * ContentData.isActivityISNull reports true, and exceptions are caught, so a failure ends only
	 * that message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (ContentData.isActivityISNull(WangYou_IndexActivity.this)) {
					return;
				}
				switch (msg.what) {
				case CONN_ERROR:
					// Only banner requests tag their messages "lunzhuan"; for those the no-photo
					// picture replaces the loading view, while profile requests only toast.
					if ("lunzhuan".equals((String) msg.obj)) {
						super_top_load.setBackgroundResource(R.drawable.no_photo290);
						super_progress.setVisibility(View.GONE);
					}
					Toast.makeText(WangYou_IndexActivity.this, "网络连接出错!", Toast.LENGTH_LONG).show();
					break;
				case CONN_TIMEOUT:
					if ("lunzhuan".equals((String) msg.obj)) {
						super_top_load.setBackgroundResource(R.drawable.no_photo290);
						super_progress.setVisibility(View.GONE);
					}
					Toast.makeText(WangYou_IndexActivity.this, "网络连接超时!", Toast.LENGTH_LONG).show();
					break;
				// Builds the banner pages: an empty RotateImageView at index 0, one view per item
				// at 1..n and another empty one at n+1, with the pager starting at 1. Example: 3
				// items give 5 pages, and MyPageChangeListener jumps from 4 to 1 and from 0 to 3,
				// so swipes wrap around.
				case SUCCESS_ROTATE:
					super_top_load.setBackgroundColor(Color.TRANSPARENT);
					super_progress.setVisibility(View.GONE);
					rotates.clear();
					view_haidong.clear();
					RotateImageView riv = new RotateImageView(
							WangYou_IndexActivity.this);
					riv.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
					rotates.add(riv);
					if (null != lstRotate && lstRotate.size() > 0) {
						for (int i = 0; i < lstRotate.size(); i++) {
							TextView tv = new TextView(
									WangYou_IndexActivity.this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									changeToDIPO(7), changeToDIPO(7));
							if (i == 0) {
								tv.setBackgroundResource(R.drawable.line_selected);
							} else {
								tv.setBackgroundResource(R.drawable.line_normal);
							}
							tv.setLayoutParams(lp);
							super_dot_layout.addView(tv);
							// A single item hides the dot row but keeps its space, INVISIBLE
							// rather than GONE.
							if (lstRotate.size() == 1) {
								super_dot_layout.setVisibility(View.INVISIBLE);
							}
							view_haidong.add(tv);
							// Each item view gets handler and its page index i+1, its place in
							// rotates.
							final RotateImageView riv1 = new RotateImageView(
									WangYou_IndexActivity.this,
									handler, lstRotate.get(i),
									(i + 1));
							riv1.setImageResource(R.drawable.top_load290);
							riv1.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
							riv1.loadImageView();
							rotates.add(riv1);
						}
						RotateImageView riv1 = new RotateImageView(
								WangYou_IndexActivity.this);
						riv1.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						rotates.add(riv1);
						rotateAdapter = new ViewPagerAdapter(
								rotates, WangYou_IndexActivity.this,
								WangYou_IndexActivity.this);
						super_view_page.setAdapter(rotateAdapter);
						super_view_page.setCurrentItem(1);
						super_view_page
								.setOnPageChangeListener(new MyPageChangeListener());
					}
					break;
				// Puts a loaded banner picture on page arg1 of rotates: from the file at
				// getImageRealUrl when external storage is mounted, else from the cache by the
				// item's URL.
				case SUCCESS_IMAGE_LOAD:
					ImageBean ii = (ImageBean) msg.obj;
					int index = msg.arg1;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						rotates.get(index).setImageBitmap(
								BitmapFactory.decodeFile(ii
										.getImageRealUrl()));
					} else {
						if (ContentData.superIndexImageCache.get(ii
								.getUrl()) != null) {
							rotates.get(index).setImageBitmap(
									ContentData.superIndexImageCache
											.get(ii.getUrl()).get());
						}
					}
					break;
				// Applies the profile parsed by QueryUserMenu. The head image downloads one at a
				// time under down222Flag; a URL containing ".gif" after its first character
				// becomes ".jpg" and goes through ContentData.getSmallUrl first.
				case SUCCESS_USER_LOAD:
					showmsgFlag = false;
					if (xiuDouNum != null && !"".equals(xiuDouNum) && !"null".equals(xiuDouNum)) {
					}
					if (firstFlag) {
						handler.obtainMessage(1111).sendToTarget();
					} else {
						WangYou_IndexActivity.this.firstFlag = true;
					}
					if (null != userInfoBean) {
						user_text_sign.setText(userInfoBean.getSign());
						user_xiudou.setText(userInfoBean.getIntegral() + "粒");
						if (down222Flag) {
							down222Flag = false;
							String url = userInfoBean.getImageUrl();
							if (url.indexOf(".gif") > 0) {
								url = url.replace(".gif", ".jpg");
								url = ContentData.getSmallUrl(url);
							}
							myDownFile.downFile(url,222,false);
						}
					}
					Animation shake = AnimationUtils.loadAnimation(
							WangYou_IndexActivity.this, R.anim.shake);
					shake.setFillAfter(true);
					// The unread badge shows only for a non-zero count; its text is set either
					// way.
					if (userInfoBean.getMsg_unRead() != 0) {
						xinfen_num.setVisibility(View.VISIBLE);
						user_count.setText(userInfoBean.getMsg_unRead() + "");
					} else {
						xinfen_num.setVisibility(View.GONE);
						user_count.setText(userInfoBean.getMsg_unRead() + "");
					}
					String phoneNum = share.getString("sharedphonenum", "");
					if (!phoneNum.equals("")) {
						main_text.setVisibility(View.GONE);
						userinfo.setVisibility(View.VISIBLE);
						phonenum.setText(phoneNum);
					}

					System.out.println("USEnick="+userInfoBean.getNickName());
					if (!userInfoBean.getNickName().equals("")&&userInfoBean.getNickName()!=null) {
						nickname.setText(userInfoBean.getNickName());
					} else {
						nickname.setText("点击设置昵称");
					}
					// Starts a type 1111 download for every menu logo; each finished download
					// calls updateList.
					for(MenuBean biean:mPicSignList){
						myDownFile.downFile(biean.getLogo().trim(), 1111,false);
					}
					// The last three menu entries fill the three bottom buttons in order, third
					// from last to last; with either built-in reply these are ids 6, 7 and 8. A
					// logo found by checkPic is shown, else a bundled picture. With fewer than
					// three entries the index lookup throws and the catch skips the remaining
					// buttons.
					try {
						
						Bitmap bitmap;
						if (mPicSignList.get(mPicSignList.size()-3)!=null) {
							final MenuBean ibean=mPicSignList.get(mPicSignList.size()-3);
							if(ibean.getTitle()!=null){
								menu2_bangzhu_txt.setText(ibean.getTitle());
							}
							Bitmap logoBitmap = checkPic(ibean);
							if(logoBitmap!=null){
								menu2_bangzhu.setImageBitmap(logoBitmap);
								menu2_bangzhu.setBackgroundDrawable(null);
							}else{
								bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic66);
								menu2_bangzhu.setImageBitmap(bitmap);
								menu2_bangzhu.setBackgroundDrawable(null);
								
							}
							bangzhu.setOnClickListener(new MyOnClickListener(ibean));

						}
						if (mPicSignList.get(mPicSignList.size()-2)!=null) {
							final MenuBean ibean=mPicSignList.get(mPicSignList.size()-2);
							if(ibean.getTitle()!=null){
								menu2_shezhi_txt.setText(ibean.getTitle());
							}
							Bitmap logoBitmap = checkPic(ibean);
							if(logoBitmap!=null){
								menu2_shezhi.setImageBitmap(logoBitmap);
								menu2_shezhi.setBackgroundDrawable(null);
							}else{
								bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic77);
								menu2_shezhi.setImageBitmap(bitmap);
								menu2_shezhi.setBackgroundDrawable(null);
								
							}
							shezhi.setOnClickListener(new MyOnClickListener(ibean));

						}
						if (mPicSignList.get(mPicSignList.size()-1)!=null) {
							final MenuBean ibean=mPicSignList.get(mPicSignList.size()-1);
							if(ibean.getTitle()!=null){
								menu2_tuijian_txt.setText(ibean.getTitle());
							}
							Bitmap logoBitmap = checkPic(ibean);
							if(logoBitmap!=null){
								menu2_tuijian.setImageBitmap(logoBitmap);
								menu2_tuijian.setBackgroundDrawable(null);
							}else{
								bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic88);
								menu2_tuijian.setImageBitmap(bitmap);
								menu2_tuijian.setBackgroundDrawable(null);
								
							}
							tuijian.setOnClickListener(new MyOnClickListener(ibean));

						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};
	/**
	 * Outer page now shown, 0 home or 1 photo grid; onResume, onKeyDown and the header back button
	 * branch on it.
	 */
	private int currentItenm=0;

	/**
	 * Keeps one menu entry and on click passes it with this activity to
	 * ContentData.tiaozhuanMethod.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		
		private MenuBean ibean;
		
		public MyOnClickListener(MenuBean ibean){
			this.ibean=ibean;
		}

		@Override
		public void onClick(View arg0) {
			ContentData.tiaozhuanMethod(ibean, WangYou_IndexActivity.this);
			
		}
		
	}
	
	/**
	 * On what 3 with the bound phone, starts the three lookups whose results handlerGuiShuDi
	 * stores.
	 */
	Handler bangdingHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);		
			switch (msg.what) {
			case 3:	
				String phone = (String)msg.obj;
				Toast.makeText(WangYou_IndexActivity.this, "恭喜，绑定手机号成功", Toast.LENGTH_SHORT).show();	
				getGuiShuDi(phone);
				getIsVip(phone);
				getOrderThemeQueryForAndroid(phone);
				break;
			}
		}
	};
	
	private int point = 0;
	/**
	 * Runs each ScrollTask tick on the main thread: moves the banner to currentItem_hall and
	 * drives the card flip. Trace from a reset to 0: tick 1 only raises it to 1, tick 2 raises it
	 * to 2 and calls showBack (current 0), tick 3 raises it to 3 and calls showFront, and later
	 * ticks flip nothing until onResume resets it.
	 */
	private Handler textLZHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super_view_page.setCurrentItem(currentItem_hall);
			if (rotationCount != 0) {
				if (rotationCount <= 2) {
					rotationCount++;
					if (0 == current) {
						showBack(iv_currentfront);
					} else {
						showFront(iv_currentback);
					}
				}
			} else {
				rotationCount++;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Runs on the executor's thread, so it only advances the index and leaves the view change to
	 * textLZHandler. currentItem_hall cycles over the real pages 1..n, e.g. 1, 2, 3, 1 for three
	 * items; with no items it stays put.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Locks on super_view_page, which is non-null by onStart because initView finds it in
			// onCreate.
			synchronized (super_view_page) {
				if (null != view_haidong && view_haidong.size() > 0) {
					currentItem_hall++;
					if (currentItem_hall > view_haidong.size()) {
						currentItem_hall = 1;
					}
				}
				textLZHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Wraps the banner: landing on the last empty page n+1 jumps to 1, on the first empty page 0
	 * jumps to n. A real page arg0 marks dot arg0-1 and unmarks the previous one, then the image
	 * for the page now current is loaded.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			try {
				if (view_haidong != null && view_haidong.size() > 0) {
					// the first and last pages are placeholders that wrap the banner around
					if (arg0 == (lstRotate.size() + 1)) {
						currentItem_hall = 1;
						super_view_page.setCurrentItem(currentItem_hall);
					} else if (arg0 == 0) {
						currentItem_hall = lstRotate.size();
						super_view_page.setCurrentItem(currentItem_hall);
					} else {
						currentItem_hall = arg0;
						view_haidong.get(arg0 - 1).setBackgroundResource(
								R.drawable.line_selected);
						view_haidong.get(
								oldPosition)
								.setBackgroundResource(
										R.drawable.line_normal);
						oldPosition = arg0 - 1;
					}
					rotates.get(currentItem_hall).loadImageView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public boolean showxiaLa = false;

	/**
	 * Grid beans in display order, appended page by page and cleared when page 1 arrives.
	 */
	private List<SignatureShowBean> reconmmendBeanList = new ArrayList<SignatureShowBean>();
	/**
	 * Number of beans given to the adapter; onItemClick ignores positions at or above it.
	 */
	private int reconmmendBeanListSize = 0;

	/**
	 * Page count from the last reply; 0 means unknown.
	 */
	private int totalPage;

	/**
	 * Instance fields, but final with constant values, so they may be case labels; the compiler
	 * requires every label in mHandler's switch, AsyncTaskType and GlobalDefiner ones included, to
	 * differ.
	 */
	public final int MSG_ON_MORE = 1;
	public final int MSG_ON_REFRESH = 2;
	private final String TAG = "CestIndexActivity_WangYou";

	List<MapBean> dataList = null;
	int dataListSize = 0;

	private String name;
	/**
	 * Created in onCreate with myDownFileCallback, which receives each finished file with its type
	 * code.
	 */
	private MyDownFile myDownFile = null;

	/**
	 * Each flag allows one download of its type; it is cleared when a download starts and set
	 * again in myDownFileCallback.
	 */
	private boolean down111Flag = false;
	private boolean down222Flag = false;
	private boolean down333Flag = false;

	/**
	 * Receives finished downloads by type: 1 and 1111 refresh the menu list, 111 shows the theme
	 * picture and re-allows its download, 222 shows the head image and re-allows that one. Results
	 * arriving after the activity is gone are dropped.
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {

		public void updateUI(String fileName, int type, String fileUrl) {
			try {
				if (ContentData.isActivityISNull(WangYou_IndexActivity.this)) {
					return;
				}
				switch (type) {
				case 1:
				case 1111:
					updateList();
					break;
				case 111:
					down111Flag = true;
					updatePhoneImage(fileName, fileUrl);
					break;
				case 222:
					down222Flag = true;
					updateUser(fileName, fileUrl);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	
	/**
	 * Category sent as criteriaMap[type]; set to "139" when page 1 is selected.
	 */
	String id;
	private int pageNo = 0;
	/**
	 * Rows requested per grid page.
	 */
	private int pageSize = 15;

	/**
	 * Drives the grid's paging on the main thread, from requests through results to failures.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No break here: MSG_ON_REFRESH sets pageNo to 0 and falls through into MSG_ON_MORE,
			// which raises it to 1, so a refresh loads the first page.
			case MSG_ON_REFRESH:
				pageNo = 0;
			case MSG_ON_MORE: {
				pageNo++;
				// Past the last known page the grid shows STATE_NO_MORE and no request is sent;
				// with totalPage 0 the check is skipped.
				if (totalPage != 0 && pageNo > totalPage) {
					if (photoGrid != null) {
						photoGrid.setState(PullGridView.STATE_NO_MORE);
					}
					break;
				}
				String url;
				// type "0", the check_new tab, uses searchType getPicRankByTypeId2, any other
				// value getPicRankByTypeId. Example query for pageNo 2, type "1", id "139":
				// ?searchType=getPicRankByTypeId&page=2&rows=15&criteriaMap%5Btype%5D=139, with
				// %5B and %5D as percent-encoded brackets.
				if ("0".equals(type)) {
					url = String.format("%s?searchType=getPicRankByTypeId2&page=%d&rows=%d",
							"http://www.ringtheme.example/s/interfaceV4/getList", pageNo, pageSize);
				} else {
					url = String.format("%s?searchType=getPicRankByTypeId&page=%d&rows=%d",
							"http://www.ringtheme.example/s/interfaceV4/getList", pageNo, pageSize);
				}
				url = url + "&criteriaMap%5Btype%5D=" + id;
				Log.e("xmf", "url--" + url);
				Log.e("pageNo", "pageNo--" + pageNo);
				queryRecommendList(WangYou_IndexActivity.this, url);
				break;
			}
			case AsyncTaskType.SUCCESS:
				if (msg.arg1 == AsyncTaskType.QUERY_RECOMMEND_LIST) {
					if (dataListSize > 0) {
						// Page 1 replaces the list and later pages append; a reply with no items
						// changes nothing except hiding the progress bar.
						if (pageNo == 1) {
							reconmmendBeanList.clear();
						}
						for (int i = 0; i < dataListSize; i++) {
							int focusNum = 0;
							int savedNum = 0;
							int plNum = 0;
							// HOTPOINT, HOUSECOUNT and COMMENTSCOUNT count as 0 when missing or
							// empty.
							if (dataList != null && dataList.get(i) != null) {
								String hotPoint = dataList.get(i).get("HOTPOINT");
								String houseCount = dataList.get(i).get("HOUSECOUNT");
								String pinlunNum = dataList.get(i).get("COMMENTSCOUNT");
								if (hotPoint != null && !hotPoint.equals("")) {
									focusNum = Integer.parseInt(hotPoint);
								}
								if (houseCount != null && !houseCount.equals("")) {
									savedNum = Integer.parseInt(houseCount);
								}
								if (pinlunNum != null && !pinlunNum.equals("")) {
									plNum = Integer.parseInt(pinlunNum);
								}
								SignatureShowBean mBean = new SignatureShowBean(
										dataList.get(i).get("ID"),
										dataList.get(i).get("URL"), focusNum,
										savedNum,
										dataList.get(i).get("SIGNCONTENT"),
										plNum);
								reconmmendBeanList.add(mBean);
							}
						}
						// Page 1 gets a new adapter since updateUrl may have dropped the old one;
						// later pages only refresh the existing adapter.
						if (pageNo == 1) {
							recommendAdapter = new WangYou_SignstrueShowAdapter(
									WangYou_IndexActivity.this, photoGrid,
									reconmmendBeanList);
							reconmmendBeanListSize = reconmmendBeanList.size();
							photoGrid.setAdapter(recommendAdapter);
							photoGrid.onRefreshComplete();
						} else {
							if (recommendAdapter != null) {
								recommendAdapter.setList(reconmmendBeanList);
								reconmmendBeanListSize = reconmmendBeanList.size();
								recommendAdapter.notifyDataSetChanged();
							}
							photoGrid.onRefreshComplete();
						}
					}
					ll_progressBar.setVisibility(View.INVISIBLE);
				}
				break;
			case AsyncTaskType.ABORT:
			case AsyncTaskType.FAILUER:
				ll_progressBar.setVisibility(View.INVISIBLE);
				MyMessageShow.MyDialogOneButton(WangYou_IndexActivity.this,
						"信息提示", "网络不给力啊，请稍后再试！", true);
				// pageNo steps back one, so the next onMore asks for the same page again.
				pageNo--;
				photoGrid.onRefreshComplete();
				break;
			case GlobalDefiner.MSG_DIALOG_OK:
			case GlobalDefiner.MSG_DIALOG_CANCEL:
			case GlobalDefiner.MSG_DIALOG_DISMISS:
				// A dialog result with arg1 1 finishes the activity.
				if (msg.arg1 == 1) {
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sort tab for the grid: "1" by default and for the check_time tab, "0" for the check_new tab.
	 */
	private String type = "1";

	/**
	 * Hides wysc_index_boot on the main thread when the closeDibu countdown ends.
	 */
	private Handler handlerMine=new Handler(){
		public void handleMessage(android.os.Message msg) {
			wysc_index_boot.setVisibility(View.GONE);
		};
	};

	private boolean isOnlyOnePage = true;

	/**
	 * Wires the floating help button on the grid page: its panel opens with a slide-in and a 0 to
	 * 45 degree turn of the button, and closes with the reverse, each over 500 ms, fillAfter
	 * holding the end angle. Each action inside closes the panel first. It also creates df, which
	 * the camera action needs.
	 */
	private void helpMenu() {
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		douwAnima = AnimationUtils.loadAnimation(this,
				R.anim.out_translate_top);
		upAnima = AnimationUtils.loadAnimation(this, R.anim.in_translate_top);

		helplayout = (FrameLayout) wangYou_View.findViewById(R.id.helplayout);
		button = (TextView) wangYou_View.findViewById(R.id.help);
		rotAnimi1 = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotAnimi1.setInterpolator(new LinearInterpolator());
		rotAnimi1.setFillAfter(true);
		rotAnimi1.setDuration(500);
		rotAnim2 = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotAnim2.setInterpolator(new LinearInterpolator());
		rotAnim2.setFillAfter(true);
		rotAnim2.setDuration(500);

		LinearLayout bgclick = (LinearLayout) wangYou_View
				.findViewById(R.id.bgclick);
		wangYou_View.findViewById(R.id.paizhao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						button.startAnimation(rotAnim2);
						helplayout.setVisibility(View.GONE);
						helplayout.startAnimation(douwAnima);

						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// The photo goes to a file on external storage named with a
							// yyyyMMddHHmmss timestamp plus "temp.jpg"; imageUri points to it, and
							// the crop step later works on that same URI.
							picCamero = new File(
									Environment.getExternalStorageDirectory()
											+ "/" + df.format(new Date())
											+ "temp.jpg");
							imageUri = Uri.fromFile(picCamero);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(intent, START_PAIZHAO);
						} else {
							Toast.makeText(WangYou_IndexActivity.this,
									"你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

		wangYou_View.findViewById(R.id.bendipic).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						button.startAnimation(rotAnim2);
						helplayout.setVisibility(View.GONE);
						helplayout.startAnimation(douwAnima);

						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							try {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_PICK);
								// A chooser wraps the pick intent; ActivityNotFoundException
								// covers devices with no picker.
								startActivityForResult(Intent.createChooser(
										intent, "选择"), START_PHONEIMG);
							} catch (ActivityNotFoundException anfe) {
								Toast.makeText(WangYou_IndexActivity.this,
										"你的手机不支持该功能！", Toast.LENGTH_SHORT)
										.show();
								anfe.printStackTrace();
							}
						} else {
							Toast.makeText(WangYou_IndexActivity.this,
									"你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		wangYou_View.findViewById(R.id.wysc_activity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						button.startAnimation(rotAnim2);
						helplayout.setVisibility(View.GONE);
						helplayout.startAnimation(douwAnima);
						// The uploads screen needs a userId; without one only a toast appears.
						if (null != userId && !userId.equals("")) {
							Intent intent = new Intent(
									WangYou_IndexActivity.this, MyShangChuanActivity.class);
							intent.putExtra("showB", false);
							intent.putExtra("name", "我的秀拍");
							startActivity(intent);
						} else {
							Toast.makeText(WangYou_IndexActivity.this,
									"没有绑定手机号", Toast.LENGTH_SHORT).show();
						}

					}
				});

		bgclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				button.startAnimation(rotAnim2);
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);

			}
		});
		wangYou_View.findViewById(R.id.help_click).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The same control opens and closes the panel, chosen by its current
						// visibility.
						if (helplayout.getVisibility() == View.VISIBLE) {
							button.startAnimation(rotAnim2);
							helplayout.setVisibility(View.GONE);
							helplayout.startAnimation(douwAnima);
						} else {

							button.startAnimation(rotAnimi1);
							helplayout.setVisibility(View.VISIBLE);
							helplayout.startAnimation(upAnima);
						}

					}

				});

	}

	private Uri mImageCaptureUri;
	/**
	 * what 7 is taken as a finished upload: a toast and a reload of the grid from page 1, skipped
	 * when the activity is finishing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler picmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 7:
					if (null != WangYou_IndexActivity.this
							&& !WangYou_IndexActivity.this.isFinishing()) {
						Toast.makeText(WangYou_IndexActivity.this, "图片上传成功",
								Toast.LENGTH_SHORT).show();
						updateUrl();
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private File picCamero = null;
	/**
	 * Initialised from IMAGE_FILE_LOCATION although that field is declared below; as a static
	 * final String constant its value is inlined, so this sees the full path.
	 */
	private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	/**
	 * Request codes for onActivityResult: camera, gallery pick and crop.
	 */
	private static final int START_PAIZHAO = 111;
	private static final int START_PHONEIMG = 222;
	private static final int CROP_FROM_CAMERA = 2;
	@SuppressLint("SdCardPath")
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";

	/**
	 * Asks the system crop activity to cut uri to a 10:16 frame scaled to outputX by outputY and
	 * write the result back to the same uri; return-data false keeps the bitmap out of the result
	 * intent. 400 x 640, as used here, matches 10:16 since 400 / 640 = 0.625.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Decodes the whole image at uri, or returns null when it cannot be opened; the stream is
	 * closed in every case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private void doCrop2(Bitmap bitPic) {
		if (null != bitPic)
			Log.e("xmf", "  null != bitPic ");
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		Bitmap bitmap;
		if (null != bitPic) {
			bitmap = bitPic;
		} else {
			bitmap = intent.getParcelableExtra("data");

		}
		if (null != bitmap) {
			intent.setType("image/*");
			intent.putExtra("data", bitmap);
		} else {
			intent.setDataAndType(intent.getData(), "image/*");
		}

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0x00010000);
		int size = list.size();

		if (size == 0) {
			ContentResolver cr = this.getContentResolver();
			Bitmap photo = null;
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inSampleSize = 3;
				InputStream is = cr.openInputStream(mImageCaptureUri);
				photo = BitmapFactory.decodeStream(is, null, opt);
				if (is != null) {
					is.close();
				}
				photo = ImageUtils.resizeImage(photo, 190, 304);

				if (photo != null) {
					try {
						File file = new File(getFilesDir().getPath(),
								"/thqm.jpg");
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
						// userId is re-read from preferences when empty, and the phone from
						// sharedphonenum; both go in the upload query with an empty content value.
						if(StringUtil.isEmpty(userId)){
							userId = share.getString("sharedpersenid", "");
						}
						String phoneNum = share.getString("sharedphonenum", "");
						String url = "http://www.ringtheme.example/s/interfaceV4/uploadNoSet?"
								+ "phoneNum="
								+phoneNum
								+ "&userId="
								+ userId
								+ "&" + "content=";
						HttpMultipartPost mHMP = new HttpMultipartPost(
								WangYou_IndexActivity.this, getFilesDir() + "/thqm.jpg",
								url, picmHandler);
						mHMP.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

					File file = new File(
							Environment.getExternalStorageDirectory() + "/temp.jpg");
					if (file.exists()) {
						file.delete();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 10);
			intent.putExtra("aspectY", 16);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 640);
			intent.putExtra("scale", true);
			// The crop result goes to imageUri, where the CROP_FROM_CAMERA branch of
			// onActivityResult reads it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);

			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else {
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);

					co.appIntent
							.setComponent(new ComponentName(
									res.activityInfo.packageName,
									res.activityInfo.name));

					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(
						getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择裁剪工具");
				builder.setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								startActivityForResult(
										cropOptions.get(item).appIntent,
										CROP_FROM_CAMERA);
							}
						});

				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {

						if (mImageCaptureUri != null) {
							mImageCaptureUri = null;
						}
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	private SimpleDateFormat df;

	/**
	 * Continues the photo flow: camera and gallery results lead to cropping, and crop results lead
	 * to the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {

			case CROP_FROM_CAMERA:

				 // A null result intent means the crop was abandoned; the camera file is deleted
				 // and nothing uploaded.
				 if (data == null) {
					 if(null != picCamero && picCamero.exists()){
					 		picCamero.delete();
					 }
					return;
				}
				
				if (imageUri != null) {
					// The cropped picture is read back from imageUri, re-saved as thqm.jpg at JPEG
					// quality 100 in internal files and uploaded, with picmHandler told the
					// outcome.
					showBitmap = decodeUriAsBitmap(imageUri);
					if(null != picCamero && picCamero.exists()){
					 		picCamero.delete();
				 	}
					try {
						File file = new File(getFilesDir().getPath(),
								"/thqm.jpg");
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						showBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								bos);
						bos.flush();
						bos.close();

						File fil = new File(getFilesDir() + "/thqm.jpg");
						if (fil.exists()) {
							Log.e("xmf", "上传所有人的图片");
							
							if(StringUtil.isEmpty(userId)){
								userId = share.getString("sharedpersenid", "");
							}
							String phoneNum = share.getString("sharedphonenum", "");
							String url = "http://www.ringtheme.example/s/interfaceV4/uploadNoSet?"
									+ "phoneNum="
									+phoneNum
									+ "&userId="
									+ userId
									+ "&" + "content=";
							Log.e("xmf", "图片签名URL："+url);
							HttpMultipartPost mHMP = new HttpMultipartPost(
									WangYou_IndexActivity.this, getFilesDir() + "/thqm.jpg",
									url, picmHandler);
							mHMP.execute();
						} else {
							Toast.makeText(WangYou_IndexActivity.this, "文件不存在",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					File file = new File(
							Environment.getExternalStorageDirectory() + "/temp.jpg");
					if (file.exists()) {
						file.delete();
					}
				}
				break;

			case START_PAIZHAO:
				Log.e("xmf", "requestCode:" + requestCode + ";resultCode:"
						+ resultCode);
				// -1 is Activity.RESULT_OK: a photo was taken, so it is cropped in place to 400 x
				// 640; any other result deletes the unused file.
				if (-1 == resultCode) {
					cropImageUri(imageUri, 400, 640, CROP_FROM_CAMERA);
				}
				else{
					if(picCamero.exists()){
						picCamero.delete();
					}
				}
				break;
			case START_PHONEIMG:

				if (null != data) {
					mImageCaptureUri = data.getData();
					doCrop2(null);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds a downloaded menu logo: from the file ContentData.getFileName derives when external
	 * storage is mounted, else from the cache under the logo's small URL; null when neither has
	 * it.
	 */
	private Bitmap checkPic(MenuBean ibean) {
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String fileName = ContentData.getFileName(ibean.getLogo());
			bitmap = BitmapFactory.decodeFile(fileName);
			ContentData.bmpIsNullDel(bitmap, fileName);
		} else if (ContentData.superIndexImageCache != null
				&& ContentData.superIndexImageCache.size() > 0
				&& ContentData.superIndexImageCache.containsKey(ContentData.getSmallUrl(ibean.getLogo()))) {
			bitmap = ContentData.superIndexImageCache.get(
					ContentData.getSmallUrl(ibean.getLogo())).get();
		}
		return bitmap;
	}

	/**
	 * Finds the side menu views; showhead is set to a quarter of the screen height, e.g. 320 px on
	 * a 1280 px screen.
	 */
	private void init_left_View() {

		ll_jihuomaduihuan = (LinearLayout) findViewById(R.id.ll_jihuomaduihuan);
		showhead = (LinearLayout) findViewById(R.id.showhead);
		picheadt =(LinearLayout) findViewById(R.id.picheadt);
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		showhead.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, screenHeight / 4));
		zuanxiudou = (LinearLayout) findViewById(R.id.zuanxiudou);
		duihuan = (LinearLayout) findViewById(R.id.duihuan);
		layout_left_bg = (LinearLayout) findViewById(R.id.layout_left_bg);
		
		ll_zhuti = (LinearLayout) findViewById(R.id.ll_zhuti);
		ll_huodong = (LinearLayout) findViewById(R.id.ll_huodong);
		ll_renwu = (LinearLayout) findViewById(R.id.ll_renwu);
		ll_faxian = (LinearLayout) findViewById(R.id.ll_faxian1);
		ll_shezhi = (LinearLayout) findViewById(R.id.ll_shezhi);
		ll_bangzhu = (LinearLayout) findViewById(R.id.ll_bangzhu);
		ll_yaoqing = (LinearLayout) findViewById(R.id.ll_yaoqing);

		main_image = (TextView) findViewById(R.id.main_image);
		main_text = (TextView) findViewById(R.id.main_text);
		user_xiudou=(TextView)findViewById(R.id.user_xiudou);
		main_text.requestFocus();
		userinfo = (LinearLayout)findViewById(R.id.userinfo);
		phonenum = (TextView) findViewById(R.id.phonenum);
		
		bottom_menu=(LinearLayout)findViewById(R.id.bottom_menu);
		menu_home_listView = (ListView) findViewById(R.id.menulist);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) menu_home_listView.getLayoutParams();
		// The menu list keeps 50dp clear at its bottom.
		lp.bottomMargin=ContentData.dip2px(this, 50);
		menu_home_listView.setLayoutParams(lp);
		nickname = (TextView) findViewById(R.id.nick_name);
		pichead=(LinearLayout) findViewById(R.id.pichead);
		piczhuan=(TextView)findViewById(R.id.piczhuan);
		textzhuan=(TextView)findViewById(R.id.textzhuan);
		picdui=(TextView)findViewById(R.id.picdui);
		textdui=(TextView)findViewById(R.id.textdui);
		menu2_bangzhu=(ImageView)findViewById(R.id.menu2_bangzhu);
		menu2_shezhi=(ImageView)findViewById(R.id.menu2_shezhi);
		menu2_tuijian=(ImageView)findViewById(R.id.menu2_tuijian);
		menu2_bangzhu_txt=(TextView)findViewById(R.id.menu2_bangzhu_txt);
		menu2_shezhi_txt=(TextView)findViewById(R.id.menu2_shezhi_txt);
		menu2_tuijian_txt=(TextView)findViewById(R.id.menu2_tuijian_txt);
		bangzhu=(LinearLayout)findViewById(R.id.bangzhu);
		
		shezhi=(LinearLayout)findViewById(R.id.shezhi);
		tuijian=(LinearLayout)findViewById(R.id.tuijian);

	}

	/**
	 * Wires the two sort tabs above the grid. A tap reloads only when it changes type, and
	 * updateUrl runs before type changes; this works because updateUrl only posts MSG_ON_MORE,
	 * which mHandler handles after the click returns, when type already holds the new value. The
	 * visibility switches mark the chosen tab.
	 */
	private void xiaLa() {
		check_new = (TextView) wangYou_View.findViewById(R.id.check_new);
		check_time = (TextView) wangYou_View.findViewById(R.id.check_time);
		check_new2 = (TextView) wangYou_View.findViewById(R.id.check_new2);
		check_time2 = (TextView) wangYou_View.findViewById(R.id.check_time2);
		check_time_frame = (FrameLayout) wangYou_View.findViewById(R.id.check_time_frame);
		check_new_frame = (FrameLayout) wangYou_View.findViewById(R.id.check_new_frame);
		check_time_bottom = (TextView) wangYou_View.findViewById(R.id.check_time_bottom);
		check_new_bottom = (TextView) wangYou_View.findViewById(R.id.check_new_bottom);

		check_new_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(type)) {
					updateUrl();
					type = "0";
					pageNo = 0;
				}
				check_time_bottom.setVisibility(View.GONE);
				check_new_bottom.setVisibility(View.VISIBLE);
				check_new.setVisibility(View.GONE);
				check_time.setVisibility(View.GONE);
				check_new2.setVisibility(View.VISIBLE);
				check_time2.setVisibility(View.VISIBLE);
			}
		});
		check_time_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"1".equals(type)) {
					updateUrl();
					type = "1";
					pageNo = 0;
				}
				check_time_bottom.setVisibility(View.VISIBLE);
				check_new_bottom.setVisibility(View.GONE);
				check_new.setVisibility(View.VISIBLE);
				check_time.setVisibility(View.VISIBLE);
				check_new2.setVisibility(View.GONE);
				check_time2.setVisibility(View.GONE);
			}
		});
	}

}
