/*
 * Moves the signed-in account to a new mobile number in two steps. A tap on the code button checks
 * the typed number's format and asks the server for an SMS code, and handler_code starts a
 * 120-second lockout once the code is sent. A tap on the bind button sends the old number, the new
 * number and the code, and handler_bindphone saves the returned phone and client credentials to
 * the stored user. After the user confirms the success dialog, it ends the session and opens the
 * login screen. The fields newphone and code are shared between the text watcher, the click
 * handler and both handlers.
 */
package com.yl.signature.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.yl.signature.R;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.service.ConnectionService;
import com.yl.signature.service.ConnectionYzxService;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;
import com.lanlevio.api.UCSService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换新的手机绑定
 */
public class BindNewPhoneActivity extends BaseActivity implements OnClickListener{
	private TextView tv_phone, tv_message;
	private ClearEditText et_code, et_newphone;
	private Button btn_bind, btn_yzm;
	private Context context;
	
	/**
	 * Trimmed copies of the two inputs, refreshed by setClickable on every edit and again in
	 * onClick; the handlers read newphone when building their messages.
	 */
	private String code = "", newphone = "";
	
	/**
	 * Stays null until a code is sent, which is why onDestroy checks it before cancelling.
	 */
	private TimeCount time;
	
	private NetManager nm = null;
	private UserInfo user = null;
	private DBService dbService;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_bind_newphone);
		
		context = this;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		// The stored user supplies the old number shown and sent with the bind request, and its id
		// keys the later database updates.
		user = dbService.selectUserInfo();
		
		initTitle("更换手机绑定");
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		tv_message = (TextView) findViewById(R.id.tv_message);
		et_newphone = (ClearEditText) findViewById(R.id.et_newphone);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		// Disabled at start; only setClickable turns it on.
		btn_bind.setEnabled(false);
		
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(this);
		
		tv_phone.setText("您的手机号码"+user.getPhoneNumber()+"即将解除绑定，请输入您需要绑定的新手机号");
		
		// One watcher class serves both inputs, so editing either one rechecks the bind button.
		et_newphone.addTextChangedListener(new TextWatcherChangedListener());
		et_code.addTextChangedListener(new TextWatcherChangedListener());
	}
	
	public class TextWatcherChangedListener implements TextWatcher{
		@Override
		public void afterTextChanged(Editable arg0) {
			setClickable();
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	}
	
	/**
	 * The button is enabled only when the new number is non-empty and the code has at least 6
	 * characters after trimming. For example "12345" keeps it gray, while "123456" turns it blue
	 * with white text. The number's format is not checked here, only when a code is requested.
	 */
	public void setClickable(){
		newphone = et_newphone.getText().toString().trim();
		code = et_code.getText().toString().trim();
		if(newphone.length()>0&&code.length()>=6){
			btn_bind.setEnabled(true);
			btn_bind.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			btn_bind.setTextColor(Color.parseColor("#ffffff"));
		}else{
			btn_bind.setEnabled(false);
			btn_bind.setBackgroundResource(R.drawable.shape_gray_btn);
			btn_bind.setTextColor(Color.parseColor("#787878"));
		}
	}
	
	/**
	 * Handles the reply to doGetIdentifyCode. A what of 0 carries a Result, and 1 to 3 are
	 * failures, with 2 shown as a timeout. The progress dialog is closed before any branch runs.
	 */
	public Handler handler_code = new Handler() {
		public void handleMessage(Message msg) {  
			super.handleMessage(msg); 
			GeneralDialogView.closeProgress();  
			// A lost network at reply time replaces whatever result arrived.
			if(!NetHelp.isNetWorkAvailable(context)){//判断网络是否连接成功   
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();  
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if(res != null){
						String code = res.getCode();
						// 301 and 401 show the server's text, 200 starts the lockout, and any
						// other code shows no toast.
						if(code.equals("301")||code.equals("401")){
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}else if(code.equals("200")){
							Toast.makeText(context, "验证码已发送，请查看", Toast.LENGTH_SHORT).show();
							tv_message.setVisibility(View.VISIBLE);
							tv_message.setText("验证码已发送到"+newphone);
							 // 120000 ms in 1000 ms steps: the resend button counts down in whole
							 // seconds and stays disabled until onFinish.
							 time =  new TimeCount(120000, 1000);//构造CountDownTimer对象
							 time.start();//开始计时
						}
					}else{
						Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "验证码错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	
	/**
	 * Handles the reply to doBindPhone with the same what codes and dialog closing as
	 * handler_code.
	 */
	public Handler handler_bindphone = new Handler() {
		public void handleMessage(Message msg) {   
			super.handleMessage(msg); 
			GeneralDialogView.closeProgress();  
			if(!NetHelp.isNetWorkAvailable(context)){//判断网络是否连接成功   
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();  
			}else{
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if(res != null){
						String code = res.getCode();
						if(code.equals("200")){
							String clientAccount = "", clientPwd = "";
							try {
								// The data field is a JSON string with phone, client and
								// clientPwd. If parsing throws, the values assigned before the
								// throw remain and the save below still runs.
								JSONObject jobj = new JSONObject(res.getData());
								newphone = jobj.getString("phone");
								clientAccount = jobj.getString("client");
								clientPwd = jobj.getString("clientPwd");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							user.setPhoneNumber(newphone);
							user.setClientAccount(clientAccount);
							user.setClientPwd(clientPwd);
							// Writes the same three values to the stored row for this user id, so
							// the database matches the in-memory user.
							dbService.updataClientById(user.getUserId(),newphone,clientAccount,clientPwd);
							
							// The session is torn down only when the user taps confirm. That sets
							// the stored logout status to "1", stops push, uninitialises
							// UCSService, stops both connection services and exits through APP
							// before opening login.
							GeneralDialogView.showOneBtnAlertDialog(context, "绑定成功", "您的手机号码"+newphone+"绑定成功！", "确认", new OnClickListener(){
								@Override
								public void onClick(View arg0) {
									if(user != null){
										dbService.updataUserLoginOutStatusById(user.getUserId(), "1");
									}
									JPushInterface.stopPush(getApplicationContext());
									UCSService.uninit();
									Intent service = new Intent(context,ConnectionYzxService.class);
									stopService(service);
									Intent servicec = new Intent(context,ConnectionService.class);
									stopService(servicec);
									APP.getInstance().exit1();
									((Activity)context).finish();
									Intent intent = new Intent(context,LoginActivity.class);
									startActivity(intent);
								}});
						}else{
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, "绑定错误", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "绑定错误", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "绑定错误", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}; 
	
	/*定义一个倒计时的内部类*/  
	class TimeCount extends CountDownTimer {     
		public TimeCount(long millisInFuture, long countDownInterval) {     
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔     
		}     
		@Override     
		public void onFinish() {//计时完毕时触发     
			btn_yzm.setEnabled(true);     
			btn_yzm.setText("重新获取");    
			tv_message.setVisibility(View.GONE);
		}     
		/**
		 * Integer division truncates, so 45300 ms left shows 45.
		 */
		@Override     
		public void onTick(long millisUntilFinished){//计时过程显示     
			btn_yzm.setEnabled(false);    
			btn_yzm.setText(millisUntilFinished /1000+"秒后获取");
		}   
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_yzm:
			// Unlike the bind path, the format is checked with isMobileNO before any request is
			// sent.
			newphone = et_newphone.getText().toString().trim();
			if(PhoneTypeUtils.isMobileNO(newphone)){
				GeneralDialogView.showProgress(context, "正在获取验证码，请稍后...");
				nm.doGetIdentifyCode(newphone, handler_code);
			}else{
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_bind:
			code = et_code.getText().toString().trim();
			newphone = et_newphone.getText().toString().trim();
			// Rechecks for empty fields, although the button is normally enabled only with a
			// non-empty number and a 6+ character code.
			if(!(code.equals("") || newphone.equals(""))){
				GeneralDialogView.showProgress(context, "绑定中，请稍后...");
				nm.doBindPhone(user.getPhoneNumber(), newphone, code, handler_bindphone);
			}else{
				Toast.makeText(context, "请获取验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that ticks stop updating this activity's buttons after it is destroyed.
		if(time != null){
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The BaseActivity hooks are left empty, because all setup happens in onCreate.
	 */
	@Override
	public void initView() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
		
	}
}
