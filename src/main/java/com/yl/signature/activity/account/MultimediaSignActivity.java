/*
 * Lets the user edit their multimedia call signature and save it to the server. The screen starts
 * with the "sign" intent extra. Saving trims the text and sends it through NetManager with the
 * user's phone number. handler_setSign receives the reply. On code "200" it writes the signature
 * to the local database under type "3", returns it with result 10000 and finishes.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

public class MultimediaSignActivity extends BaseAccountActivity implements View.OnClickListener{
	
	private Context context;
	private DBService dbService;
	private UserInfo user;
	
	private EditText et_sign;//签名
	/**
	 * Holds the trimmed text sent on save, so the reply handler stores and returns exactly the
	 * value the server received.
	 */
	private String sign = "";
	
	private NetManager netManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multimedia_sign);
		
		this.context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		
		initTitle("通话签名");
		initView();
		
		sign = getIntent().getStringExtra("sign");
		// A missing extra makes sign null, and the concatenation then shows the text "null".
		et_sign.setText(""+sign);
	}

	public void initView() {
		et_sign = (EditText) findViewById(R.id.et_sign);
		
		// The switch in onClick has no case for et_sign, so its clicks only reach
		// BaseAccountActivity through super.onClick.
		et_sign.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseAccountActivity sees every click first; this class handles only ll_save.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_save:// 保存
			sign = et_sign.getText().toString().trim();
			GeneralDialogView.showProgress(context, "保存签名中...");
			netManager.doMultimediaUserSign(user.getPhoneNumber(), sign, handler_setSign);
			break;
		}
	}
	
	/**
	 * Created as a field, so it is bound to the main looper and may touch views and show toasts
	 * directly.
	 */
	public Handler handler_setSign = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			// Connectivity is checked when the reply arrives; offline, only the network toast
			// shows, whatever msg.what is.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
				case 0:// 成功
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "保存多媒体彩铃签名失败", Toast.LENGTH_SHORT).show();
					} else {
						// Only code "200" counts as saved. The database update comes before
						// setResult, so local data is current when the caller resumes.
						if (res.getCode().equals("200")) {
							dbService.updataRingHeadSignByUserId(user.getUserId(),"3",sign);
							
							Intent intent = new Intent();
							intent.putExtra("sign",sign);
							setResult(10000, intent);
							
							finish();
						} else {
							Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:// 失败
					Toast.makeText(context, "保存多媒体彩铃签名失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 超时
					Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 请求失败
					Toast.makeText(context, "保存多媒体彩铃签名失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
