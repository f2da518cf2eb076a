/*
 * Changes the password of the logged-in user, who enters the old password, a new one and the new
 * one again. onCreate loads the stored user from DBService, and its user id is sent with the three
 * DES-encrypted passwords through NetManager.doEditPwd. handler_editpwd closes the progress
 * dialog, then shows a toast and finishes the screen on success. Text watchers on all three fields
 * call setClickable, which gates the submit button.
 */
package com.yl.signature.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.DesEncrypt;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.ClearEditText;
import com.yl.signature.view.GeneralDialogView;

/**
 * onCreate registers this activity as the button's click listener, so the inherited BaseActivity
 * must be a View.OnClickListener. onClick calls the base version first.
 */
public class UpdatePwdActivity extends BaseActivity{
	
		private Context context;
		private Button btn_submit;
		private ClearEditText et_oldpwd,et_newpwd,et_renewpwd;
		private String oldpwd="",newpwd="",renewpwd="";
		private NetManager nm=null;
		private DBService dbService;
		private UserInfo user;
		private DesEncrypt des=null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_update_pwd);
			context = this;
			des=new DesEncrypt();
		    nm=NetManager.getInstance();
		    dbService=DBService.getInstance(context);
		    // The user is read once here, and its userId is what submit sends, so later changes to
		    // the stored record are not seen.
		    user=dbService.selectUserInfo();
			initTitle("密码修改");
			et_oldpwd= (ClearEditText) findViewById(R.id.et_oldpwd);
			et_newpwd= (ClearEditText) findViewById(R.id.et_newpwd);
			et_renewpwd= (ClearEditText) findViewById(R.id.et_renewpwd);
			btn_submit= (Button) findViewById(R.id.btn_submit);
			btn_submit.setOnClickListener(this);
			btn_submit.setEnabled(false);
			et_oldpwd.addTextChangedListener(new TextWatcherChangedListener());
			et_newpwd.addTextChangedListener(new TextWatcherChangedListener());
			et_renewpwd.addTextChangedListener(new TextWatcherChangedListener());
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		/**
		 * All three trimmed fields need at least 8 characters. Until then the button is disabled
		 * and shown with a gray background and gray text.
		 */
		public void setClickable(){
			oldpwd=et_oldpwd.getText().toString().trim();
			newpwd=et_newpwd.getText().toString().trim();
			renewpwd=et_renewpwd.getText().toString().trim();
	        if(oldpwd.length()>=8 && newpwd.length()>=8 && renewpwd.length()>=8){
	            btn_submit.setEnabled(true);
	            btn_submit.setBackgroundResource(R.drawable.shape_voice_btn_blue);
	            btn_submit.setTextColor(Color.parseColor("#ffffff"));
	        }else{
	            btn_submit.setEnabled(false);
	            btn_submit.setBackgroundResource(R.drawable.shape_gray_btn);
	            btn_submit.setTextColor(Color.parseColor("#787878"));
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
			 super.onClick(view);
			 switch (view.getId()) {
			 	case R.id.btn_submit:
			 		oldpwd=et_oldpwd.getText().toString().trim();
					newpwd=et_newpwd.getText().toString().trim();
					renewpwd=et_renewpwd.getText().toString().trim();
					if(!oldpwd.equals("") && !newpwd.equals("") && !renewpwd.equals("")){
						// Checks run in this order on the plain text: the new entries match, the
						// new password differs from the old one, then the format rule. With old
						// "abcd1234" and new "abcd1234", the "same as old" dialog appears and
						// nothing is sent.
						if(newpwd.equals(renewpwd)){
							if(oldpwd.equals(newpwd)){
								GeneralDialogView.showOneBtnAlertDialog(context, "提示", "原密码与新密码一致！","确认");
								return;
							}
							if(hasDigit(newpwd)&& newpwd.matches(".*[A-Za-z].*")&& newpwd.length()>=8&& newpwd.length()<=16&& hasDigit(renewpwd) &&renewpwd.length()>=8){
								// All three values are encrypted before the request, and the
								// fields keep the ciphertext until the next edit reloads them.
								oldpwd=des.encrypt(oldpwd);
								newpwd=des.encrypt(newpwd);
								renewpwd=des.encrypt(renewpwd);
								GeneralDialogView.showProgress(context, "正在修改密码，请稍后...");
								nm.doEditPwd(user.getUserId(), oldpwd, newpwd, renewpwd, handler_editpwd); //修改密码
							}else{
								Toast.makeText(context, "密码为字母数字混合8-16位",Toast.LENGTH_SHORT).show();
							}
						}else{
							GeneralDialogView.showOneBtnAlertDialog(context, "提示", "两次密码输入不一致，请重新输入！","确认");
						}
					}else{
						Toast.makeText(context, "原密码新密码都不能为空",Toast.LENGTH_SHORT).show();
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
		 * 修改密码
		 */
		public Handler handler_editpwd = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            Result res ;
	            String json ;
	            GeneralDialogView.closeProgress();
	            // For failure codes, a missing network connection is reported in place of the
	            // code-specific message.
	            if (msg.what != 0 && !NetHelp.isNetWorkAvailable(UpdatePwdActivity.this.context)) {
	                Toast.makeText(UpdatePwdActivity.this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
	                return;
	            }
	            switch (msg.what) {
		            //访问成功
		            case 0:
		                res = (Result) msg.obj;
		                if (res == null) {
		                	Toast.makeText(UpdatePwdActivity.this.context,"修改失败，请稍后重试",Toast.LENGTH_SHORT).show();
		                    return;
		                }
		                if (res.getCode().equals("200")) {
		                    json = res.getData();
		                    // On code "200" with empty data, the handler only breaks: the progress
		                    // dialog is already closed, no toast is shown and the screen stays
		                    // open. Non-empty data counts as success, and its content is not
		                    // parsed.
		                    if (TextUtils.isEmpty(json)) {
		                        break;
		                    }
		                    Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
		                    UpdatePwdActivity.this.finish();
		                } else {
		                	Toast.makeText(UpdatePwdActivity.this.context, res.getMessage(), Toast.LENGTH_SHORT).show();
		                }
		                break;
		            //访问失败
		            case 1:
		                Toast.makeText(context, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
		                break;
		                //访问超时
		            case 2:
		                Toast.makeText(context, "登录超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
		                break;
		                //错误
		            case 3:
		                Toast.makeText(context, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
		                break;
		            }
	        	}
	    	};
	    /**
		 * 输入框监听器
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
}
