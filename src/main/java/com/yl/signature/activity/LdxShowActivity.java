/*
 * Shows one theme item for a user. The header gets the phone number, the place looked up from the
 * number, and a signature and head image. For theme types 1 and 4 the content is a clip played by
 * a MediaPlayer on a SurfaceView; for other types it is a GIF or still image. onCreate reads the
 * theme, file extension and user from the Intent, builds SDPath, and hands off to initView.
 * initView either shows a cached file, calls downLoad, or first asks through a WIFIDialog.
 * Playback follows the surface callbacks: surfaceCreated prepares the player asynchronously, while
 * startPlay, onWindowFocusChanged and the click handlers share isPrepared, isDialogShow and
 * isNeedPlay so start runs only after preparation. A CountDownTimer shows the seconds left, and
 * the signature and head come from DBService or, when absent, from a network request whose answer
 * is written back.
 */
package com.yl.signature.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.NetWorkUtil;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.YoumengShareLdxUtil;
import com.yl.signature.utils.YoumengShareUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩铃秀展示 Activity
 */
public class LdxShowActivity extends Activity implements View.OnClickListener,SurfaceHolder.Callback{
	/**
	 * Built in onCreate from the folder constant, theme id, extension and a trailing "z". Case 3
	 * of downHandler replaces it with the theme's remote address; after that, surfaceCreated's
	 * File check fails and the remote address is played.
	 */
	private String SDPath = "";//存储卡存储地址
	
	private Context context;
	private ThemeLdx themeLdx;
	private String SDFileExtension;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private TextView tv_playtime;
	/**
	 * Passed to seekTo when the player becomes prepared.
	 */
	private int position;// 上次播放的位置
	/**
	 * Holds the clip duration from getDuration() (milliseconds) right after preparation.
	 * TimeVoice.onTick then overwrites it with the whole seconds remaining.
	 */
	private int playtime = 0;
	/**
	 * At most one countdown is referenced at a time: startTime replaces it, and stopTime cancels
	 * it and clears it.
	 */
	private TimeVoice time_play;
	
	private LinearLayout ll_title_close;
	private FrameLayout fl_video;
	private ImageView iv_title_close;
	/**
	 * True while fl_video is INVISIBLE after a tap on ll_title_close. surfaceDestroyed resets it
	 * to false together with the frame.
	 */
	private boolean isShowTitle = false;
	
	private ImageView iv_head;
	private RelativeLayout rl_play_show;
	private RelativeLayout rl_play_onoff;
	private ImageView iv_play_onoff;
	private TextView tv_sign;
	private Button btn_return;
	private TextView tv_name;
	private TextView tv_phone;
	private Button btn_share;
	private TextView tv_place;
	private SurfaceView surfaceView;
	private CRMyGifView gif_view;
	private ImageView iv_backgroundimg;
	private LinearLayout ll_sign;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options_head;
	private DisplayImageOptions options_bg;
	
	private DBService dbService;
	private NetManager netManager = null;
	
	private SharePreferenceUtil sharePreference;
	/**
	 * Read per user under the key userId + "b_3g4g_state", default false. When true, initView
	 * downloads a missing file without the network-type check.
	 */
	private boolean b_3g4g_state = false;
	
	private UserInfo user;
	/**
	 * Row of type "3" for this user; its head picture path and signature fill the header without a
	 * network call.
	 */
	private ColorRingBean headSignBean = null;
	
