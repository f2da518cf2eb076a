/*
 * Lets the user set and confirm a new password, then either registers and binds an account (type
 * "LoginWechatOrSign") or resets a forgotten password (type "UpdatePwdSendCode"). The type and
 * related values come from Intent extras in onCreate, and type then decides the title, the button
 * text, which request is sent and which screen the back actions open. Text watchers on both fields
 * call setClickable to enable submit. onClick validates the input, DES-encrypts it, shows a
 * progress dialog and passes one of the two Handlers to NetManager. On success with user data,
 * each Handler stores the credentials in Constants and the local database, then opens the home
 * screen.
 */
package com.yl.signature.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.HomeFragmentActivity;
import com.yl.signature.activity.LoginActivity;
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
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

public class SettingNewPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private Button btn_submit;
	private ClearEditText et_newpwd,et_renewpwd;
	private TextView tv_title;
	private LinearLayout ll_updatpwd_title_back;
	/**
	 * newpwd and renewpwd hold the trimmed input, but onClick overwrites them with the encrypted
	 * text. loginType stays "0" and the WeChat fields stay empty unless type is
	 * "LoginWechatOrSign".
	 */
	private String newpwd="",renewpwd="",phone="",type="",verifyCode="";
	private String nickname="",openid="",headimgurl="",loginType="0";
	private NetManager nm=null;
	private DBService dbService;
	private DesEncrypt des=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_newpwd);
		getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    context = this;
	    des=new DesEncrypt();
	    nm=NetManager.getInstance();
	    dbService=DBService.getInstance(context);
	    phone=getIntent().getStringExtra("phone");
	    type=getIntent().getStringExtra("type");
	    verifyCode=getIntent().getStringExtra("verifyCode");
	    // The WeChat profile extras and loginType are read only in the register flow, because only
	    // doGetRegister sends them.
	    if(type.equals("LoginWechatOrSign")){
	    	nickname=getIntent().getStringExtra("nickname");
		    openid=getIntent().getStringExtra("openid");
		    headimgurl=getIntent().getStringExtra("headimgurl");
		    loginType=getIntent().getStringExtra("loginType");
	    }
		et_newpwd= (ClearEditText) findViewById(R.id.et_newpwd);
		et_renewpwd= (ClearEditText) findViewById(R.id.et_renewpwd);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_submit= (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// Submit starts disabled and is enabled only by setClickable once both fields are long
		// enough.
		btn_submit.setEnabled(false);
		ll_updatpwd_title_back = (LinearLayout) findViewById(R.id.ll_updatpwd_title_back);
		ll_updatpwd_title_back.setOnClickListener(this);
		// For any type other than these two, the title and button keep their layout text, and
		// submit sends no request.
		if(type.equals("LoginWechatOrSign")){
			tv_title.setText("设置密码");
			btn_submit.setText("登录");
		}else if(type.equals("UpdatePwdSendCode")){
			tv_title.setText("重置密码");
			btn_submit.setText("提交");
		}
		et_newpwd.addTextChangedListener(new TextWatcherChangedListener());
		et_renewpwd.addTextChangedListener(new TextWatcherChangedListener());
	}
	
	/**
	 * Runs on every edit of either field. It enables submit only when both trimmed texts have at
	 * least 8 characters; "abc12345" with "abc1234" stays disabled. It checks neither that the two
	 * match nor the 16-character limit, which onClick enforces. It also refreshes newpwd and
	 * renewpwd from the fields.
	 */
	public void setClickable(){
		newpwd=et_newpwd.getText().toString().trim();
		renewpwd=et_renewpwd.getText().toString().trim();
        if(renewpwd.length()>=8 && newpwd.length()>=8 ){
            btn_submit.setEnabled(true);
            btn_submit.setBackgroundResource(R.drawable.shape_voice_btn_blue);
            btn_submit.setTextColor(Color.parseColor("#ffffff"));
        }else{
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.shape_btn_transparent);
            btn_submit.setTextColor(Color.parseColor("#ffffff"));
        }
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
	public void onClick(View view) {
		 switch (view.getId()) {
		 	// The title-bar back action reopens the screen for the current flow before finishing,
		 	// so the user returns to the previous step instead of an empty back stack.
		 	case R.id.ll_updatpwd_title_back:
		 		 if(type.equals("LoginWechatOrSign")){
		 			Intent intent=new Intent(context,LoginWechatOrSignActivity.class);
					startActivity(intent);
		 		 }else if(type.equals("UpdatePwdSendCode")){
		 			Intent intent=new Intent(context,UpdatePwdSendCodeActivity.class);
					startActivity(intent);
		 		 }
				 finish();
		 		 break;
		 	case R.id.btn_submit:
		 		newpwd=et_newpwd.getText().toString().trim();
				renewpwd=et_renewpwd.getText().toString().trim();
				// The match check comes first, then the format rule: a digit, an ASCII letter, and
				// 8 to 16 characters. "abcd1234" passes, "12345678" fails for lack of a letter,
				// and an 18-character mix fails on length.
				if(newpwd.equals(renewpwd)){
					if(hasDigit(newpwd)&& newpwd.matches(".*[A-Za-z].*")&& newpwd.length()>=8&& newpwd.length()<=16&& hasDigit(renewpwd) &&renewpwd.length()>=8){
						// Both values are encrypted before sending. They stay encrypted in the
						// fields until the next text change, when setClickable reloads the plain
						// text.
						newpwd=des.encrypt(newpwd);
						renewpwd=des.encrypt(renewpwd);
					  if(type.equals("LoginWechatOrSign")){
						// The device UUID string is sent as the imei argument together with the
						// channel number. The fourth register argument is passed as an empty
						// string.
						DeviceUuidFactory dFactory= new  DeviceUuidFactory(context);
						String imei = dFactory.getDeviceUuid().toString();
						String channelNum = OSUtils.getChannelNum(context);
						GeneralDialogView.showProgress(context, "绑定用户信息，请稍后...");
						nm.doGetRegister(phone, newpwd, verifyCode,"", imei, channelNum,loginType,openid,headimgurl,nickname, handler_register);
					  }else if(type.equals("UpdatePwdSendCode")){
						GeneralDialogView.showProgress(context, "正在修改密码，请稍后...");
						nm.doUpdatePwd(phone, newpwd,renewpwd, verifyCode, handler_updatepwd);
					  }
					}else{
						Toast.makeText(context, "密码为字母数字混合8-16位",Toast.LENGTH_SHORT).show();
					}
				}else{
					GeneralDialogView.showOneBtnAlertDialog(context, "提示", "两次密码输入不一致，请重新输入","确认");
				}
		 		break;
		 	}
	}
	/**
	 * 判断密码中是否含有数字
	 * @param pwd  
	 * @return
	 */
	 public static boolean hasDigit(String pwd){
		  boolean flag=false;
		  int n=0; //记录非数字字符
			for(int i=0;i<pwd.length();i++){
				char c=pwd.charAt(i);
				if(Character.isDigit(c)){
					flag=true;
					break;
				}else{
					n++;
				}
			}
		 return flag;
	 }
	 /**
	 * 重置密码
	 */
	 public Handler handler_updatepwd = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 // The progress dialog is closed first, whatever the outcome. msg.what follows the
			 // codes noted below: 0 means a Result is in msg.obj, and 1 to 3 each show a fixed
			 // failure toast.
			 GeneralDialogView.closeProgress();
			 Result res;
			 String json;
			 switch (msg.what) {
			 	//访问成功
			 	case 0:
			 		res = (Result) msg.obj;
			 		if (res == null) {
			 			Toast.makeText(SettingNewPwdActivity.this.context,"重置失败，请稍后重试",Toast.LENGTH_SHORT).show();
			 			return;
			 		}
			 		// Only code "200" counts as success; for any other code the server's message
			 		// is shown. Success with empty data means the reset needs no login, so the
			 		// user is sent to LoginActivity to sign in with the new password.
			 		if (res.getCode().equals("200")) {
			 			json = res.getData();
			 			if (TextUtils.isEmpty(json)) {
			 				Toast.makeText(SettingNewPwdActivity.this.context,"重置密码成功",Toast.LENGTH_SHORT).show();
			 				startActivity(new Intent(context,LoginActivity.class));
			 				finish();
			 				break;
			 			}
			 			UserInfo user=ResolveLoginResult.resolveLoginResult(json);
			 			// If the parsed user has a phone number, its app key, secret and user id
			 			// go into the static Constants. The stored user row is then replaced
			 			// (delete, then insert) with loginOutStatus "0" and the current time in
			 			// milliseconds. Home opens even when the phone number is empty, but then
			 			// nothing is stored.
			 			if (user!=null) {
							if (!TextUtils.isEmpty(user.getPhoneNumber())) {
								Constants.Constant.APP_KEY=user.getAppKey();
								Constants.Constant.APP_SECRET=user.getAppSecret();
								Constants.Constant.APP_USERID=user.getUserId();
								dbService.deleteUserInfo();
								user.setLoginOutStatus("0"); //登录状态赋初值
		 	        			user.setRegisterTime(String.valueOf(System.currentTimeMillis()));//注册时间
		 	        			dbService.insertUserInfo(user);
							}
							Toast.makeText(context,"重置密码成功",Toast.LENGTH_SHORT).show();
							Intent intent=new Intent(context,HomeFragmentActivity.class);
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(SettingNewPwdActivity.this.context,"重置失败，请稍后重试",Toast.LENGTH_SHORT).show();
							return;
						}
			 		}else{
			 			Toast.makeText(SettingNewPwdActivity.this.context,res.getMessage(),Toast.LENGTH_SHORT).show();
			 		}
			 		break;
			 		//访问失败
			 	case 1:
			 		Toast.makeText(SettingNewPwdActivity.this.context,"重置失败，请稍后重试",Toast.LENGTH_SHORT).show();
			 		break;
			 		//访问超时
			 	case 2:
			 		Toast.makeText(SettingNewPwdActivity.this.context,"登录超时，请检查网络后重试",Toast.LENGTH_SHORT).show();
			 		break;
			 		//错误
			 	case 3:
			 		Toast.makeText(SettingNewPwdActivity.this.context,"重置失败，请稍后重试",Toast.LENGTH_SHORT).show();
			 		break;
			 	}
			 super.handleMessage(msg);
		 	}
	 };
	 /**
	 * 微信注册
	 */
	 public Handler handler_register = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Result res ;
            String json ;
            GeneralDialogView.closeProgress();
            // For any code other than success, a lost connection is reported first, taking the
            // place of the code-specific toast below.
            if (msg.what != 0 && !NetHelp.isNetWorkAvailable(SettingNewPwdActivity.this.context)) {
                Toast.makeText(SettingNewPwdActivity.this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
	            //访问成功
	            case 0:
	                res = (Result) msg.obj;
	                if (res == null) {
	                	Toast.makeText(SettingNewPwdActivity.this.context,"绑定失败，请稍后重试",Toast.LENGTH_SHORT).show();
	                    return;
	                }
	                if (res.getCode().equals("200")) {
	                    json = res.getData();
	                    // Unlike the reset handler, registration treats empty data or the literal
	                    // text "null" as a failure, because it needs user data to log in.
	                    if (TextUtils.isEmpty(json) ||json==null || json.equals("null")) {
	                        Toast.makeText(SettingNewPwdActivity.this.context, "注册失败", Toast.LENGTH_SHORT).show();
	                        return;
	                    }
	                    UserInfo user = ResolveLoginResult.resolveLoginResult(json);
	                    if (user!=null) {
	    					if (!TextUtils.isEmpty(user.getPhoneNumber())) {
	    						Constants.Constant.APP_KEY=user.getAppKey();
								Constants.Constant.APP_SECRET=user.getAppSecret();
								Constants.Constant.APP_USERID=user.getUserId();
								dbService.deleteUserInfo();
	    						user.setLoginOutStatus("0"); //登录状态赋初值
	    	        			user.setRegisterTime(String.valueOf(System.currentTimeMillis()));//注册时间
	    	        			dbService.insertUserInfo(user);
	    					}
	    					Intent intent=new Intent(context,HomeFragmentActivity.class);
	    					startActivity(intent);
	    					finish();
	    				}else{
	    					Toast.makeText(SettingNewPwdActivity.this.context,"注册失败，请稍后重试",Toast.LENGTH_SHORT).show();
	    					return;
	    				}
	                } else {
	                	Toast.makeText(SettingNewPwdActivity.this.context, res.getMessage(), Toast.LENGTH_SHORT).show();
	                }
	                break;
	            //访问失败
	            case 1:
	                Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
	                break;
	                //访问超时
	            case 2:
	                Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
	                break;
	                //错误
	            case 3:
	                Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
	                break;
	            }
        	}
    	};
	    /**
	     * 监听返回键
	     */
    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		if (keyCode == KeyEvent.KEYCODE_BACK){
    			// The device back key follows the title-bar back action, except that every type
    			// other than "LoginWechatOrSign" returns to UpdatePwdSendCodeActivity.
    			Intent intent=new Intent(context,type.equals("LoginWechatOrSign")?LoginWechatOrSignActivity.class:UpdatePwdSendCodeActivity.class);
    			startActivity(intent);
    			finish();
    			return false;
    		}
    		return super.onKeyDown(keyCode, event);
    	}
		/**
		 * One instance is attached to each field. Only afterTextChanged acts, so the button state
		 * is rechecked after every edit.
		 */
		public class TextWatcherChangedListener implements TextWatcher {
	        @Override
	        public void afterTextChanged(Editable s) {
	            setClickable();
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }
    	}
		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onPause() {
			super.onPause();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
}
