/*
 * Shows a progress dialog from the progress_dialog layout, with a title, a percentage label, a
 * progress bar and two buttons. The constructor shows the dialog, so onCreate has bound all views
 * before any setter runs. Callers push progress with setProgressNum and toggle the buttons with
 * setDefind and setCancleGone. The confirm button has no action, while cancel reports to the
 * activity chosen by activityNum.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.UI.SheZhiActivity;
import com.yl.signature.UI.WangYou_IndexActivity;

public class MyProgressDialog extends Dialog {
	private TextView progress_btn_define, progress_btn_cancel,progress_jindu, progress_biaoti;
	private int activityNum = 0;
	private Context context;
	private ProgressBar progress_Bar;

	public MyProgressDialog(Context context, int theme, int activityNum) {
		super(context, theme);
		this.context = context;
		this.activityNum = activityNum;
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.progress_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		progress_btn_define = (TextView) layout.findViewById(R.id.progress_btn_define);
		progress_btn_cancel = (TextView) layout.findViewById(R.id.progress_btn_cancel);
		progress_Bar = (ProgressBar) layout.findViewById(R.id.progress_Bar);
		progress_jindu = (TextView) layout.findViewById(R.id.progress_jindu);
		progress_biaoti = (TextView) layout.findViewById(R.id.progress_biaoti);

		progress_btn_define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		progress_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// context must be the activity that matches activityNum or the cast fails; other
				// numbers make cancel do nothing, and the dialog is not dismissed here.
				switch (activityNum) {
					case ContentData.SHEZHIACTIVITY:
						((SheZhiActivity) context).progress_dialogCancel();
						break;
					case ContentData.FRIENDACTIVITY:
						((WangYou_IndexActivity) context).progress_dialogCancel();
						break;
	
					default:
						break;
				}

			}
		});
	}

	/**
	 * ProgressBar clamps the value to its range, but the label shows the raw number; e.g. 45 gives
	 * "45%", while 150 fills the bar and shows "150%".
	 */
	public void setProgressNum(int progressnum) {
		progress_Bar.setProgress(progressnum);
		progress_jindu.setText(new StringBuilder().append(progressnum).append("%").toString());
	}

	public void setDefind(boolean flag) {
		if (flag) {
			progress_btn_define.setVisibility(View.VISIBLE);
		}else {
			progress_btn_define.setVisibility(View.GONE);
		}
		
	}
	public void setMsg(String bianti, String tishiMsg, String btn_define) {
		progress_biaoti.setText(bianti);
		// The message shares the percentage label, so the next setProgressNum call replaces it.
		progress_jindu.setText(tishiMsg);
		if (btn_define != null && !"".equals(btn_define)) {
			progress_btn_define.setText(btn_define);
		} else {
			progress_btn_define.setText("确定");
		}
	}
	/**
	 * true hides the cancel button and false shows it, the opposite sense of setDefind.
	 */
	public void setCancleGone(boolean flag){
		if (flag) {
			progress_btn_cancel.setVisibility(View.GONE);
		}else {
			progress_btn_cancel.setVisibility(View.VISIBLE);
		}
	}
}
