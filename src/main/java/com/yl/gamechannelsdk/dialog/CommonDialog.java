/*
 * Shows a two-button message dialog built from the common_dialog layout. The constructor calls
 * show(), which runs onCreate and binds the four text views, so setMsg works only after
 * construction. The activityNum passed in picks what each button does. Confirm opens
 * ActivationActivity only for 777. Cancel closes the dialog for every number except the four
 * listed in ContentData.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.UI.ActivationActivity;

public class CommonDialog extends Dialog {
	private TextView common_btn_define,common_btn_cancel, common_tishi,common_biaoti;
	private int activityNum = 0;
	private Context context;

	public CommonDialog(Context context, int theme, int activityNum) {
		super(context, theme);
		this.context = context;
		this.activityNum = activityNum;
		// show() triggers onCreate on first display, so the views exist once the constructor
		// returns.
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.common_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		common_btn_define = (TextView) layout.findViewById(R.id.common_btn_define);
		common_btn_cancel = (TextView) layout.findViewById(R.id.common_btn_cancel);
		common_tishi = (TextView) layout.findViewById(R.id.common_tishi);
		common_biaoti = (TextView) layout.findViewById(R.id.common_biaoti);
		
		common_btn_define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Any activityNum other than 777 leaves the confirm button without effect and the
				// dialog open.
				switch (activityNum) {
				case 777:
					context.startActivity(new Intent(context,ActivationActivity.class));
					dismiss();
					break;
				
				default:
					break;
				}
			}
		});
		common_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				switch (activityNum) {
				// For these four numbers cancel does nothing and the dialog stays up; only the
				// default branch dismisses it.
				case ContentData.USERACTIVITY:
					break;
				case ContentData.MUSICDETAIACTIVITY:
					break;
				case ContentData.PERSONMUSIC:
					break;
				case ContentData.FRIENDACTIVITY:
					break;
				default:
					dismiss();
					break;
				}
				
			}
		});
	}
	public void setMsg(String bianti,String tishiMsg,String btn_define) {
		common_biaoti.setText(bianti);
		common_tishi.setText(tishiMsg);
		// Both null and an empty string fall back to the built-in label.
		if (btn_define!=null&&!"".equals(btn_define)) {
			common_btn_define.setText(btn_define);
		}else {
			common_btn_define.setText("确定");
		}
	}
}
