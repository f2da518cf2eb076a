/*
 * Lets the user bind a phone number with an SMS code, talking to the server from background tasks
 * and handling the replies on the main thread. The code button checks the number and runs
 * getClientCode, which posts its reply to the handler as message 1; the handler only shows the
 * server's message. The confirm button also needs a code and runs checkClientCode, which posts
 * message 2; on code "200" the handler saves the phone number and any userId in the
 * "superaixiubase" preferences and closes the screen. The static etCode is set in init and reset
 * to null on every exit path in this class.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.utils.MyLog;
import com.yl.signature.R;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.IntentUtils;
import com.yl.signature.utils.LogUtils;

import org.json.JSONObject;

public class ActivationActivity extends BaseActivity {

	private Button btnSure,btnGetCode;// 确定信息
	/**
	 * Static, so it refers to the live field only while this screen is open; the back key, the
	 * header back button and a successful bind each set it to null.
	 */
	public static EditText etCode;
	private EditText etPhone;// 绑定信息
	private TelephonyManager tm;

	private Handler handler;
	private ProgressDialog progressDialog;
	/**
	 * Stays "" if the package lookup fails, and is then sent as an empty versionCode parameter.
	 */
	private String versionCode = "";
	/**
	 * Captured by checkClientCode just before its request, so the number saved on success is the
	 * one that was sent.
	 */
	private String phoneNum;
	private String channelId;

	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		// Channel id comes from a string resource and is sent as the channelId parameter of the
		// bind request.
		channelId = getString(R.string.qudaohao);
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		init();

		// Created on the main thread, so both background tasks can post to it and the toasts and
		// dialog dismissal run on the UI thread; what 1 carries the code reply and what 2 the bind
		// reply.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// The dialog is dismissed first, whatever the outcome, and only while the
					// activity is not finishing.
					if (progressDialog != null && progressDialog.isShowing()) {
						if (ActivationActivity.this != null
								&& !ActivationActivity.this.isFinishing())
							progressDialog.dismiss();
					}
					switch (msg.what) {

					case 1:
						String reult = (String) msg.obj;
						if (reult == null || "".equals(reult)) {
							Toast.makeText(ActivationActivity.this, "获取验证码失败",
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							try {
								JSONObject json = new JSONObject(reult);
								// Both branches show the server's "message" text; a missing "code"
								// or "message" key throws and lands in the generic failure toast
								// below.
								if ("200".equals(json.getString("code"))) {
									Toast.makeText(
											ActivationActivity.this,
											json.getString("message"), Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											ActivationActivity.this,
											json.getString("message"), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								Toast.makeText(
										ActivationActivity.this,
										"获取验证码失败", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						break;
					case 2:
						String reult2 = (String) msg.obj;
						if (reult2 == null || "".equals(reult2)) {
							Toast.makeText(ActivationActivity.this, "绑定手机号失败",
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							try {
								JSONObject json = new JSONObject(reult2);
								if ("200".equals(json.getString("code"))) {
									// Uses the first entry of dataList, so an empty or missing
									// array also ends in the failure toast. The phone number is
									// always stored, but userId only when present and non-empty,
									// so a blank reply never overwrites an id stored earlier.
									JSONObject rs = json.getJSONArray("dataList").getJSONObject(0);
									SharedPreferences.Editor edt = share.edit();
									edt.putString("sharedphonenum",phoneNum);
									String s = "";
									if(rs.isNull("userId")){
										s = "";
									}else{
										s = rs.getString("userId");
									}
									if(s!=null && !"".equals(s)){
										edt.putString("sharedpersenid",s);
									}
									edt.commit();
									Toast.makeText(
											ActivationActivity.this,
											"恭喜，绑定手机号成功", Toast.LENGTH_SHORT).show();
									// Clear the static field before finishing, as every exit path
									// here does.
									etCode = null;
									ActivationActivity.this.finish();
								} else {
									Toast.makeText(
											ActivationActivity.this,
											json.getString("message"), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								Toast.makeText(
										ActivationActivity.this,
										"绑定手机号失败", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			};
		};
	}

	private void init() {
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		
		share = getSharedPreferences("superaixiubase",MODE_PRIVATE);
		// These header fields are declared in BaseActivity and filled here.
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("绑定手机号");
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etCode = null;
				ActivationActivity.this.finish();
			}
		});
		
		// The activity itself is the listener; onClick tells the buttons apart by reference.
		btnSure.setOnClickListener(ActivationActivity.this);
		btnGetCode.setOnClickListener(ActivationActivity.this);
	}
	
	/**
	 * This screen sets itself up in onCreate and init instead of the base-class hooks, so these
	 * are empty.
	 */
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {
		
	}

	/**
	 * Both buttons require a non-empty trimmed number that passes ContentData.checkPhnoeNumLoad;
	 * confirm also requires a non-empty code. The non-cancellable dialog shown before each task is
	 * dismissed only by the handler.
	 */
	public void onClick(View v) {
		if (v == btnGetCode) {
			String telnum = etPhone.getText().toString().trim();
			if("".equals(telnum)){
				Toast.makeText(this, "绑定手号码不可为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ContentData.checkPhnoeNumLoad(telnum)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog = new ProgressDialog(ActivationActivity.this);
			progressDialog.setTitle("请稍后");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在获取...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The "" argument is ignored by the task.
			new getClientCode().execute("");
		} else if(v == btnSure) {
			String telnum = etPhone.getText().toString().trim();
			if("".equals(telnum)){
				Toast.makeText(this, "绑定手号码不可为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ContentData.checkPhnoeNumLoad(telnum)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(etCode.getText().toString().trim())){
				Toast.makeText(this, "短信验证码不可为空", Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog = new ProgressDialog(ActivationActivity.this);
			progressDialog.setTitle("请稍后");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在激活...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			new checkClientCode().execute("");
		} 
	}

	class checkClientCode extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			phoneNum = etPhone.getText().toString().trim();
			// The IMSI and device id may be null; they are swapped for "" so the URL carries
			// "imsi=&" rather than the text "null".
			String imsi = tm.getSubscriberId();
			String deviceId = tm.getDeviceId();
			// Id stored by an earlier successful bind, or "" if none.
			String userId = share.getString("sharedpersenid", "");
			if (StringUtil.isEmpty(imsi)) {
				imsi = "";
			}
			if (StringUtil.isEmpty(deviceId)) {
				deviceId = "";
			}
			if(StringUtil.isEmpty(versionCode)){
				versionCode = "";
			}
			if(StringUtil.isEmpty(channelId)){
				channelId = "";
			}
			if(StringUtil.isEmpty(userId)){
				userId = "";
			}
			// Only the code is URI-encoded; the other values are placed in the query as they are.
			String code = Uri.encode(etCode.getText().toString().trim());
			String url = "http://www.api-host.example/s/interfaceV4/checkClientCode?"
					+ "phoneNum=" + phoneNum + "&" + "code=" + code + "&"
					+ "imsi=" + imsi + "&" + "deviceId=" + deviceId + "&"
					+ "userId=" + userId + "&" + "versionCode=" + versionCode + "&"
					+ "channelId=" + channelId;
			// 日志中隐藏短信验证码
			MyLog.i("MainActivity", "绑定手机号URL******" + url.replace("&code=" + code, "&code=***"));
			// A null or empty result is treated as a failure by the handler.
			String result = IntentUtils.getHttpResult(url);
			LogUtils.LogForText(ActivationActivity.this.getClass(), "绑定手机号结果******" + result,
					0);
			// The reply goes to the handler; the task returns null and does nothing after it.
			handler.obtainMessage(2, result).sendToTarget();
			return null;
		}
	}
	
	class getClientCode extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Requesting a code sends only the phone number.
			String url = "http://www.api-host.example/s/interfaceV4/getClientCode?"
					+ "phoneNum=" + etPhone.getText().toString().trim();
			MyLog.i("MainActivity", "获取验证码URL******" + url);
			String result = IntentUtils.getHttpResult(url);
			MyLog.i("MainActivity", "获取验证码结果返回******" + result);
			handler.obtainMessage(1, result).sendToTarget();
			return null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is consumed (returns true) after clearing etCode; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			etCode = null;
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