	/**
	 * Created in onCreate with the share kind "video" for types 1 and 4 and "pic" otherwise;
	 * opened by the share button.
	 */
	private YoumengShareLdxUtil youmengShare;
	//网络请求返回的多媒体彩铃信息
	public Handler handler_mulltimediaInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询多媒体彩铃信息失败", Toast.LENGTH_SHORT).show();
					break;
				}
				String signContent = "";
				String imgPath = "";
				String code = res.getCode();
				String data = res.getData();
				// On a JSON error both values keep their "" defaults, so the signature row is
				// hidden and options_head supplies its default head image for the empty URI.
				if (code.equals("200")) {
					try {
						JSONObject jobj = new JSONObject(data);
						signContent = jobj.optString("signContent", signContent);
						imgPath = jobj.optString("imgPath", imgPath);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!signContent.equals("")) {
						ll_sign.setVisibility(View.VISIBLE);
						tv_sign.setText("签名:" + signContent);
					} else {
						ll_sign.setVisibility(View.GONE);
						tv_sign.setText("");
					}
					imageLoader.displayImage(imgPath, iv_head, options_head);
					
					//将网络请求返回的数据更新至本地数据库
					dbService.updataRingHeadByUserId(user.getUserId(), "3", imgPath);
					dbService.updataRingHeadSignByUserId(user.getUserId(), "3", signContent);//更新数据库
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "查询多媒体彩铃信息失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "查询多媒体彩铃信息失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	

	/**
	 * Kept in a field so the button listeners created in initView can dismiss it.
	 */
	WIFIDialog dialog; //弹出提示对话框
	/**
	 * Set by the WIFIDialog confirm button, or by startPlay or a play tap before the player is
	 * prepared, so that playback starts as soon as the player is prepared.
	 */
	private boolean isDialogShow = false;//对话框是否挂起了MediaPlay
	/** False from surfaceCreated until the player is prepared; it may be started only then. */
	private boolean isPrepared = false;
	
	/**
	 * Held as the strings "true"/"false". The share button sets "true" so the next
	 * surfaceDestroyed stops the player and timer, then resets it.
	 */
	private String isShareSurfaceDestroyed = "false";//分享时SurfaceView销毁的标示
	/**
	 * Set by surfaceCreated so the next focus gain starts playback once; onStop and any focus
	 * change clear it.
	 */
	private boolean isNeedPlay = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ldxiu_show);
		Log.i("dongli", "LdxShowActivity - onCreate");
		// Registered first so a completion broadcast is not missed; onDestroy unregisters it.
		registerReceiver();
		/**
		 * 组件、数据初始化
		 */
		context = LdxShowActivity.this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(getApplicationContext());
		sharePreference = new SharePreferenceUtil(context);
		
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton; it is initialised here with the default configuration before
		// the options below are used.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Head images are drawn with a corner radius of 100 px and cached only in memory; failures
		// and empty URIs both fall back to ldx_moren_head.
		options_head = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ldx_moren_head)
				.showImageForEmptyUri(R.drawable.ldx_moren_head).cacheInMemory(true)
				.cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		options_bg = new DisplayImageOptions.Builder()
        	                .showImageForEmptyUri(R.drawable.ldx_moren_bg)
        			 		.showImageOnFail(R.drawable.ldx_moren_bg)
        			 		.cacheInMemory(true)
        			 		.cacheOnDisk(false).build();
		
		// These extras are dereferenced right away without checks, so the caller must always pass
		// "themeLdx", "SDFileExtension" and "user".
		themeLdx = (ThemeLdx) this.getIntent().getSerializableExtra("themeLdx");;
        SDFileExtension = this.getIntent().getStringExtra("SDFileExtension");
		
		user = (UserInfo) this.getIntent().getSerializableExtra("user");

		if(themeLdx.getType()==1||themeLdx.getType()==4){
			youmengShare=new YoumengShareLdxUtil(context, user.getPhoneNumber(), "video",themeLdx.getComeFrom(),themeLdx.getId());
		}else{
			youmengShare=new YoumengShareLdxUtil(context, user.getPhoneNumber(), "pic",themeLdx.getComeFrom(),themeLdx.getId());
		}
		
		// Example: with id 12 and extension ".gif", the path is COLOR_RING_FOLDER + "/12.gifz".
		// The failure case in downHandler rebuilds the same path with File.separator to delete it.
		SDPath = Constants.FolderConstants.COLOR_RING_FOLDER +"/"+themeLdx.getId()+ SDFileExtension+"z";
		
		b_3g4g_state = sharePreference.getBoolean(user.getUserId()+"b_3g4g_state", false);
		
		initView();
		
		//查询数据库数据展示数据
		headSignBean = dbService.selectColorRingByUidAndTpye(user.getUserId(), "3");
		//数据库中存在多媒体信息数据，将多媒体数据展示 
		if (headSignBean != null) { 
			if(headSignBean.getHeadSign()!=null){
				tv_sign.setText("签名:" + headSignBean.getHeadSign());
			}else{
				tv_sign.setText("");
			}
			imageLoader.displayImage(headSignBean.getHeadPicPath(), iv_head, options_head);
		}else{ //数据库无数据对网络进行请求
			GeneralDialogView.showProgress(context, "获取来电秀签名信息中...");
			netManager.doMultimediaInfo(user.getPhoneNumber(), handler_mulltimediaInfo);
		}
	}

	/**
	 * Binds the views and fills the phone and place. It then chooses between the video layout and
	 * the image layout by theme type. Finally it uses the 3g/4g preference, storage state and
	 * whether SDPath exists to decide whether to show a cached file, download, or ask first.
	 */
	private void initView(){

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		
		tv_playtime = (TextView) findViewById(R.id.tv_playtime);
		iv_play_onoff = (ImageView) findViewById(R.id.iv_play_onoff);
		
		iv_title_close = (ImageView) findViewById(R.id.iv_title_close);
		iv_title_close.setBackgroundResource(R.drawable.ldx_close_up);

		iv_head = (ImageView) findViewById(R.id.iv_head);

		fl_video = (FrameLayout) findViewById(R.id.fl_video);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		
		ll_title_close = (LinearLayout) findViewById(R.id.ll_title_close);
		ll_title_close.setOnClickListener(this);

		btn_return = (Button) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);

		gif_view = (CRMyGifView) findViewById(R.id.gif_view);
		iv_backgroundimg = (ImageView) findViewById(R.id.iv_backgroundimg);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		rl_play_show = (RelativeLayout) findViewById(R.id.rl_play_show);
		rl_play_show.setOnClickListener(this);
		rl_play_onoff = (RelativeLayout) findViewById(R.id.rl_play_onoff);
		rl_play_onoff.setOnClickListener(this);
		
		
		if(user.getPhoneNumber()!=null&&!user.getPhoneNumber().equals("")){
			tv_phone.setText(user.getPhoneNumber());
			// The place is looked up from the first seven digits only when the number is longer
			// than seven. An 11-digit number uses substring(0,7); a number of exactly seven digits
			// shows "未知号码".
			if(user.getPhoneNumber().length()>7){
				tv_place.setText(Compare.getGuiShuDi(user.getPhoneNumber().substring(0,7),0));
			}else{
				tv_place.setText("未知号码");
			}
		}else{
			tv_place.setText("未知号码");
		}
		
		// For types 1 and 4 the video surface and play controls start hidden until a file or
		// stream is ready. The close bar is shown, and the background comes from the user's type
		// "2" row.
		if(themeLdx.getType()==1||themeLdx.getType()==4){
			surfaceView.setVisibility(View.GONE);
			rl_play_onoff.setVisibility(View.GONE);
			rl_play_show.setVisibility(View.GONE);
			ll_title_close.setVisibility(View.VISIBLE);
			
			//展示背景
			ColorRingBean ringBean = dbService.selectColorRingByUidAndTpye(user.getUserId(), "2");
			if(ringBean!=null&&!ringBean.getServerPath().equals("")){
				String path = ringBean.getServerPath();
				 
				// The GIF view is chosen by the last four characters of the server path, but it is
				// fed the local path of the same row.
				if(path.substring(path.length()-4, path.length()).equals(".gif")){
					iv_backgroundimg.setVisibility(View.GONE);
					gif_view.setVisibility(View.VISIBLE);
					gif_view.setMoiveFile(ringBean.getLocalPath());
				}else{
					gif_view.setVisibility(View.GONE);
					iv_backgroundimg.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file:///" + ringBean.getLocalPath(), iv_backgroundimg, options_bg);
				}
			}else{
				iv_backgroundimg.setBackgroundResource(R.drawable.ldx_moren_bg);
			}
		}else{
			// For other types the video frame and close bar are hidden, and only the view matching
			// the extension stays visible; its content is loaded later from SDPath.
			fl_video.setVisibility(View.GONE);
			ll_title_close.setVisibility(View.GONE);
			if(SDFileExtension.equals(".gif")){
				iv_backgroundimg.setVisibility(View.GONE);
				gif_view.setVisibility(View.VISIBLE);
			}else{
				gif_view.setVisibility(View.GONE);
				iv_backgroundimg.setVisibility(View.VISIBLE);
			}
		}
			
		
		// With the preference on, a missing file is downloaded straight away for every type,
		// without the WiFi dialog.
		if(b_3g4g_state){//开关打开
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(SDPath);
				if(!file.exists()){
					downLoad();
				}else{
					if(themeLdx.getType()==1||themeLdx.getType()==4){
						surfaceView.setVisibility(View.VISIBLE);
						rl_play_show.setVisibility(View.VISIBLE);
						rl_play_onoff.setVisibility(View.GONE);
						// Registering the callback makes surfaceCreated prepare and play. Any
						// earlier player is released so only one instance exists.
						surfaceHolder = surfaceView.getHolder();
				        surfaceHolder.addCallback(this);
				        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				        if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
			            mediaPlayer = new MediaPlayer();
					}else{
						if(SDFileExtension.equals(".gif")){
							gif_view.setMoiveFile(SDPath);
						}else{
							imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options_bg);
						}
					}
				}
			}
		}else{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(SDPath);
				if(!file.exists()){
					if(themeLdx.getType()==1||themeLdx.getType()==4){
						// Only types 1 and 4 on a non-WiFi network get the confirmation dialog;
						// other types download regardless of network.
						if(!NetWorkUtil.getCurrentNetworkType(context).equals("WiFi")){//非WiFi下进行提示
							dialog = new WIFIDialog(context, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// On confirm, the play button is hidden and isDialogShow is
									// set so the clip starts as soon as it is prepared; then
									// downLoad runs.
									dialog.dismiss();
									
									rl_play_onoff.setVisibility(View.GONE);
									isDialogShow = true;
									downLoad();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// On cancel, rl_play_onoff is shown so a later tap on it calls
									// downLoad.
									dialog.dismiss();
									rl_play_onoff.setVisibility(View.VISIBLE);
								}
							}, R.style.CustomProgressDialog);
							dialog.show();
						}else{
							downLoad();
						}
					}else{
						downLoad();
					}
				}else{
					if(themeLdx.getType()==1||themeLdx.getType()==4){
						surfaceView.setVisibility(View.VISIBLE);
						rl_play_show.setVisibility(View.VISIBLE);
						rl_play_onoff.setVisibility(View.GONE);
						surfaceHolder = surfaceView.getHolder();
				        surfaceHolder.addCallback(this);
				        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				        if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
			            mediaPlayer = new MediaPlayer();
					}else{
						if(SDFileExtension.equals(".gif")){
							gif_view.setMoiveFile(SDPath);
						}else{
							imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options_bg);
						}
					}
				}
			} else {
				Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
			}
		}
	
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.d("wj", "==========surfaceChanged==========");
	}

	// 开始播放
		private void startPlay() {
			if (!isPrepared) {
				isDialogShow = true;
				return;
			}
			mediaPlayer.start();
			
			Message msg = new Message();
			msg.what = 0;
			record_playHandler.sendMessage(msg);
		}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		
		isNeedPlay = true;
		try {
			isPrepared = false;
			// reset returns the player to the Idle state, so setDataSource is allowed even after
			// an earlier preparation or stop. isPrepared is cleared first so taps during
			// preparation only defer.
			mediaPlayer.reset();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(SDPath);
				// Streams the remote address when nothing is cached or storage is not mounted.
				if(!file.exists()){//SD卡上不存在，播放服务器地址
					mediaPlayer.setDataSource(themeLdx.getAddress());
				}else{
					mediaPlayer.setDataSource(SDPath);
				}
			}else{
				mediaPlayer.setDataSource(themeLdx.getAddress());
			}
			mediaPlayer.setDisplay(surfaceHolder);
			// A stream from the server can take long to prepare, so it is prepared off the UI
			// thread and the rest runs once the player is ready.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared = true;
					mp.seekTo(position);
					playtime = mp.getDuration();// 得到文件的时间
					
					//对话框弹出，播放暂停，取消对话框，接着播放
					if(isDialogShow){
						startPlay();
						isDialogShow = false;
					}
				}
			});
			mediaPlayer.prepareAsync();
				
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d("wj", "==========surfaceDestroyed==========");
		
		if(isShareSurfaceDestroyed.equals("true")){
			
			isShareSurfaceDestroyed = "false";
			if( mediaPlayer!=null){
				stopTime();
				try {
					 mediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(fl_video.getVisibility()==View.INVISIBLE){
			isShowTitle = false;
			fl_video.setVisibility(View.VISIBLE);
			iv_title_close.setBackgroundResource(R.drawable.ldx_close_up);
		}
	}
	
	/**
	 * Downloads to SDPath in the background only for the ".gif" extension, reporting to
	 * downHandler. For other extensions with no cached file, types 1 and 4 set up the surface so
	 * surfaceCreated streams the remote address, and other types load the image straight from the
	 * URL. An existing file is shown directly.
	 */
	public void downLoad(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(SDPath);
			if(!file.exists()){//文件不存在
				if(SDFileExtension.equals(".gif")){
					final DownFile1 downFile = new DownFile1(downHandler);
					Thread thread = new Thread(){
						@Override
						public void run() {
							try {
								// Runs off the main thread; the outcome arrives as what 2 or 3 on
								// downHandler, and exceptions here are only printed.
								downFile.doLdxDown(themeLdx.getAddress(), SDPath);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}};
					thread.start();
				}else{
					if(themeLdx.getType()==1||themeLdx.getType()==4){
						surfaceView.setVisibility(View.VISIBLE);
						rl_play_show.setVisibility(View.VISIBLE);
						rl_play_onoff.setVisibility(View.GONE);
						surfaceHolder = surfaceView.getHolder();
				        surfaceHolder.addCallback(this);
				        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				        // The old player is released and then immediately replaced by a new
				        // instance.
				        if (mediaPlayer != null) {
							mediaPlayer.release();
						}
			            mediaPlayer = new MediaPlayer();
					}else{
						imageLoader.displayImage(themeLdx.getAddress(), iv_backgroundimg, options_bg);
					}
				}
			}else{//文件已存在
				if(themeLdx.getType()==1||themeLdx.getType()==4){
					surfaceView.setVisibility(View.VISIBLE);
					rl_play_show.setVisibility(View.VISIBLE);
					rl_play_onoff.setVisibility(View.GONE);
					surfaceHolder = surfaceView.getHolder();
			        surfaceHolder.addCallback(this);
			        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			        if (mediaPlayer != null) {
						mediaPlayer.release();
					}
		            mediaPlayer = new MediaPlayer();
				}else{
					if(SDFileExtension.equals(".gif")){
						gif_view.setMoiveFile(SDPath);
					}else{
						imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options_bg);
					}
				}
			}
		}else{
			Toast.makeText(context, "SD卡不存在，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handles results posted by DownFile1 on the main thread; codes other than 2 and 3 are
	 * ignored.
	 */
	private Handler downHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://下载成功 
				if(themeLdx.getType()==1||themeLdx.getType()==4){
					rl_play_show.setVisibility(View.VISIBLE);
					surfaceView.setVisibility(View.VISIBLE);
					rl_play_onoff.setVisibility(View.GONE);
					surfaceHolder = surfaceView.getHolder();
			        surfaceHolder.addCallback(LdxShowActivity.this);
			        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			        if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
		            mediaPlayer = new MediaPlayer();
				}else{
					if(SDFileExtension.equals(".gif")){
						gif_view.setMoiveFile(SDPath);
					}else{
						imageLoader.displayImage("file:///" + SDPath, iv_backgroundimg, options_bg);
					}
				}
				Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case 3: //下载失败

				if(themeLdx.getType()==1||themeLdx.getType()==4){
					// For types 1 and 4, a partly written file at the cache path is deleted so a
					// later File.exists check does not treat it as cached.
					File file = new File(
							new StringBuilder(Constants.FolderConstants.COLOR_RING_FOLDER).append(File.separator).append(themeLdx.getId()).append(SDFileExtension).append("z").toString());
					if(file!=null){
						if(file.exists()){
							file.delete();
						}
					}
				}
				
				// From here on SDPath holds the remote address, so the surface set up below
				// streams from the server.
				SDPath = themeLdx.getAddress();
				rl_play_show.setVisibility(View.VISIBLE);
				surfaceView.setVisibility(View.VISIBLE);
				rl_play_onoff.setVisibility(View.GONE);
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback(LdxShowActivity.this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				
				// Passes the id and server path to CRDownService; its completion broadcast reaches
				// the receiver below.
				Intent service = new Intent(context, CRDownService.class);
				CRTempBean temp = new CRTempBean();
				temp.setId(themeLdx.getId());
				temp.setServerPath(themeLdx.getAddress());
				service.putExtra("cr_bean", temp);
				context.startService(service);
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.ll_title_close:
			// Hiding the frame pauses playback and showing it resumes it. Example: first tap while
			// playing pauses and sets isShowTitle true with the frame invisible; second tap finds
			// it paused with isShowTitle true, so it starts again and the frame becomes visible.
			if(themeLdx.getType()==1||themeLdx.getType()==4){
				if(mediaPlayer!=null){
			    	if (mediaPlayer.isPlaying()) {
			    		mediaPlayer.pause();
						stopTime();
					}else{
						if(isShowTitle&&!isPrepared){
							isDialogShow = true; // started once prepared
						}else if(isShowTitle){
							mediaPlayer.start();
							// Here playtime holds the seconds left from the last tick, so 12
							// seconds left becomes a 12000 ms countdown.
							startTime(playtime * 1000);
						}
					}
				}
			}
			if (!isShowTitle) {
				isShowTitle = true;
				fl_video.setVisibility(View.INVISIBLE);
				iv_title_close.setBackgroundResource(R.drawable.ldx_close_down);
			}else{
				isShowTitle = false;
				fl_video.setVisibility(View.VISIBLE);
				iv_title_close.setBackgroundResource(R.drawable.ldx_close_up);
			}
			break;
		case R.id.rl_play_onoff://开始下载
			downLoad();
			break;
		case R.id.rl_play_show:
			// mediaPlayer is used without a null check; rl_play_show is only made visible in the
			// same steps that create the player.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				stopTime();
				iv_play_onoff.setBackgroundResource(R.drawable.ldx_media_play);
			}else if(!isPrepared){
				isDialogShow = true; // started once prepared
			}else{
				mediaPlayer.start();
				startTime(playtime * 1000);
			}
			break;
		case R.id.btn_share:
			// Video types share only when a player exists, pausing it first. Setting the flag
			// marks the following surfaceDestroyed as caused by sharing.
			if (themeLdx.getType() == 1
					|| themeLdx.getType() == 4) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						stopTime();
					}
					isShareSurfaceDestroyed = "true";
					youmengShare.showShare();
				}
			} else {
				isShareSurfaceDestroyed = "true";
				youmengShare.showShare();
			}
			break;
		case R.id.btn_return:
			
			// Each player call has its own try block, so an exception from isPlaying or stop does
			// not skip release or finish.
			boolean isplay = false;
			
			if( mediaPlayer!=null){
				try {
					isplay = mediaPlayer.isPlaying();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if(isplay){
					try {
						 mediaPlayer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** SSO授权回调 */
		UMSsoHandler ssoHandler = YoumengShareUtil.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * 开始多媒体计时
	 */
	private void startTime(int play) {
		if (time_play != null) {
			time_play = null;
		}
		time_play = new TimeVoice(play, 1000);
		time_play.start();
	}

	/**
	 * 停止多媒体计时
	 */
	private void stopTime() {
		if (time_play != null) {
			time_play.cancel();
			time_play = null;
		}
	}
	
	/**
	 * Countdown shown next to playback. Each tick writes the whole seconds left to playtime and
	 * tv_playtime; for example, 30500 ms left shows 30''. When it finishes, the player is stopped.
	 */
	class TimeVoice extends CountDownTimer {
		public TimeVoice(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if( mediaPlayer!=null){
				try {
					 mediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			playtime = (int) (millisUntilFinished / 1000);
			tv_playtime.setText(new StringBuilder(String.valueOf(playtime)).append("''").toString());
		}
	}

	/**
	 * 开始、暂停操作消息处理
	 */
	private Handler record_playHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: //开始倒计时
				startTime(playtime);
				break;
			case 1: // 暂停,停止时间
				stopTime();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if( mediaPlayer!=null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
			}
			
			this.finish();
			return false; 
		} 
		return super.onKeyDown(keyCode, event);
	} 
	
	

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("dongli", "LdxShowActivity - onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("dongli", "LdxShowActivity - onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("dongli", "LdxShowActivity - onStart");
	}
	

	/**
	 * Clearing isNeedPlay keeps a later focus gain from auto-starting unless a new surface is
	 * created first.
	 */
	@Override
	protected void onStop() {
		 super.onStop();
		 isNeedPlay = false;
		 if ( mediaPlayer!= null) { 
	            try { 
	                if (mediaPlayer.isPlaying()) { 
	                	mediaPlayer.pause(); 
						stopTime();
	                } 
	            } catch (IllegalStateException e) { 
	                e.printStackTrace(); 
	            } 
	        } 
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	
    	// The first focus gain after surfaceCreated starts playback once, or once the player is
    	// prepared if it comes earlier. The flag is cleared first so later focus changes do not
    	// restart it.
    	if(hasFocus&&isNeedPlay){
    		isNeedPlay = false;
    		startPlay();
    		
    	}
    	
        if(!hasFocus){
        	isNeedPlay = false;
        	if ( mediaPlayer!= null) { 
	            try { 
	                if (mediaPlayer.isPlaying()) {
	                	mediaPlayer.pause(); 
						stopTime();
	                } 
	            } catch (IllegalStateException e) { 
	                e.printStackTrace(); 
	            } 
	        }
        }
    	Log.i("dongli", "LdxShowActivity - onWindowFocusChanged - "+hasFocus);
    }
	
	@Override
    protected void onPause() {
		Log.i("dongli", "LdxShowActivity - onStop"); 
		if ( mediaPlayer!= null) { 
            try { 
                if (mediaPlayer.isPlaying()) { 
                	mediaPlayer.pause(); 
					stopTime();
                } 
            } catch (IllegalStateException e) { 
                e.printStackTrace(); 
            } 
        } 
        super.onPause();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		if(mediaPlayer!=null){
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Listens for "com.yl.cr.down.action"; registration failures are only printed.
	 */
	private void registerReceiver(){
    	try {
    		registerReceiver(receiver, new IntentFilter("com.yl.cr.down.action"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Exceptions are swallowed, for example when registration had failed.
     */
    private void unRegisterReceiver(){
    	try {
			unregisterReceiver(receiver);
		} catch (Exception e1) {
		}
    }
    
    /**
     * Last bean received from the download broadcast; it is only logged here.
     */
    private CRTempBean currentDownBean = null;
    /**
     * Keeps the CRTempBean carried under "cr_bean" when the action matches; intents without that
     * extra are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			if(arg1.getAction().equals("com.yl.cr.down.action")){
				if(arg1.getSerializableExtra("cr_bean")!=null){
					CRTempBean cb = (CRTempBean) arg1.getSerializableExtra("cr_bean");
					currentDownBean = cb;
					if(currentDownBean!=null){
						Log.i("ken1111",currentDownBean.getId()+"--- 下载完成");
					}
				}
			}
		}
	};
}
