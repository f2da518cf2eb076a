/*
 * Explains the flash-message feature and lets the signed-in user send one trial flash message to
 * their own number. A per-user preference, keyed by user id plus "isSendSX" and true by default,
 * records whether the trial is still available. On start, initData asks the server whether a
 * self-send is still allowed, and handler colours the button and stores the answer. A tap re-reads
 * the flag and either sends the message through sendToSelfhandler or shows a toast. Both handlers
 * expect what 0 with a Result in obj.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.ToastUtil;

/**
 * @ClassName: FlashSignalHelpActivity2
 * @Description:闪信辅助说明2
 */
public class FlashSignalHelpActivity2 extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private LinearLayout ll_app_back;
	private Button bt_taste_flash_signal;
	private UserInfo userInfo = null;
	private DBService dbService = null;
	private NetManager netManager = null;
	private SharePreferenceUtil mSPU;
	/**
	 * Copy of the preference flag. It is refreshed before each use because the handlers may
	 * rewrite the stored value at any time.
	 */
	private boolean isSendSX = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_signal_help2);
		mContext = this;
		mSPU = new SharePreferenceUtil(mContext);
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(mContext);
		userInfo = dbService.selectUserInfo();
		initView();
		initData();
	}

	@Override
	public void initView() {
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(this);

		bt_taste_flash_signal = (Button) findViewById(R.id.bt_taste_flash_signal);
		bt_taste_flash_signal.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
		// With no stored user, no check runs and the button keeps its layout colour.
		if(userInfo != null)
			{
				// The key joins user id and suffix, so user "123" reads "123isSendSX". It defaults
				// to true when never written.
				isSendSX = mSPU.getBoolean(userInfo.getUserId()
					+ "isSendSX", true);
				if(isSendSX){
					
					// The reply reaches handler, which sets the button colour and stores the
					// server's answer.
					netManager.checkIsSendFlashSignalToSelf(userInfo.getUserId(), userInfo.getPhoneNumber(),handler);
				}else{
					// The trial is already used, so the button turns gray without asking the
					// server.
					bt_taste_flash_signal.setBackgroundColor(mContext.getResources().getColor(R.color.fs_gray));
				}
			}
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_app_back:
			finish();
			break;
			case R.id.bt_taste_flash_signal:
				if(userInfo == null){
					break;
				}
				// Read again rather than trusting the field, because handler or sendToSelfhandler
				// may have changed the stored flag since initData ran.
				isSendSX = mSPU.getBoolean(userInfo.getUserId()
						+ "isSendSX", true);
				if(isSendSX){
					if(userInfo != null)
					{
						netManager.sendFlashSignalToSelf(userInfo.getUserId(), userInfo.getPhoneNumber(),sendToSelfhandler);}
					
				}else{
					// The trial is spent, so only a notice is shown and nothing is sent.
					ToastUtil.showToast(FlashSignalHelpActivity2.this, "您已经体验过闪信功能");
				}
				break;

		default:
			break;
		}
	}
	
	
	/**
	 * Receives the availability check. Code "200" marks the trial available (blue, flag true) and
	 * "401" marks it used (gray, flag false). Any other code or a null Result changes nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Result result = (Result) msg.obj;
				if(result != null && !TextUtils.isEmpty(result.getCode())){
							String code = result.getCode();
							if(code.equals("200")){
								bt_taste_flash_signal.setBackgroundColor(mContext.getResources().getColor(R.color.fs_blue));
								mSPU.putBoolean(userInfo.getUserId()
										+ "isSendSX", true);
							}else if(code.equals("401")){
								bt_taste_flash_signal.setBackgroundColor(mContext.getResources().getColor(R.color.fs_gray));
								mSPU.putBoolean(userInfo.getUserId()
										+ "isSendSX", false);
							}
						} 
				break;
			}
		}
	};

	
	/**
	 * Receives the send result. Success spends the trial, and "401" keeps it available so the user
	 * can retry.
	 */
	private Handler sendToSelfhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			
				Result result = (Result) msg.obj;
				if(result != null && !TextUtils.isEmpty(result.getCode())){
							String code = result.getCode();
							if(code.equals("200")){
								ToastUtil.showToast(FlashSignalHelpActivity2.this, "闪信已发送，请查看");
								// Clearing the flag means the next tap only shows the
								// already-tried notice.
								mSPU.putBoolean(userInfo.getUserId()
										+ "isSendSX", false);
								bt_taste_flash_signal.setBackgroundColor(mContext.getResources().getColor(R.color.fs_gray));
							}else if(code.equals("401")){
								ToastUtil.showToast(FlashSignalHelpActivity2.this,  "发送闪信失败");
								mSPU.putBoolean(userInfo.getUserId()
										+ "isSendSX", true);
								bt_taste_flash_signal.setBackgroundColor(mContext.getResources().getColor(R.color.fs_blue));
							}
						} 
			
	
				break;
			}
		}
	};
}
