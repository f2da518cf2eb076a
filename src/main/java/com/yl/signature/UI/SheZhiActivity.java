/*
 * Settings screen that flips three on/off preferences stored in the "superaixiubase" shared
 * preferences, and checks for, downloads and installs an app update. A toggle row reads its
 * current flag, swaps the switch image and text, and commits the opposite value. The update row
 * shows a spinner and runs HandcheckIsUpload, which fetches a JSON result in the background and
 * posts message 1 to handler; handler then opens either the update dialog or a one-button "latest
 * version" dialog. Confirming the update calls dialogOk, which runs check and then update_APK;
 * update_APK starts Update_Vode, which streams the file to path while progressHandler moves the
 * progress dialog, then launches install. The stream and connection fields are shared by the
 * download task and progress_dialogCancel, which closes them to abort a download.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.http.HttpUtils;
import com.lenovocw.common.io.FileUtils;
import com.lenovocw.common.useful.TimeUtils;
import com.yl.gamechannelsdk.dialog.CommonOntButDialog;
import com.yl.gamechannelsdk.dialog.MyProgressDialog;
import com.yl.gamechannelsdk.dialog.UpdateDialog;
import com.yl.gamechannelsdk.utils.MyLog;
import com.yl.signature.R;
import com.yl.signature.utils.IntentUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheZhiActivity extends BaseActivity{
	private LinearLayout sz_pic;
	private LinearLayout sz_sendmsg;
	private LinearLayout sz_client;
	private LinearLayout sz_update;
	private LinearLayout sz_about;
	private TextView sz_pic_sun;
	private TextView sz_pic_txt;
	private TextView sz_client_txt;
	private TextView sz_ka_txt;
	private TextView sz_client_sun;
	private TextView sz_sendmsg_sun;
	private TextView sz_sendmsg_txt;
	private ProgressDialog progressDialog;
	private Message message;
	
	private String urlResult;
	private UpdateDialog updateDialog;
	private CommonOntButDialog commonOntBtnDialog;
	private MyProgressDialog myProgressDialog;
	/**
	 * Gate for the download's visible effects: while false, progress messages are dropped and
	 * onPostExecute shows neither the failure toast nor the installer. progress_dialogCancel sets
	 * it false; onCreate and dialogOk set it back to true.
	 */
	private boolean updateVodeFlag = true;
	/**
	 * Download address taken from the last entry of the update JSON by updateDialog and read by
	 * dialogOk; it stays empty if no dialog was built.
	 */
	private String lood_url_apk = "";
    /**
     * Sent as the VERCODE query parameter of the update check; it stays 0 if the package lookup
     * fails.
     */
    private int verCode;
    FileUtils fileUtils = null;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread; that
     * is what lets the background check hand its result over for dialog work.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The spinner is closed for every message, but only if it is still showing and the
            // activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing()
                    && SheZhiActivity.this != null
                    && !SheZhiActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // A null or empty result, such as after a failed request, shows nothing; an
                    // exact "[]" means there is no newer version.
                    if (urlResult != null && !"".equals(urlResult)) {
                        if (!"[]".equals(urlResult)) {
                            try {
                                updateDialog(urlResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            commonOntBtnDialog = new CommonOntButDialog(SheZhiActivity.this,
                            		R.style.dialog2, 555);
                            commonOntBtnDialog.setMsg("版本更新", "当前已是最新版本!",
                                    null);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };

	/**
	 * Target of the download and file handed to the installer. onCreate points it at external
	 * storage; update_APK moves it into the app files directory when external storage cannot be
	 * used.
	 */
	private String path = "";
	private SharedPreferences share;
	private String phoneNum;
	private String duanxin_on = "开启：通话结束后,对方将收到一条包含签名的短信";
	private String duanxin_off = "关闭：通话结束后,对方不会收到一条包含签名的短信";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi_activity);
	    share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
	    phoneNum = share.getString("sharedphonenum", "");
        updateVodeFlag = true;
        lood_url_apk = "";
        try {
            verCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        path = Environment.getExternalStorageDirectory()+ "/" + fileName ;
	    initView();
	    initEvent();
	    initViewData();
	    initData();
	}
	
	/**
	 * One name serves the external path, the internal path and openFileOutput, so the written file
	 * and the installed file stay the same.
	 */
	private static final String fileName = "js_signature3.0.apk";
	@Override
	protected void initData() {
		
	}
	@Override
	protected void initView() {
		sz_pic_sun = (TextView) findViewById(R.id.sz_pic_sun);
		sz_pic_txt = (TextView) findViewById(R.id.sz_pic_txt);;
		sz_pic = (LinearLayout) findViewById(R.id.sz_pic);
		sz_sendmsg = (LinearLayout) findViewById(R.id.sz_sendmsg);
		sz_client = (LinearLayout) findViewById(R.id.sz_client);
		sz_update = (LinearLayout) findViewById(R.id.sz_update);
		sz_about = (LinearLayout) findViewById(R.id.sz_about);
		sz_client_sun = (TextView) findViewById(R.id.sz_client_sun);
		sz_client_txt = (TextView) findViewById(R.id.sz_client_txt);
		sz_ka_txt = (TextView) findViewById(R.id.sz_ka_txt);
		sz_sendmsg_sun = (TextView) findViewById(R.id.sz_sendmsg_sun);
		sz_sendmsg_txt = (TextView) findViewById(R.id.sz_sendmsg_txt);
		// This label is only read here; no row on this screen changes shareisnotwoka_client.
		if (share.getBoolean("shareisnotwoka_client", false)) {
			sz_ka_txt.setText("双通道");
		}else {
			sz_ka_txt.setText("单通道");
		}
		hd_common_typename = (TextView)findViewById(R.id.hd_common_typename);
	    hd_common_typename.setText("设置");
	    main_header_back= (LinearLayout) findViewById(R.id.main_header_back);
	    main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    // The default of true here matches the one in onClick, so a missing key shows as on and
	    // the first tap turns it off.
	    if (share.getBoolean("sharedsendmsg", true)) {
	    	sz_sendmsg_sun.setBackgroundResource(R.drawable.shezhi_on);
	        sz_sendmsg_txt.setText(duanxin_on);
		}else{
			sz_sendmsg_sun.setBackgroundResource(R.drawable.shezhi_off);
	        sz_sendmsg_txt.setText(duanxin_off);
		}
	    if (share.getBoolean("sharedphoneclient", true)) {
	    	sz_client_sun.setBackgroundResource(R.drawable.shezhi_on);
	        sz_client_txt.setText("开启：通话时  显示通话主题");
		}else{
			sz_client_sun.setBackgroundResource(R.drawable.shezhi_off);
	        sz_client_txt.setText("关闭：通话时  不显示通话主题");
		}
	}
	@Override
	protected void initViewData() {
		if (share.getBoolean("sharedshowminpic",true)) {
			sz_pic_txt.setText(getResources().getString(R.string.sz_pic_open));
			sz_pic_sun.setBackgroundResource(R.drawable.shezhi_on);
		}else{
			sz_pic_txt.setText(getResources().getString(R.string.sz_pic_close));
			sz_pic_sun.setBackgroundResource(R.drawable.shezhi_off);
		}
	}
	@Override
	protected void initEvent() {
		sz_pic.setOnClickListener(this);
		sz_client.setOnClickListener(this);
		sz_update.setOnClickListener(this);
		sz_about.setOnClickListener(this);
		sz_sendmsg.setOnClickListener(this);
	}
	
	
	/**
	 * "1" forces the update: both the update dialog and the progress dialog hide their cancel
	 * button. Any other value, or a missing field, keeps cancelling possible.
	 */
	private String shengji = "0";// 0 :不升级  1 :升级
	/**
     * 弹出apk更新提示框
     */
    private void updateDialog(String result) {
        try {
            StringBuffer sb = new StringBuffer();
            JSONArray jsArray = new JSONArray(result);

            String oldVerName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String newVerName = "";
            String updates = "";
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject jsonObject = jsArray.getJSONObject(i);
                newVerName = jsonObject.getString("verName");
                updates = jsonObject.getString("updates");
                shengji = jsonObject.isNull("shengji")?"0":jsonObject.getString("shengji");
                // If the string resource baidu_mainfest_qudaohao contains cpa or CPA, a fixed
                // download address replaces the entry's path field.
                if (getString(R.string.baidu_mainfest_qudaohao).indexOf("cpa")>=0||getString(R.string.baidu_mainfest_qudaohao).indexOf("CPA")>=0) {
					lood_url_apk = "http://update.example/htdocs/downloads/cpa.apk";
				}else{
					lood_url_apk = jsonObject.getString("path");
				}
            }
            sb.append("现有版本："+oldVerName+"\r\n"+"最新版本："+newVerName+"\r\n"+"功能介绍："+updates);
            updateDialog = new UpdateDialog(SheZhiActivity.this, R.style.dialog,555);
            // Forced updates also cannot be dismissed with the back key.
            if ("1".equals(shengji)) {
                updateDialog.setCancelable(false);
                updateDialog.setCancleGone(true);	
			}else{
                updateDialog.setCancelable(true);
                updateDialog.setCancleGone(false);	
			}
            updateDialog.setMsg("版本更新", sb.toString(),"更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The old file is deleted before the new download. The flag is reset so that an earlier cancel
     * does not suppress progress or install for this download.
     */
    public void dialogOk(){
    	check();
    	updateVodeFlag = true;
    	update_APK(lood_url_apk);
    	if (updateDialog != null) {
        	updateDialog.dismiss();
		}
    }
    public void common_dialogOk(){
    	if (commonOntBtnDialog != null) {
    		commonOntBtnDialog.dismiss();
		}
    }
    public void dialogCancel(){
    	if (updateDialog != null) {
        	updateDialog.dismiss();
		}
    }
	/**
	 * Closing the shared streams and connection from the main thread makes the background read
	 * fail, so doInBackground returns null. Because the flag is already false, onPostExecute then
	 * shows no failure toast and starts no install.
	 */
	public void progress_dialogCancel(){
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
     * Removes a leftover apk: the one at path when external storage is mounted, otherwise the one
     * in the files directory. A failed delete is ignored.
     */
    private void check() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file_apk = new File(path);
            if (file_apk.exists()) {
                file_apk.delete();
            }
        } else {
            try {
                File file_apk = new File(
                        this.getFilesDir().getPath() + "/"+fileName);
                if (file_apk.exists()) {
                    file_apk.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Task flag 1 writes to external storage. Flag 2 writes into the app files directory, and only
     * when the data partition has more than 5*1024*1024 = 5,242,880 bytes free; otherwise only a
     * toast is shown.
     */
    public void update_APK(String url_apk) {
    	fileUtils = new FileUtils(); 
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && FileUtils.isSdcardEnable()) {
            Update_Vode update_vode = new Update_Vode(1);
            update_vode.execute(url_apk);
        } else {
            File path2 = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path2.getPath());
            int blockSize = statFs.getBlockSize();
            int availableBlocks = statFs.getAvailableBlocks();
            
            // The product is taken as long because the int product can overflow. For example,
            // 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000, which is above the int
            // range.
            long avaibleMemory = (long) blockSize * availableBlocks;
            			
            // Reassigned before the task starts so the installer later opens the internal copy.
            path = this.getFilesDir().getPath()+ "/" + fileName ;
            if (avaibleMemory > 5*1024*1024) {// 内部大于5M
                Update_Vode update_vode = new Update_Vode(2);
                update_vode.execute(url_apk);
            } else {
                Toast.makeText(this, "请检查SD卡是否存在,或内存大小不足,或者是否被连上电脑被占用！", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * 下载新版本apk
     */
    class Update_Vode extends AsyncTask<String, Integer, String> {
        /**
         * 1 selects a FileOutputStream on path; 2 selects openFileOutput in the files directory.
         */
        private int flag;

        public Update_Vode(int flag) {
            this.flag = flag;
        }
        /**
         * Runs on the main thread before the download. The dialog ignores back presses and outside
         * taps and starts at "0%" with a progress of 1.
         */
        protected void onPreExecute() {
        	myProgressDialog = new MyProgressDialog(SheZhiActivity.this, R.style.dialog,555);
        	myProgressDialog.setDefind(false);
	        if ("1".equals(shengji)) {
				myProgressDialog.setCancleGone(true);
			}else{
				myProgressDialog.setCancleGone(false);	
			}
	        myProgressDialog.setCancelable(false);
	        myProgressDialog.setCanceledOnTouchOutside(false);
      	    myProgressDialog.setMsg("版本更新", "0%",null);
	        myProgressDialog.setProgressNum(1);
        };

        @Override
        protected String doInBackground(String... params) {
    		Log.e("xmf", "path:" + path);
    		try {
    			fileUtils = new FileUtils();
    			FileUtils.createIfNotExist(path);
    			URL url = new URL(params[0]);
				HttpUtils.setProxy();
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(100000);
				conn.setRequestProperty("Connection", "close");
				conn.connect();
				is = conn.getInputStream();
				// Only HTTP 200 writes the file; any other status returns null, which
				// onPostExecute reports as a failure.
				int statusCode = conn.getResponseCode();
				int contentLength = conn.getContentLength();
				if (statusCode == 200) {
					bis = new BufferedInputStream(is, 1024 * 16);
					if (flag == 1) {
						fos = new FileOutputStream(path);
					} else if (flag == 2) {
						// Writes into the files directory under fileName, which is where
						// update_APK pointed path for this mode. The world-readable mode lets the
						// installer, a separate process, read the file.
						fos = openFileOutput(fileName,
								Context.MODE_WORLD_READABLE);
					}
					bos = new BufferedOutputStream(fos, 1024 * 16);
					int num = 0;
					byte[] data = new byte[8192];
					int n;
					int length = 0;
					// Progress is published on every fifth chunk as length / contentLength × 100.
					// For example, 5 full reads of 8192 bytes = 40,960 bytes of a 2,000,000-byte
					// file gives (int) 2.048 = 2%. Short reads make each step smaller.
					while ((n = bis.read(data)) != -1) {
						num++;
                        bos.write(data, 0, n);
						length = length + n;
						if (num % 5 == 0) {
							publishProgress((int) (((float) length / contentLength) * 100));
							TimeUtils.sleep(5);
						}
					}
					bos.flush();
					fos.flush();
				} else {
					return null;
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    			return null;
    		} finally {
    			// Runs on success, failure and abort alike; is, bis and conn are set to null
    			// afterwards.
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
            // An empty string, unlike null, tells onPostExecute the download succeeded.
            return "";
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        	// This already runs on the main thread; the value is forwarded through progressHandler
        	// only while the download has not been cancelled.
        	if(updateVodeFlag){
                Message msg=new Message();
                msg.what = PROGRESSBARNUM;
                msg.obj = values[0];
                progressHandler.sendMessage(msg);
        	}
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
            	if (SheZhiActivity.this != null
    					&& !SheZhiActivity.this.isFinishing()) {
    				// A cancelled download skips both the failure toast and the install.
    				if (updateVodeFlag) {
    					if (myProgressDialog != null) {
    						myProgressDialog.dismiss();
    						if (result == null) {
    							Toast.makeText(SheZhiActivity.this, "下载失败，请检查网络后重试！", Toast.LENGTH_LONG).show();
    						} else {
    							com.lenovocw.common.system.IntentUtils.getInstance().installApk(SheZhiActivity.this, new File(path));
    						}
    					}
    				}
    			}
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Message code used only between onProgressUpdate and progressHandler.
     */
    private static final int PROGRESSBARNUM = 11012;
	// 更新进度条ui线程更新界面线程
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESSBARNUM:
				// msg.obj holds an Integer and is turned back into an int through its string form.
				myProgressDialog
						.setProgressNum(Integer.parseInt(msg.obj + ""));
				break;
			default:

				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Each toggle case follows the same pattern: read the current value with a default of
		// true, show the opposite state, and store the opposite value.
		SharedPreferences.Editor edit ;
		switch (v.getId()) {
		case R.id.sz_client:
			edit = share.edit();
			if (share.getBoolean("sharedphoneclient", true)) {
				sz_client_sun.setBackgroundResource(R.drawable.shezhi_off);
				sz_client_txt.setText("关闭：通话时  不显示通话主题");
				edit.putBoolean("sharedphoneclient", false);
			}else{
				sz_client_txt.setText("开启：通话时  显示通话主题");
				sz_client_sun.setBackgroundResource(R.drawable.shezhi_on);
				edit.putBoolean("sharedphoneclient", true);
			}
			edit.commit();
			break;
		case R.id.sz_pic:
			edit = share.edit();
			if (share.getBoolean("sharedshowminpic",true)) {
				sz_pic_sun.setBackgroundResource(R.drawable.shezhi_off);
				sz_pic_txt.setText(getResources().getString(R.string.sz_pic_close));
				edit.putBoolean("sharedshowminpic", false);
			}else {
				sz_pic_sun.setBackgroundResource(R.drawable.shezhi_on);
				sz_pic_txt.setText(getResources().getString(R.string.sz_pic_open));
				edit.putBoolean("sharedshowminpic", true);
			}
			edit.commit();
			break;
		case R.id.sz_sendmsg:
			edit = share.edit();
			if (share.getBoolean("sharedsendmsg", true)) {
				sz_sendmsg_sun.setBackgroundResource(R.drawable.shezhi_off);
				sz_sendmsg_txt.setText(duanxin_off);
				edit.putBoolean("sharedsendmsg", false);
			}else{
				sz_sendmsg_txt.setText(duanxin_on);
				sz_sendmsg_sun.setBackgroundResource(R.drawable.shezhi_on);
				edit.putBoolean("sharedsendmsg", true);
			}
			edit.commit();
			break;
		case R.id.sz_update:
	        // Not cancelable, so the spinner stays up until handler dismisses it when the check
	        // result arrives.
	        progressDialog = new ProgressDialog(SheZhiActivity.this);
	        progressDialog.setTitle("请稍后");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在检查版本...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			HandcheckIsUpload hisu = new HandcheckIsUpload();
			hisu.execute();
			break;
		case R.id.sz_about:
			startActivity(new Intent(SheZhiActivity.this, AboutActivity.class));
			break;
		}
	}
	/**
	 * 检查是否有新版本
	 */
	class HandcheckIsUpload extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// The installed versionCode read in onCreate goes into the query string.
				String postURL = "http://update.example/s/interfaceV4/getUpdates" + "?VERCODE=" + verCode;
				MyLog.i("MainActivity", "检查更新URL******"+postURL);
				// The result is kept in a field that handler reads on the main thread. Message 1
				// is posted even when the result is null, and handler ignores a null result.
				urlResult = IntentUtils.getHttpResult(postURL);
				MyLog.i("MainActivity", "检查更新结果返回******"+urlResult);
				message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	

	/**
	 * Shared between Update_Vode and progress_dialogCancel so a cancel can close the streams and
	 * connection of a download in progress.
	 */
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	InputStream is = null;
	HttpURLConnection conn = null;
	BufferedInputStream bis= null;
}
