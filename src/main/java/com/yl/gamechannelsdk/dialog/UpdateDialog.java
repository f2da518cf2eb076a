/*
 * Shows a two-button confirmation from the update_dialog layout and forwards both buttons to the
 * activity that opened it. The constructor shows the dialog, so onCreate has bound the views
 * before setMsg or setCancleGone is called. activityNum selects whether context is treated as
 * SheZhiActivity or WangYou_IndexActivity, whose dialogOk or dialogCancel is then called. Neither
 * button dismisses the dialog here.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.UI.SheZhiActivity;
import com.yl.signature.UI.WangYou_IndexActivity;

public class UpdateDialog extends Dialog {
	private TextView update_btn_define, update_btn_cancel, update_tishi,update_biaoti;
	private int activityNum = 0;
	private Context context;

	public UpdateDialog(Context context, int theme, int activityNum) {
		super(context, theme);
		this.context = context;
		this.activityNum = activityNum;
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.update_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		update_btn_define = (TextView) layout.findViewById(R.id.update_btn_define);
		update_btn_cancel = (TextView) layout.findViewById(R.id.update_btn_cancel);
		update_tishi = (TextView) layout.findViewById(R.id.update_tishi);
		update_biaoti = (TextView)layout.findViewById(R.id.update_biaoti);

		update_btn_define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// context must match activityNum or the cast throws; other numbers make the button
				// do nothing.
				switch (activityNum) {
					case ContentData.SHEZHIACTIVITY:
						((SheZhiActivity) context).dialogOk();
						break;
					case ContentData.FRIENDACTIVITY:
						((WangYou_IndexActivity) context).dialogOk();
						break;

					default:
						break;
				}

			}
		});
		update_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				switch (activityNum) {
					case ContentData.SHEZHIACTIVITY:
						((SheZhiActivity) context).dialogCancel();
						break;
					case ContentData.FRIENDACTIVITY:
						((WangYou_IndexActivity) context).dialogCancel();
						break;

					default:
						break;
				}

			}
		});
	}

	public void setMsg(String bianti, String tishiMsg, String btn_define) {
		update_biaoti.setText(bianti);
		update_tishi.setText(tishiMsg);
		// A null or empty label falls back to the default text.
		if (btn_define != null && !"".equals(btn_define)) {
			update_btn_define.setText(btn_define);
		} else {
			update_btn_define.setText("确定");
		}
	}
	/**
	 * true hides cancel and leaves a single-button dialog; false shows it again.
	 */
	public void setCancleGone(boolean flag){
		if (flag) {
			update_btn_cancel.setVisibility(View.GONE);
		}else {
			update_btn_cancel.setVisibility(View.VISIBLE);
		}
		
	}
}
