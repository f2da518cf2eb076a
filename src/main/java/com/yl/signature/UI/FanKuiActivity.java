/*
 * Feedback form: the user types text, and submitting sends it to a server on a background thread,
 * then reports the outcome with a toast. onCreate opens the "superaixiubase" preferences before
 * any submit, because the worker reads the phone number or user id from them. The worker always
 * posts message 1 to handler, which dismisses the progress dialog and parses the reply. A text
 * watcher warns once the input reaches 200 characters.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.utils.HttpConnect;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {
	// 底部
	private TextView tv_xgn;//帮助和反馈文本框
	private TextView tv_cancle;//取消按钮
	private TextView tv_submit;//提交按钮
	private SharedPreferences share;
	/**
	 * Updated on every text change; holds the untrimmed length.
	 */
	int textNum = 0;//帮助和反馈输入的字数要求
	
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.helpfeedback);
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		initView();
		initEvent();
	}
	
	@Override
	public void initView() {
		// 底部标签
		tv_xgn = (TextView) findViewById(R.id.tv_xgn);// 输入框
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);// 取消按钮
		tv_submit = (TextView) findViewById(R.id.tv_submit);// 提交按钮
		//返回标题按钮
		hd_common_typename = (TextView)findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("意见反馈");
		main_header_back = (LinearLayout)findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FanKuiActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		tv_xgn.addTextChangedListener(editTextWatcher);
		tv_submit.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Dismisses only while the dialog is showing and the activity is not finishing, so a
			// late reply after the user leaves does not touch a gone window.
			if(progressDialog != null&&progressDialog.isShowing()&&FanKuiActivity.this != null&&!FanKuiActivity.this.isFinishing())
			{
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1: 
				try {
					String result = (String) msg.obj;
					// An empty reply, or a bare "1" or "0" from HttpConnect, counts as failure
					// without JSON parsing.
					if(!StringUtil.isEmpty(result) && !"1".equals(result) && !"0".equals(result))
					{
						JSONObject jb = new JSONObject(result);
						// A reply without a "code" key throws and lands in the catch, which shows
						// the submit-failed toast.
						if("200".equals(jb.getString("code")))
						{
							Toast.makeText(FanKuiActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
						}else
						{
							Toast.makeText(FanKuiActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						Toast.makeText(FanKuiActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FanKuiActivity.this, "问题提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void SendQuestion(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays "" if anything below throws, so the handler still gets a message and shows
				// "反馈失败".
				String result = "";
				try {
					// Encoded as UTF-8 because the text is concatenated straight into the query
					// string.
					String sques = URLEncoder.encode(tv_xgn.getText().toString().trim(),"utf-8");
					String phoneNum = share.getString("sharedphonenum", "");
					String url;
					// The phone number is preferred; otherwise the stored user id is sent under
					// the same PHONENUM parameter, and it may also be "".
					if(!(phoneNum==null||("").equals(phoneNum))){
						url = "http://www.showapp.example/s/interface/insert?searchType=addQuestion&criteriaMap%5Bquestion%5D=" +  sques + "&PHONENUM=" + phoneNum;
					}else{
						String userId = share.getString("sharedpersenid", "");
						url = "http://www.showapp.example/s/interface/insert?searchType=addQuestion&criteriaMap%5Bquestion%5D=" +  sques + "&PHONENUM=" + userId;
					}
					Map<String, String> pa = new HashMap<String, String>();
					Log.e("xmf", "问题反馈url = " + url);
					result = HttpConnect.postHttpString(url, pa);
					Log.e("xmf", "问题反馈结果返回******"+result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Handler was created on the UI thread, so the toast and dialog work in
				// handleMessage run there.
				handler.obtainMessage(1, result).sendToTarget();
			}
		}).start();
	}
	
	TextWatcher editTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textNum = tv_xgn.getText().toString().length();
			// Shows a toast on every change at or above 200 characters; this watcher does not cut
			// the text.
			if (textNum >= 200) {
				Toast.makeText(FanKuiActivity.this, "已达上限200字",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}

	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if(tv_xgn.getText().toString().trim().equals("")){
				Toast.makeText(this, "意见反馈不可为空", Toast.LENGTH_SHORT).show();
			}else{
				progressDialog = new ProgressDialog(FanKuiActivity.this);
				progressDialog.setTitle("请稍后");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在提交");
				// Cancelable, so back hides the dialog but the request continues and its toast
				// still appears.
				progressDialog.setCancelable(true);
				progressDialog.show();
			    SendQuestion();			
			}
			break;
		case R.id.tv_cancle:
			// Cancel only clears the input; the screen stays open.
			tv_xgn.setText("");
			break;
		}
	}

}
