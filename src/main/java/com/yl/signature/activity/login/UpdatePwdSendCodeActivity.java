/*
 * Runs the first step of resetting a forgotten password. The user types a phone number and asks
 * for an SMS code through NetManager.getCodeByUpdatePwd, whose reply arrives in handler_code. A
 * successful reply starts a 120-second TimeCount that locks the resend button. Every edit in
 * either field reruns setClickable to enable or disable the next button. Pressing next sends the
 * phone and code to doSureCode; handler_surecode opens SettingNewPwdActivity when the reply code
 * is "200". The phone and verifyCode fields are shared: clicks and edits write them, and both
 * handlers read them when a reply arrives.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.LoginActivity;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

public class UpdatePwdSendCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private ClearEditText et_phone, et_code;
	/**
	 * Overwritten from et_phone on every edit and click, so the handlers use whatever number was
	 * read last, not necessarily the one that was sent.
	 */
	private String phone = "";
	private String verifyCode = "";
	private Button btn_yzm;
	private NetManager nm = null;
	private Button btn_next;
	private LinearLayout ll_login_title_back;
	private TextView tv_message;
	private TextView tv_version, tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd_sendcode);
		// 下像素沉侵式
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		context = this;
		nm = NetManager.getInstance();
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Only stored here, not shown in et_phone; the first edit or click replaces it with the
		// field's text.
		phone = getIntent().getStringExtra("phone");
		tv_title.setText("忘记密码");
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// Stays disabled until setClickable sees a code of at least six characters.
		btn_next.setEnabled(false);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(this);
		ll_login_title_back = (LinearLayout) findViewById(R.id.ll_login_title_back);
		ll_login_title_back.setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		String versionCode = OSUtils.getAppVersionName(context);
		if (!versionCode.equals("")) {
			tv_version.setText("爱秀电话" + versionCode);
		}
		// Both fields get their own watcher of the same type, so an edit in either one
		// re-evaluates the next button.
		et_phone.addTextChangedListener(new TextWatcherChangedListener());
		et_code.addTextChangedListener(new TextWatcherChangedListener());
	}

	@Override
	protected void onDestroy() {
		// time is only created after a successful send, so it may still be null here. Cancelling
		// it stops onTick and onFinish from updating the views of a finished activity.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	public void setClickable() {
		phone = et_phone.getText().toString().trim();
		verifyCode = et_code.getText().toString().trim();
		// The enabled state depends on the trimmed code length. For example, "12345" leaves the
		// button disabled and "123456" enables it.
		if (phone.length() >= 0 && verifyCode.length() >= 6) {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.shape_voice_btn_blue);
			btn_next.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.shape_btn_transparent);
			btn_next.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Counts down the resend lockout. It disables btn_yzm while ticking and restores it when
	 * finished.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables requesting a code and hides the "sent to" notice that was shown when the
			// code was sent.
			btn_yzm.setEnabled(true);
			btn_yzm.setText("重新获取");
			tv_message.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setEnabled(false);
			// Integer division truncates. For example, 119500 ms left shows 119 seconds.
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}

	private TimeCount time;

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
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_yzm:
			phone = et_phone.getText().toString().trim();
			// The number is checked first for emptiness, then for format, before any request is
			// made. The progress dialog opened below is closed in handler_code.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (!PhoneTypeUtils.isMobileNO(phone)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				GeneralDialogView.showProgress(context, "正在获取验证码，请稍后...");
				nm.getCodeByUpdatePwd(phone, handler_code);
			}
			break;
		case R.id.btn_next:
			phone = et_phone.getText().toString().trim();
			verifyCode = et_code.getText().toString().trim();
			// A code shorter than six characters still reaches here if the button was enabled
			// earlier. Only empty values are rejected at this point.
			if (phone.equals("") || verifyCode.equals("")) {
				Toast.makeText(context, "请获取验证码", Toast.LENGTH_SHORT).show();
			} else {
				GeneralDialogView.showProgress(context, "判断验证码是否正确，请稍后...");
				nm.doSureCode(phone, verifyCode, handler_surecode);
			}
			break;
		case R.id.ll_login_title_back:
			intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = null;
		// Back goes explicitly to LoginActivity. Returning false without calling super keeps the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created with no looper argument, so messages are handled on the thread that built the
	 * activity. Network availability is checked again when the reply arrives. If the network is
	 * unavailable, only the network toast shows, whatever msg.what is. A what of 0 carries a
	 * Result in msg.obj, 2 means timeout, and 1 and 3 both show the code-error toast.
	 */
	public Handler handler_code = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "验证码错误，请重新获取验证码",
								Toast.LENGTH_SHORT).show();
					} else if (res.getCode().equals("200")) {
						Toast.makeText(context, "验证码已发送，请查看",
								Toast.LENGTH_SHORT).show();
						tv_message.setVisibility(View.VISIBLE);
						tv_message.setText("验证码已发送到" + phone);
						// 120000 ms total with 1000 ms ticks gives about 120 one-second updates
						// before onFinish.
						time = new TimeCount(120000, 1000);
						time.start();
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "验证码错误，请重新获取验证码",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "验证码错误，请重新获取验证码",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the code-verification reply with the same layout as handler_code. Only a Result with
	 * code "200" moves on to the next screen.
	 */
	public Handler handler_surecode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (NetHelp.isNetWorkAvailable(context)) {
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "验证码错误，请重新获取验证码",
								Toast.LENGTH_SHORT).show();
					} else if (res.getCode().equals("200")) {
						Intent intent = new Intent(context,
								SettingNewPwdActivity.class);
						// The next screen receives a type tag together with the phone and the code
						// that were checked, and this screen finishes.
						intent.putExtra("type", "UpdatePwdSendCode");
						intent.putExtra("phone", phone);
						intent.putExtra("verifyCode", verifyCode);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(context, "验证码错误，请重新获取验证码",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "验证码错误，请重新获取验证码",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public class TextWatcherChangedListener implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Runs after each change, so the button state always matches the current trimmed field
		 * contents.
		 */
		public void afterTextChanged(Editable s) {
			setClickable();
		}
	}
}
