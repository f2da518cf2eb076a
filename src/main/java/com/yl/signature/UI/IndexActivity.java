/*
 * Drives the home screen: a sliding side menu, a looping banner pager fed from the server, a card
 * that flips in 3D, the user's signature, avatar and points, and a client update flow. onCreate
 * sets up the menu, views and listeners, then starts background work. Worker threads post their
 * results as messages to `handler`, which builds the pager pages and fills the user views on the
 * main thread. Image downloads report back through `myDownFileCallback`. While the activity is
 * started, `ScrollTask` ticks every five seconds to advance the banner and flip the card. An
 * update runs from the dialog through `dialogOk` into `Update_Vode`, which reports progress
 * through `progressHandler` and then installs the file.
 */
package com.yl.signature.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lenovocw.common.http.HttpUtils;
import com.lenovocw.common.io.FileUtils;
import com.lenovocw.common.system.IntentUtils;
import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.common.useful.TimeUtils;
import com.yl.gamechannelsdk.dialog.CommonOntButDialog;
import com.yl.gamechannelsdk.dialog.MyProgressDialog;
import com.yl.gamechannelsdk.dialog.UpdateDialog;
import com.yl.signature.R;
import com.yl.signature.adapter.ViewPagerAdapter;
import com.yl.signature.db.DBService;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.myviews.RotateImageView;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.LogUtils;
import com.yl.signature.utils.Rotate3dAnimation;
import com.yl.signature.utils.view.AutoScrollTextView;
import com.yl.signature.utils.view.BaseSlidingFragmentActivity;
import com.yl.signature.utils.view.MenuListener;
import com.yl.signature.utils.view.SlidingMenu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set from the display metrics in initLeftMenu. initView declares its own local screenHeight,
	 * read from the window's display, which hides this field there.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Pixels per dp, set in initLeftMenu. changeToDIPO reads it, so that method returns 0 if
	 * called before initLeftMenu runs.
	 */
	private float dens;
	private LinearLayout layout_left_bg, ll_jihuomaduihuan, ll_zhuti,
			ll_huodong, ll_renwu, ll_faxian, ll_shezhi, ll_yaoqing,
			super_dot_layout, super_top_load, super_progress,
			hc_iv_back, user_faxian, top_get_btn;
	private FrameLayout iv_currentfront, huodong, admin_frame;
	private TextView top_get_txt, hc_typename,
			user_count;
	private RelativeLayout rl_current,ll_xiudou;
	private ViewPager super_view_page;
	private List<RotateImageView> rotates;
	/**
	 * showmsgFlag keeps the showmsg thread sleeping; SUCCESS_USER_LOAD and onDestroy clear it.
	 * firstFlag is set by the first SUCCESS_USER_LOAD, and each later one posts message 1111
	 * itself.
	 */
	private boolean showmsgFlag = true,firstFlag=false;
	private LinearLayout hc_typename_fa, showhead;
	private AutoScrollTextView index_txt_gundong;


	public static final int ROTATE_IMAGE = 1;
	/**
	 * queryIndexRotate sends CONN_ERROR when the server body is "0" and CONN_TIMEOUT when it is
	 * "1". The obj tag "lunzhuan" marks them as banner failures.
	 */
	public static final int CONN_ERROR = 2;
	public static final int CONN_TIMEOUT = 3;


	// 轮转

	public static final int SUCCESS_ROTATE = 4;
	/**
	 * Handled with arg1 as an index into rotates and obj as the page's ImageBean.
	 */
	public static final int SUCCESS_IMAGE_LOAD = 5;

	/**
	 * Posted by QueryUserInfoByUserId once userInfoBean and xiuDouNum are filled.
	 */
	public static final int SUCCESS_USER_LOAD = 6;
	/**
	 * Posted by QueryUserInfoByUserId six seconds after user info loads.
	 */
	private static final int UPDATE_MSG = 9;

	/**
	 * Opened in onCreate and holds the user id and phone, the cached avatar URL and file, the
	 * share text and the saved signature.
	 */
	private SharedPreferences share;
	private String userId;
	private UserIndexInfoBean userInfoBean;
	private ImageView iv_currentback, super_menu1, user_pic_sign;
	private AlwaysMarqueeTextView user_text_sign;
	private SlidingMenu sm;
	private TextView main_text, main_image, user_xiudou;
	/**
	 * Index in view_haidong of the indicator bar currently drawn as selected.
	 */
	private int oldPosition = 0;
	/**
	 * Pager index of the current banner. Real banners sit at pages 1..lstRotate.size(), and pages
	 * 0 and size+1 are placeholders.
	 */
	private int currentItem_hall = 0;
	/**
	 * One indicator bar per banner; bar i belongs to page i+1.
	 */
	private List<TextView> view_haidong = new ArrayList<TextView>(1);
	private SubjectBean sb;
	private ViewPagerAdapter rotateAdapter;
	private UpdateDialog updateDialog;
	private CommonOntButDialog commonOntBtnDialog;
	FileUtils fileUtils = null;
	/**
	 * Target file for the downloaded client. tishiUpdateClient points it at external storage, and
	 * update_APK moves it into the app files directory when external storage is unusable.
	 */
	private String path = "";
	/**
	 * Cleared when the user cancels the progress dialog. onProgressUpdate and onPostExecute then
	 * stop updating the dialog and skip the install.
	 */
	private boolean updateVodeFlag = true;
	private MyProgressDialog myProgressDialog;

	private DBService db;

	/**
	 * Download address, taken from the last entry of the update JSON.
	 */
	private String lood_url_apk = "";
	private static final String fileName = "js_signature3.0.apk";
	private MyDownFile myDownFile = null;

	/**
	 * True means no download of that kind is running. Each one is set false before downFile starts
	 * and set true again in the callback. onCreate sets both true so the first onResume and user
	 * load may start downloads.
	 */
	private boolean down111Flag = false, down222Flag = false;// 换肤锁,用户锁

	/**
	 * typeNum matches the codes passed to downFile: 111 for the theme picture in onResume and 222
	 * for the avatar in SUCCESS_USER_LOAD. Exceptions are printed so a bad image cannot stop the
	 * callback.
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {

		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			try {
				switch (typeNum) {
				case 111:
					down111Flag=true;
					updatePhoneImage(filaName, fileUrl);
					break;
				case 222:
					down222Flag = true;
					updateUser(filaName, fileUrl);
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Saves the URL, then shows the image either decoded from the file (when external storage is
	 * mounted) or from the in-memory cache keyed by URL. If display throws, the local file is
	 * deleted.
	 */
	private void updateUser(String fileName, String fileUrl) {

		// The URL is stored even when fileName is empty.
		if (!StringUtil.isEmpty(fileUrl)) {
			SharedPreferences.Editor edt = share.edit();
			edt.putString("shared_show_mine_pic_url", fileUrl);
			edt.commit();
		}

		if (fileName != null && (!"".equals(fileName))) {
			try {
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					SharedPreferences.Editor edt = share.edit();
					edt.putString("shared_show_mine_pic_filename", fileName);
					edt.commit();

					main_image.setBackgroundDrawable(Drawable
							.createFromPath(fileName));
					user_pic_sign.setImageBitmap(BitmapFactory
							.decodeFile(fileName));

				} else {
					// A cache miss, or a reference whose get() returns null, leaves both views
					// unchanged.
					if (ContentData.superIndexImageCache != null
							&& ContentData.superIndexImageCache.size() > 0
							&& ContentData.superIndexImageCache
									.containsKey(fileUrl)) {
						Bitmap bitmap = ContentData.superIndexImageCache.get(
								fileUrl).get();
						if (bitmap != null) {
							main_image.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
							user_pic_sign.setImageBitmap(bitmap);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				File picture = new File(fileName);
				if (picture.exists()) {
					picture.delete();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Rounds dp to the nearest pixel. For example, 3 dp at density 1.5 gives 3*1.5+0.5 = 5.0,
	 * which is 5 px, and 10 dp at 2.0 gives 20.5, which truncates to 20.
	 */
	private int changeToDIPO(int nums) {
		return (int) (nums * dens + 0.5f);
	}

	/**
	 * The order matters: initLeftMenu sets dens before any changeToDIPO call. share must be read
	 * before initData's thread reads it. initView must find the views before builderAll and
	 * initEvent use them. myDownFile must exist before onResume can call downFile.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.createFileAll();
		setContentView(R.layout.index_activity);
		initLeftMenu();
		down111Flag = true;
		down222Flag = true;
		myDownFile = new MyDownFile(myDownFileCallback);

		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		if (db == null) {
			db = new DBService(this);
		}
		LogUtils.LogForClass(getClass(), "indexActivity load success",
				2);
		initView();
		builderAll();
		initData();
		initEvent();
		tishiUpdateClient();
		showmsg();// 修豆动画线程
	}

	/**
	 * Resetting rotationCount lets the scroll ticks flip the card again after each resume. With no
	 * theme in use, a default picture is shown. Otherwise the theme's picture is downloaded unless
	 * a download is already running. userId is read only in onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		rotationCount = 0;
		sb = null;
		if (db == null) {
			db = new DBService(this);
		}
		sb = db.findTbThemeUseNow();
		if (sb == null) {
			iv_currentback.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.ammm));
		} else {
			String url = sb.getUseBeforePic();
			if (!StringUtil.isEmpty(url) && down111Flag) {
				down111Flag = false;
				myDownFile.downFile(url, 111, false);
			}
		}
		if (!StringUtil.isEmpty(userId)) {
			QueryUserInfoByUserId(userId);
		}
	}

	/**
	 * Repeats the bitmap in both directions to fill the side menu background.
	 */
	public void builderAll() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.nen_card);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		layout_left_bg.setBackgroundDrawable(bd);
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * A new pool is created on every start because onStop shuts the previous one down. The banner
	 * task runs only when the "sharedphoneclient" preference is true, first right away and then
	 * every 5 seconds.
	 */
	@Override
	public void onStart() {
		scheduledExecutorService = Executors.newScheduledThreadPool(2);
		if (share.getBoolean("sharedphoneclient", false)) {
			Runnable task = new ScrollTask();
			scheduledExecutorService.scheduleAtFixedRate(task, 0, 5,
					TimeUnit.SECONDS);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	/**
	 * Ends the showmsg wait loop, which then posts message 1111 once.
	 */
	@Override
	public void onDestroy() {
		showmsgFlag = false;
		super.onDestroy();
	}

	/**
	 * Maps each clicked id to a screen. user_faxian passes the points value only once user info
	 * has loaded. ll_yaoqing sends plain text through a chooser, using the stored share text or
	 * the built-in default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.hc_iv_back:
			showMenu();
			break;
		case R.id.iv_currentfront:
			Intent it = new Intent(this, SubjectActivity.class);
			startActivity(it);
			break;
		case R.id.admin_frame:
			it = new Intent(this, UserInfoActivity.class);
			startActivity(it);
			break;
		case R.id.huodong:
			it = new Intent(this, TaskActivity.class);
			startActivity(it);
			break;
		case R.id.user_faxian:
			Intent intent = new Intent(this,
					FaXianActivity.class);
			if (userInfoBean != null) {
				intent.putExtra("integral", userInfoBean.getIntegral());
			}
			startActivity(intent);
			break;

		case R.id.ll_xiudou:
			startActivity(new Intent(this, MallActivity.class));
			break;
		case R.id.ll_zhuti:
			it = new Intent(this, SubjectActivity.class);
			startActivity(it);
			break;
		case R.id.ll_renwu:
			it = new Intent(this, TaskActivity.class);
			startActivity(it);

			break;
		case R.id.ll_huodong:
			it = new Intent(this, ActionActivity.class);
			startActivity(it);

			break;
		case R.id.ll_jihuomaduihuan:
			startActivity(new Intent(this, CodeConvertActivity.class));
			break;
		case R.id.ll_faxian1:

			startActivity(new Intent(this, FaXianActivity.class));
			break;
		case R.id.ll_shezhi:
			startActivity(new Intent(this, SheZhiActivity.class));
			break;
		case R.id.ll_yaoqing:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					share.getString(
							"share_share_msg",
							"给你推荐一款个性化主题来电秀应用，随心所欲定制你的私人通话主题，还能在通话中给对方分享照片签名、文字和动漫表情，改变通话从此发生！不信你看！http://link.example/app"));
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		default:
			break;
		}

	}

	/**
	 * Both lists must exist before the fetch thread fills lstRotate and before `handler` reads
	 * them on SUCCESS_ROTATE.
	 */
	protected void initData() {
		rotates = new ArrayList<RotateImageView>();
		lstRotate = new ArrayList<ImageBean>();// 轮转的数据源
		queryIndexRotate();// 处理轮转数据源
	}

	/**
	 * showhead is sized to a quarter of the window height; for example, 1920 px gives a 480 px
	 * header.
	 */
	protected void initView() {
		ll_jihuomaduihuan = (LinearLayout) findViewById(R.id.ll_jihuomaduihuan);
		ll_xiudou=(RelativeLayout) findViewById(R.id.ll_xiudou);
		showhead = (LinearLayout) findViewById(R.id.showhead);
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		showhead.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, screenHeight / 4));
		layout_left_bg = (LinearLayout) findViewById(R.id.layout_left_bg);
		ll_zhuti = (LinearLayout) findViewById(R.id.ll_zhuti);
		ll_huodong = (LinearLayout) findViewById(R.id.ll_huodong);
		ll_renwu = (LinearLayout) findViewById(R.id.ll_renwu);
		ll_faxian = (LinearLayout) findViewById(R.id.ll_faxian1);
		ll_shezhi = (LinearLayout) findViewById(R.id.ll_shezhi);
		ll_yaoqing = (LinearLayout) findViewById(R.id.ll_yaoqing);

		admin_frame = (FrameLayout) findViewById(R.id.admin_frame);
		super_view_page = (ViewPager) findViewById(R.id.super_view_pager);
		super_dot_layout = (LinearLayout) findViewById(R.id.super_dot_layout);
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		super_progress = (LinearLayout) findViewById(R.id.super_progress);

		iv_currentfront = (FrameLayout) findViewById(R.id.iv_currentfront);
		iv_currentback = (ImageView) findViewById(R.id.iv_currentback);
		rl_current = (RelativeLayout) findViewById(R.id.rl_current);

		user_pic_sign = (ImageView) findViewById(R.id.user_pic_sign);
		user_text_sign = (AlwaysMarqueeTextView) findViewById(R.id.user_text_sign);
		hc_typename = (TextView) findViewById(R.id.hc_typename);
		user_count = (TextView) findViewById(R.id.user_count);
		main_image = (TextView) findViewById(R.id.main_image);
		main_text = (TextView) findViewById(R.id.main_text);
		user_xiudou = (TextView) findViewById(R.id.user_xiudou);

		user_faxian = (LinearLayout) findViewById(R.id.user_faxian);
		huodong = (FrameLayout) findViewById(R.id.huodong);
		super_top_load = (LinearLayout) findViewById(R.id.super_top_load);

	}

	/**
	 * current++ followed by the check leaves current at 1 whether it started at 0 or 1. A positive
	 * position in applyRotation later shows the back face.
	 */
	public void showBack(View v) {
		current++;
		if (current == 2) {
			current = 1;
		}
		applyRotation(1, 0, 90);
	}

	/**
	 * Called by textLZHandler when current is 1: current rises to 2 and is reset to 0. A negative
	 * position later shows the front face.
	 */
	public void showFront(View v) {
		current++;
		if (current == 2) {
			current = 0;
		}
		applyRotation(-1, 0, -90);
	}

	public void showFronta(View v) {
		Intent it = new Intent(this, SubjectActivity.class);
		startActivity(it);
	}

	/**
	 * First half of the flip: turns the container from start to end over 250 ms around its centre
	 * at depth 310. DisplayNextView then queues SwapViews to switch faces and turn it back to 0.
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = rl_current.getWidth() / 2.0f;
		final float centerY = rl_current.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(250);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		rl_current.startAnimation(rotation);
	}

	/**
	 * Reads the density before anything calls changeToDIPO. The menu behind is 85% of the screen
	 * width; for example, 1080 px gives 918 px.
	 */
	public void initLeftMenu() {
		super_menu1 = (ImageView) findViewById(R.id.super_menu1);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dens = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setBehindContentView(R.layout.main);
		sm = getSlidingMenu();
		sm.setMenuListener(new MenuListener() {

			// 打开仪式
			@Override
			public void open() {
				// An open menu gives the menu icon 15 dp side margins and another image. close
				// restores 10 dp and the normal image.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(changeToDIPO(15), 0, changeToDIPO(15), 0);
				super_menu1.setBackgroundResource(R.drawable.super_1);
				super_menu1.setLayoutParams(lp);
			}

			// 关闭仪式
			@Override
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
		sm.setTouchModeAbove(1);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setBehindScrollScale(0);
		sm.setBehindWidth((int) (screenWidth * 0.85));

	}

	protected void initViewData() {
	}

	/**
	 * top_get_btn is checked for null because initView never looks it up.
	 */
	protected void initEvent() {
		ll_jihuomaduihuan.setOnClickListener(this);
		ll_xiudou.setOnClickListener(this);
		hc_iv_back.setOnClickListener(this);
		admin_frame.setOnClickListener(this);
		iv_currentfront.setOnClickListener(this);
		user_faxian.setOnClickListener(this);
		huodong.setOnClickListener(this);
		if (top_get_btn != null) {
			top_get_btn.setOnClickListener(this);
		}

		ll_zhuti.setOnClickListener(this);
		ll_faxian.setOnClickListener(this);
		ll_huodong.setOnClickListener(this);
		ll_renwu.setOnClickListener(this);
		ll_shezhi.setOnClickListener(this);
		ll_yaoqing.setOnClickListener(this);
	}

	/**
	 * 查询轮转数据
	 */
	public void queryIndexRotate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "0");
				map.put("userId",
						share.getString("sharedpersenid", ""));
				map.put("userPhone",
						share.getString("sharedphonenum", ""));

				try {
					result = HttpConnect.MyPost(
							"http://api.example/iShow/api/home/queryIndexRotate", map);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!StringUtil.isEmpty(result)) {
					if ("1".equals(result)) {

						handler.sendMessage(handler.obtainMessage(
								CONN_TIMEOUT, "lunzhuan"));
					}
					else if ("0".equals(result)) {
						// 异常错误
						handler.sendMessage(handler.obtainMessage(CONN_ERROR,
								"lunzhuan"));
					}
					else {

						JSONArray array;
						try {
							array = new JSONObject(result).getJSONArray(
									"rotate");
							for (int i = 0; i < array.length(); i++) {
								// url and id are required, and a missing one throws into the catch
								// below, so no SUCCESS_ROTATE is sent. Items added before the
								// failure stay in lstRotate. The other fields are set only when
								// present and not null.
								JSONObject jsonobj = array.getJSONObject(i);
								ImageBean ib = new ImageBean();
								ib.setUrl(jsonobj.getString("url"));
								ib.setId(jsonobj.getString("id"));
								if (!jsonobj.isNull("type"))
									ib.setType(jsonobj.getString("type"));
								if (!jsonobj.isNull("link"))
									ib.setLink(jsonobj.getString("link"));
								if (!jsonobj.isNull("packageName"))
									ib.setPackageName(jsonobj
											.getString("packageName"));
								if (!jsonobj.isNull("parameters"))
									ib.setParameters(jsonobj
											.getString("parameters"));
								if (!jsonobj.isNull("title"))
									ib.setTitle(jsonobj.getString("title"));
								lstRotate.add(ib);
							}
							handler.sendMessage(handler.obtainMessage(
									SUCCESS_ROTATE, "lunzhuan"));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}).start();
	}

	List<ImageBean> lstRotate;

	/**
	 * Created during construction on the main thread, so every case runs there and may touch
	 * views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONN_ERROR:// 网络连接出错
				if ("lunzhuan".equals((String) msg.obj)) {
					super_top_load
							.setBackgroundResource(R.drawable.top_load);
					super_progress.setVisibility(View.GONE);
				}
				Toast.makeText(IndexActivity.this, "网络连接出错!", Toast.LENGTH_LONG)
						.show();
				break;
			case CONN_TIMEOUT:// 网络连接超时
				if ("lunzhuan".equals((String) msg.obj)) {
					super_top_load
							.setBackgroundResource(R.drawable.top_load);
					super_progress.setVisibility(View.GONE);
				}
				Toast.makeText(IndexActivity.this, "网络连接超时!", Toast.LENGTH_LONG)
						.show();
				break;
			case SUCCESS_ROTATE:// 轮转
				// Pages are built as a placeholder, then one page per banner, then another
				// placeholder. For example, 3 banners give pages 0..4, and the pager starts at
				// page 1, the first real banner.
				super_progress.setVisibility(View.GONE);// 底线进度滚动
				rotates.clear();// 轮转图片集合
				view_haidong.clear();// 指示点集合

				RotateImageView riv = new RotateImageView(IndexActivity.this);// 初始化
				// 占位
				riv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				rotates.add(riv);

				if (lstRotate != null && lstRotate.size() > 0) {
					for (int i = 0; i < lstRotate.size(); i++) {
						TextView t = new TextView(IndexActivity.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								changeToDIPO(10), changeToDIPO(3));
						if (i == 0) {
							t.setBackgroundResource(R.drawable.line_selected);
						} else {
							t.setBackgroundResource(R.drawable.line_normal);
						}
						t.setLayoutParams(lp);
						super_dot_layout.addView(t);
						// With a single banner the bars are hidden, though they are still created
						// and tracked.
						if (lstRotate.size() == 1) {
							super_dot_layout.setVisibility(View.INVISIBLE);
						}

						view_haidong.add(t);

						riv = new RotateImageView(IndexActivity.this,
								handler, lstRotate.get(i), (i + 1));
						riv.setImageResource(R.drawable.no_photo);
						riv.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						riv.loadImageView();
						rotates.add(riv);

					}
					// 占位
					riv = new RotateImageView(IndexActivity.this);
					riv.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					rotates.add(riv);

					rotateAdapter = new ViewPagerAdapter(rotates,
							IndexActivity.this, IndexActivity.this);
					super_view_page.setAdapter(rotateAdapter);
					super_view_page.setCurrentItem(1);
					super_view_page.setOnPageChangeListener(new MyPageChangeListener());
					// With an empty lstRotate only the leading placeholder is added and no adapter
					// is set.
					break;
				}
				break;
			case SUCCESS_IMAGE_LOAD:// 成功加载
				ImageBean t = (ImageBean) msg.obj;
				int index = msg.arg1;
				if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
						.getExternalStorageState())) {
					((RotateImageView) rotates.get(index)).setImageBitmap(BitmapFactory
							.decodeFile(t.getImageRealUrl()));
				} else {
					// The cached value is a reference whose get() supplies the bitmap, so a
					// cleared entry sets a null image.
					if (ContentData.superIndexImageCache.get(t.getUrl()) != null) {
						((RotateImageView) rotates.get(index))
								.setImageBitmap(ContentData.superIndexImageCache
										.get(t.getUrl()).get());
					}
				}
				break;
			case SUCCESS_USER_LOAD:
				// Ends the showmsg wait loop. Missing points, or the literal text "null", are
				// shown as 0.
				showmsgFlag = false;
				if (xiuDouNum == null || "".equals(xiuDouNum)
						|| "null".equals(xiuDouNum)) {
					hc_typename.setText("0");
				} else {
					hc_typename.setText(xiuDouNum);
				}

				// The first load leaves message 1111 to the showmsg thread, which posts it within
				// about 3 seconds. Later loads post it directly.
				if (firstFlag) {
					handler.obtainMessage(1111).sendToTarget();
				} else {
					firstFlag = true;
				}

				if (userInfoBean != null) {
					user_text_sign.setText(userInfoBean.getSign());
					if (userInfoBean.getMsg_unRead()
							+ userInfoBean.getMsg_unFinish() == 0) {
						user_count.setVisibility(View.GONE);
					} else {
						user_count.setText(userInfoBean.getMsg_unRead()
								+ userInfoBean.getMsg_unFinish() + "");
					}
					main_text.setText(userInfoBean.getSign());
					user_xiudou.setText(userInfoBean.getIntegral());

					if (down222Flag) {
						down222Flag = false;
						String url = userInfoBean.getImageUrl();
						// A GIF avatar is fetched as the small JPG variant from
						// ContentData.getSmallUrl. A URL that starts with ".gif" (index 0) is not
						// rewritten.
						if (url.indexOf(".gif") > 0) {
							url = ContentData
									.getSmallUrl(url.replace(".gif", ".jpg"));
						}
						myDownFile.downFile(url, 222, false);
					}
				}

				break;
			// With no points (null, empty, "null" or "0"), the scrolling text is shown instead of
			// the points row. Any exception is printed so the handler keeps running.
			case 1111:// 修豆动画运动
				try {
					if (xiuDouNum == null || "".equals(xiuDouNum)
							|| "null".equals(xiuDouNum) || "0".equals(xiuDouNum)) {// 开启滚动
						index_txt_gundong.isStarting = true;
						index_txt_gundong.setVisibility(View.VISIBLE);
						hc_typename_fa.setVisibility(View.GONE);
						top_get_txt.setTextColor(getResources().getColor(
								R.color.white));
					} else {
						hc_typename.setText(xiuDouNum);
						index_txt_gundong.setVisibility(View.GONE);
						hc_typename_fa.setVisibility(View.VISIBLE);
						index_txt_gundong.isStarting = false;
						top_get_txt.setTextColor(getResources().getColor(
								R.color.toptxt));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Passes the face choice on to SwapViews. Posting to rl_current runs the swap after the first
	 * half of the animation has ended.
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

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		/**
		 * Second half of the flip: swaps which face is visible, then turns from -90 (back shown)
		 * or 90 (front shown) to 0 over 500 ms with deceleration, without depth reversal.
		 */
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
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rl_current.startAnimation(rotation);
		}
	}

	/**
	 * Counts banner ticks since onResume. Tick 1 only counts up, and ticks 2 and 3 each flip the
	 * card, so it goes to the back and then returns to the front. After that there are no more
	 * flips until the next resume.
	 */
	private int rotationCount;

	/**
	 * Runs on an executor thread and only advances the index; textLZHandler moves the pager on the
	 * main thread. With 3 banners the index cycles 1, 2, 3, 1. With no indicators the index is
	 * unchanged, but a tick is still posted so the card flips still happen.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (super_view_page) {
				if (view_haidong != null && view_haidong.size() > 0) {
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
	 * Moving the pager here triggers onPageSelected, which updates the indicator bars and loads
	 * the page image.
	 */
	private Handler textLZHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super_view_page.setCurrentItem(currentItem_hall);

			if (rotationCount != 0) {
				if (rotationCount <= 2) {
					rotationCount++;
					if (current == 0)
						showBack(iv_currentfront);
					else
						showFront(iv_currentback);
				}
			} else
				rotationCount++;
			super.handleMessage(msg);
		};
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * The placeholder pages make the pager loop. For example, with 3 banners, selecting page 4
		 * jumps to page 1 and selecting page 0 jumps to page 3. Real pages highlight bar
		 * position-1 and clear the previously selected bar. After any page change, the sliding
		 * menu's above-touch mode becomes 0, where initLeftMenu had set 1.
		 */
		public void onPageSelected(int position) {
			try {
				if (view_haidong != null && view_haidong.size() > 0) {
					if (position == (lstRotate.size() + 1)) {
						currentItem_hall = 1;
						super_view_page.setCurrentItem(currentItem_hall);
					} else if (position == 0) {
						currentItem_hall = lstRotate.size();
						super_view_page.setCurrentItem(currentItem_hall);
					} else {
						currentItem_hall = position;
						view_haidong.get(position - 1).setBackgroundResource(
								R.drawable.line_selected);
						view_haidong.get(oldPosition).setBackgroundResource(
								R.drawable.line_normal);
						oldPosition = position - 1;
					}
					((RotateImageView) rotates.get(currentItem_hall))
							.loadImageView();
					getSlidingMenu().setTouchModeAbove(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Time of the last back press that showed the exit hint.
	 */
	private long exitTime = 0;

	/**
	 * 0 while the front face is up, 1 after showBack; textLZHandler chooses which flip to run from
	 * it.
	 */
	private int current = 0;

	/**
	 * Posts the field userId; a body of "1" or "0" ends the thread silently. Only code "200" is
	 * used, and only the first dataList entry is read. msg_unRead, msg_unFinish, imageUrl and
	 * integral are required, and a missing one throws into the catch before SUCCESS_USER_LOAD is
	 * sent.
	 */
	private void QueryUserInfoByUserId(final String uId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					String result = HttpConnect
							.MyPost(
									"http://api.example/iShow/api/v4/home/queryIndexUserSignAndActivity",
									map);
					if (!StringUtil.isEmpty(result)) {
						// 系统异常
						if ("1".equals(result)) {
							return;
						}
						// 系统异常
						if ("0".equals(result)) {// 系统错误

							return;
						}
						// userInfoBean is replaced before parsing, so after a failed parse it
						// holds a bean with unset fields.
						userInfoBean = new UserIndexInfoBean();
						try {
							JSONObject jsonobj = new JSONObject(result);
							if (jsonobj.getString("code").equals("200")) {
								JSONArray keyArray = jsonobj
										.getJSONArray("dataList");

								JSONObject jobj = (JSONObject) keyArray.get(0);
								int msg_unRead = jobj.getInt("msg_unRead");
								int msg_unFinish = jobj.getInt("msg_unFinish");
								String imageUrl = jobj.getString("imageUrl");
								String sign = null;
								if (!jobj.isNull("sign"))
									sign = jobj.getString("sign");
								// An empty share text stores the built-in default; a missing or
								// null share key leaves the stored text unchanged.
								if (!jobj.isNull("share")) {
									String msg_Share = jobj.getString("share");
									SharedPreferences.Editor edit = share.edit();
									if (StringUtil.isEmpty(msg_Share)) {
										edit.putString(
												"share_share_msg",
												"给你推荐一款个性化主题来电秀应用，随心所欲定制你的私人通话主题，还能在通话中给对方分享照片签名、文字和动漫表情，改变通话从此发生！不信你看！http://link.example/app");
									} else {
										edit.putString("share_share_msg",
												msg_Share);
									}
									edit.commit();
								}

								String integral = jobj.getString("integral");// 修豆
								// Without msg_finshScore, xiuDouNum keeps its earlier value.
								if (!jobj.isNull("msg_finshScore"))
									xiuDouNum = jobj.getString("msg_finshScore");// 修豆

								userInfoBean.setImageUrl(imageUrl);
								userInfoBean.setIntegral(integral);
								userInfoBean.setMsg_unFinish(msg_unFinish);
								userInfoBean.setMsg_unRead(msg_unRead);
								userInfoBean.setSign(sign);

								SharedPreferences.Editor edt = share.edit();
								edt.putString("shared_save_textsign", sign);
								edt.commit();

								new Thread() {
									public void run() {
										try {
											Thread.sleep(1000 * 6);
											handler.sendMessage(handler
													.obtainMessage(UPDATE_MSG));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
								handler.sendMessage(handler
										.obtainMessage(SUCCESS_USER_LOAD));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 修豆
	private String xiuDouNum;

	/**
	 * Back clears the shared rotate lists in ContentData, then needs a second press within 2000 ms
	 * to finish. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
	 * show the hint again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ContentData.isListNull(ContentData.yuZhiRotateData)) {
				ContentData.yuZhiRotateData.clear();
			}

			if (!ContentData.isListNull(ContentData.zhuTiRotateData)) {
				ContentData.zhuTiRotateData.clear();
			}

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same display rule as updateUser, but for the back face of the card. The file is deleted if
	 * decoding or display throws.
	 */
	private void updatePhoneImage(String fileName, String fileUrl) {
		if (fileName != null && !"".equals(fileName)) {
			try {
				if (android.os.Environment.MEDIA_MOUNTED
						.equals(android.os.Environment.getExternalStorageState())) {
					iv_currentback.setImageBitmap(BitmapFactory
							.decodeFile(fileName));// 设置皮肤为当前图片
				} else {
					if (ContentData.superIndexImageCache != null
							&& ContentData.superIndexImageCache.size() > 0) {
						if (ContentData.superIndexImageCache
								.containsKey(fileUrl)) {
							Bitmap bitmap = ContentData.superIndexImageCache.get(
									fileUrl).get();
							if (bitmap != null) {
								iv_currentback.setImageBitmap(bitmap);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				File picture = new File(fileName);
				if (picture.exists()) {
					picture.delete();
				}
			}
		}
	}

	/**
	 * 提示升级客户端
	 */
	private void tishiUpdateClient() {
		// The update JSON comes from ContentData.updateMsg. A null, empty or "[]" value means no
		// dialog. path defaults to external storage here.
		String urlResult = ContentData.updateMsg;
		path = Environment.getExternalStorageDirectory() + "/" + fileName;
		if (urlResult != null && !"".equals(urlResult)
				&& !"[]".equals(urlResult)) {
			try {
				updateDialog(urlResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each loop pass overwrites the version, notes and download address, so the last array entry
	 * wins. The local sb hides the field of the same name.
	 */
	private void updateDialog(String json) {
		try {
			StringBuffer sb = new StringBuffer();
			JSONArray array = new JSONArray(json);
			String oldVerName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			String verName = "", updates = "";
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				verName = item.getString("verName");
				updates = item.getString("updates");
				lood_url_apk = item.getString("path");
			}
			sb.append("现有版本：");
			sb.append(oldVerName);
			sb.append("\r\n");
			sb.append("最新版本：");
			sb.append(verName);
			sb.append("\r\n");
			sb.append("功能介绍：");
			sb.append(updates);
			updateDialog = new UpdateDialog(this, R.style.dialog, 666);
			updateDialog.setMsg("版本更新", sb.toString(), "更新");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 升级客户端确定事件
	 */
	public void dialogOk() {
		// The old file at path is deleted before the new download starts. Resetting the flag
		// re-enables progress updates and the install after any earlier cancel.
		check();
		updateVodeFlag = true;
		update_APK(lood_url_apk);
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	/**
	 * 升级客户端确定事件2
	 */
	public void common_dialogOk() {
		// Dismisses the one-button dialog if one exists.
		if (commonOntBtnDialog != null) {
			commonOntBtnDialog.dismiss();
		}
	}

	/**
	 * 升级客户端取消事件
	 */
	public void dialogCancel() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	/**
	 * 进度条取消进度
	 */
	public void progress_dialogCancel() {
		// Clearing the flag first stops later progress and install steps. Closing the stream
		// fields that doInBackground shares makes its next buffered read throw, which ends the
		// copy loop.
		updateVodeFlag = false;
		try {
			if (is != null) {
				is.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (fos != null) {
				fos.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
			is = null;
			bis = null;
			conn = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * 清除上次更新的apk
	 */
	private void check() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file_apk = new File(path);
			if (file_apk.exists()) {
				file_apk.delete();
			}
		} else {
			try {
				File file_apk = new File(this.getFilesDir().getPath() + "/"
						+ fileName);
				if (file_apk.exists()) {
					file_apk.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void update_APK(String url_apk) {
		fileUtils = new FileUtils();
		// Without usable external storage, the download goes to the app files directory, and only
		// when more than 5 MB (5,242,880 bytes) is free there. The long cast is applied before
		// multiplying so a large block count times block size cannot overflow int.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !FileUtils.isSdcardEnable()) {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			long availableSize = (long) statFs.getAvailableBlocks() * statFs
					.getBlockSize();
			path = this.getFilesDir().getPath() + "/" + fileName;
			if (availableSize > (5 * 1024 * 1024)) {
				new Update_Vode(2).execute(url_apk);
			} else {
				Toast.makeText(this, "请检查SD卡是否存在,或内存大小不足,或者是否被连上电脑被占用！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			new Update_Vode(1).execute(url_apk);
		}
	}

	/**
	 * These fields are shared by doInBackground and progress_dialogCancel so a cancel can close
	 * the live transfer.
	 */
	InputStream is = null;
	HttpURLConnection conn = null;
	BufferedInputStream bis = null;
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	private static final int PROGRESSBARNUM = 11012;

	/**
	 * flag 1 writes to path on external storage; flag 2 writes fileName through openFileOutput
	 * into the app files directory.
	 */
	class Update_Vode extends AsyncTask<String, Integer, String> {
		private int flag;

		public Update_Vode(int flag) {
			this.flag = flag;
		}

		/**
		 * The dialog cannot be dismissed by back or an outside touch, so progress_dialogCancel is
		 * the only way out. It starts at 1.
		 */
		protected void onPreExecute() {
			myProgressDialog = new MyProgressDialog(IndexActivity.this,
					R.style.dialog, 666);
			myProgressDialog.setDefind(false);
			myProgressDialog.setCancelable(false);
			myProgressDialog.setCanceledOnTouchOutside(false);// 返回键控制
			myProgressDialog.setMsg("版本更新", "0%", null);
			myProgressDialog.setProgressNum(1);
		}

		protected String doInBackground(String... params) {
			Log.e("UpdateApk", "path:" + path);
			try {
				fileUtils = new FileUtils();
				fileUtils.createIfNotExist(path);
				URL httpURL = new URL(params[0]);
				HttpUtils.setProxy();
				conn = (HttpURLConnection) httpURL.openConnection();
				conn.setConnectTimeout(100000);
				conn.setRequestProperty("Connection", "close");
				conn.connect();
				is = conn.getInputStream();
				int status = conn.getResponseCode();
				int len = conn.getContentLength();
				int progress = 0; // 下载进度
				// A non-200 status returns an empty result, and the finally block still closes
				// everything.
				if (status != HttpURLConnection.HTTP_OK) {
					return "";
				} else {

					bis = new BufferedInputStream(is, 16384);

					if (flag == 1) {
						fos = new FileOutputStream(path);
					} else if (flag == 2) {
						fos = openFileOutput(fileName, Context.MODE_WORLD_READABLE);
					}
					bos = new BufferedOutputStream(fos, 16384);

					byte[] data = new byte[8192];
					int readSize = 0;
					int num = 0;
					while ((readSize = bis.read(data)) != -1) {
						num++;
						bos.write(data, 0, readSize);
						progress += readSize; // 累计下载大小
						// Progress is sent every fifth 8 KB read as a percentage of the content
						// length. For example, after 5 full reads (40,960 bytes) of a
						// 2,000,000-byte file the value is 2. A 5 ms pause follows each report.
						if (num % 5 == 0) {
							publishProgress((int) (((float) progress / len) * 100));
							TimeUtils.sleep(5);
						}
					}
					// "ok" is returned only after the whole body is copied and flushed;
					// onPostExecute installs only on that value.
					bos.flush();
					fos.flush();
					return "ok";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (fos != null) {
						fos.close();
					}
					if (bos != null) {
						bos.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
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
		 * Progress is passed to progressHandler only while the download is not cancelled.
		 */
		protected void onProgressUpdate(Integer... progress) {
			if (updateVodeFlag) {
				Message msg = new Message();
				msg.what = PROGRESSBARNUM;
				msg.obj = progress[0];
				progressHandler.sendMessage(msg);
			}
		}

		/**
		 * Nothing is done when the activity is finishing. After a cancel the dialog is already
		 * gone, and the install is skipped.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (IndexActivity.this == null
						|| IndexActivity.this.isFinishing()) {
					return;
				}

				if (updateVodeFlag && (myProgressDialog != null)) {
					myProgressDialog.dismiss();
					if ("ok".equals(result)) {
						IntentUtils.getInstance().installApk(IndexActivity.this,
								new File(path));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Checks showmsgFlag every 3 seconds and posts message 1111 once it is cleared, either by a
	 * user load or by onDestroy.
	 */
	private void showmsg() {
		new Thread(new Runnable() {
			public void run() {
				try {
					while (showmsgFlag) {
						Thread.sleep(1000 * 3);// 3秒钟
					}
					handler.obtainMessage(1111).sendToTarget();// 使用队列控制
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}).start();
	}

	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESSBARNUM:
				// obj carries the Integer percentage, which is turned back into an int through its
				// string form.
				myProgressDialog.setProgressNum(Integer
						.parseInt(msg.obj + ""));
				break;
			default:
				break;
			}
		}
	};

}
