/*
 * Centered offer dialog that asks the user to accept the flash-signal agreement and reports the
 * answer to the caller's handler. Ticking the checkbox enables or disables the confirm button, and
 * tapping the agreement text opens FlashSignalAgreement. The buttons send what codes: cancel sends
 * 2, and confirm sends 1 when agreed or 0 otherwise. No button dismisses the dialog here.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.FlashSignalAgreement;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.ViewUtil;

public class FlashSignalFreeDialog extends Dialog {

	private Handler mHandler;
	private Context mContext;

	public FlashSignalFreeDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_alert__dialog_flashsignal);
		// Fixed width of 275 run through ViewUtil.dip2px with DBService.context, height wrapping
		// the content, centered, with the background dimmed to 0.8.
		ViewGroup.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewUtil.dip2px(DBService.context, 275);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.8f;
		this.getWindow().setAttributes(lp);
		TextView tv_title = (TextView) findViewById(R.id.alert_dialog_title);
		TextView tv_msg = (TextView) findViewById(R.id.alert_dialog_text);
		final CheckBox cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		final Button btn_flashsignal_sure = (Button) findViewById(R.id.btn_flashsignal_sure);
		Button btn_flashsignal_cancel = (Button) findViewById(R.id.btn_flashsignal_cancel);
		// Html.fromHtml turns the font tag into a colored span on the highlighted part.
		String s = "爱秀电话免费赠送您<span><font color=\"#6598ff\">50条闪信</span>";
		tv_title.setText(Html.fromHtml(s));
		tv_msg.setGravity(Gravity.CENTER);
		String html = "已阅读并同意<span><font color=\"#4385c2\">《闪信使用协议》</span>";
		tv_msg.setText(Html.fromHtml(html));
		tv_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built with DBService.context but started through the dialog's own
				// context.
				Intent intent = new Intent(DBService.context,
						FlashSignalAgreement.class);
				mContext.startActivity(intent);
			}
		});
		// Confirm enablement follows the box on each click. Before the first click, the button
		// keeps whatever state the layout gives it.
		cb_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!cb_agree.isChecked()) {
					btn_flashsignal_sure.setEnabled(false);
				} else {
					btn_flashsignal_sure.setEnabled(true);
				}
			}
		});
		btn_flashsignal_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			}
		});
		btn_flashsignal_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				// Reads the box at click time rather than relying on the button's enabled state:
				// ticked sends 1, otherwise 0.
				if (cb_agree.isChecked()) {
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}
		});
	}
}
