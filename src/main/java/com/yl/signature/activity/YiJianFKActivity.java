package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the user writes a problem (at most 200 characters) and a contact number and sends it;
 * what was sent is listed by YiJianFKRecordActivity, which this screen opens after sending and from
 * its record link.
 */
public class YiJianFKActivity extends BaseActivity {
	private static final int MAX_NUM = 200;
	private Context context;
	private EditText et_feedback, et_phone;
	private TextView tv_num, tv_record;
	private Button btn_submit;
	private UserInfo userinfo = null;

	private Handler handler_feedback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res != null && "200".equals(res.getCode())) {
					Toast.makeText(context, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context, YiJianFKRecordActivity.class));
					finish();
				} else {
					Toast.makeText(context, res == null ? "提交失败，请稍后重试" : res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(context, "提交超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		context = this;
		userinfo = DBService.getInstance(context).selectUserInfo();
		initTitle("意见反馈");
		initAll();
	}

	@Override
	protected void initView() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_record = (TextView) findViewById(R.id.tv_record);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initData() {
		if (userinfo != null && userinfo.getPhoneNumber() != null) {
			et_phone.setText(userinfo.getPhoneNumber());
		}
	}

	@Override
	protected void initViewData() {
		tv_num.setText("0/" + MAX_NUM);
	}

	@Override
	protected void initEvent() {
		btn_submit.setOnClickListener(this);
		tv_record.setOnClickListener(this);
		et_feedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_num.setText(s.length() + "/" + MAX_NUM);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_record:
			startActivity(new Intent(context, YiJianFKRecordActivity.class));
			finish();
			break;
		case R.id.btn_submit:
			String feedback = et_feedback.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			if (feedback.equals("")) {
				Toast.makeText(context, "请输入您的意见", Toast.LENGTH_SHORT).show();
			} else if (feedback.length() > MAX_NUM) {
				Toast.makeText(context, "已达上限" + MAX_NUM + "字", Toast.LENGTH_SHORT).show();
			} else if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				GeneralDialogView.showProgress(context, "提交中...");
				sendFeedback(userinfo == null ? "" : userinfo.getUserId(), phone, feedback);
			}
			break;
		}
	}

	/** Posts the feedback; the reply reaches handler_feedback with NetManager's what codes. */
	private void sendFeedback(final String userId, final String phone, final String feedback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("phone", phone);
				map.put("feedback", feedback);
				String reply = HttpConnect.MyPost(NetManager.BASE_URL + "uc/addFeedback.do", map);
				if (HttpConnect.MYPOST_TIMEOUT.equals(reply)) {
					handler_feedback.sendEmptyMessage(2);
				} else if (HttpConnect.MYPOST_ERROR.equals(reply)) {
					handler_feedback.sendEmptyMessage(1);
				} else {
					handler_feedback.obtainMessage(0, ResolveResult.resolveResult(reply)).sendToTarget();
				}
			}
		}).start();
	}
}
