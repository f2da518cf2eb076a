/*
 * Records up to 30 seconds of microphone audio into an AAC file while the talk button is held,
 * then offers a dialog to play the take back and upload it. A long press opens the output stream
 * and starts RecordTask, whose worker loop reads 16-bit mono PCM at 8000 Hz, encodes each
 * 2048-byte block and writes it, while recordHandler starts and stops the TimeCount countdown on
 * the UI thread. Releasing the button or the countdown ending calls stopVoice, which clears the
 * volatile isStartRecord flag that ends the loop and shows VoiceFinishDialog for takes of three
 * seconds or more. The dialog measures and plays the file through the shared mMediaPlayer and
 * hands it to HttpMultipartPost; the reply on voicemHandler updates the stored user and finishes
 * with result code 600. isStartRecord is shared: it gates the recording loop and, inside the
 * dialog, playback.
 */
package com.yl.signature.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sinaapp.bashell.VoAACEncoder;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpMultipartPost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceRecordActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_voice;
	private LinearLayout ll_cancel, ll_voice_audit;
	private Context context;
	private AudioRecord recordInstance;
	/**
	 * Sample rate in Hz, used for both the encoder and AudioRecord so the PCM fed to the encoder
	 * matches what it was set up for.
	 */
	private int SAMPLERATE = 8000;
	/**
	 * Opened by startRecord on the UI thread, then written and closed by RecordTask on its worker
	 * thread; each recording gets a fresh stream.
	 */
	private FileOutputStream fos;
	private ImageButton imageButton = null;
	private NetManager netManager = null;
	private String mRecordFileName;
	private DBService dbService;
	private UserInfo user = null;
	private Button mStartPlayBtn;
	private Button mStopPlayBtn;
	/**
	 * Gives each recording file a 14-digit timestamp so takes made in different seconds never
	 * share a name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	private Button btn_voicetime;
	private MediaPlayer mMediaPlayer;
	private TimeCount time;
	int voiceTime = 0;
	private ImageView iv_voice_icon;
	private AnimationDrawable animationDrawable = null;
	/**
	 * Background capture loop that posts to recordHandler: 0 once recording starts, 2 when a read
	 * reports ERROR_INVALID_OPERATION, and always 1 after the recorder is stopped.
	 */
	class RecordTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			final VoAACEncoder vo = new VoAACEncoder();
			vo.Init(SAMPLERATE, 16000, (short) 1, (short) 1);
			int bufferSize = AudioRecord.getMinBufferSize(SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// The recorder buffer is kept at least as large as one 2048-byte read; 2048 bytes of
			// 16-bit mono at 8000 Hz is 1024 samples, about 128 ms.
			if (bufferSize < 2048) {
				bufferSize = 2048;
			}
			final byte[] tempBuffer = new byte[2048];
			int bufferRead = 0;
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			try {
				recordInstance.startRecording();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			// Message 0 starts the 30-second countdown on the UI thread; it is sent even if
			// startRecording threw.
			Message msg = new Message();
			msg.what = 0;
			recordHandler.sendMessage(msg);
			// Runs until the UI thread clears isStartRecord or a read fails; the field is volatile
			// so the worker sees the change.
			while (isStartRecord) {

				bufferRead = recordInstance.read(tempBuffer, 0, 2048);
				byte[] ret =vo.Enc(tempBuffer);
				// Encoded output reaches the file only when the read returned data.
				if (AudioRecord.ERROR_INVALID_OPERATION != bufferRead) {
					// Clearing isCloseVoice tells the touch handler and the dialog that the
					// microphone is delivering audio.
					isCloseVoice = false;			
					if (bufferRead > 0) {
						System.out.println("ret:"+ret.length);
						try {
							fos.write(ret);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// A failed read is treated as missing record permission: the flag makes the
					// release handler skip the dialog, and message 2 shows the toast.
					isCloseVoice = true;
					Message msg1 = new Message();
					msg1.what = 2;
					recordHandler.sendMessage(msg1);
					break;
				}
			}
			// Stop and release run after every exit from the loop, so the microphone is freed
			// whether the user stopped or a read failed.
			try {
				recordInstance.stop();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			recordInstance.release();
			recordInstance = null;
			Message msg1 = new Message();
			msg1.what = 1;
			recordHandler.sendMessage(msg1);
			vo.Uninit();
			try {
				// The stream is closed here, after the final write, rather than by the UI thread
				// that opened it.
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
	 * Assigned in an instance initializer, so the handler is bound to the thread that constructs
	 * the activity, before onCreate runs.
	 */
	private Handler recordHandler;
	/**
	 * Seconds left on the countdown while recording; stopVoice turns it into seconds recorded.
	 */
	private int voiceLongTime=0;
	/**
	 * Playback length in milliseconds, read in StartVoice and rounded up to a whole second before
	 * the playback countdown starts.
	 */
	private int playTime=0;
	{
		recordHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					startTime();
					break;
				case 1:				
					stopTime();
					break;
				case 2:
					Toast.makeText(context, "请查看录音权限", Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_record);
		context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(this);
		ll_voice_audit = (LinearLayout) findViewById(R.id.ll_voice_audit);
		ll_voice_audit.setOnClickListener(this);
		btn_voice = (Button) findViewById(R.id.btn_voice);
		btn_voice.setOnClickListener(this);
		iv_voice_icon=(ImageView) findViewById(R.id.iv_voice_icon);
		iv_voice_icon.setImageResource(R.drawable.sound_icon_gray);
		btn_voicetime = (Button) findViewById(R.id.btn_voicetime);
		// Recording starts on a long press, so a quick tap never creates a file; returning true
		// consumes the long click.
		btn_voice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setTalkBtnBackground(true);
				stopPlay();
				startRecord();
				return true;
			}
		});
		// MyClickListener returns false, so touches still reach the button's long-click detection.
		btn_voice.setOnTouchListener(new MyClickListener());
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {
	}

	/**
	 * 开始录音
	 */
	public void startRecord() {
		// Without mounted external storage only a toast is shown and nothing is recorded.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_SHORT).show();
		} else {
			String nowTime = sdf.format(new Date());
			try {
				new File(Constants.FolderConstants.VOICE_PATH).mkdirs();
				// File name is VOICE_PATH + "/aixiu" + 14-digit timestamp + ".aac".
				mRecordFileName =Constants.FolderConstants.VOICE_PATH + "/aixiu" + nowTime + ".aac";
				File voice = new File(mRecordFileName);	
				if (!voice.exists()) {
					try {
						voice.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				fos = new FileOutputStream(voice);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the stream cannot be opened, return before the flag is set and the task
				// starts, so no recording begins.
				return;
			}
			System.out.println("fos = " + fos);
			// Reset to 30 so a stop before the first tick computes 30 - 30 = 0 seconds recorded,
			// below the 3-second minimum.
			voiceLongTime = 30;
			// The flag is set before execute so the worker loop sees true on its first check.
			isStartRecord = true;
			RecordTask task = new RecordTask();
			task.execute();
			startAnimation();
		}
	}

	/**
	 * Stops any running animation first, then loads the animated icon; the cast expects that
	 * resource to be an animation list.
	 */
	private void startAnimation() {
		stopAnimation();
		iv_voice_icon.setImageResource(R.drawable.voice_icon_animation);
		animationDrawable = (AnimationDrawable) iv_voice_icon.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * Always returns the icon to the gray idle image, even when no animation was running.
	 */
	private void stopAnimation() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable = null;
		iv_voice_icon.setImageResource(R.drawable.sound_icon_gray);
	}
	private void startTime() {
		if (time != null) {
			time = null;
		}
		// 30000 ms total with a tick each 1000 ms, matching the 30-second limit shown as "00:30".
		time = new TimeCount(30000, 1000);
		time.start();
	}
	
	private void stopTime() {
		if (time != null) {
			time.cancel();
			time = null;}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_voicetime.setText("00:30");		
			// Auto-stop only when the microphone worked; after a failed read the task has already
			// ended on its own.
			if(!isCloseVoice){
				stopVoice();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: 9500 ms left gives 9 and "00:09"; 12000 ms gives 12 and "00:12", so single
			// digits are zero-padded.
			voiceLongTime=(int)(millisUntilFinished/1000);
			Log.d("WJ", "voiceLongTime:"+voiceLongTime);
			if (millisUntilFinished / 1000 <= 9) {
				btn_voicetime.setText("00:0" + millisUntilFinished / 1000);
			} else {
				btn_voicetime.setText("00:" + millisUntilFinished / 1000);
			}
		}
	}
	public void stopVoice(){
		setTalkBtnBackground(false);
		// Only acts while recording, so a second call, such as a button release after the
		// countdown already stopped the take, does nothing.
		if (isStartRecord) {
			stopRecord();
			stopTime();
			File fileUrl = new File(mRecordFileName);
			if (fileUrl.exists()) {
				// Converts remaining seconds to elapsed: 25 left gives 5 recorded and opens the
				// dialog; 28 left gives 2 and the too-short toast.
				voiceLongTime=30-voiceLongTime;
				if(voiceLongTime>=3){
					voiceLongTime=0;							
					btn_voicetime.setText("00:30");
					voiceTime = 0;
					VoiceFinishDialog voiceFinishDialog = new VoiceFinishDialog(context, R.style.CustomProgressDialog);
					voiceFinishDialog.show();
				}else{
					voiceLongTime=0;							
					btn_voicetime.setText("00:30");
					voiceTime = 0;
					Toast.makeText(this, "录音时长较短，请重新录音", Toast.LENGTH_SHORT).show();
				}		
			} else {
				Toast.makeText(this, "没有上传的上传文件！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void stopRecord() {
		// Only clears the flag; the worker notices on its next loop pass and then stops the
		// recorder and closes the file.
		isStartRecord = false;
		stopAnimation();
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		releasePlayer();
		stopRecord();
		stopTime();
		super.onDestroy();
	}

	public void stopPlay() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * volatile because the UI thread writes it and the RecordTask thread reads it in its loop.
	 */
	private volatile boolean isStartRecord;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_cancel:
			Intent intent1 = new Intent();
			// Cancel hands back the user's current voice sign unchanged, with the same result code
			// 600 as a successful upload.
			intent1.putExtra("voiceSign", user.getVoiceSign());
			setResult(600, intent1);
			this.finish();
			break;
		case R.id.ll_voice_audit:
			Intent intent = new Intent(this, VoiceAuditActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class MyClickListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// When the microphone failed, the UI is reset without stopVoice, so no dialog or
				// duration check follows.
				if(isCloseVoice){
					setTalkBtnBackground(false);
					stopAnimation();
					stopRecord();
					stopTime();
				}else{
					stopVoice();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel stops recording without the dialog; when the countdown later finishes,
				// stopVoice finds the flag cleared and does nothing.
				setTalkBtnBackground(false);
				stopAnimation();
				stopRecord();
				break;
			}
			// Returning false leaves the events to the button so its long click keeps working.
			return false;
		}
	}

	public void setTalkBtnBackground(boolean isTalk) {
		if (isTalk) {
			iv_voice_icon.setImageResource(R.drawable.sound_icon_blue);
		} else {
			iv_voice_icon.setImageResource(R.drawable.sound_icon_gray);
		}
	}

	/**
	 * Written by the RecordTask thread and read on the UI thread to choose between the dialog and
	 * the permission toast.
	 */
	private boolean isCloseVoice = false;

	/**
	 * 
	 * 录音完成上传对话框
	 * 
	 */
	class VoiceFinishDialog extends Dialog {
		private Button btn_ok;
		private Button btn_cancel;
		private ImageLoader imageloader;
		private Button btn_voice_play, btn_voice_play_time;
		private ImageView iv_sound_icon;
		private ImageView iv_head;
		private DisplayImageOptions options;
		private Context context;
		/**
		 * Recorded length in whole seconds as text, from getVoiceTime; it is sent with the upload
		 * and stored with the user.
		 */
		private String signTime="0";
		private LinearLayout ll_all;
		private AnimationDrawable animationDrawable_voicefinish = null;
		public VoiceFinishDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;			
		}

		/**
		 * Builds the post-recording dialog: measures the file, wires play, save and cancel, and
		 * closes on any touch of its root layout.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_voicefinish_dialog);
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The dialog takes 90% of the screen width and the full height, centered, with the
			// background dimmed by 0.8.
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.8f;
			getWindow().setAttributes(lp);
			imageloader = ImageLoader.getInstance();
			imageloader.init(ImageLoaderConfiguration.createDefault(context));
			// Avatar is drawn with a 300-pixel corner radius and cached in memory only.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).displayer(new RoundedBitmapDisplayer(300)).build();
			btn_ok = (Button) findViewById(R.id.alert_dialog_commit);
			btn_cancel = (Button) findViewById(R.id.alert_dialog_cancel);
			iv_sound_icon = (ImageView) findViewById(R.id.iv_sound_icon);
			iv_sound_icon.setBackgroundResource(R.drawable.voice_icon1);
			iv_head = (ImageView) findViewById(R.id.iv_head);
			btn_voice_play = (Button) findViewById(R.id.btn_voice_play);
			btn_voice_play_time = (Button) findViewById(R.id.btn_voice_play_time);
			btn_voice_play.setVisibility(View.VISIBLE);
			btn_voice_play_time.setVisibility(View.GONE);
			// The confirm label reads replace when the user already has a voice sign, otherwise
			// save.
			if(user.getVoiceSign()!=null&&!user.getVoiceSign().equals("")){
				btn_ok.setText("替换");
			}else{
				btn_ok.setText("保存");
			}
			// Measuring the duration replaces the shared mMediaPlayer, so this runs before any
			// playback.
			signTime = getVoiceTime(mRecordFileName);
		
			imageloader.displayImage(user.getHeadImg(), iv_head, options);
			iv_head.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(isCloseVoice){
						Toast.makeText(context, "请查看录音权限", Toast.LENGTH_SHORT).show();
					}else{
						play();
					}
				}
			});
			btn_voice_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(isCloseVoice){
						Toast.makeText(context, "请查看录音权限", Toast.LENGTH_SHORT).show();
					}else{
						play();
					}
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					stopPlay();
					stopPlayTime();
					// Disabled to block repeat uploads; voicemHandler re-enables it on any reply.
					btn_ok.setClickable(false);
					stopAnimation_voicefinish();
					// The query carries the user id and the duration in seconds, e.g. voiceTime=5
					// for a five-second take.
					String reqestUrl = "http://www.voicesign.example/app/admin/uc/uploadVoiceSign.do?userId=" + user.getUserId()+"&voiceTime="+signTime;
					HttpMultipartPost post = new HttpMultipartPost(context, mRecordFileName, reqestUrl, voicemHandler);
					post.execute();
					// The dialog closes at once; the upload result still arrives on voicemHandler,
					// which this dialog object owns.
					dismiss();
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					stopPlay();
					stopPlayTime();
					stopAnimation_voicefinish();
					btn_voicetime.setText("00:30");
					iv_voice_icon.setImageResource(R.drawable.sound_icon_gray);
					voiceTime = 0;
					dismiss();
				}
			});
			ll_all = (LinearLayout) findViewById(R.id.ll_all);
			// Any touch on the root layout acts like cancel; returning false passes the event on.
			ll_all.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					stopPlay();
					stopPlayTime();
					stopAnimation_voicefinish();
					btn_voicetime.setText("00:30");
					iv_voice_icon.setImageResource(R.drawable.sound_icon_gray);
					voiceTime = 0;
					dismiss();
					return false;
				}
			});
		}

		public void play() {
			// Setting the flag lets StartVoice's thread start the player instead of stopping it.
			isStartRecord=true;
			btn_voice_play.setVisibility(View.GONE);
			btn_voice_play_time.setVisibility(View.VISIBLE);
			btn_voice_play_time.setText(""+signTime);
			startAnimation_voicefinish();
			StartVoice();
		}
		
		private void startAnimation_voicefinish() {
			stopAnimation_voicefinish();
			iv_sound_icon.setImageResource(R.drawable.voice_finish_icon_animation);
			animationDrawable_voicefinish = (AnimationDrawable) iv_sound_icon.getDrawable();
			if (animationDrawable_voicefinish != null) {
				animationDrawable_voicefinish.start();
			}
		}

		private void stopAnimation_voicefinish() {
			if (animationDrawable_voicefinish != null && animationDrawable_voicefinish.isRunning()) {
				animationDrawable_voicefinish.stop();
			}
			animationDrawable_voicefinish = null;
			iv_sound_icon.setImageResource(R.drawable.voice_icon1);
		}

		public void StartVoice() {
			releasePlayer();
			// Each playback builds a new player from the file path after releasing the previous
			// one, including the one getVoiceTime left prepared.
			mMediaPlayer = MediaPlayer.create(context, Uri.parse(mRecordFileName));
			playTime=mMediaPlayer.getDuration();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaplayer) {
					stopPlay();
					stopPlayTime();
					stopAnimation_voicefinish();
					btn_voice_play.setVisibility(View.VISIBLE);
					btn_voice_play_time.setVisibility(View.GONE);
				}
			});
			// The playback thread starts the player only while the flag is set; if the dialog has
			// cleared it, the player is stopped and the flag set again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (isStartRecord) {
						File fileUrl = new File(mRecordFileName);
						if (!fileUrl.exists()) {
							Toast.makeText(VoiceRecordActivity.this, "没有录音文件！", Toast.LENGTH_SHORT).show();
						} else {
							try {
								mMediaPlayer.start();
								Message msg = new Message();
								msg.what = 0;
								// Message 0 starts the on-screen playback countdown on the UI
								// thread.
								record_playHandler.sendMessage(msg);	
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
					} else {
						isStartRecord = true;
						mMediaPlayer.stop();
					}
				}
			}).start();
		}
		private TimeVoice time_play;
		private Handler record_playHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// Rounds up to a whole second: 4300 ms becomes 5300 ms so the countdown opens
					// at 5; 4000 ms is left as is.
					if(playTime%1000>0){
						playTime=playTime+1000;
					}
					startPlayTime(playTime);
					break;
				case 1:	
					stopPlayTime();
					break;
				}
				super.handleMessage(msg);
			}
		};
		private void startPlayTime(int play) {
			if (time_play != null) {
				time_play = null;
			}
			time_play = new TimeVoice(play, 1000);
			time_play.start();
		}
		private void stopPlayTime() {
			if (time_play != null) {
				time_play.cancel();
				time_play = null;
			}
		}
		@SuppressLint("HandlerLeak")
		private Handler voicemHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The button is re-enabled for every reply, success or not.
				btn_ok.setClickable(true);
				try {
					switch (msg.what) {
					case 7:
						// Only proceeds while the hosting activity is not finishing.
						if (this != null && !((Activity) context).isFinishing()) {
							String voiceSignUrl = (String) msg.obj;
							btn_voicetime.setText("00:30");
							voiceTime = 0;
							// Only a non-empty URL updates the user in memory and in the database;
							// the toast and finish happen in both cases.
							if (voiceSignUrl != null && !voiceSignUrl.equals("")) {
								user.setVoiceSign(voiceSignUrl);
								user.setVoiceTime(signTime);
								dbService.updataVoiceSignById(user.getUserId(), voiceSignUrl,signTime);
							}
							// The success toast adds a prompt to complete the profile when
							// nickname, avatar, birthday or gender is empty.
							if (user != null && !"".equals(user.getNickName()) && !"".equals(user.getHeadImg()) && !"".equals(user.getBirthday()) && !"".equals(user.getGender())) {
								Toast.makeText(VoiceRecordActivity.this, "录音上传成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(VoiceRecordActivity.this, "录音上传成功,完善资料，别人才能听见你的声音", Toast.LENGTH_SHORT).show();
							}
							Intent intent = new Intent();
							intent.putExtra("voiceSign", voiceSignUrl);
							// Returns the new URL under "voiceSign" with code 600, the same code
							// and extra the cancel path uses.
							setResult(600, intent);
							VoiceRecordActivity.this.finish();
						}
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
		 * Drives the playback countdown text and resets the play controls when the time runs out.
		 */
		class TimeVoice extends CountDownTimer {
			public TimeVoice(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				btn_voice_play.setVisibility(View.VISIBLE);
				btn_voice_play_time.setVisibility(View.GONE);
				stopPlay();
				stopAnimation_voicefinish();
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Shows whole seconds left, e.g. 3200 ms as "3''".
				btn_voice_play_time.setText((millisUntilFinished / 1000) + "''");
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;
			// Back stops playback and its countdown and dismisses the dialog here instead of
			// taking the default path.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				stopPlay();
				stopPlayTime();
				stopAnimation_voicefinish();
				btn_voice_play.setVisibility(View.VISIBLE);
				btn_voice_play_time.setVisibility(View.GONE);
				dismiss();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Clearing the flag makes a playback thread still pending stop the player, and makes
			// later stopVoice calls do nothing.
			isStartRecord = false;
		}

		public String getVoiceTime(String VoicePath) {
			int showplayTime=0;
			releasePlayer();
			mMediaPlayer = new MediaPlayer();
			try {
				// Exceptions during setup are only printed; the duration is read from the player
				// either way.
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
			showplayTime=mMediaPlayer.getDuration();
			// Rounds milliseconds up to whole seconds: 4300 gives 5, 4000 gives 4.
			if(showplayTime%1000>0){
				showplayTime=showplayTime+1000;
			}			
			showplayTime=showplayTime/1000;
			return showplayTime+"";
		}

	}
}
