/*
 * Shows a full-screen, untitled dialog at the end of a call, with a notice line and two tappable
 * areas whose click listeners the caller supplies. The constructor only stores its arguments; the
 * views are found and wired in onCreate through initView. The notice text depends on type: 0 shows
 * msgContent, or a default when it is empty, while any other value goes to getClickableSpan. That
 * method builds text only for 1 and 2, with a tappable span that starts a recharge screen using
 * the dialog's context.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.OrderPageActivity;
import com.yl.signature.activity.account.XiubiPayActivity;

public class CallEndDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout mRlCB;
	private RelativeLayout mRlGB;

	private TextView mTvNoti1;
	private String msgContent = "";

	/**
	 * Besides the values in the trailing note, 0 selects the plain-message path in initView.
	 */
	private int type = -1;// 时长 1 余额 2

	private View.OnClickListener callEndDialogCBClickListener;

	private View.OnClickListener callEndDialogGBClickListener;

	private Context context;

	/**
	 * The listeners and type are only applied in initView, so changing these fields after show()
	 * has no effect on the views.
	 */
	public CallEndDialog(Context context, String msgContent,
                         View.OnClickListener callEndDialogCBClickListener,
                         View.OnClickListener callEndDialogGBClickListener, int type) {
		super(context, R.style.my_dialog);
		this.context = context;
		this.msgContent = msgContent;
		this.callEndDialogCBClickListener = callEndDialogCBClickListener;
		this.callEndDialogGBClickListener = callEndDialogGBClickListener;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_end_dialog_layout);

		initView();

		// Runs after setContentView so the window exists. It is then sized to the full display
		// width and height in pixels.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
		lp.height = context.getResources().getDisplayMetrics().heightPixels; // 高度
		dialogWindow.setAttributes(lp);

		// The back key cancels the dialog, but touches outside do not; the cancel listener does
		// nothing extra.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(onCancelListener);
	}

	/**
	 * Must run after setContentView, otherwise findViewById returns null and the
	 * setOnClickListener calls fail.
	 */
	private void initView() {
		mTvNoti1 = (TextView) findViewById(R.id.call_text_noti_1);

		mRlCB = (RelativeLayout) findViewById(R.id.rl_called_cb);
		mRlGB = (RelativeLayout) findViewById(R.id.rl_called_gb);

		mRlCB.setOnClickListener(callEndDialogCBClickListener);
		mRlGB.setOnClickListener(callEndDialogGBClickListener);

		if (type != 0) {
			mTvNoti1.setText(getClickableSpan(type));
		} else {
			setNoti1(msgContent);
		}
		// Without LinkMovementMethod, taps on the ClickableSpan would not reach Clickable.onClick;
		// on the plain-message path it does nothing visible.
		mTvNoti1.setMovementMethod(LinkMovementMethod.getInstance());
	};

	/**
	 * name and phone are not read; this behaves exactly like show().
	 */
	public void show(String name, String phone) {
		show();
	};

	public void setNoti1(String msg) {
		// Both null and "" fall back to the default "call ended" text.
		mTvNoti1.setText((msg == null || msg.length() == 0) ? "通话结束" : msg);
	}

	@Override
	public void onClick(View v) {
	};

	private OnCancelListener onCancelListener = new OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * Returns null for any type other than 1 or 2. In both messages, indices 8 to 10 (end
	 * exclusive) cover the two characters for "recharge". For example, in "剩余时长不足，请充值后拨打", index 8
	 * is 充 and 9 is 值, so only that word is tappable.
	 */
	private SpannableString getClickableSpan(int type) {
		View.OnClickListener l = null;
		SpannableString spanableInfo = null;
		if (type == 1) {
			l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderPageActivity.class);
					context.startActivity(intent);
                }
            };
			spanableInfo = new SpannableString("剩余时长不足，请充值后拨打");
			int start = 8;
			int end = 10;
			spanableInfo.setSpan(new Clickable(l), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (type == 2) {
			l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, XiubiPayActivity.class);
					context.startActivity(intent);
                }
            };
			spanableInfo = new SpannableString("秀币余额不足，请充值后拨打");
			int start = 8;
			int end = 10;
			spanableInfo.setSpan(new Clickable(l), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}

	/**
	 * Adapts a View.OnClickListener to a ClickableSpan by forwarding the span's onClick. The
	 * listener must be non-null, since it is called without a check.
	 */
	public class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}
