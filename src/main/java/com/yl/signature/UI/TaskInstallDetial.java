/*
 * Shows one app-install reward task and drives it through download, install, launch and reward
 * claim. The task comes from the intent or is fetched by id. Button labels, step icons and the
 * screenshot strip are then filled from it. The single action button reads its current label to
 * choose the next step. Downloads run in DownInstallService and report back through the shared
 * TaskActivity.myhandler, matched to this screen by list index. Each onResume replaces both
 * handlers, so messages that arrive after resuming run the onResume versions.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.AdType;
import com.telleren.DevInit;
import com.telleren.OnAddPointsListener;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.InstallTask;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.service.DownInstallService;
import com.yl.signature.service.LaunchChangeService;
import com.yl.signature.utils.BitmapMyFacctory;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInstallDetial extends Activity {
	private LinearLayout install_iv_back = null;
	private TextView install_btn = null;
	private PackageManager pm = null;
	private ImageView logo = null;
	private TextView title = null;
	private TextView xiudou = null;
	private TextView desc = null;
	private TextView select_btn = null;
	private LinearLayout apppic = null;
	private ProgressBar installProgress = null;
	private TextView progressNum = null;
	private InstallTask task = null;
	SharedPreferences share = null;
	private String userId = null;
	private Handler handler = null;
	/**
	 * Index of this task in TaskActivity.InstallListData, set by onResume's handler. It starts at
	 * -2, which never equals a found index or the -1 used for "not found", so no list message
	 * matches until the index is known.
	 */
	private int count = -2;
	private boolean islauch = false;
	private TextView intro = null;
	private LinearLayout bg_num=null;
	private LinearLayout front_num=null;
	private LinearLayout method_intro=null;
	private LinearLayout layout_detail=null;
	private LinearLayout dianyue_ms=null;
	private TextView dianyue_neirong=null;
	private LinearLayout dianyue_layout=null;
	private String id = null;
	private ProgressDialog pd;
	private DisplayMetrics dm = null;
	/**
	 * Ratio of the screen width to a 480-pixel reference, used to scale fixed pixel sizes.
	 */
	private float scaleWidth = 0; 
	private LinearLayout task2 =null;
	private LinearLayout num_bg=null;
	private ImageView iv1=null;
	private ImageView iv2=null;
	private ImageView iv3=null;
	private ImageView iv4=null;
	private TextView tv1=null;
	private TextView tv2=null;
	private TextView tv3=null;
	private TextView tv4=null;
	private TextView xiudoushu= null;
	/**
	 * Endpoint DownLoadTaskSub posts userId and id to when fetching one task.
	 */
	private String downurl="http://api.taskapp.example/iShow/api/task/getInstallById";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.task_installdetail);
		Intent intent = getIntent();
		pm = getPackageManager();
		// Two downloaders with separate callbacks: one feeds the screenshot strip, the other the
		// logo.
		downapkPic = new MyDownFile(down_apk_pic);
		downAPKlogo = new MyDownFile(down_logo_pic);
		// Clears the shared static picture list before this screen loads its own images.
		TaskActivity.pics.clear();
		id = intent.getStringExtra("id");
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		// Falls back to an empty user id when none is stored.
		userId = share.getString("sharedpersenid", "");
		// May be null; onResume then fetches the task by id instead.
		task = (InstallTask) intent.getSerializableExtra("bean");
		dm=new DisplayMetrics();
		dm=getResources().getDisplayMetrics();
		// Example: a 720-pixel-wide screen gives 1.5, so a 416×67 box becomes 624×100 after the
		// int casts.
		scaleWidth=(float)dm.widthPixels/480.0F;
		
		layout_detail=(LinearLayout) findViewById(R.id.layout_detail);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout_detail.getLayoutParams();
		// Raw pixels, not scaled by scaleWidth.
		param.leftMargin=22;
		layout_detail.setLayoutParams(param);
		dianyue_ms=(LinearLayout) findViewById(R.id.dianyue_ms);
		dianyue_neirong=(TextView) findViewById(R.id.dianyue_neirong);
		dianyue_layout=(LinearLayout) findViewById(R.id.dianyue_layout);
		logo = (ImageView) findViewById(R.id.logo);
		title = (TextView) findViewById(R.id.title);
		xiudou= (TextView) findViewById(R.id.xiudou);
		desc = (TextView) findViewById(R.id.desc);
		select_btn= (TextView) findViewById(R.id.select_btn);
		select_btn.setTextSize(15);
		installProgress = (ProgressBar) findViewById(R.id.installprogressBar);
		progressNum = (TextView) findViewById(R.id.progress_Barnum);
		install_iv_back = (LinearLayout) findViewById(R.id.install_iv_back);
		install_btn = (TextView) findViewById(R.id.install_btn);
		num_bg=(LinearLayout) findViewById(R.id.num_bg);
		intro = (TextView) findViewById(R.id.intro);
		iv1 = (ImageView) findViewById(R.id.finish1);
		iv2 = (ImageView) findViewById(R.id.finish2);
		iv3 = (ImageView) findViewById(R.id.finish3);
		iv4 = (ImageView) findViewById(R.id.finish4);
		
		tv1 = (TextView) findViewById(R.id.tx1);
		tv2 = (TextView) findViewById(R.id.tx2);
		tv3 = (TextView) findViewById(R.id.tx3);
		tv4 = (TextView) findViewById(R.id.tx4);
		xiudoushu=(TextView) findViewById(R.id.xiudoushu);

		apppic = (LinearLayout) findViewById(R.id.apppic);
		installProgress.setVisibility(View.GONE);
		progressNum.setVisibility(View.GONE);
		bg_num=(LinearLayout) findViewById(R.id.bg_num);
		front_num=(LinearLayout) findViewById(R.id.front_num);
		method_intro=(LinearLayout) findViewById(R.id.method_intro);
		task2=(LinearLayout) findViewById(R.id.task);
		// Half the width plus 15 scaled pixels, by a fifth of the width; at 720 pixels that is
		// 360+22=382 by 144.
		task2.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels/2+(int)(scaleWidth*15),dm.widthPixels/5));
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(scaleWidth*(416)),(int)(scaleWidth*(67)));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(scaleWidth*(416)),(int)(scaleWidth*(67)));

		// The same params object is shared by the three stacked layouts so they overlay at
		// identical size.
		num_bg.setLayoutParams(params);
		bg_num.setLayoutParams(params);
		front_num.setLayoutParams(params);
		method_intro.setLayoutParams(params2);
		//返回
		install_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//金币商城
		install_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TaskInstallDetial.this, MallActivity.class);
				startActivity(intent);
			}
		});
		// 90×50 reference pixels, right-aligned; at scale 1.5 this is 135×75.
		LinearLayout.LayoutParams select_params = new LinearLayout.LayoutParams((int)(90*scaleWidth),(int)(50*scaleWidth));
		select_params.gravity=Gravity.RIGHT;
		select_btn.setLayoutParams(select_params);
		// Square logo one seventh of the screen width, for example 102 pixels at 720.
		logo.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels/7, dm.widthPixels/7));
		// This handler only lives until onResume replaces it. Unlike that version, it does not
		// resolve count before filling the screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1101) {
					initdata();
					List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					// 只判断非系统应用
					for (ApplicationInfo app : listAppcations) {
						// A zero result means FLAG_SYSTEM is not set, so only user-installed apps
						// are compared.
						if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
							// The task's app counts as launchable when its package is installed,
							// it has a remark, and its status is 1 or 3.
							if (task.getPackageName().trim().equals(app.packageName.trim()) && !ContentData.isEmpty(task.getRemark())
									&& (task.getStatus().trim().equals("1") || task.getStatus().trim().equals("3"))) {
								select_btn.setText("启动");
								select_btn.setBackgroundResource(R.drawable.btn_down_selector);
							}

						}

					}
				}
			}
		};
		// Code elsewhere posts download progress (1102), interruption (1106), reward (1104) and
		// launch (1105) messages to this static field. Assigning it routes them to this screen.
		TaskActivity.myhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					// Stays -1 when the message has no id or the id is not in the list.
					int current = -1;
					if (msg.obj != null && TaskActivity.InstallListData != null) {
						for (int i = 0; i < TaskActivity.InstallListData.size(); i++) {
							if (TaskActivity.InstallListData.get(i).getId().equals(msg.obj.toString())) {
								current = i;
								break;
							}
						}
					}
					// Progress and interruption only apply to this task. Example: for list ids
					// [a,b,c] and a task id of b, count is 1, so obj "b" matches and obj "c"
					// (index 2) falls to the else branch.
					if (current == count) {
						switch (msg.what) {
						case 1102:// 下载进度
							select_btn.setText("下载中");
							select_btn.setTextSize(11);
							select_btn.setBackgroundResource(R.drawable.detail_down_1);
							if (installProgress.getVisibility() == View.GONE) {
								installProgress.setVisibility(View.VISIBLE);
								progressNum.setVisibility(View.VISIBLE);
							}
							installProgress.setProgress(msg.arg1);
							progressNum.setText(msg.arg1 + "%");
							break;
						case 1106:
							Toast.makeText(TaskInstallDetial.this, "下载过程中断，请重试！", Toast.LENGTH_SHORT).show();
							try {
								String str = task.getAddress();
								// The local file name is the address from its last slash on.
								// Example: ".../files/app.apk" yields "/app.apk" under external
								// storage.
								str = str.substring(str.lastIndexOf("/"), str.length()).trim();
								String fileName = Environment.getExternalStorageDirectory() + str;
								File file = new File(fileName);
								if (file.exists())
									file.delete();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

							// Resetting the task and refetching rebuilds the screen once the 1101
							// reply arrives.
							task = new InstallTask();
							new DownLoadTaskSub(userId, id).execute();
							select_btn.setText("下载");
							select_btn.setTextSize(15);
							select_btn.setEnabled(true);
							select_btn.setBackgroundResource(R.drawable.btn_using_selector);
							installProgress.setVisibility(View.GONE);
							progressNum.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					} else {
						// Reward and launch messages are handled whatever list index they name.
						if (msg.what == 1104) {// 领取奖励成功
							task = new InstallTask();
							new DownLoadTaskSub(userId, id).execute();
							// The server message toast only shows when ContentData allows it and
							// arg1 is 3.
							if (ContentData.IsToastTime() && (msg.arg1 == 3)) {
								Toast.makeText(TaskInstallDetial.this, ContentData.ToastStr, Toast.LENGTH_SHORT).show();
							}
						}
						if (msg.what == 1105) {// 启动
							if (TaskActivity.islaunch.size() > 0) {
								for (Map.Entry<Integer, Integer> entry : TaskActivity.islaunch.entrySet()) {
									// Any islaunch entry whose list item has status 1 or 3
									// switches the button to launch; count is not compared here.
									if (TaskActivity.InstallListData.get((entry.getKey())).getStatus().trim().equals("1") || TaskActivity.InstallListData.get((entry.getKey())).getStatus().trim().equals("3")) {
										select_btn.setText("启动");
										select_btn.setBackgroundResource(R.drawable.btn_down_selector);
									}
								}
							}
						}
					}
				}
			}
		};

	}
	/**
	 * Fills every view from the current task and binds the action button. Callers must have set
	 * task, and count should already be resolved so the download and launch lookups near the end
	 * match this task.
	 */
	protected void initdata() {
		if (!ContentData.isEmpty(task.getLogoURL())) {
			// Type 1 marks the logo download, type 0 the screenshots; the callbacks chosen at
			// construction decide where each lands.
			downAPKlogo.downFile(task.getLogoURL(), 1, false);
		}

		if (!ContentData.isEmpty(task .getAppName())) {
			title.setText(task.getAppName().trim());;
		}

		if (!ContentData.isEmpty(task.getCount())) {
			xiudou.setText("（奖励"+task.getCount()+"秀豆）");
			xiudoushu.setText(task.getCount());
		}

		if (!ContentData.isEmpty(task.getNumber())) {
			desc.setText(task.getNumber());;
		}
		if (!ContentData.isEmpty(task.getIntroduce())) {
			intro.setText(task.getIntroduce());
		}

		if (!ContentData.isEmpty(task.getPicurls())) {
			// Screenshot URLs arrive as one comma-separated string. The strip is emptied first, so
			// a repeated call does not append duplicates.
			String[] urls = task.getPicurls().split(",");
			apppic.removeAllViews();
			for (String u : urls) {
				downapkPic.downFile(u, 0, false);
			}
		}

		if (!ContentData.isEmpty(task.getStatus())) {
			// Status 0 shows download, unless the label already reads install.
			if (task.getStatus().equals("0")) {///先下载
					if(!select_btn.getText().equals("安装")){
						select_btn.setText("下载");
						select_btn.setBackgroundResource(R.drawable.btn_using_selector);
					}
			} else if (task.getStatus().equals("1")) {///安装
				select_btn.setText("安装");
				select_btn.setBackgroundResource(R.drawable.btn_down_selector);
				select_btn.setTextSize(15);
				select_btn.setEnabled(true);
				installProgress.setVisibility(View.GONE);
				progressNum.setVisibility(View.GONE);
				// An islaunch entry at this task's index upgrades install to launch.
				if (TaskActivity.islaunch.size() > 0 ) {
					for (Map.Entry<Integer, Integer> entry :TaskActivity.islaunch.entrySet()) {
						if(entry.getKey()==count){
							select_btn.setText("启动");
							select_btn.setBackgroundResource(R.drawable.btn_down_selector);
						}
					}
				}

			} else if (task.getStatus().equals("2")) {
				select_btn.setText("领取");
				select_btn.setBackgroundResource(R.drawable.btn_blue_free_selector);
			} else {
				select_btn.setText("安装");
				select_btn.setBackgroundResource(R.drawable.btn_down_selector);
			}
			
			// Status 0 through 3 lights the matching number of step markers; other values change
			// nothing.
			initImageView(Integer.valueOf(task.getStatus()));
		}

		// Replaced on each initdata call. Branches are tested in sequence against the live label,
		// so a branch that relabels the button to downloading keeps later branches from firing on
		// the same click.
		select_btn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
				if (((TextView) arg0).getText().toString().equals("领取")) {
					try {
						// Claims the reward by asking TaskActivity to move the task to status 3.
						TaskActivity.ChangeAPKStatus cas = new TaskActivity.ChangeAPKStatus(userId, task.getId(), "3", task.getRemark(), task.getCount(), TaskInstallDetial.this);
						cas.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			if(((TextView) arg0).getText().toString().equals("下载")){
				
			// Type 1 tasks download through the DevInit SDK instead of the service. The points it
			// reports are then credited with AddScore.
			if ("1".equals(task.getGgType())) {
					DevInit.download(TaskInstallDetial.this,task.getAppName(), AdType.ADLIST,new OnAddPointsListener(){

						@Override
						public void addPointsSucceeded(String arg0,
								String arg1, int arg2) {
							AddScore addscore = new AddScore(userId, String.valueOf(arg2));
							addscore.execute();
						}

						@Override
						public void addPointsFailed(String arg0) {
						}});
				} else {
						((TextView) arg0).setEnabled(false);
						((TextView) arg0).setText("下载中");
						((TextView) arg0).setTextSize(11);
						((TextView) arg0).setBackgroundResource(R.drawable.detail_down_1);
						installProgress.setVisibility(View.VISIBLE);
						progressNum.setVisibility(View.VISIBLE);
						// Marking this index as downloading lets initdata restore the busy state
						// when the screen is rebuilt.
						TaskInstallListActivity.isdownload.put(count, 1);
						// The service receives the list index and user id, not the task itself.
						Intent intent = new Intent(TaskInstallDetial.this, DownInstallService.class);
						intent.putExtra("count", count);
						intent.putExtra("userId", userId);
						TaskInstallDetial.this.startService(intent);
				  }
			}
			if (((TextView) arg0).getText().toString().equals("安装")) {
					try {
						String str = task.getAddress();
						str = str.substring(str.lastIndexOf("/"), str.length()).trim();
						String fileName = Environment.getExternalStorageDirectory() + str;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File file = new File(fileName);
						// A missing file, a file with no readable signatures, or any exception all
						// fall back to downloading again.
						if (!file.exists()) {
							((TextView) arg0).setEnabled(false);
							((TextView) arg0).setText("下载中");
							((TextView) arg0).setTextSize(11);
							((TextView) arg0).setBackgroundResource(R.drawable.detail_down_1);
							Intent downintent = new Intent(TaskInstallDetial.this, DownInstallService.class);
							downintent.putExtra("count", count);
							downintent.putExtra("userId", userId);
							startService(downintent);
						} else {
							List<String> sign = getSignaturesFromApk(file);
							if (sign == null) {
								((TextView) arg0).setEnabled(false);
								((TextView) arg0).setText("下载中");
								((TextView) arg0).setTextSize(11);
								((TextView) arg0).setBackgroundResource(R.drawable.detail_down_1);
								Intent downintent = new Intent(TaskInstallDetial.this, DownInstallService.class);
								downintent.putExtra("count", count);
								downintent.putExtra("userId", userId);
								startService(downintent);
							} else {
								// Clearing the task makes the next onResume refetch it, so the
								// status after installation is shown.
								task = null;
								intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						((TextView) arg0).setEnabled(false);
						((TextView) arg0).setText("下载中");
						((TextView) arg0).setTextSize(11);
						((TextView) arg0).setBackgroundResource(R.drawable.detail_down_1);
						Intent downintent = new Intent(TaskInstallDetial.this, DownInstallService.class);
						downintent.putExtra("count", count);
						downintent.putExtra("userId", userId);
						startService(downintent);
					}
				}
				if (((TextView) arg0).getText().toString().equals("启动")) {
					try {
						// Only status 1 reports the launch through LaunchChangeService; the app is
						// started in every case.
						if (task.getStatus().equals("1")) {// 如果是已安装才启动
							Intent changeintent = new Intent(TaskInstallDetial.this, LaunchChangeService.class);
							changeintent.putExtra("id", task.getId());
							changeintent.putExtra("userId", userId);
							changeintent.putExtra("remark", task.getRemark());
							startService(changeintent);
						}
						Intent intent = TaskInstallDetial.this.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
						TaskInstallDetial.this.startActivity(intent);
					} catch (Exception e) {
						System.out.println(e.toString());
						Toast.makeText(TaskInstallDetial.this, "应用不存在", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// The Integer key is unboxed, so this is a value comparison with count.
		for (Map.Entry<Integer, Integer> entry : TaskInstallListActivity.isdownload.entrySet()) {
			if(entry.getKey()==count){
				select_btn.setEnabled(false);
				select_btn.setText("下载中");
				select_btn.setTextSize(11);
				select_btn.setBackgroundResource(R.drawable.detail_down_1);
				installProgress.setVisibility(View.VISIBLE);
				progressNum.setVisibility(View.VISIBLE);
			}
		}
		if (TaskActivity.islaunch.size() > 0 ) {
			for (Map.Entry<Integer, Integer> entry :TaskActivity.islaunch.entrySet()) {
				// Restores the launch label only for this task's index and only at status 1.
				if(TaskActivity.InstallListData.get((entry.getKey())).getStatus().trim().equals("1") && entry.getKey()==count){
					select_btn.setText("启动");
					select_btn.setBackgroundResource(R.drawable.btn_down_selector);
				}
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// With no task from the intent, or after install cleared it, the task is fetched by id.
		// The placeholder keeps later task reads from failing before the reply arrives.
		if(task==null)
		{
			task = new InstallTask();
			
			dianyue_ms.setVisibility(View.GONE);
			dianyue_layout.setVisibility(View.VISIBLE);
			new DownLoadTaskSub(userId, id).execute();
		}else if("1".equals(task.getGgType()))
		{
			dianyue_ms.setVisibility(View.VISIBLE);
			dianyue_layout.setVisibility(View.GONE);
			dianyue_neirong.setText(ContentData.isEmpty(task.getSetup_tips())?"未知":task.getSetup_tips());
			// The message is bound to the handler in place now, the one from onCreate or the last
			// resume, because the replacement below happens afterwards.
			handler.obtainMessage(1101).sendToTarget();
		}
		
		
		// Resolves count from the shared list by task id before filling the screen, so index-based
		// checks in initdata and myhandler match this task.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1101) {
					if (TaskActivity.InstallListData != null) {
						for (int j = 0; j < TaskActivity.InstallListData.size(); j++) {
							if (TaskActivity.InstallListData.get(j).getId().equals(task.getId())) {
								count = j;
								break;
							}
						}
					}
					initdata();
					List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					// 只判断非系统应用
					for (ApplicationInfo app : listAppcations) {
						if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
							if (task.getPackageName().trim().equals(app.packageName.trim()) && !ContentData.isEmpty(task.getRemark()) 
									&& ( task.getStatus().trim().equals("1") || task.getStatus().trim().equals("3"))) {
								select_btn.setText("启动");
								select_btn.setBackgroundResource(R.drawable.btn_down_selector);
							}
						}

					}
				}
			}
		};
		// Same routing as in onCreate, except that an interruption also calls initdata right after
		// the refetch is started.
		TaskActivity.myhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					int current = -1;
					if (msg.obj != null && TaskActivity.InstallListData != null) {
						for (int i = 0; i < TaskActivity.InstallListData.size(); i++) {
							if (TaskActivity.InstallListData.get(i).getId().equals(msg.obj.toString())) {
								current = i;
								break;
							}
						}
					}
					if (current == count) {
						switch (msg.what) {
						case 1102:// 下载进度
							select_btn.setText("下载中");
							select_btn.setTextSize(11);
							select_btn.setBackgroundResource(R.drawable.detail_down_1);
							if (installProgress.getVisibility() == View.GONE) {
								installProgress.setVisibility(View.VISIBLE);
								progressNum.setVisibility(View.VISIBLE);
							}
							installProgress.setProgress(msg.arg1);
							progressNum.setText(msg.arg1 + "%");
							break;
						case 1106:
							Toast.makeText(TaskInstallDetial.this, "下载过程中断，请重试！", Toast.LENGTH_SHORT).show();
							try {
								String str = task.getAddress();
								str = str.substring(str.lastIndexOf("/"), str.length()).trim();
								String fileName = Environment.getExternalStorageDirectory() + str;
								File file = new File(fileName);
								if (file.exists())
									file.delete();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

							// The refetch is asynchronous; initdata here still runs on the fresh,
							// empty task.
							task = new InstallTask();
							new DownLoadTaskSub(userId, id).execute();
							initdata();
							select_btn.setText("下载");
							select_btn.setTextSize(15);
							select_btn.setEnabled(true);
							select_btn.setBackgroundResource(R.drawable.btn_using_selector);
							installProgress.setVisibility(View.GONE);
							progressNum.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					} else {
						if (msg.what == 1104) {// 领取奖励成功
							task = new InstallTask();
							new DownLoadTaskSub(userId, id).execute();
							if (ContentData.IsToastTime() && (msg.arg1 == 3)) {
								Toast.makeText(TaskInstallDetial.this, ContentData.ToastStr, Toast.LENGTH_SHORT).show();
							}
						}
						if (msg.what == 1105) {// 启动
							if (TaskActivity.islaunch.size() > 0) {
								for (Map.Entry<Integer, Integer> entry : TaskActivity.islaunch.entrySet()) {
									if (TaskActivity.InstallListData.get((entry.getKey())).getStatus().trim().equals("1") ||TaskActivity.InstallListData.get((entry.getKey())).getStatus().trim().equals("3") ) {
										select_btn.setText("启动");
										select_btn.setBackgroundResource(R.drawable.btn_down_selector);
									}
								}
							}
						}
					}
				}
			}
		};

	}
	//根据状态设置步骤图标和文字的颜色
	protected void initImageView(int status) {
		// Status 0 recolors all four labels. 1 marks step one, 2 marks steps one to three, and 3
		// marks all four.
		switch (status) {
		case 0:
			tv1.setTextColor(Color.parseColor("#8a6ba2"));
			tv2.setTextColor(Color.parseColor("#8a6ba2"));
			tv3.setTextColor(Color.parseColor("#8a6ba2"));
			tv4.setTextColor(Color.parseColor("#8a6ba2"));
			
			break;
		case 1:
			iv1.setVisibility(View.VISIBLE);
		tv1.setTextColor(Color.parseColor("#FEB016"));
			break;
		case 2:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			
			tv1.setTextColor(Color.parseColor("#FEB016"));
			tv2.setTextColor(Color.parseColor("#FEB016"));
			tv3.setTextColor(Color.parseColor("#FEB016"));
			break;
		case 3:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.VISIBLE);
			
			tv1.setTextColor(Color.parseColor("#FEB016"));
			tv2.setTextColor(Color.parseColor("#FEB016"));
			tv3.setTextColor(Color.parseColor("#FEB016"));
			tv4.setTextColor(Color.parseColor("#FEB016"));
			break;
		default:
			break;
		}
	}
	/**
	 * Adds one tile per downloaded screenshot to the strip.
	 */
	private MyDownFileCallback down_apk_pic = new MyDownFileCallback() {
		private boolean isfirst = true;

		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			// The first callback clears any placeholder children, and later callbacks append.
			if (isfirst) {
				apppic.removeAllViews();
				isfirst = false;
			}
			TextView tv = new TextView(TaskInstallDetial.this);
			// Tiles are 150×200 reference pixels with a 10-pixel gap, for example 225×300 with 15
			// at scale 1.5.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(150*scaleWidth), (int)(200*scaleWidth));
			params.rightMargin =(int)(10*scaleWidth);
			tv.setLayoutParams(params);
			Bitmap bd_pic = getPicBmp(filaName, fileUrl);
			if (bd_pic != null) {
				tv.setBackgroundDrawable(new BitmapDrawable(bd_pic));
			} else {
				// A grey tile stands in when the picture cannot be loaded.
				tv.setBackgroundColor(Color.parseColor("#C0C0C0"));
			}
			apppic.addView(tv);

		}

	};

	private MyDownFile downapkPic;
	
	private MyDownFile downAPKlogo;
	private MyDownFileCallback down_logo_pic = new MyDownFileCallback() {

		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			Bitmap bd_logo = getPicBmp(filaName, fileUrl);
			if (bd_logo != null) {
				logo.setBackgroundDrawable(new BitmapDrawable(bd_logo));
			} else {
				logo.setBackgroundResource(R.drawable.no_photo);
			}
		}

	};

	/**
	 * Returns the decoded bitmap or null. With external storage mounted it reads the file by name.
	 * Otherwise it looks up the in-memory cache under the name ContentData derives from the URL,
	 * dereferenced with get().
	 */
	private Bitmap getPicBmp(String fileName, String fileUrl) {
		Bitmap bitmap = null;
		if (!ContentData.isEmpty(fileName)) {
			try {
				// 如果手机存在SD卡，那么则使用BmpFactory去获取这个图片
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					bitmap =  BitmapMyFacctory.getBitmapfromfile(fileName);
					ContentData.bmpIsNullDel(bitmap, fileName);
				} else {
					// 如果手机不存在SD卡，那么则去map中将这个bmp取出来
					if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0) {
						String file_Url = ContentData.getFileName(fileUrl);
						if (ContentData.superIndexImageCache.containsKey(file_Url)) {
							bitmap = ContentData.superIndexImageCache.get(file_Url).get();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A file that failed to load is deleted.
				File picture = new File(fileName);
				if (picture.exists()) {
					picture.delete();
				}
			}
		}

		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog shown by DownLoadTaskSub may still be visible when the screen goes away.
		if (pd != null)
			pd.dismiss();
	}

	// 读取apk的签名
	private static List<String> getSignaturesFromApk(File file) throws IOException {
		// Returns one lowercase hex string per certificate on the manifest entry, or null when
		// there are none or anything goes wrong. The install path treats null as a reason to
		// download again.
		List<String> signatures = null;
		JarFile apk = null;
		try {
			apk = new JarFile(file);
			JarEntry je = apk.getJarEntry("AndroidManifest.xml");
			final int BUFFER = 8192;
			byte[] readBuffer = new byte[BUFFER];
			Certificate[] certs = loadCertificates(apk, je, readBuffer);
			if (certs != null) {
				signatures = new ArrayList<String>();
				for (Certificate c : certs) {
					String sig = toCharsString(c.getEncoded());
					signatures.add(sig);
				}
			} 
		} catch (Exception ex) {
			System.out.println("ex.....................");
			signatures = null;
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (IOException e) {
				}
			}
		}
		return signatures;
	}

	/**
	 * JarEntry certificates are only available after the entry's stream has been read to the end,
	 * so the loop discards every byte. An IOException yields null; other exceptions reach the
	 * caller.
	 */
	private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
		try {
			// We must read the stream for the JarEntry to retrieve its
			// certificates.
			InputStream is = jarFile.getInputStream(je);
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			is.close();
			return je != null ? je.getCertificates() : null;
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Encodes each byte as two lowercase hex digits, high nibble first. Example: 0x3A gives "3a".
	 * Byte -1 gives "ff", because masking with 0xf removes the sign-extended bits of v>>4.
	 */
	private static String toCharsString(byte[] sigBytes) {
		byte[] sig = sigBytes;
		final int N = sig.length;
		final int N2 = N * 2;
		char[] text = new char[N2];
		for (int j = 0; j < N; j++) {
			byte v = sig[j];
			int d = (v >> 4) & 0xf;
			text[j * 2] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
			d = v & 0xf;
			text[j * 2 + 1] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
		}
		return new String(text);
	}
	
	/**
	 * Credits points to the user on the server after an SDK download succeeds.
	 */
	private class AddScore extends AsyncTask<Void, Void, String>{
		private String userId="";
		private String addScore="";
		public AddScore(String userId,String addScore){
			this.userId=userId;
			this.addScore=addScore;
			Log.e("score", "添加--"+addScore);
		}
		protected String doInBackground(Void... params){
			String result="";
			try{
				Map<String, String> map=new HashMap<String,String>();
				map.put("userId", userId);
				map.put("addScore", addScore);
				result=HttpConnect.MyPost("http://api.taskapp.example/iShow/api/uc/updateScore", map);
				// Bare "1" or "0" replies carry no JSON, so they become empty and are skipped.
				if("1".equals(result))
				{
					result="";
				}else if("0".equals(result)){
					result="";
				}
			}catch(Exception e){
				e.printStackTrace();
				result="";
			}
			return result;
		}
		
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			if(!result.equals("") && result!=null){
				try{
				JSONObject jb = new JSONObject(result);
				if(jb.get("status").toString().equalsIgnoreCase("success")){
					// Called only for its effect: a reply without a data object throws here, which
					// skips the reset and the toast.
					jb.getJSONObject("data");
						SharedPreferences.Editor editor = share.edit();
						// A successful credit resets the stored point value to zero.
						editor.putInt("point", 0);
						editor.commit();
						Toast.makeText(TaskInstallDetial.this, "恭喜您！获得"+addScore+"秀豆!", Toast.LENGTH_SHORT).show();
				}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fetches one task by id and hands it to the current handler as message 1101.
	 */
	private class DownLoadTaskSub extends AsyncTask<Void, Void, String> {
		private String userId = "";
		private String id = "";
		public DownLoadTaskSub(String userId, String id) {
			this.userId = userId;
			this.id = id;
			// Created on the calling thread, which must be the UI thread. It is stored in the
			// shared pd field so onPostExecute and onDestroy can dismiss it; a newer instance
			// overwrites it.
			pd = new ProgressDialog(TaskInstallDetial.this);
			pd.setMessage("加载中...");
			pd.setCancelable(false);
			if (!pd.isShowing()) {
				pd.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("id", id);
				result = HttpConnect.MyPost(downurl, map);
				if ("1".equals(result)) {
					result = "";
				} else if ("0".equals(result)) {
					result = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// An empty result, from a network error or a bare 1/0 reply, only dismisses the dialog
			// with no message.
			if (!result.equals("") && result != null) {
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.get("code").toString().equals("200")) {
						// Only the first element of dataList is used.
						JSONObject jb2 = jb.getJSONArray("dataList").getJSONObject(0);
						task = new InstallTask();
						task.buildJson(jb2);
						Message msg = new Message();
						msg.what = 1101;
						// Sent to whichever handler the field holds at delivery time, normally the
						// one onResume installed.
						handler.sendMessage(msg);
					} else {
						Toast.makeText(TaskInstallDetial.this, "任务加载错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(TaskInstallDetial.this, "任务加载错误", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
