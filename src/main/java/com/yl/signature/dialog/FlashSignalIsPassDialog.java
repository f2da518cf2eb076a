/*
 * Result popup that shows one of two images, chosen by the ispass flag given at construction, with
 * a confirm image wired to the caller's listener.
 */
package com.yl.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.yl.signature.R;

public class FlashSignalIsPassDialog extends Dialog {
	private ImageView iv_ispass;
	private ImageView iv_sure;
	private Context mContext;
	private boolean mIsPass = false;
	private android.view.View.OnClickListener mOnClickListener;

	public FlashSignalIsPassDialog(Context context, int theme,
			boolean ispass, View.OnClickListener onClickListener) {
		super(context, theme);
		this.mContext = context;
		this.mIsPass = ispass;
		this.mOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_flashsignal_ispass);
		iv_ispass = (ImageView) findViewById(R.id.iv_ispass);
		iv_sure = (ImageView) findViewById(R.id.iv_sure);
		// True shows flashsignal_tjcg and false shows flashsignal_tjsb. The choice is fixed for
		// the dialog's lifetime.
		if (mIsPass) {
			iv_ispass.setBackgroundResource(R.drawable.flashsignal_tjcg);
		} else {
			iv_ispass.setBackgroundResource(R.drawable.flashsignal_tjsb);
		}
		// The dialog adds no close behaviour of its own, so dismissing is left to the caller's
		// listener.
		iv_sure.setOnClickListener(mOnClickListener);
	}
}
