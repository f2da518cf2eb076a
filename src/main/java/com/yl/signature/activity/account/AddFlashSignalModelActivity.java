/*
 * Form for adding a flash-message template with a name and content. Typing in the content field
 * updates a count out of 60; save requires trimmed content that is non-empty and at most 70
 * characters, then sends it through NetManager.doAddFlashSignal with handler_add as callback. A
 * "200" reply sets isAddRefresh and shows a pass dialog whose button returns the flag with result
 * code 1001 and closes. The back arrow, cancel button and back key return the same result code
 * carrying the flag's current value, so the caller can tell whether a template was added.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.FlashSignalIsPassDialog;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;

/**
 * 添加闪信模板
 * 
 */
public class AddFlashSignalModelActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private DBService dbService = null;
	private NetManager netManager = null;
	private UserInfo user = null;
	private SharePreferenceUtil mSPU;

	private LinearLayout ll_app_back;
	private EditText et_name, et_content;
	private TextView tv_count;
	private Button btn_cancel, btn_save;
	private String name = "", content = "";

	/**
	 * Stays false until a "200" reply arrives, and is never reset afterwards.
	 */
	private boolean isAddRefresh=false;
	/**
	 * Held so the dialog's own button listener can dismiss it.
	 */
	Dialog dialog =null;
	private GroupUtils mGroupUtils;
	private String    mGroupId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add_flashsignal);
		context = this;
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		user = dbService.selectUserInfo();
		mSPU = new SharePreferenceUtil(context);
		mGroupUtils = new GroupUtils(context);
		
		// Read from the "groupId" extra; it is only referenced inside the success dialog's
		// listener.
		mGroupId = getIntent().getStringExtra("groupId"); 
		initView();
	}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_count = (TextView) findViewById(R.id.tv_count);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// For example 45 characters shows "45/60"; past 60 the counter keeps its last
				// value and a toast appears on every further edit.
				int textlength = editable.length();
				if(textlength>60){
					Toast.makeText(context, "闪信内容不得超过60字...", Toast.LENGTH_SHORT).show();
				}else{
					tv_count.setText(textlength+"/60");
				}
			}
		});
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_app_back:
			// Result code 1001 with the isAddRefresh extra, the same as the cancel button and back
			// key.
			Intent intent=new Intent();
			intent.putExtra("isAddRefresh", isAddRefresh);
			this.setResult(1001, intent);
			this.finish();
			break;
		case R.id.btn_cancel://取消
			Intent intent1=new Intent();
			intent1.putExtra("isAddRefresh", isAddRefresh);
			this.setResult(1001, intent1);
			this.finish();
			break;
		case R.id.btn_save://添加
			name = et_name.getText().toString().trim();
			content = et_content.getText().toString().trim();
			
			// Trimming first means whitespace-only content counts as empty. The limit here is 70,
			// while the live counter warns above 60, so a 65-character text triggers the typing
			// toast but still passes this check.
			if (content.equals("")) {
				Toast.makeText(context, "闪信内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(content.length() > 70){
				Toast.makeText(context, "闪信内容不能超过70字", Toast.LENGTH_SHORT).show();
				return;
			}
			// The progress dialog is closed as the first step of handler_add for every reply.
			GeneralDialogView.showProgress(context, "添加中...");
			netManager.doAddFlashSignal(user.getUserId(), name, content,
					handler_add);
			break;
		}
	}

	/**
	 * 添加闪信接口处理类
	 */
	public Handler handler_add = new Handler() {
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			// When offline, a failed reply only shows the network toast; a successful add is still
			// handled, so isAddRefresh becomes true.
			if (msg.what != 0 && !NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// Only reached when the reply is not discarded by the offline check above.
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "添加失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					String code = res.getCode();
					res.getData();
					// On success the pass dialog is built with true, and its button sends the
					// result back and finishes this screen.
					if (code.equals("200")) {
						isAddRefresh=true;
						dialog = new FlashSignalIsPassDialog(context, R.style.CustomProgressDialog, true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if(TextUtils.isEmpty(mGroupId) || !"-1".equals(mGroupId)){
									
								}
								Intent intent = new Intent();
								intent.putExtra("isAddRefresh", isAddRefresh);
								setResult(1001,intent);
								finish();
							}
						});
						dialog.show();
					} else {
						// Any other code shows the dialog with false, and its button only
						// dismisses it, leaving the form open to edit and retry with isAddRefresh
						// unchanged.
						dialog = new FlashSignalIsPassDialog(context, R.style.CustomProgressDialog, false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					break;
				case 1:
					Toast.makeText(context, "添加失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "添加超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "添加失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
            // The result is set before super handles the key, so it is already recorded if the key
            // closes the activity.
            case KeyEvent.KEYCODE_BACK:
                    Intent intent = new Intent();
					intent.putExtra("isAddRefresh", isAddRefresh);
					setResult(1001, intent);
                    break;
            }
            //直接把事件发生处理丢给activity处理
            return super.onKeyDown(keyCode, event);
    }	

}
