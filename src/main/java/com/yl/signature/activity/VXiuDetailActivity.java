/*
 * Shows a topic's detail page in a WebView and lets the user record, preview and publish a voice
 * reply to it. onCreate loads the stored user and the topicId extra, then builds the WebView,
 * whose page drives the native side through the "myweb" bridge: it toggles the record button, sets
 * the title, opens user details and receives new voices. A long press on the record button checks
 * the profile, then startRecord opens an .aac file and runs RecordTask, which encodes microphone
 * audio into it for as long as isStartRecord stays true. recordHandler starts and stops a
 * 59-second countdown. Releasing the button or letting the countdown end calls stopVoice, which
 * opens VoiceFinishDialog for playback and upload. isStartRecord, mRecordFileName, fos and
 * mMediaPlayer are shared by the activity, the background task and the dialog.
 */
package com.yl.signature.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sinaapp.bashell.VoAACEncoder;
import com.yl.signature.R;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants.FolderConstants;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveJSUserDetailResult;
import com.yl.signature.json.ResolveUserInfoResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpMultipartPost;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnClickListener only so the title bar's back area can finish the activity.
 */
public class VXiuDetailActivity extends BaseActivity implements OnClickListener{
	private Context context;
	private MyWebView mywebview;
	private DBService dbService;
	private NetManager netManager=null;
	private UserInfo user=null;
	private LinearLayout llPressStartRecord;
	private TextView tv_title_center;
	private LinearLayout ll_title_left_back;
	//按下的录音按钮状态图片
	private ImageView iv_record_icon_icon;
	//按下的录音按钮状态文字
	private TextView tv_recording_text;
	//录音布局
	private LinearLayout mLlRecordingArea;
	//按下的录音按钮状态录音图标
	private ImageView iv_voice_icon;
	
	/**
	 * Frame animation on iv_voice_icon while recording; startAnimation sets it and stopAnimation
	 * clears it.
	 */
	private AnimationDrawable animationDrawable=null;
	//记录是否正在录音
	private boolean isStartRecord;
	//定时器
	private TimeCount time;
	private Button btn_voicetime;
	/**
	 * Seconds counter: startRecord sets it to 60, each countdown tick overwrites it with the
	 * seconds remaining, and stopVoice turns it into elapsed seconds.
	 */
	private int voiceLongTime=0;
	
	
	/**
	 * Created, started, stopped and released only inside RecordTask's background thread.
	 */
	private AudioRecord recordInstance;
	
