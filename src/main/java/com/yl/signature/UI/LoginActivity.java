package com.yl.signature.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The old version's sign-in by phone number: the server gives the number's user id, kept as
 * "sharedpersenid" / "sharedphonenum"; then the old home screen opens. It can be skipped. The
 * running instance is loginActivity, so the home screen can close it on exit.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	public static final String URL_LOGIN = "http://www.ringtheme.example/iShow/api/uc/loginByPhone";
	public static LoginActivity loginActivity;

	private EditText et_phone;
	private Button btn_login;
	private TextView btn_skip;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			btn_login.setEnabled(true);
			if (msg.what == 0) {
				openHome();
			} else {
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginActivity = this;
		setContentView(R.layout.login_activity);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_skip = (TextView) findViewById(R.id.btn_skip);
		btn_login.setOnClickListener(this);
		btn_skip.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginActivity == this) {
			loginActivity = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_skip) {
			openHome();
			return;
		}
		final String phone = et_phone.getText().toString().trim();
		if (!ContentData.checkPhnoeNumLoad(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		btn_login.setEnabled(false);
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				String result = HttpConnect.MyPost(URL_LOGIN, map);
				try {
					JSONObject json = new JSONObject(result);
					String userId = json.optString("userId");
					if ("200".equals(json.optString("code")) && !"".equals(userId)) {
						SharedPreferences.Editor edt = getSharedPreferences("superaixiubase", MODE_PRIVATE).edit();
						edt.putString("sharedpersenid", userId);
						edt.putString("sharedphonenum", phone);
						edt.commit();
						handler.obtainMessage(0).sendToTarget();
					} else {
						handler.obtainMessage(1, json.optString("message", "登录失败")).sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(1, "网络连接出错!").sendToTarget();
				}
			}
		}.start();
	}

	private void openHome() {
		startActivity(new Intent(this, WangYou_IndexActivity.class));
		finish();
	}
}
