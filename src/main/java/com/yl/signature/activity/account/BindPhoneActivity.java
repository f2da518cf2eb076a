/*
 * First step of changing the bound number: it proves the user still controls the number currently
 * on file. The number comes from the stored user and cannot be edited, and a tap on the code
 * button requests an SMS code for it. Once at least 6 code characters are typed, the next button
 * is enabled and the code is sent for checking with doSureCode. A 200 reply opens
 * BindNewPhoneActivity, and this screen stays open underneath. As in the second step, a sent code
 * starts a 120-second lockout of the code button.
 */
package com.yl.signature.activity.account;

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

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

/**
 * 重置手机号码绑定
 */
public class BindPhoneActivity extends BaseActivity implements OnClickListener{
	private TextView tv_phone, tv_message;
	private ClearEditText et_code;
	private Button btn_next, btn_yzm;
	private Context context;
	
	/**
	 * phone is fixed at creation from the stored user, while code is refreshed on every edit and
	 * again on the next click.
	 */
	private String phone = "", code = "";
	
	private TimeCount time;
	
	private NetManager nm = null;
	private UserInfo user = null;
	private DBService dbService;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_bind_phone);
		
		context = this;
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		// All requests on this screen go to this stored number; there is no field to change it.
		phone = user.getPhoneNumber();
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		tv_message = (TextView) findViewById(R.id.tv_message);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_next.setEnabled(false);
		
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(this);
		
		tv_phone.setText("当前绑定的手机号为"+phone);
		
		et_code.addTextChangedListener(new TextWatcherChangedListener());
		
		initTitle("重置手机号码");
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
	 * Only the code length matters: at least 6 characters after trimming enables next, for example
	 * "123456" but not "12345".
	 */
	public void setClickable(){
		code = et_code.getText().toString().trim();
		if(code.length()>=6){
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			btn_next.setTextColor(Color.parseColor("#ffffff"));
		}else{
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.shape_gray_btn);
			btn_next.setTextColor(Color.parseColor("#787878"));
		}
	}
	
	/**
	 * Handles the code request reply. Here any code other than 200 shows the server's message, and
	 * a what of 1 to 3 means failure.
	 */
	public Handler handler_code = new Handler() {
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
						if(res.getCode().equals("200")){
							Toast.makeText(context, "验证码已发送，请查看", Toast.LENGTH_SHORT).show();
							tv_message.setVisibility(View.VISIBLE);
							tv_message.setText("验证码已发送到"+phone);
							 // Locks the code button for 120 s, showing the remaining whole
							 // seconds each second.
							 time =  new TimeCount(120000, 1000);//构造CountDownTimer对象
							 time.start();//开始计时
						}else{
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * Handles the result of checking the code. A 200 reply starts BindNewPhoneActivity without
	 * finishing this one, so going back returns here.
	 */
	public Handler handler_surecode = new Handler() {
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
						if(res.getCode().equals("200")){
							Intent intent = new Intent(context,BindNewPhoneActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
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
			// No format check is made, since the number is the one already stored for the user.
			GeneralDialogView.showProgress(context, "正在获取验证码，请稍后...");
			nm.getCodeByUpdatePwd(phone,handler_code);
			break;
		case R.id.btn_next:
			code = et_code.getText().toString().trim();
			// phone can be empty if the stored user has no number, and then no request is made.
			if(!(phone.equals("") || code.equals(""))){
				GeneralDialogView.showProgress(context, "判断验证码是否正确，请稍后...");
				nm.doSureCode(phone,code,handler_surecode);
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
		// Stops the countdown so its callbacks do not reach views after the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Empty BaseActivity hooks; onCreate does all the setup.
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
