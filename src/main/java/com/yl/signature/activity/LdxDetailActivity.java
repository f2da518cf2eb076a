/*
 * Shows the detail page for one theme item and lets the user like, dislike, share, order,
 * download, enable or disable it. onCreate resolves the user, then initData asks NetManager for
 * the detail; handler_theme parses the reply into themeLdx and calls showData, which fills the
 * views, works out the local cache path and the effective price, and calls downData to show the
 * media. downData and downLoad either show a cached file, start a background DownFile1 download
 * that reports to downHandler, or stream the remote address. Video types (1 and 4) play through a
 * MediaPlayer that surfaceCreated prepares and a polling thread tracks for the seek bar. Each
 * network action has its own Handler, and those handlers share themeLdx, theme_price, SDPath and
 * the button state.
 */
package com.yl.signature.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.bean.CRTempBean;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.WIFIDialog;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.service.CRDownService;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareLdxUtil;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own SurfaceHolder.Callback; the handlers cast
 * context back to SurfaceHolder.Callback, so context must stay this activity.
 */
@SuppressLint("ResourceAsColor")
public class LdxDetailActivity extends Activity implements OnClickListener,
		SurfaceHolder.Callback {

	/**
	 * Set to this in onCreate; every handler, dialog and Toast goes through this field.
	 */
	private Context context;
	private SharePreferenceUtil sharePreference;
	private DBService dbService;
	private NetManager netManager;

	private YoumengShareLdxUtil youmengShare;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options_head;
	/**
	 * Stays null until handler_theme gets a "200" reply; click paths that check it show an error
	 * Toast while it is still null.
	 */
	private ThemeLdx themeLdx = null;
	/**
	 * "no" when media is only being displayed, "add" when the user pressed download; after a
	 * finished download, "add" also makes the code record the download on the server.
	 */
	private String type = "";
	/**
	 * Local cache path built in showData as folder + "/" + id + extension + "z"; its existence
	 * decides between the local copy and the remote address.
	 */
	private String SDPath = "";
	/**
	 * Last four characters of the remote address, for example ".gif" or ".mp4"; ".gif" selects the
	 * GIF view and forces a real download.
	 */
	private String SDFileExtension;

	private LinearLayout ll_title_left_back;
	private LinearLayout ll_title_right_share;
	private TextView tv_title;
	private TextView tv_comefrom;
	private TextView tv_lookcount;
	private ImageView iv_head;
	private LinearLayout ll_comefrom_icon;
	private LinearLayout ll_comefrom_detail;
	private TextView tv_date;
	private TextView tv_price;
	private TextView tv_discount_price;
	private TextView tv_description;
	private Button btn_show;
	private Button btn_load_setting;
	private Button btn_like;
	private Button btn_unlike;

	private ImageView iv_backgroundimg;
	private CRMyGifView gif_view;
	private SurfaceView surfaceView;
	private RelativeLayout rl_play_onoff;
	private RelativeLayout rl_progress;
	private SeekBar sb_progress;
	private ImageView iv_play_onoff;
	/**
	 * Playback position in milliseconds, shared by the polling thread, the seek bar listener and
	 * the prepared callback that resumes playback.
	 */
	private int position;
	private UserInfo user = null;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * Intent extra that picks the result on back: "ldx" returns 10002 with lookNum, "myldx"
	 * returns 10003 with isSettingUseLoad.
	 */
	private String flag = "";
	private String themeId = "";
	private WIFIDialog dialog;

	/**
	 * Per-user setting read in showData; when true, downloads start without the WiFi check.
	 */
	private boolean b_3g4g_state = false;
	/**
	 * Filled from the order screen's result in onActivityResult.
	 */
	private String isLoad = "";
	/**
	 * Effective price chosen in showData: the discount price when discount_flag is "1", otherwise
	 * the regular price; "0" or "0.0" count as free.
	 */
	private String theme_price = "";
	/**
	 * Becomes "true" once enabling or disabling succeeds, and goes back to the caller with result
	 * 10003.
	 */
	private String isSettingUseLoad = "false";
	/**
	 * Passed unchanged to the enable and disable requests.
	 */
	private String queryType = "2";

	/**
	 * Receives the detail request from initData; what 0 carries a Result, and 1 to 3 only lead to
	 * a Toast.
	 */
	public Handler handler_theme = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// When the device is offline at delivery time, only the network Toast shows, whatever
			// the message holds.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功

					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {

							String data = res.getData();
							// The object is created before parsing, so a JSONException leaves it
							// non-null with only the fields set before the failure; showData below
							// still runs.
							themeLdx = new ThemeLdx();
							try {
								JSONObject jobj = new JSONObject(data);
								JSONObject jsonObj = jobj.getJSONObject("theme");
								themeLdx.setId(jsonObj.optString("id"));
								themeLdx.setThemeName(jsonObj.optString("themeName"));
								themeLdx.setAddress(jsonObj.optString("address"));
								themeLdx.setPrice(jsonObj.optString("price"));
								// getInt and getString (below) throw when the key is missing,
								// while the opt calls fall back to empty or zero.
								themeLdx.setBuyTimes(jsonObj.getInt("buyTimes"));
								themeLdx.setOrderStatus(jsonObj.optString("orderStatus"));
								themeLdx.setIsDownload(jsonObj.optString("isDownload"));
								themeLdx.setIsCurrentTheme(jsonObj.optString("isCurrentTheme"));
								themeLdx.setDescription(jsonObj.optString("description"));
								themeLdx.setType(jsonObj.optInt("type"));
								themeLdx.setDiscountFlag(jsonObj.optString("discount_flag"));// 是否限时折扣区
																								// 0不是，1是
								themeLdx.setThemeDiscount(jsonObj.optString("theme_discount"));// 折扣价格
								themeLdx.setComeFrom(jsonObj.optString("comeFrom"));
								themeLdx.setLookNum(jsonObj.optInt("lookNum"));
								themeLdx.setLikeNum(jsonObj.optInt("likeNum"));
								themeLdx.setUnLikeNum(jsonObj.optInt("unLikeNum"));
								themeLdx.setLikeFlag(jsonObj.optString("isZan"));
								themeLdx.setUnLikeFlag(jsonObj.optString("isCai"));
								themeLdx.setHitShelveTime(jsonObj.optString("hit_Shelve_time_str"));
								themeLdx.setHeadImg(jsonObj.optString("headImg"));
								themeLdx.setComeUserId(jsonObj.getString("userId"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (themeLdx != null) {
								showData();
								// Types 1 and 4 are shared as "video" and all other types as
								// "pic"; youmengShare stays null until this point, which the share
								// click relies on.
								if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
									youmengShare = new YoumengShareLdxUtil(context, user.getPhoneNumber(), "video",
											themeLdx.getComeFrom(), themeLdx.getId());
								} else {
									youmengShare = new YoumengShareLdxUtil(context, user.getPhoneNumber(), "pic",
											themeLdx.getComeFrom(), themeLdx.getId());
								}
							} else {
								Toast.makeText(context, "获取详情信息错误", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case 1:// 从服务器获取主题发生异常

					Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求超时
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果

					Toast.makeText(context, "获取详情信息错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};
	/**
	 * Gets DownFile1's download result on the main thread; what 2 means the file is in place at
	 * SDPath, and what 3 means it failed.
	 */
	private Handler downHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 2:// 下载完成
				// Video: swap the play placeholder for the surface and register this activity as
				// its callback; surfaceCreated then prepares and starts mediaPlayer.
				if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
					rl_play_onoff.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					rl_progress.setVisibility(View.VISIBLE);
					surfaceHolder = surfaceView.getHolder();
					surfaceHolder.addCallback((SurfaceHolder.Callback) context);
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					// An existing player is reused here; surfaceCreated resets it before setting a
					// new data source.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
				} else {
					if (SDFileExtension.equals(".gif")) {
						// SDPath is set in showData, so the GIF view normally gets the file; the
						// image loader is the fallback for an empty path.
						if (!SDPath.equals("")) {
							gif_view.setMoiveFile(SDPath);
						} else {
							imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options);
						}
					} else {
						imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options);
					}
				}

				// Only a user-started download ("add") is reported to the server; handler_addload
				// then turns the button into "enable".
				if (type.equals("add")) {
					netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(), handler_addload);// 请求网络添加下载记录
				}
				break;
			case 3:// 下载出现了异常
				if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
					// Removes the partly written cache file (same id + extension + "z" naming as
					// SDPath) so a later existence check does not mistake it for a finished
					// download.
					File file_video = new File(Constants.FolderConstants.COLOR_RING_FOLDER + File.separator
							+ themeLdx.getId() + SDFileExtension + "z");
					if (file_video != null) {
						if (file_video.exists()) {
							file_video.delete();
						}
					}
					rl_play_onoff.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					rl_progress.setVisibility(View.VISIBLE);
					// Points SDPath at the remote address so playback streams it, while
					// CRDownService gets id and address to fetch the file in the background.
					SDPath = themeLdx.getAddress();
					surfaceHolder = surfaceView.getHolder();
					surfaceHolder.addCallback((SurfaceHolder.Callback) context);
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
				 Intent serv = new Intent(context, CRDownService.class);			
		    	 CRTempBean temp = new CRTempBean();	
			     temp.setId(themeLdx.getId());
			     temp.setServerPath(themeLdx.getAddress());				
			     serv.putExtra("cr_bean", temp);			
			     context.startService(serv);
				} else {
					// Images that fail to download are loaded straight from the remote address
					// into the plain image view.
					gif_view.setVisibility(View.GONE);
					iv_backgroundimg.setVisibility(View.VISIBLE);
					imageLoader.displayImage(themeLdx.getAddress(), iv_backgroundimg, options);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Loop condition for the progress polling thread; onDestroy and the title back button clear
	 * it.
	 */
	boolean isPollingProgress = true;
	/**
	 * The current polling thread; surfaceCreated interrupts the old one before starting a new one,
	 * so only one polls at a time.
	 */
	Thread myThread = null;

	/**
	 * Runs on the main thread so the seek bar is only touched there; the polling thread sends what
	 * 1 with a 0 to 100 "progress" value.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				int progress = msg.getData().getInt("progress");
				sb_progress.setProgress(progress);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldxiu_detail);
		// The receiver is registered before anything else, and onDestroy unregisters it.
		registerReceiver();
		context = this;
		sharePreference = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		imageLoader = ImageLoader.getInstance();
		// Calls init with the default configuration on every create and applies the two option
		// sets below per display call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Theme images are cached in memory only; empty or failed URIs show the default background
		// drawable.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ldx_moren_bg).showImageOnFail(R.drawable.ldx_moren_bg).cacheInMemory(true)
				.cacheOnDisk(false).build();
		options_head = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ldx_detail_moren_head)
				.showImageOnFail(R.drawable.ldx_detail_moren_head).cacheInMemory(true).cacheOnDisk(false).build();
		// The user comes from the intent, then the in-memory cache, then the local database; later
		// requests all use user.getUserId().
		user = (UserInfo) getIntent().getSerializableExtra("user");
		flag = getIntent().getStringExtra("flag");
		themeId = getIntent().getStringExtra("themeId");
		if (user == null) {
			user = Constants.CacheConstants.USER;
			if (user == null) {
				user = dbService.selectUserInfo();
			}
		}
		// Views must be bound before initData, because the detail reply writes straight into them.
		initView();
		initData();
	}

	/**
	 * Binds every view and sets this activity as click listener for the title buttons, the like,
	 * dislike, show and load buttons, the source row, the play placeholder and the progress bar.
	 */
	private void initView() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		ll_title_right_share = (LinearLayout) findViewById(R.id.ll_title_right_share);
		ll_title_right_share.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_comefrom = (TextView) findViewById(R.id.tv_comefrom);
		tv_lookcount = (TextView) findViewById(R.id.tv_lookcount);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		ll_comefrom_icon = (LinearLayout) findViewById(R.id.ll_comefrom_icon);
		ll_comefrom_detail = (LinearLayout) findViewById(R.id.ll_comefrom_detail);
		ll_comefrom_detail.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
		tv_description = (TextView) findViewById(R.id.tv_description);
		btn_show = (Button) findViewById(R.id.btn_show);
		btn_show.setOnClickListener(this);
		btn_load_setting = (Button) findViewById(R.id.btn_load_setting);
		btn_load_setting.setOnClickListener(this);
		btn_like = (Button) findViewById(R.id.btn_like);
		btn_like.setOnClickListener(this);
		btn_unlike = (Button) findViewById(R.id.btn_unlike);
		btn_unlike.setOnClickListener(this);
		iv_backgroundimg = (ImageView) findViewById(R.id.iv_backgroundimg);
		gif_view = (CRMyGifView) findViewById(R.id.gif_view);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		rl_play_onoff = (RelativeLayout) findViewById(R.id.rl_play_onoff);
		rl_play_onoff.setOnClickListener(this);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_progress.setOnClickListener(this);
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		iv_play_onoff = (ImageView) findViewById(R.id.iv_play_onoff);
	}

	/**
	 * Shows a progress dialog that handler_theme closes whatever the outcome.
	 */
	public void initData() {
		GeneralDialogView.showProgress(context, "加载中...");
		netManager.doLdxDetail(user.getUserId(), themeId, handler_theme);
	}

	/**
	 * Fills every view from themeLdx, derives SDFileExtension, SDPath and theme_price, sets the
	 * load button label, picks the media view and calls downData; it needs themeLdx to be fully
	 * parsed.
	 */
	public void showData() {
		tv_title.setText(themeLdx.getThemeName());
		btn_like.setText("" + themeLdx.getLikeNum());
		btn_unlike.setText("" + themeLdx.getUnLikeNum());
		tv_lookcount.setText("点击量：" + themeLdx.getLookNum());
		tv_description.setText(themeLdx.getDescription());
		tv_comefrom.setText("来源:" + themeLdx.getComeFrom());

		// Keeps the first ten characters, so a value shaped like "yyyy-MM-dd HH:mm" shows as
		// "yyyy-MM-dd".
		String datetime = themeLdx.getHitShelveTime().substring(0, 10);
		tv_date.setText("发布时间：" + datetime);

		// Types 1 and 2 show the app logo and hide the source icon; other types load the
		// uploader's head image.
		if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {
			iv_head.setBackgroundResource(R.drawable.app_logo);
			ll_comefrom_icon.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(themeLdx.getHeadImg(), iv_head, options_head);
			ll_comefrom_icon.setVisibility(View.VISIBLE);
		}
		/*********** 判断是否是点过赞 **********/
		if (themeLdx.getLikeFlag().equals("0")) {// 没有点过赞
			Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_like_gray_icon);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn_like.setCompoundDrawables(rightDrawable, null, null, null);
			btn_like.setTextColor(Color.parseColor("#545454"));
		} else if (themeLdx.getLikeFlag().equals("1")) {// 点过赞了
			Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_like_red_icon);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn_like.setCompoundDrawables(rightDrawable, null, null, null);
			btn_like.setTextColor(Color.parseColor("#f85a3f"));
		}
		/************ 判断是否是点过踩 ***********/
		if (themeLdx.getUnLikeFlag().equals("0")) {// 没有点过踩
			Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_unlike_gry_icon);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn_unlike.setCompoundDrawables(rightDrawable, null, null, null);
			btn_unlike.setTextColor(Color.parseColor("#545454"));
		} else if (themeLdx.getUnLikeFlag().equals("1")) {// 点过踩了
			Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_unlike_blue_icon);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn_unlike.setCompoundDrawables(rightDrawable, null, null, null);
			btn_unlike.setTextColor(Color.parseColor("#5d68ff"));
		}

		// For an address ending in "clip.mp4" this gives ".mp4"; the string must be at least four
		// characters long.
		SDFileExtension = themeLdx.getAddress().substring(themeLdx.getAddress().length() - 4, themeLdx.getAddress().length());
		// With id "123" and ".mp4" the cache path is the color ring folder + "/123.mp4z"; the
		// extra "z" is part of the naming that downHandler and downData rely on.
		SDPath = Constants.FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId() + SDFileExtension + "z";
		// The key is the user id followed by "b_3g4g_state", so each user keeps a separate
		// setting, default false.
		b_3g4g_state = sharePreference.getBoolean(user.getUserId() + "b_3g4g_state", false);

		if (themeLdx.getDiscountFlag().equals("0")) {// 不是限时折扣区
			theme_price = themeLdx.getPrice();

			tv_price.setVisibility(View.VISIBLE);
			tv_discount_price.setVisibility(View.GONE);
			// Only the exact strings "0" and "0.0" count as free; "0.00" would be shown as a
			// price.
			if (theme_price.equals("0") || theme_price.equals("0.0")) {
				tv_price.setText("免费");
			} else {
				tv_price.setText(theme_price + "秀币");
			}
			tv_price.setTextSize(16);
			tv_price.setTextColor(Color.parseColor("#5c68ff"));
		} else if (themeLdx.getDiscountFlag().equals("1")) {// 是限时折扣区

			theme_price = themeLdx.getThemeDiscount();
			tv_price.setVisibility(View.VISIBLE);
			tv_discount_price.setVisibility(View.VISIBLE);
			if (theme_price.equals("0") || theme_price.equals("0.0")) {
				tv_discount_price.setText("免费");
			} else {
				tv_discount_price.setText(theme_price + "秀币");
			}
			tv_price.setText("原价：" + themeLdx.getPrice() + "秀币");
			// In the discount case, the regular price stays visible and is struck through next to
			// the discount price.
			tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Button labels: free items depend only on isDownload ("0" or empty download, "1" enable,
		// "2" disable); paid items show "order" until orderStatus is "1" and then follow the same
		// isDownload rules.
		if (theme_price.equals("0") || theme_price.equals("0.0")) {// 免费

			if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载

				btn_load_setting.setText("下载");
				btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
				btn_load_setting.setText("启用");
				btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
			} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用

				btn_load_setting.setText("停用");
				btn_load_setting.setBackgroundResource(R.drawable.shape_red_btn);

			}
		} else {// 收费的
			/****** 判断用户是否已订阅 ******/
			if (themeLdx.getOrderStatus().equals("0")) {// 未预订

				btn_load_setting.setText("订购");
				btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			} else if (themeLdx.getOrderStatus().equals("1")) {// 已预订
				if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载
					btn_load_setting.setText("下载");
					btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
				} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
					btn_load_setting.setText("启用");
					btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
				} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用
					btn_load_setting.setText("停用");
					btn_load_setting.setBackgroundResource(R.drawable.shape_red_btn);
				}
			}
		}

		// Video starts with only the play placeholder visible; images show either the GIF view or
		// the plain image view, picked by extension.
		if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
			iv_backgroundimg.setVisibility(View.GONE);
			gif_view.setVisibility(View.GONE);
			surfaceView.setVisibility(View.GONE);
			rl_play_onoff.setVisibility(View.VISIBLE);
			rl_progress.setVisibility(View.GONE);
		} else {
			surfaceView.setVisibility(View.GONE);
			rl_play_onoff.setVisibility(View.GONE);
			rl_progress.setVisibility(View.GONE);
			if (SDFileExtension.equals(".gif")) {
				iv_backgroundimg.setVisibility(View.GONE);
				gif_view.setVisibility(View.VISIBLE);
			} else {
				gif_view.setVisibility(View.GONE);
				iv_backgroundimg.setVisibility(View.VISIBLE);
			}

		}
		// "no" makes the automatic fetch on open display media without recording a download on the
		// server.
		type = "no";
		downData();

		sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				if (mediaPlayer != null) {
					// Maps the bar's 0 to 100 value to milliseconds; for example, progress 25 on a
					// 200000 ms clip gives position 50000.
					position = (int) (mediaPlayer.getDuration() * (1.0 * sb.getProgress() / 100));
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.seekTo(position);
					} else {
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(new File(SDPath).exists() ? SDPath : themeLdx.getAddress());
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.prepare();
							mediaPlayer.seekTo(position);
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	/**
	 * 下载数据
	 * */
	public void downData() {
		// Without mounted external storage nothing is shown or downloaded, only a Toast.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否存在
			File file = new File(SDPath);
			if (!file.exists()) {// 本地文件不存在，检测网络
				// With the user's mobile data setting on, any network is used; without it, only
				// video types are held back when not on WiFi.
				if (b_3g4g_state) {// 开启了3g4g网络直接下载
					downLoad();
				} else {// 没有开启3g4g网络，视频类型检测当前是否连接的是wifi
					if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
						// The WiFi check compares the network type string with "WiFi" exactly.
						if (NetWorkUtil.getCurrentNetworkType(context).equals("WiFi")) {// 是wifi网络直接下载
							downLoad();
						} else {// 表示不是wifi网络，给出提示是否下载
							// The confirm button closes the dialog and starts downLoad; the cancel
							// button only closes it, so nothing is shown.
							dialog = new WIFIDialog(context, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									downLoad();// 开始下载
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, R.style.CustomProgressDialog);
							dialog.show();
						}
					} else {
						downLoad();
					}

				}

			} else {// 本地文件存在直接显示
				// With the file already cached, an "add" click only records the download on the
				// server and does not redraw the media.
				if (type.equals("add")) {
					netManager.doLdxAddLoad(user.getUserId(), themeLdx.getId(), handler_addload);// 请求网络添加下载记录
				} else {
					if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
						rl_play_onoff.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						rl_progress.setVisibility(View.VISIBLE);
						surfaceHolder = surfaceView.getHolder();
						surfaceHolder.addCallback((SurfaceHolder.Callback) context);
						surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
						// A new player is created for every display; surfaceCreated then sets the
						// local file as source.
						mediaPlayer = new MediaPlayer();
					} else {
						if (SDFileExtension.equals(".gif")) {
							if (!SDPath.equals("")) {
								gif_view.setMoiveFile(SDPath);
							} else {
								imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options);
							}
						} else {
							imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options);
						}
					}

				}
			}
		} else {
			Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A real file download happens only for user-started downloads or GIFs; otherwise videos
	 * stream and images load from the remote address directly.
	 */
	public void downLoad() {
		if (type.equals("add") || SDFileExtension.equals(".gif")) {// 类型是add或者格式为.gif时需要下载，否则直接显示路径

			GeneralDialogView.showProgress(context, "正在加载，请稍后...");
			// DownFile1 gets downHandler, which closes the progress dialog and shows the result
			// once the download ends.
			final DownFile1 downFile = new DownFile1(downHandler);
			Thread thread_download = new Thread() {
				public void run() {
					// The download runs on its own thread so network and file IO stay off the main
					// thread.
					try {
						downFile.doLdxDown(themeLdx.getAddress(), SDPath);// 开始下载
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			thread_download.start();
		} else {
			if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
				rl_play_onoff.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				rl_progress.setVisibility(View.VISIBLE);
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback((SurfaceHolder.Callback) context);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				mediaPlayer = new MediaPlayer();
			} else {
				imageLoader.displayImage(themeLdx.getAddress(), iv_backgroundimg, options);
			}

		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Called once the surface exists; it resets the player, picks the local file when it exists on
	 * mounted storage (otherwise the remote address), prepares asynchronously and starts the
	 * progress polling thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(SDPath);
				if (!file.exists()) {
					mediaPlayer.setDataSource(themeLdx.getAddress());
				} else {
					mediaPlayer.setDataSource(SDPath);
				}
			} else {
				mediaPlayer.setDataSource(themeLdx.getAddress());
			}
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
			// The prepared callback moves to the saved position before starting, so a recreated
			// surface resumes where the last poll or seek left off.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.seekTo(position);
					mp.start();
				}
			});
			// Stops the previous poller so two threads never write position at the same time.
			if (myThread != null) {
				myThread.interrupt();
			}
			myThread = new Thread() {
				public void run() {
					if (mediaPlayer != null) {
						// Polls only while isPollingProgress is true. The title back button sets it
						// to false, so the loop ends after at most one more 500 ms sleep.
						while (isPollingProgress && !isInterrupted()) {
							if (!isPollingProgress) {
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								interrupt();
								return;
							}
							try {
								// position is updated on this background thread and read on the
								// main thread by the seek listener and prepared callback.
								position = mediaPlayer.getCurrentPosition();
								int sum = mediaPlayer.getDuration();
								// For example, 30000 ms into a 120000 ms clip gives 25.0, sent as
								// progress 25.
								double persent = (1.0 * position / sum) * 100;
								int progress = (int) persent;
								// The result goes through handler, because the seek bar may only
								// be changed on the main thread.
								Message msg = new Message();
								msg.what = 1;
								// IllegalStateException is caught here, so polling goes on while
								// the player is not yet prepared or has been released.
								msg.getData().putInt("progress", progress);// 保存进度
								handler.sendMessage(msg);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// Polls about twice a second; an interrupt during the sleep ends
								// the thread.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}
						}
					}
				};
			};
			myThread.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Stops polling first and then stops and releases the player; IllegalStateException from a
	 * player in the wrong state is printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		isPollingProgress = false;
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only pauses; the player stays alive so the seek bar or play button can continue later.
	 */
	@Override
	protected void onPause() {
		Log.e("wj", "==========onPause==========");
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		super.onPause();
	}

	/**
	 * All clickable views from initView come through here and are told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_back:

			// For video the player is released and polling stops before the result is set and the
			// activity closes.
			if (themeLdx != null && (themeLdx.getType() == 1 || themeLdx.getType() == 4)) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
				}
				isPollingProgress = false;

			}
			if (flag.equals("ldx")) {
				if (themeLdx != null) {
					Intent intent = new Intent();
					intent.putExtra("lookNum", themeLdx.getLookNum());
					// The caller gets 10002 with the current look count, and nothing when the
					// detail never loaded.
					setResult(10002, intent);
				}
			} else if (flag.equals("myldx")) {
				Intent intent = new Intent();
				intent.putExtra("isLoad", isSettingUseLoad);
				setResult(10003, intent);
			}
			finish();
			break;
		// Tapping the video placeholder runs the same display path as on open, without recording a
		// download.
		case R.id.rl_play_onoff:// 大图
			type = "no";
			downData();
			break;
		case R.id.rl_progress:// 播放和暂停按钮
			// Toggles play and pause; mediaPlayer must already exist, which a shown video
			// guarantees.
			if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}
			}
			break;
		case R.id.ll_title_right_share:
			// Video playback is paused before the share panel opens; for video nothing opens until
			// a player exists.
			if (themeLdx != null) {
				if (themeLdx.getType() == 1 || themeLdx.getType() == 4) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}
						youmengShare.showShare();
					}
				} else {
					youmengShare.showShare();
				}
			} else {
				Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_like:
			// Like sends "1" and dislike below sends "0"; each is sent only while its flag is "0",
			// otherwise a Toast says it was already done.
			if (themeLdx.getLikeFlag().equals("0")) {
				netManager.doLdxLikeNum(user.getUserId(), themeId, "1", handler_ldxlike);// 用户点了赞，请求网络
			} else {
				Toast.makeText(context, "您已赞过", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_unlike:
			if (themeLdx.getUnLikeFlag().equals("0")) {
				netManager.doLdxLikeNum(user.getUserId(), themeId, "0", handler_ldxunlike);// 用户点了踩，请求网络
			} else {
				Toast.makeText(context, "您已踩过", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_comefrom_detail:
			// Types 1 and 2 have no uploader profile, so tapping the source does nothing; other
			// types load the uploader's details.
			if (themeLdx.getType() == 1 || themeLdx.getType() == 2) {// 秀客官方头像

			} else {
				GeneralDialogView.showProgress(context, "加载中...");
				netManager.doToUserDetail(user.getUserId(), themeLdx.getComeUserId(), handler_userinfo);// 进入用户主页，请求网络
			}
			break;
		case R.id.btn_show:// 立即查看详情
			// Playback stops before the full view opens, which gets the theme, its extension and
			// the user.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}
			if (themeLdx != null) {
				Intent intent = new Intent(context, LdxShowActivity.class);
				intent.putExtra("themeLdx", themeLdx);
				intent.putExtra("SDFileExtension", SDFileExtension);
				intent.putExtra("user", user);
				startActivity(intent);
			} else {
				Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_load_setting:
			if (themeLdx != null) {
				// Follows the same label rules as showData: not downloaded starts an "add"
				// download, downloaded sends enable, current sends disable, and unordered paid
				// items open the order screen.
				if (theme_price.equals("0") || theme_price.equals("0.0")) {
					if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载
						type = "add";
						downData();
					} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
						GeneralDialogView.showProgress(context, "设置中...");
						netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);// 设为当前使用
					} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用
						GeneralDialogView.showProgress(context, "设置中...");
						netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);// 设置为未使用
					}
				} else {/*********** 收费部分 ******/
					if (themeLdx.getOrderStatus().equals("0")) {// 未订购
						btn_load_setting.setText("订购");
						Intent intent = new Intent(context, LdxOrderActivity.class);
						intent.putExtra("themeLdx", themeLdx);
						// Request code 1001 is what onActivityResult waits for to reload the order
						// status.
						startActivityForResult(intent, 1001);
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
						}
					} else if (themeLdx.getOrderStatus().equals("1")) {// 已订购
						if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载
							type = "add";
							downData();
						} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
							GeneralDialogView.showProgress(context, "设置中...");
							netManager.doLdxSetUseNew(user.getUserId(), themeLdx.getId(), queryType, handler_setuse);// 设为当前使用
						} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用
							GeneralDialogView.showProgress(context, "设置中...");
							netManager.doLdxSetNoUse(user.getUserId(), themeLdx.getId(), queryType, handler_setnouse);// 设置为未使用
						}
					}

				}
			} else {
				Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The SSO result is handed to the share library first; then request 1001 reads isLoad and
	 * fetches the detail again into handler_theme_orderload, which only refreshes the order
	 * status.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = YoumengShareUtil.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (requestCode == 1001) {
			isLoad = data.getStringExtra("isLoad");
			GeneralDialogView.showProgress(context, "加载中...");
			netManager.doLdxDetail(user.getUserId(), themeId, handler_theme_orderload);
		}
	}

	/**
	 * Back on a loaded non-video item sets the same result as the title back button and finishes;
	 * for video types, or before the detail loads, it returns false without calling super and does
	 * not finish here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (themeLdx != null && (themeLdx.getType() != 1 && themeLdx.getType() != 4)) {
				if (flag.equals("ldx")) {
					Intent intent = new Intent();
					intent.putExtra("lookNum", themeLdx.getLookNum());
					setResult(10002, intent);
				} else if (flag.equals("myldx")) {
					Intent intent = new Intent();
					intent.putExtra("isLoad", isSettingUseLoad);
					setResult(10003, intent);
				}
				finish();
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 点赞
	 */
	public Handler handler_ldxlike = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							// The flag is set before parsing, so a later tap shows "already liked"
							// even if the count in the reply cannot be parsed.
							themeLdx.setLikeFlag("1");
							try {
								JSONObject jsonObject = new JSONObject(data);
								String likeNum = jsonObject.optString("likeNum");
								btn_like.setText(likeNum);
								Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_like_red_icon);
								rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
								btn_like.setCompoundDrawables(rightDrawable, null, null, null);
								btn_like.setTextColor(Color.parseColor("#f85a3f"));
								Toast.makeText(context, "赞+1", Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:// 服务器请求有错误
					Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果
					Toast.makeText(context, "赞失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};
	/**
	 * 点踩
	 */
	public Handler handler_ldxunlike = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "踩失败，请重试", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							// Set before parsing for the same reason as in the like handler.
							themeLdx.setUnLikeFlag("1");
							try {
								JSONObject jsonObject = new JSONObject(data);
								String unlikeNum = jsonObject.optString("unLikeNum");
								btn_unlike.setText(unlikeNum);
								Drawable rightDrawable = getResources().getDrawable(R.drawable.ldx_unlike_blue_icon);
								rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
								btn_unlike.setCompoundDrawables(rightDrawable, null, null, null);
								btn_unlike.setTextColor(Color.parseColor("#5d68ff"));
								Toast.makeText(context, "踩+1", Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:// 服务器请求有错误
					Toast.makeText(context, "踩失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果
					Toast.makeText(context, "踩失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		};
	};

	/**
	 * 获取主题状态
	 */
	public Handler handler_theme_orderload = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "获取主题状态失败，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							String data = res.getData();
							try {
								JSONObject jsonObject = new JSONObject(data);
								JSONObject jsonObj = jsonObject.getJSONObject("theme");
								// A reply without "theme" throws here, leaving the old order
								// status and still relabelling the button.
								themeLdx.setOrderStatus(jsonObj.optString("orderStatus"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (themeLdx != null) {
								if (theme_price.equals("0") || theme_price.equals("0.0")) {// 免费

									if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载

										btn_load_setting.setText("下载");
										btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
									} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
										btn_load_setting.setText("启用");
										btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
									} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用

										btn_load_setting.setText("停用");
										btn_load_setting.setBackgroundResource(R.drawable.shape_red_btn);

									}
								} else {// 收费的
									/****** 判断用户是否已订阅 ******/
									if (themeLdx.getOrderStatus().equals("0")) {// 未预订

										btn_load_setting.setText("订购");
										btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
									} else if (themeLdx.getOrderStatus().equals("1")) {// 已预订
										if (themeLdx.getIsDownload().equals("0") || themeLdx.getIsDownload().equals("")) {// 未下载
											btn_load_setting.setText("下载");
											btn_load_setting.setBackgroundResource(R.drawable.shape_voice_btn_blue);
										} else if (themeLdx.getIsDownload().equals("1")) {// 已下载
											btn_load_setting.setText("启用");
											btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
										} else if (themeLdx.getIsDownload().equals("2")) {// 当前使用
											btn_load_setting.setText("停用");
											btn_load_setting.setBackgroundResource(R.drawable.shape_red_btn);
										}
									}
								}
							}
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:// 服务器请求有错误

					Toast.makeText(context, "获取主题状态失败，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果

					Toast.makeText(context, "获取主题状态失败，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		};
	};

	/**
	 * 添加下载记录
	 */
	public Handler handler_addload = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							themeLdx.setIsDownload("1");// 用户已下载
							btn_load_setting.setText("启用");
							btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
							Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					break;
				case 1:// 服务器请求有错误
					Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果

					Toast.makeText(context, "添加下载记录出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		};
	};

	/**
	 * 设置当前正在使用的主题
	 * */
	public Handler handler_setuse = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功

					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							isSettingUseLoad = "true";
							themeLdx.setIsDownload("2");
							btn_load_setting.setText("停用");
							btn_load_setting.setBackgroundResource(R.drawable.shape_red_btn);

							ColorRingBean cr_bean = new ColorRingBean();
							cr_bean.setCurrentUserId(user.getUserId());
							cr_bean.setColorRingType(themeLdx.getType() + "");
							cr_bean.setColorRingId(themeLdx.getId());
							cr_bean.setPicType("");
							// SDPath is normally set by showData; the fallback builds the folder +
							// id + extension path without the trailing "z".
							if (!SDPath.equals("")) {
								cr_bean.setLocalPath(SDPath);

							} else {
								SDFileExtension = themeLdx.getAddress().substring(
										themeLdx.getAddress().length() - 4, themeLdx.getAddress().length());
								SDPath = Constants.FolderConstants.COLOR_RING_FOLDER + "/" + themeLdx.getId()
										+ SDFileExtension;
								cr_bean.setLocalPath(SDPath);

							}
							cr_bean.setServerPath(themeLdx.getAddress());
							// The database row is chosen by user id and the item's type, so
							// enabling replaces the stored entry of that type.
							dbService.updataColorRingByNumber(user.getUserId(), "" + themeLdx.getType(), cr_bean);// 修改数据库

							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					break;
				case 1:// 服务器请求发生异常
					Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果

					Toast.makeText(context, "设置为当前正在使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		};
	};

	/**
	 * 设置当前使用的主题为未使用
	 * */
	public Handler handler_setnouse = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 服务器请求成功

					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						if (res.getCode().equals("200")) {
							isSettingUseLoad = "true";
							dbService.deleteColorRingById(user.getUserId(), themeLdx.getId());
							themeLdx.setIsDownload("1");
							btn_load_setting.setText("启用");
							btn_load_setting.setBackgroundResource(R.drawable.shape_green_btn);
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					break;
				case 1:// 服务器请求发生异常
					Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 请求网络超时的情况
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 未获取到结果

					Toast.makeText(context, "设置当前使用的主题为未使用出现错误，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		};
	};

	/**
	 * Last bean reported by the download broadcast; within this activity it is only logged.
	 */
	private CRTempBean currentDownBean = null;
	/**
	 * 本活动的广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals("com.yl.cr.down.action")) {
				if (intent.getSerializableExtra("cr_bean") != null) {
					CRTempBean cb = (CRTempBean) intent.getSerializableExtra("cr_bean");
					currentDownBean = cb;
					if (currentDownBean != null) {
						Log.i("ken1111", currentDownBean.getId() + "--- 下载完成");
					}
				}

			}
		}
	};

	/**
	 * Relation level from the last profile reply; it decides which flag the profile screen gets.
	 */
	String friendlevel = "";

	/**
	 * Handles the uploader's profile; it builds a UserInfo from "userDetail" and opens
	 * UserInfoDetailActivity with a flag that depends on who is viewing.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result result = (Result) msg.obj;
				if (null == result) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				} else {
					String code = result.getCode();
					String data = result.getData();

					// 状态码为200，表示取到值
					if (code.equals("200")) {
						List<String> list_bigimg = new ArrayList<String>();
						List<String> list_smallimg = new ArrayList<String>();
						if (data == null || data.equals("")) {
							Toast.makeText(context, "详情为空", Toast.LENGTH_SHORT).show();
						} else {
							UserInfo object = new UserInfo();
							// Every getString throws on a missing key, which skips the rest of
							// parsing; the partly filled object is still passed to the profile
							// screen.
							try {
								JSONObject jobject = new JSONObject(data);
								JSONObject jobj = jobject.getJSONObject("userDetail");
								object.setUserId(jobj.getString("id"));
								object.setNickName(jobj.getString("nickname"));
								object.setAge(jobj.getString("age"));
								object.setGender(jobj.getString("sex"));
								object.setBirthday(jobj.getString("birthday_str"));
								object.setConstellation(jobj.getString("constellation"));
								object.setDescription(jobj.getString("description"));
								object.setIshowId(jobj.getString("ishowid"));
								object.setLiveArea(jobj.getString("liveArea"));
								object.setJobName(jobj.getString("job"));
								object.setEmotionName(jobj.getString("emotion"));
								object.setNativeplace(jobj.getString("nativePlace"));
								object.setPhoneNumber(jobj.getString("phone"));
								object.setHeadImg(jobj.getString("headimge"));
								object.setPasswd(jobj.getString("passwd"));
								object.setImei(jobj.getString("imsi"));
								object.setClientAccount(jobj.getString("client"));
								object.setClientPwd(jobj.getString("clientPwd"));
								object.setNetTelephoneTime(jobj.getString("netTelephoneTime"));
								object.setVoicePrice(jobj.getString("voicePrice"));
								object.setVoiceSign(jobj.getString("voiceUrl"));
								object.setVoiceTime(jobj.getString("voiceTime"));
								object.setIsBlack(jobj.getString("isBlack"));
								object.setIsFocus(jobj.getString("isFocus"));
								object.setBackgroundImg(jobj.optString("backgroundImg"));
								object.setIsFans(jobj.optString("isFans"));
								object.setUserLabel(jobj.optString("userLabel"));
								friendlevel = jobj.optString("friendlevel");

								JSONArray jarr = jobj.getJSONArray("picList");
								if (!jarr.equals("")) {
									for (int i = 0; i < jarr.length(); i++) {
										String bigurl = jarr.getString(i);
										// Thumbnails insert "_s" before the extension: "pic/a.jpg"
										// gives ".jpg", then "_s.jpg", then "pic/a_s.jpg"; replace
										// swaps every occurrence of ".jpg" in the string.
										int index = bigurl.lastIndexOf(".");
										String oldChar = bigurl.substring(index, bigurl.length());
										String newChar = "_s" + oldChar;
										String smallurl = bigurl.replace(oldChar, newChar);
										list_bigimg.add(bigurl);
										list_smallimg.add(smallurl);
									}
									object.setList_bigimg(list_bigimg);
									object.setList_smallimg(list_smallimg);
								}
								JSONArray jarr_fc = jobj.getJSONArray("cfplist");
								List<String> list_fcphone = new ArrayList<String>();
								// Each "cfplist" entry gives its "imgUrl", gathered into the
								// list_fcphone list.
								if (jarr_fc != null && !jarr_fc.equals("")) {
									for (int i = 0; i < jarr_fc.length(); i++) {
										JSONObject jobj_fc = jarr_fc.getJSONObject(i);
										list_fcphone.add(jobj_fc.optString("imgUrl"));
									}
									object.setList_fcphone(list_fcphone);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Viewing one's own uploads opens the profile as "oneSelf_noupdate".
							if (user.getUserId().equals(themeLdx.getComeUserId())) {
								Intent intent = new Intent(context, UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								intent.putExtra("flag", "oneSelf_noupdate");
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, UserInfoDetailActivity.class);
								intent.putExtra("userinfo", object);
								// Levels "0", "1" and "2" map to three flags; any other level
								// starts the screen with no flag.
								if (friendlevel.equals("0")) {
									intent.putExtra("flag", "friend_tel");
								} else if (friendlevel.equals("1")) {
									intent.putExtra("flag", "friend_putong");
								} else if (friendlevel.equals("2")) {
									intent.putExtra("flag", "friendInfo");
								}
								context.startActivity(intent);
							}
						}
					} else {
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case 1:// 服务器请求有错误
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 请求网络超时的情况
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:// 未获取到结果
				Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 注册广播接收器
	 */
	private void registerReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.yl.cr.down.action");
			registerReceiver(receiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 注销广播接收器
	 */
	private void unRegisterReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception ex) {
		}
	}

}
