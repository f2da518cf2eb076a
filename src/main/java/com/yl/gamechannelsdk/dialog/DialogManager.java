/*
 * Builds dialogs on the spot with static helpers instead of subclassing Dialog. The input dialog
 * has Send and Cancel buttons whose listeners do nothing. The tips dialogs show an info string
 * with OK and Cancel and report to the caller only through the given Handler. Each button first
 * dismisses the dialog and then sends MSG_DIALOG_OK or MSG_DIALOG_CANCEL. Every dismissal,
 * whatever its cause, also sends MSG_DIALOG_DISMISS, and the four-argument overload adds a flag to
 * that message.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.GlobalDefiner;
import com.yl.signature.R;

public class DialogManager {

	/***
	 * 输入对话框
	 * 
	 * @param context
	 */
	public static void openContentDialog(Context context) {

		LayoutInflater factory = LayoutInflater.from(context);
		final View DialogView = factory.inflate(R.layout.content_dialog, null);
		final EditText et = (EditText) DialogView.findViewById(R.id.et_content);
		// AlertDialog closes itself after a button press, so these empty listeners still close the
		// dialog.
		Dialog dlg = new AlertDialog.Builder(context).setView(DialogView).setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create();
		dlg.show();
	}

	/***
	 * 提示对话框
	 * 
	 * @param context
	 */
	public static void openTipsDialog(Context context, final Handler handler, String info) {
		// context must be an Activity or the cast throws; a finishing activity gets no dialog, and
		// the handler gets no message.
		Activity act = (Activity) context;
		if (act != null && !act.isFinishing()) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = Inflater.inflate(R.layout.dialog_tips, null);
			TextView tv_info = (TextView) dialogView.findViewById(R.id.tv_info);
			TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
			TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
			tv_info.setText(info);

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// addContentView with wrap_content lets the dialog size itself to dialog_tips.
			dialog.addContentView(dialogView, layoutParams);
			dialog.show();
			final Dialog tempDialog = dialog;

			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tempDialog != null) {
						tempDialog.dismiss();
						// dismiss() above also fires the dismiss listener below, so one tap on OK
						// gives the handler both MSG_DIALOG_OK and MSG_DIALOG_DISMISS.
						Message msg = handler.obtainMessage(GlobalDefiner.MSG_DIALOG_OK);
						handler.sendMessage(msg);
					}
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tempDialog != null) {
						tempDialog.dismiss();
						handler.sendEmptyMessage(GlobalDefiner.MSG_DIALOG_CANCEL);
					}
				}
			});
			// The back key or any other dismissal path sends only this message, with no OK or
			// CANCEL.
			tempDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					handler.sendEmptyMessage(GlobalDefiner.MSG_DIALOG_DISMISS);
				}
			});
		}
	}

	/**
	 * Works like the three-argument version, except that the dismiss message carries the flag in
	 * arg1.
	 */
	public static void openTipsDialog(Context context, final Handler handler, String info,final boolean isfinishactivity) {
		Activity act = (Activity) context;
		if (act != null && !act.isFinishing()) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = Inflater.inflate(R.layout.dialog_tips, null);
			TextView tv_info = (TextView) dialogView.findViewById(R.id.tv_info);
			TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
			TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
			tv_info.setText(info);

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(dialogView, layoutParams);
			dialog.show();
			final Dialog tempDialog = dialog;

			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tempDialog != null) {
						tempDialog.dismiss();
						Message msg = handler.obtainMessage(GlobalDefiner.MSG_DIALOG_OK);
						handler.sendMessage(msg);
					}
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tempDialog != null) {
						tempDialog.dismiss();
						handler.sendEmptyMessage(GlobalDefiner.MSG_DIALOG_CANCEL);
					}
				}
			});
			tempDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// arg1 is 1 when isfinishactivity is true and 0 otherwise; e.g. true gives
					// obtainMessage(MSG_DIALOG_DISMISS, 1, 0) for the handler to read.
					int arg1 = 0;
					if(isfinishactivity){
						arg1 = 1;
					}
					
					Message msg = handler.obtainMessage(GlobalDefiner.MSG_DIALOG_DISMISS, arg1, 0);
					handler.sendMessage(msg);
				}
			});
		}
	}
}
