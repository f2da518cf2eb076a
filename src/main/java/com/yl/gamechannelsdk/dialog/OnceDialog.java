/*
 * Shows a picture dialog from the once_dialog layout that closes on a tap outside it and sizes the
 * picture view to the screen width.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;

public class OnceDialog extends Dialog {

	private Context context;
	private TextView tv;

	public OnceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.show();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.once_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setCanceledOnTouchOutside(true);
		tv = (TextView) findViewById(R.id.once_dialog_pic);
		// Scales a 625 by 437 box laid out for a 720-pixel-wide screen; e.g. 1080 px is 1.5 times
		// that, giving 937 by 655 after truncation to int.
		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int width = (int) (screenWidth / 720f * 625); // 图片宽度
		int height = (int) (screenWidth / 720f * 437); // 图片高度
		this.tv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}
}
