/*
 * Runs the phone-number registration screen: four input fields feed setClickable through a shared
 * TextWatcher, which enables the register button once the required fields are filled. Tapping the
 * code button checks the number and asks NetManager for an SMS code; the reply lands in
 * handler_code, which starts a TimeCount countdown on that button. Tapping register checks the
 * password rules, encrypts the password and sends the request; handler_register stores the
 * returned user in Constants and the database, then opens HomeFragmentActivity. The time field is
 * created by handler_code and cancelled in onDestroy.
 */
package com.yl.signature.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveLoginResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.DesEncrypt;
import com.yl.signature.utils.DeviceUuidFactory;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

/**
 * 手机注册
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set to this activity in onCreate and passed to toasts, progress dialogs, DBService and
	 * DeviceUuidFactory.
	 */
	private Context context;//上下文
	private ClearEditText et_phone;
	private ClearEditText et_password;
	private ClearEditText et_invite_code;
	private ClearEditText et_code;
	private Button btn_rigister;
	private Button btn_getcode;
	
	/**
	 * Null until a code request succeeds, which is why onDestroy checks it before cancelling.
	 */
	private TimeCount time;
	private TextView tv_agreement;
	private TextView tv_login;
	
	/**
	 * Re-read from the inputs by setClickable and onClick; in the register branch password is
	 * overwritten with its encrypted form just before sending.
	 */
	private String phone = "";
	private String password = "";
	private String inviteCode = "";
	private String code = "";
	
	/**
	 * Shared NetManager instance; each request reports back through one of the two Handler fields
	 * below.
	 */
	private NetManager nm = null;
	
	private DBService dbService;
	/**
	 * Encrypts the password in the register branch before it is sent.
	 */
	private DesEncrypt des = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		context = this;
		
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		des = new DesEncrypt();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		et_phone = (ClearEditText)findViewById(R.id.et_phone);
		et_password = (ClearEditText)findViewById(R.id.et_password);
		et_invite_code = (ClearEditText)findViewById(R.id.et_invite_code);
		et_code = (ClearEditText)findViewById(R.id.et_code);
		btn_rigister = (Button)findViewById(R.id.btn_rigister);
		btn_rigister.setOnClickListener(this);
		// Starts disabled; setClickable turns it on only when phone, code and a password of at
		// least 8 characters are present, while the invite code is never required.
		btn_rigister.setEnabled(false);
		btn_getcode = (Button)findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		
		// Every field gets its own watcher, so editing any of them re-runs setClickable.
		et_phone.addTextChangedListener(new TextWatcherChangedListener());
		et_code.addTextChangedListener(new TextWatcherChangedListener());
		et_password.addTextChangedListener(new TextWatcherChangedListener());
		et_invite_code.addTextChangedListener(new TextWatcherChangedListener());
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

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish do not touch button views after the activity
		// is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	//显示弹出框
	public void show_pop(){
		runOnUiThread(new Runnable() {
			public void run() {
				//LayoutInflater的实例
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		        //使用View的静态方法inflate创建一个View
		        View view =inflater.inflate(R.layout.pop_shengming_layout, null);
	            TextView guanbi = (TextView)view.findViewById(R.id.tv_close);
	            // Full-screen popup shown at the bottom, anchored to tv_agreement; the tv_close
	            // view inside the inflated layout dismisses it.
	            final PopupWindow popupWindow = new PopupWindow(view,
	                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	            //设置动画
	            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
	            //在底部显示
	            popupWindow.showAtLocation(tv_agreement,Gravity.BOTTOM, 0, 0);
	            //点击关闭弹出框
	            guanbi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//关闭popwindow
						popupWindow.dismiss();
					}
	            });
			}
		});
	}
	
	/**
	 * Example: phone and code filled with password "abc1234" (7 characters) keeps the button
	 * disabled; "abc12345" enables it. The letter, digit and 16-character rules are checked only
	 * in onClick.
	 */
	public void setClickable(){
		phone = et_phone.getText().toString().trim();
		password = et_password.getText().toString().trim();
		inviteCode = et_invite_code.getText().toString().trim();
		code = et_code.getText().toString().trim();
		if(!phone.equals("") && !password.equals("") && !code.equals("") && password.length() >=8){
			btn_rigister.setEnabled(true);
			btn_rigister.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			btn_rigister.setTextColor(Color.parseColor("#ffffff"));
		}else{
			btn_rigister.setEnabled(false);
			btn_rigister.setBackgroundResource(R.drawable.shape_btn_transparent);
			btn_rigister.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_getcode:
			phone = et_phone.getText().toString().trim();
			// Checked in order: empty number, then format via PhoneTypeUtils; each failure shows a
			// toast and sends nothing.
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}else if(!PhoneTypeUtils.isMobileNO(phone)){
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}else{
				GeneralDialogView.showProgress(context, "正在发送验证码，请稍后...");
				// The progress dialog opened here is closed at the start of handler_code.
				nm.doGetIdentifyCode(phone, handler_code);
				break;
			}
		case R.id.btn_rigister:
			phone = et_phone.getText().toString().trim();
			password = et_password.getText().toString().trim();
			
			inviteCode = et_invite_code.getText().toString().trim();
			code = et_code.getText().toString().trim();
			
			// The device UUID is sent as the imei argument of the register request.
			DeviceUuidFactory dFactory = new DeviceUuidFactory(context);
			String imei = dFactory.getDeviceUuid().toString();
			
			//校验输入信息
			if(phone.equals("") || password.equals("") || code.equals("")){
				Toast.makeText(context, "请填写完整信息", Toast.LENGTH_SHORT).show();
			}else if(!hasDigit(password) || !password.matches(".*[A-Za-z].*") || password.length() < 8 || password.length() > 16){
				Toast.makeText(context, "密码为字母数字混合8-16位", Toast.LENGTH_SHORT).show();
			}else{
				// This is View.setClickable on the button, not the activity method; it blocks
				// repeat taps while the request is pending and handler_register turns it back on
				// first thing.
				btn_rigister.setClickable(false);
				GeneralDialogView.showProgress(context, "正在注册，请稍后...");
				// The field now holds the encrypted text until the next edit or tap re-reads the
				// input.
				password = des.encrypt(password);
				String channelNum = OSUtils.getChannelNum(context);
				// The four trailing parameters are always sent as empty strings from this screen.
				nm.doGetRegister(phone,password,code,inviteCode,imei,channelNum,"","","","",handler_register);
			}
			break;
		case R.id.tv_login:
			finish();
			break;
		case R.id.tv_agreement:
			show_pop();
			break;
		}
	}
	
	//手机注册
	public Handler handler_register = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			btn_rigister.setClickable(true);
			GeneralDialogView.closeProgress();
			// The network check is skipped when what is 0, so a delivered result is still handled
			// even if connectivity has since dropped.
			if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch(msg.what){
			case 0:
				Result res = (Result) msg.obj;
				if(res == null){
					Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// "200" is treated as success; any other code shows the server's own message.
					if(res.getCode().equals("200")){
						String data = res.getData();
						Log.i("ken5","注册返回数据-----");
						// Rejects empty data and the literal text "null".
						if(TextUtils.isEmpty(data) || data == null || data.equals("null")){
							Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
							return;
						}else{
							UserInfo bean = ResolveLoginResult.resolveLoginResult(data);
							if(bean == null){
								Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
								return;
							}else{
								// Credentials go into the static Constants fields and the database
								// only when a phone number came back, but the home screen opens
								// either way.
								if(!TextUtils.isEmpty(bean.getPhoneNumber())){
									//在Constants里面保存信息
									Constants.Constant.APP_KEY= bean.getAppKey();
									Constants.Constant.APP_SECRET= bean.getAppSecret();
									Constants.Constant.APP_USERID= bean.getUserId();
									//保存用户信息
									dbService.deleteUserInfo();
									bean.setLoginOutStatus("0");//处理登录数据
									bean.setRegisterTime(System.currentTimeMillis()+"");//记录注册时间
									dbService.insertUserInfo(bean);
								}
								Intent intent = new Intent(context, HomeFragmentActivity.class);
								startActivity(intent);
								finish();
								return;
							}
						}
					}else{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			// Cases 1 and 3 show the same failure toast; case 2 reports a timeout.
			case 1:
				Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				return;
			case 3:
				Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};
	
	//验证码
	public Handler handler_code = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// Unlike handler_register, this check also runs when what is 0, so a successful send
			// is ignored if the network looks unavailable.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch(msg.what){
			case 0:
				Result res = (Result) msg.obj;
				if(res == null){
					Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(res.getCode().equals("200")){
						// The returned data is not used; only the success code matters here.
						res.getData();
						Toast.makeText(context, "验证码已发送，请查看", Toast.LENGTH_SHORT).show();
						btn_getcode.setTextColor(Color.parseColor("#FFFFFF"));
						// 120000 ms total with 1000 ms ticks; onTick shows whole seconds by
						// integer division, so 45300 ms left displays 45.
						time = new TimeCount(120000, 1000);
						time.start();// 开始计时
						return;
					}else{
						Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			case 1:
				Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
				return;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				return;
			case 3:
				Toast.makeText(context, "发送验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
				return;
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
	        	// Restores the button once the countdown ends so another code can be requested.
	        	btn_getcode.setEnabled(true);
	        	btn_getcode.setText("重新获取");
	        	btn_getcode.setBackgroundResource(R.drawable.shape_voice_btn_blue);
	        	btn_getcode.setTextColor(Color.parseColor("#ffffff"));
	        }
	        @Override
	        public void onTick(long millisUntilFinished){//计时过程显示
	        	// Disabled and greyed on every tick, which also covers the tap that started the
	        	// countdown.
	        	btn_getcode.setEnabled(false);
	        	btn_getcode.setText(millisUntilFinished / 1000+"秒后获取");
	        	btn_getcode.setBackgroundResource(R.drawable.shape_gray_btn);
	        	btn_getcode.setTextColor(Color.parseColor("#787878"));
	        }
	}
	
	/**
	 * Only afterTextChanged does any work; it delegates to setClickable for the field that
	 * changed.
	 */
	public class TextWatcherChangedListener implements TextWatcher {
			
			@Override
			public void afterTextChanged(Editable s) {
				setClickable();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		}
	
	//判断字符串中是否含有数字
		public static boolean hasDigit(String pwd){
			// Stops at the first digit; "abc1" returns true at index 3, an empty string returns
			// false, and a null argument would throw on length().
			boolean flag = false;
			int isLD = 0;
			for(int i = 0;i<pwd.length();i++){
				// /根据字符索引返回对应字符
				char  ch = pwd.charAt(i);
				//判断字符数字是否为数字
				if(Character.isDigit(ch)){
					flag = true;
					break;
				}
				isLD ++;
			}
			return flag;
		}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