	/**
	 * Path of the current recording; recording, duration lookup, preview playback and upload all
	 * read it.
	 */
	private String mRecordFileName;
	/**
	 * Opened on the UI thread in startRecord, then written and closed by RecordTask on its
	 * background thread.
	 */
	private FileOutputStream fos;
	/**
	 * Player shared by getVoiceTime, StartVoice and stopPlay; stopPlay releases it and sets it to
	 * null.
	 */
	private  MediaPlayer mMediaPlayer;
	/**
	 * Appended to both the page URL and the upload URL.
	 */
	private String topicId="";
	/**
	 * Gives 14-digit timestamps, from year down to second, for recording file names.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
 
	/**
	 * The encoder init and AudioRecord both use this rate, so the encoder receives PCM at the rate
	 * it was set up for.
	 */
	private int SAMPLERATE=8000;
	/**
	 * Preview length in milliseconds, taken from the player in StartVoice and rounded up to whole
	 * seconds before the playback countdown starts.
	 */
	private int playTime=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spuare_vxiu_ditail);
		context=this;
		dbService=DBService.getInstance(context);
		netManager=NetManager.getInstance();
		// The user must be loaded before initWebView, because the page URL is built from
		// user.getUserId().
		user=dbService.selectUserInfo();
		
		topicId = getIntent().getStringExtra("topicId");
		// The title view must exist before the WebView loads, because onReceivedTitle and
		// set_title_bar_text write into it.
		initTitle();
		initWebView();
	}
	//初始化抬头
	private void initTitle() {
		ll_title_left_back=(LinearLayout)findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		tv_title_center=(TextView)findViewById(R.id.tv_title_center);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops preview playback, clears the flag that ends RecordTask's loop, and asks the page
		// to stop its own audio.
		stopPlay();
		stopRecord();
		stopAllPlay();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only the page's audio is stopped here; a recording in progress keeps running.
		stopAllPlay();
	}
	private void initWebView(){
		mywebview=(MyWebView)findViewById(R.id.vxiu_ditail_webview);
		llPressStartRecord=(LinearLayout)findViewById(R.id.ll_press_start_record);
		//按下的录音按钮状态图片
		iv_record_icon_icon=(ImageView)findViewById(R.id.iv_record_icon_icon);
		//按下的录音按钮状态文字
		tv_recording_text=(TextView)findViewById(R.id.tv_recording_text);
		// The record button stays hidden until the page calls set_btn_visible("0"). This line must
		// follow the lookup of llPressStartRecord, because the runnable uses it.
		set_btn_visible("1");
		//录音布局
		mLlRecordingArea=(LinearLayout)findViewById(R.id.ll_recording_area);
		mLlRecordingArea.setVisibility(View.GONE);
		//按下的录音按钮状态录音图标
		iv_voice_icon=(ImageView)findViewById(R.id.iv_voice_icon);
		
		//定时器
		btn_voicetime=(Button)findViewById(R.id.btn_voicetime);
		
		// The record button starts with the idle grey text and icon.
		setIsRecording(false);
		WebSettings webSetting = mywebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setSupportZoom(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		// A 25 percent initial scale, together with the wide viewport and overview mode, fits a
		// wide page to the screen.
		mywebview.setInitialScale(25);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadsImagesAutomatically(true);
		
		webSetting.setDefaultTextEncodingName("UTF-8");
		// The page is addressed by the topic and the current user; user must be non-null here.
		mywebview.loadUrl("http://www.app-host.example/ishowMH/admin/topicManage/topicUserDetail.do?topicId="+topicId+"&userId="+user.getUserId());
		
		// Exposes this activity to page scripts as "myweb"; the methods marked
		// @JavascriptInterface are the ones the page calls.
		mywebview.addJavascriptInterface(this, "myweb");
		mywebview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 当点击链接时,希望覆盖而不是打开新窗口
				// http or https links to the app's own host load inside this WebView. Any other
				// link goes to the system through ACTION_VIEW. Both branches return true, so the
				// WebView never navigates by itself.
				Uri uri = Uri.parse(url);
				if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && "www.app-host.example".equals(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true; // 返回true,代表事件已处理,事件流到此终止
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// After a load error the record button is hidden and the bundled error page is
				// shown; onBackPressed checks for that page.
				set_btn_visible("1");
				mywebview.loadUrl("file:///android_asset/error.html");
			}
		});
		mywebview.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The loaded page's title becomes the header text.
				tv_title_center.setText(title);
			}
		});
		mywebview.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// Consumes long presses, so the WebView's own long-press handling never runs.
				return true;
			}
		});
		llPressStartRecord.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				
				// Recording starts only when doUserState finds a complete profile; otherwise the
				// user is asked to complete it. Returning true keeps the press from also counting
				// as a click.
				if(!doUserState()){
					goUserSettingPage();
				}else{
					startRecord();
				}
				return true;
			}
		});
		// The touch listener returns false, so the long-click that starts recording is still
		// detected.
		llPressStartRecord.setOnTouchListener(new MyClickListener());
	}
	
	/**
	 * 监听OnTouch事件
	 * *
	 */
	class MyClickListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_UP goes through stopVoice, which may open the preview dialog. ACTION_CANCEL,
			// such as a parent taking over the gesture, ends recording without the dialog. A
			// release with no recording running only restores the idle look.
			switch (event.getAction()) {// 判断手势松开/取消 两个动作
			case MotionEvent.ACTION_UP:
				stopVoice();
				setIsRecording(false);
				break;

			case MotionEvent.ACTION_CANCEL:
				stopAnimation();
				stopRecord();
				setIsRecording(false);
				break;
			}
			return false;
		}
	}
	//设置录音按钮状态
	public void setIsRecording(boolean b) {
		// Blue text and icon while recording, grey when idle.
		if(b){
			tv_recording_text.setTextColor(Color.parseColor("#5C68FF"));
			iv_record_icon_icon.setImageResource(R.drawable.sound_icon_blue);
		}else{
			tv_recording_text.setTextColor(Color.parseColor("#666666"));
			iv_record_icon_icon.setImageResource(R.drawable.sound_icon_icon_icon);
		}
	}
	@JavascriptInterface
	public void set_title_bar_text(final String title){
		// Bridge calls arrive off the UI thread, so the view update is posted to it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A title of exactly "404.html" is shown as a page-error label instead.
				if(title.equals("404.html"))
				{
					tv_title_center.setText("页面出错");
				}
				else
				{
					tv_title_center.setText(title);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void userDetail_ouyu(String data){
		// The page passes user JSON. The friendLevel chooses the flag for UserInfoDetailActivity:
		// "0" gives friend_tel, "1" gives friend_putong, and anything else gives friendInfo. Null
		// or empty data only shows a toast.
		if(data!=null&&!data.equals("")){
			UserInfo userInfo =ResolveJSUserDetailResult.resolveGetJsUserDetailResult(data);
			Intent intent=new Intent(context,UserInfoDetailActivity.class);
			intent.putExtra("userinfo", userInfo);
			if(userInfo.getFriendLevel().equals("0")){
				intent.putExtra("flag", "friend_tel");
			}else if(userInfo.getFriendLevel().equals("1")){
				intent.putExtra("flag", "friend_putong");
			}else{
				intent.putExtra("flag", "friendInfo");
			}
			startActivity(intent);
		}else{
			Toast.makeText(context, "用户信息为空", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only "0" shows and enables the record button; null, empty, "1" and any other value hide and
	 * disable it.
	 */
	@JavascriptInterface
	public void set_btn_visible(final String visi){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//控制按钮是否显示
				if(TextUtils.isEmpty(visi))
				{
					llPressStartRecord.setVisibility(View.GONE);
					llPressStartRecord.setFocusable(false);
					llPressStartRecord.setClickable(false);
				}
				else if(visi.equals("0"))
				{
					llPressStartRecord.setVisibility(View.VISIBLE);
					llPressStartRecord.setFocusable(true);
					llPressStartRecord.setClickable(true);
				}
				else if(visi.equals("1"))
				{
					llPressStartRecord.setVisibility(View.GONE);
					llPressStartRecord.setFocusable(false);
					llPressStartRecord.setClickable(false);
				}
				else
				{
					llPressStartRecord.setVisibility(View.GONE);
					llPressStartRecord.setFocusable(false);
					llPressStartRecord.setClickable(false);
				}
			}
		});
		
	}
	public void stopAllPlay(){
		// Calls the page's own stopAllPlay script function; onPause and onDestroy use it.
		mywebview.loadUrl("javascript:stopAllPlay()");
	}
	/*
	 * 刷新界面
	 */
	@JavascriptInterface
	public void refresh(String data){
		// 转义后放入单引号的 JS 字符串中
		String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are escaped before single quotes so data can sit in the single-quoted JS
		// literal; for example it's becomes it\'s. In the other order, the backslashes added for
		// quotes would be doubled. The preview dialog calls this after a successful upload.
		mywebview.loadUrl("javascript:addUserVoice('"+safeData+"')");
	}
	//开始录音
	public void startRecord() {
		// Recording needs mounted external storage; otherwise it only shows a toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			String nowTime = sdf.format(new Date());
			try {
				File file = new File(FolderConstants.VOICE_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The name is the VOICE_PATH folder plus aixiu, a timestamp and .aac, so two
				// recordings started in the same second get the same path, and the
				// FileOutputStream truncates the file.
				mRecordFileName = FolderConstants.VOICE_PATH + "/aixiu"+nowTime+".aac";
				File fileRecordFileName=new File(mRecordFileName);
				if(!fileRecordFileName.exists()){
					try {
						fileRecordFileName.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				fos = new FileOutputStream(mRecordFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "录音文件创建失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			System.out.println("fos = "+fos);
			// The flag is set before the task starts so its read loop runs. voiceLongTime starts
			// at 60 so stopVoice computes 60 minus the remaining seconds.
			isStartRecord=true;
			voiceLongTime=60;
			// The task runs the microphone loop off the UI thread, while the animation shows the
			// recording area.
			RecordTask task =new RecordTask();
			task.execute();
			startAnimation();
			setIsRecording(true);
		}
	}
	//开始定时
	/**
	 * 定时器用于控制录音超过60S的情
	 * */
	private void startTime(){
		if (time!=null) {
			time = null;
		}
		// A 59000 ms countdown ticking every second. recordHandler starts it only after the
		// microphone has begun recording.
		time = new TimeCount(59000, 1000);
		time.start();
		
	}
	//停止定时
	private void stopTime(){
		// Cancels and drops the countdown; recordHandler calls it once RecordTask's loop has
		// ended.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}
	//结束录音
	public void stopVoice(){
		// Does nothing unless a recording is running, so the timer's onFinish after a manual
		// release has no effect.
		if(isStartRecord){
			stopRecord();
			File fileUrl=new File(mRecordFileName);
			boolean status=fileUrl.exists();
					if(status){
						// Converts remaining seconds into elapsed seconds. For example, a last
						// tick of 45 gives 60 - 45 = 15, which is at least 2, so the preview
						// dialog opens. Shorter takes only show a toast, and both paths reset the
						// label to 01:00.
						voiceLongTime=60-voiceLongTime;
						if(voiceLongTime>=2)
						{
							voiceLongTime=0;
							btn_voicetime.setText("01:00");
							voiceTime=0;
							VoiceFinishDialog voiceFinishDialog=new VoiceFinishDialog(context, R.style.CustomProgressDialog);
							voiceFinishDialog.show();
						}
						else
						{
							voiceLongTime=0;
							btn_voicetime.setText("01:00");
							voiceTime=0;
							Toast.makeText(context, "录音时长较短，请重新录音", Toast.LENGTH_SHORT).show();
						}
							
					}else{
						Toast.makeText(this,"没有上传的上传文件！",Toast.LENGTH_SHORT).show();
					}
		}
	}
	class RecordTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
		    VoAACEncoder vo=new VoAACEncoder();
		    
			// The encoder is set up with the same sample rate as the AudioRecord below.
			vo.Init(SAMPLERATE, 16000, (short) 1, (short) 1);

		
			int min = AudioRecord.getMinBufferSize(SAMPLERATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// The AudioRecord buffer is raised to at least 2048 bytes so it is never smaller than
			// the 2048-byte chunk read and encoded each pass.
			if (min < 2048) {
				// buffer size not less than input size of encoder;
				min = 2048;
			}
			byte[] tempBuffer = new byte[2048];
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLERATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, min);
			recordInstance.startRecording();
			// Message 0x0 tells the UI thread to start the countdown now that the microphone is
			// running.
			Message msg=new Message();
			msg.what=0x0;
			recordHandler.sendMessage(msg);
			// The loop runs until stopRecord clears the flag on the UI thread. Each pass reads up
			// to 2048 bytes, which is 1024 mono 16-bit samples, or 128 ms at 8000 Hz. Encoded
			// output is written only when the read returned data.
			while (isStartRecord) {
				int bufferRead = recordInstance.read(tempBuffer, 0, tempBuffer.length);
				byte[] ret=vo.Enc(tempBuffer);
				if (bufferRead > 0) {
					System.out.println("ret:"+ret.length);
					try {
						fos.write(ret);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// After the loop the microphone is released, message 0x1 stops the countdown, the
			// encoder is freed, and the file stream is closed.
			recordInstance.stop();
			recordInstance.release();
			recordInstance = null;
			Message msg1=new Message();
			msg1.what=0x1;
			recordHandler.sendMessage(msg1);
			vo.Uninit();
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

	}
	/**
	 * Created during activity construction, so messages from RecordTask are handled on the UI
	 * thread: 0x0 starts the countdown and 0x1 stops it.
	 */
	private Handler recordHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0:
				startTime();
				break;
			case 0x1:
				stopTime();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Shows an upload-success toast for message 0x7 unless the activity is finishing. Inside
	 * VoiceFinishDialog the name voicemHandler resolves to the dialog's own handler, so uploads
	 * started there report to that one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler voicemHandler = new Handler() {
		public void handleMessage(Message msg) {
			try
			{
				switch (msg.what) {
				case 0x7:
					if(this == null || ((Activity)context).isFinishing())
					{
						return;
					}
					String result=(String)msg.obj;
					Toast.makeText(VXiuDetailActivity.this, "录音文件上传成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	//停止录音
	public void stopRecord(){
		// Clearing the flag is what ends RecordTask's loop; the animation stop also hides the
		// recording area.
		isStartRecord=false;
		stopAnimation();
		setIsRecording(false);
		
	}
	public void stopPlay(){
		// The null check makes repeated calls harmless, which matters because many paths call this
		// in a row.
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}
	//定时结束录音
	class TimeCount extends CountDownTimer { 
		  
	    /**
	     * The countdown caps a take at about 59 seconds.
	     */
	    public TimeCount(long millisInFuture, long countDownInterval) { 
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
	    } 
	  
	    @Override 
	    public void onFinish() {//计时完毕时触发 
	        // When the time runs out, the take is finished as if the button had been released.
	        btn_voicetime.setText("01:00"); 
	        stopVoice();
	    }
	  
	    @Override 
	    public void onTick(long millisUntilFinished){//计时过程显示 
	    	// Remaining seconds are truncated, and values under 10 are zero-padded. For example,
	    	// 7500 ms shows 00:07 and 45000 ms shows 00:45.
	    	voiceLongTime=(int)(millisUntilFinished/1000);
	    	if(millisUntilFinished/1000<=9){
	    		 btn_voicetime.setText("00:0"+millisUntilFinished /1000); 
	    	}else{
	    		btn_voicetime.setText("00:"+millisUntilFinished /1000); 
	    	}
	       
	    } 
	} 
	
	@Override
	public void onBackPressed() {
		// On the bundled error page, back skips two entries so it does not land on the failed page
		// again; otherwise it goes back one entry, or finishes when there is no history.
		boolean onError = "file:///android_asset/error.html".equals(mywebview.getUrl());
		if(onError ? mywebview.canGoBackOrForward(-2) : mywebview.canGoBack()){
			mywebview.goBackOrForward(onError ? -2 : -1);
		}else{
			finish();
		}
	}
	@Override
	public void onClick(View view) {
		// Only the title back area is handled.
		switch (view.getId()) {
		case R.id.ll_title_left_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * BaseActivity's setup hooks stay empty; all setup happens in onCreate.
	 */
	@Override
	public void initData() {
		
	}
	@Override
	public void initEvent() {
		
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void initViewData() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@JavascriptInterface
	public boolean doUserState(){
		// Closes any progress dialog, reloads the user from the database, and reports the profile
		// as incomplete when there is no user or when the nickname, head image, birthday or gender
		// is an empty string.
		close_progress();
		user=dbService.selectUserInfo();
		if (user == null ||"".equals(user.getNickName()) || "".equals(user.getHeadImg()) || "".equals(user.getBirthday())
				|| "".equals(user.getGender())) {
			return false;
		} 
			return true;
	}
	@JavascriptInterface
	public void goUserSettingPage() {
		// The first listener shows progress, requests the account's info with handler_getuserinfo
		// as the handler, and closes the prompt; the second listener only closes it.
		dialog = GeneralDialogView.showAlertDialogTwoListener(context, "提示", "请先完善个人资料，才能查看信息", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						show_progress("加载中...");
						netManager.doUserInfoByAccount(user.getUserId(), handler_getuserinfo);
						dialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				}, "取消", "完善");
	}
	/**
	 * Holds the profile prompt so that its button listeners can dismiss it.
	 */
	Dialog dialog = null;
	/**
	 * Answers the account-info request. With no network it only shows a toast. For what 0, a
	 * Result with code "200" and non-empty data replaces user and opens UserInfoSettingActivity
	 * with the user, soundRecord and soundPrice. Other codes show the server message. what 1 and 3
	 * report failure, and 2 reports a timeout.
	 */
	public Handler handler_getuserinfo = new Handler() {

		@Override
		public void handleMessage(Message handleMsg) {
			super.handleMessage(handleMsg);
			close_progress();
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch (handleMsg.what) {
				case 0:
					Result objResult = (Result) handleMsg.obj;
					if (objResult == null) {
						Toast.makeText(context, "获取用户信息失败，请稍后重试!", Toast.LENGTH_SHORT).show();
					} else if (objResult.getCode().equals("200")) {
						String strResult = objResult.getData();
						if (strResult == null || strResult.equals("")) {
							Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						} else {
							user = ResolveUserInfoResult.resolveGetUserInfoResult(strResult);
							Intent intent = new Intent(context, UserInfoSettingActivity.class);
							intent.putExtra("userinfo", user);
							intent.putExtra("soundRecord", user.getSoundRecord());
							intent.putExtra("soundPrice", user.getSoundPrice());
							startActivity(intent);
						}
					} else {
						Toast.makeText(context, objResult.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * At most one progress dialog is tracked; show_progress cancels a showing one before opening
	 * another.
	 */
	private Dialog mProgressDialol = null;
	@JavascriptInterface
	public void show_progress(final String title) {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context, title);

	}
	@JavascriptInterface
	public void close_progress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	/**
	 * Posts to the UI thread because the page calls it. An empty title falls back to 提示, and an
	 * empty message or button text falls back to 确定.
	 */
	@JavascriptInterface
	public void show_dialog(final String title,final String msg,final String btnText)
	{
		Activity activity=(Activity)context;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GeneralDialogView.showOneBtnAlertDialog(context, TextUtils.isEmpty(title)?"提示":title,
						TextUtils.isEmpty(msg)?"确定":msg,
								TextUtils.isEmpty(btnText)?"确定":btnText);
			}
		});

	}
	int voiceTime=0;
	/**
	 * Preview dialog shown after a take: it shows the user's avatar and the take's length, plays
	 * the take, publishes it on 发布, and closes without uploading on 重录.
	 */
	class VoiceFinishDialog extends Dialog{
		private Context context;
		private LinearLayout ll_all;
		private DisplayImageOptions options;
		private Button btn_ok,btn_cancel;
		private ImageView iv_head;
		private Button btn_voice_play;
		private Button btn_voice_play_time;
		private TimeVoice time_play ;
		private ImageLoader imageloader;
		private ImageView iv_sound_icon;
		/**
		 * Take length in whole seconds, rounded up, as text; it feeds the play label and the
		 * voiceLength upload parameter.
		 */
		private String signTime="0";
		private AnimationDrawable animationDrawable_voicefinish=null;
		public VoiceFinishDialog(Context context, int theme) {
			super(context, theme);
			this.context=context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//这里主要是屏蔽Dialog的标题区域，要在画面框架之前屏蔽以免出错
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.layout_voicefinish_dialog);
	        // Full height, and width set to 90 percent of the screen; for example, 1080 px gives
	        // 972 px. The window is centered with a 0.8 dim.
	        LayoutParams lpa= getWindow().getAttributes();
			lpa.height = LayoutParams.MATCH_PARENT;
            lpa.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            
            WindowManager.LayoutParams wmlp = (WindowManager.LayoutParams) lpa;
            wmlp.gravity = Gravity.CENTER;
            wmlp.dimAmount = 0.8f;
            getWindow().setAttributes(wmlp);
			imageloader=ImageLoader.getInstance();
			// The image loader is set up with a default configuration each time the dialog is
			// created. The avatar is cached in memory only and drawn rounded with radius 300.
			imageloader.init(ImageLoaderConfiguration.createDefault(context));
	        options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(false)
			.displayer(new RoundedBitmapDisplayer(300)).build();
	        btn_ok=(Button)findViewById(R.id.alert_dialog_commit);
			btn_cancel=(Button)findViewById(R.id.alert_dialog_cancel);
			btn_cancel.setText("重录");
			btn_ok.setText("发布");
			iv_sound_icon=(ImageView)findViewById(R.id.iv_sound_icon);
			iv_sound_icon.setBackgroundResource(R.drawable.voice_icon1);
			iv_head=(ImageView)findViewById(R.id.iv_head);
			btn_voice_play=(Button)findViewById(R.id.btn_voice_play);
			btn_voice_play_time=(Button)findViewById(R.id.btn_voice_play_time);
			btn_voice_play.setVisibility(View.VISIBLE);
			btn_voice_play_time.setVisibility(View.GONE);
			
			// Read before any playback, because getVoiceTime replaces and then releases the shared
			// mMediaPlayer.
			signTime=getVoiceTime(mRecordFileName);
			imageloader.displayImage(user.getHeadImg(), iv_head, options);
			iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					play();
				}
			});;
			btn_voice_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					play();
				}
				
			
			});
			// Publishing stops the preview and disables the button until the upload handler
			// answers. It then builds the upload URL from the user, the length and the topic,
			// posts the file, and closes the dialog at once.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					stopPlay();
					stopPlayTime();
					btn_ok.setClickable(false);
					stopAnimation_voicefinish();
		        	String reqestUrl="http://www.app-host.example/ishowMH/admin/topicManage/uploadVoiceTopic.do?"
							+"userId="+user.getUserId()
							+"&voiceLength="+signTime
							+"&topicId="+topicId;
		        	HttpMultipartPost post = new HttpMultipartPost(context, mRecordFileName,reqestUrl,voicemHandler);
					post.execute();
					dismiss();
				}
			});
			// Re-record stops the preview, resets the countdown label and recording icon, and
			// closes the dialog without uploading.
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stopPlay();
					stopPlayTime();
					stopAnimation_voicefinish();
					btn_voicetime.setText("01:00");
					iv_voice_icon.setImageResource(R.drawable.voice_recording_icon_0);
					voiceTime=0;
					
					dismiss();
				}
			});
			ll_all=(LinearLayout)findViewById(R.id.ll_all);
			// Touching ll_all closes the dialog the same way re-record does; returning false lets
			// the touch continue.
			ll_all.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					stopPlay();
					stopPlayTime();
					btn_voicetime.setText("01:00");
					iv_voice_icon.setImageResource(R.drawable.voice_recording_icon_0);
					voiceTime=0;
					dismiss();
					return false;
				}
			});
		}
		@SuppressLint("HandlerLeak")
		private android.os.Handler voicemHandler = new android.os.Handler() {
			public void handleMessage(Message msg) {
				btn_ok.setClickable(true);
				try
				{
					switch (msg.what) {
					case 0x7:
						if(this == null || ((Activity)context).isFinishing())
						{
							return;
						}
						
						Toast.makeText(context, "录音文件上传成功", Toast.LENGTH_SHORT).show();
						Bundle b=msg.getData();
						if(b!=null){
							String data=b.getString("data");
							if(!TextUtils.isEmpty(data)){
								refresh(data);
							}
						}
						
						break;
					default:
						break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		public void play(){
			// Uses the activity's recording flag as the go signal that makes StartVoice's thread
			// start playback rather than stop it.
			isStartRecord=true;
			btn_voice_play.setVisibility(View.GONE);
			btn_voice_play_time.setVisibility(View.VISIBLE);
			btn_voice_play_time.setText(""+signTime);
			startAnimation_voicefinish();
			StartVoice();
		}
		
		//开始图片动画
		private void startAnimation_voicefinish() {
			// Stopping first means only one icon animation runs at a time.
			stopAnimation_voicefinish();
			iv_sound_icon.setImageResource(R.drawable.voice_finish_icon_animation);
			animationDrawable_voicefinish= (AnimationDrawable) iv_sound_icon.getDrawable();
			if (animationDrawable_voicefinish != null) {
				animationDrawable_voicefinish.start();
			}
		}
		
		//结束图片动画
		private void stopAnimation_voicefinish() {
			// Always ends on the static voice_icon1 image, whether or not an animation was
			// running.
			if (animationDrawable_voicefinish != null && animationDrawable_voicefinish.isRunning()) {
				animationDrawable_voicefinish.stop();
			}
			animationDrawable_voicefinish = null;
			iv_sound_icon.setImageResource(R.drawable.voice_icon1);
		}
		
		public void StartVoice() {
			// Releases any earlier player before creating one for the recorded file; its duration
			// seeds the playback countdown.
			stopPlay();
			mMediaPlayer=MediaPlayer.create(context, Uri.parse(mRecordFileName));
			playTime=mMediaPlayer.getDuration();
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					stopPlay();
					stopPlayTime();
					stopAnimation_voicefinish();
					btn_voice_play.setVisibility(View.VISIBLE);
					btn_voice_play_time.setVisibility(View.GONE);
				}
			});
			
			// On a worker thread: if the flag is set and the file exists, the player starts and
			// message 0x0 starts the countdown on the UI thread. If the flag is clear, the flag is
			// set back to true and the player is stopped.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
						if(isStartRecord){
							File fileUrl=new File(mRecordFileName);
							boolean status=fileUrl.exists();
							if(status){
								try {
									
									mMediaPlayer.start();
									Message msg=new Message();
									msg.what=0x0;
									record_playHandler.sendMessage(msg);
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
							}else{
								Toast.makeText(context,"没有录音文件！",Toast.LENGTH_SHORT).show();
							}
						}else{
							isStartRecord=true;
							mMediaPlayer.stop();
						}
					}
			}).start();
		}
		private Handler record_playHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x0:
					// Rounds the duration up to the next whole second. For example, 3200 ms
					// becomes 4200 ms, so the countdown first shows 4'' and no partial second is
					// dropped.
					if(playTime%1000>0){
						playTime=playTime+1000;
					}
					startPlayTime(playTime);
					break;
				case 0x1:
					stopPlayTime();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		//开始定时
		private void startPlayTime(int play){
			// Replaces any earlier countdown with one lasting the full playback time, ticking
			// every second.
			if (time_play!=null) {
				time_play = null;
			}
			time_play = new TimeVoice(play, 1000);
			time_play.start();
		}
		private void stopPlayTime(){
			// Cancels and drops the playback countdown; it is safe to call when none is running.
			if (time_play!= null) {
				time_play.cancel();
				time_play = null;
			}
		}
		class TimeVoice extends CountDownTimer { 
			  
		    public TimeVoice(long millisInFuture, long countDownInterval) { 
		        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
		    } 
		  
		    @Override 
		    public void onFinish() {//计时完毕时触发 
		        // When the countdown ends, the play button returns, the player is released and the
		        // animation stops.
		        btn_voice_play.setVisibility(View.VISIBLE);
	    		btn_voice_play_time.setVisibility(View.GONE);
	    		stopPlay();
				stopAnimation_voicefinish();
		    }
		  
		    @Override 
		    public void onTick(long millisUntilFinished){//计时过程显示 
		    	// Shows whole seconds left followed by two apostrophes; for example, 3400 ms shows
		    	// 3''.
		    	btn_voice_play_time.setText(millisUntilFinished/1000+"''");
		    	
		    } 
		} 
	
	
	
	
		/**
		 * Back stops the preview, restores the play button and closes the dialog, returning false;
		 * other keys get the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean v=false;
			if(keyCode==KeyEvent.KEYCODE_BACK){
				stopPlay();
				stopPlayTime();
				stopAnimation_voicefinish();
				
				btn_voice_play.setVisibility(View.VISIBLE);
				btn_voice_play_time.setVisibility(View.GONE);
				dismiss();
			}else{
				v=super.onKeyDown(keyCode, event);
			}
			return v;
		}
		
		
		@Override
		protected void onStop() {
			super.onStop();
			// Clearing the shared flag when the dialog stops makes a pending StartVoice thread
			// stop the player instead of starting it.
			isStartRecord=false;
		}
		
		public String getVoiceTime(String VoicePath){
			// Prepares a temporary player on the file only to read its duration, then releases it
			// and rounds up to whole seconds. For example, 2300 ms becomes 3300 ms and gives "3",
			// while exactly 3000 ms also gives "3".
			mMediaPlayer = new MediaPlayer();
            try {
				mMediaPlayer.setDataSource(VoicePath);
				mMediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
            int showplayTime=mMediaPlayer.getDuration();
            mMediaPlayer.release();
            mMediaPlayer=null;
            if(showplayTime%1000>0){
            	showplayTime=showplayTime+1000;
            }
        	return showplayTime/1000+"";
		}
	}
	//开始动画
		private void startAnimation() {
			// Clears any running animation, then shows the recording area with the animated
			// microphone icon.
			stopAnimation();
			mLlRecordingArea.setVisibility(View.VISIBLE);
			iv_voice_icon.setImageResource(R.drawable.voice_recording_icon_animation);
			animationDrawable= (AnimationDrawable) iv_voice_icon.getDrawable();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}
		
		//结束动画
		private void stopAnimation() {
			// Stops the animation, resets the icon to its idle frame, and hides the recording
			// area.
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable = null;
			iv_voice_icon.setImageResource(R.drawable.voice_recording_icon_0);
			mLlRecordingArea.setVisibility(View.GONE);
		}
}
