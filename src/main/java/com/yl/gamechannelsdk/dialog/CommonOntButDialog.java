/*
 * Shows a one-button notice from the common_onebutton_dialog layout and reports the button press
 * to the activity that opened it. The constructor shows the dialog, so onCreate has bound the
 * views before setMsg is called. activityNum chooses which activity type context is cast to before
 * its common_dialogOk() is called. The button itself never dismisses the dialog.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.gamechannelsdk.activity.IndexActivity;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.UI.SheZhiActivity;
import com.yl.signature.UI.WangYou_IndexActivity;

public class CommonOntButDialog extends Dialog {
	private TextView common_onebtn_btn_define, common_onebtn_tishi,
			common_onebtn_biaoti;
	private int activityNum = 0;
	private Context context;

	public CommonOntButDialog(Context context, int theme, int activityNum) {
		super(context, theme);
		this.context = context;
		this.activityNum = activityNum;
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(
				R.layout.common_onebutton_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		common_onebtn_btn_define = (TextView) layout
				.findViewById(R.id.common_onebtn_btn_define);
		common_onebtn_tishi = (TextView) layout
				.findViewById(R.id.common_onebtn_tishi);
		common_onebtn_biaoti = (TextView) layout
				.findViewById(R.id.common_onebtn_biaoti);
		
		
		common_onebtn_btn_define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The context passed in must be the activity that matches activityNum, or the cast
				// throws ClassCastException; unknown numbers make the button do nothing.
				switch (activityNum) {
				case ContentData.INDEXACTIVITY:
					((IndexActivity)context).common_dialogOk();
					break;
				case ContentData.SHEZHIACTIVITY:
					((SheZhiActivity)context).common_dialogOk();
					break;
				case ContentData.FRIENDACTIVITY:
					((WangYou_IndexActivity)context).common_dialogOk();
					break;
				default:
					break;
				}
				
			}
		});
	}
	public void setMsg(String bianti,String tishiMsg,String btn_define) {
		common_onebtn_biaoti.setText(bianti);
		common_onebtn_tishi.setText(tishiMsg);
		// A null or empty label keeps the default text.
		if (btn_define!=null&&!"".equals(btn_define)) {
			common_onebtn_btn_define.setText(btn_define);
		}else {
			common_onebtn_btn_define.setText("确定");
		}
	}
}
