/*
 * Builds, shows and returns styled Android dialogs, plus one shared loading dialog. Each builder
 * inflates a layout and wraps it in a Dialog with the my_dialog style. It fills in the title,
 * hides the message view when the message is empty, and wires the buttons. It then sizes the
 * window to a fraction of the screen width, shows the dialog and returns it. Confirm listeners
 * passed in are attached as given, so a caller that wants the dialog closed keeps the returned
 * Dialog and dismisses it itself. A static field holds at most one loading dialog: showProgress
 * replaces any earlier one and closeProgress cancels and clears it.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;

/**
 * 自定义dialog
 *
 */
public class GeneralDialogView {
	
	
	/** 带两个按钮的提示对话框 */
	static public Dialog showAlertTwoBtnOneLinDialog(final Context context, String title, String msg, 
			OnClickListener mPositiveClick) {
		// Two-button dialog at 70% of the screen width. Cancel always dismisses; confirm runs the
		// caller's listener.
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		// TextUtils.isEmpty treats null and "" alike, so a missing message collapses the text view
		// with GONE and leaves no blank gap under the title.
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//取消
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//确定
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		// The confirm listener is attached as is and nothing here dismisses on confirm, so the
		// listener has to dismiss the returned dialog if it should close.
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The width is set on the window attributes after setContentView and before show. For
		// example, a 1080-pixel-wide screen gives 1080 * 0.7 = 756.0, cast to 756 px; the cast
		// drops any fraction.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	/** 带两个按钮的提示对话框(自定义标题/确定取消)*/
	static public Dialog showAlertTwoBtnOneLinDialog(final Context context, String title, String msg, 
			OnClickListener mPositiveClick,String cancel,String ok) {
		// Same as the first builder, except the caller supplies both button labels and the window
		// is 90% wide.
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//取消
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//确定
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// A 1080-pixel-wide screen gives 972 px here.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		// Touches outside the window no longer close it, but setCancelable is left untouched, so
		// the back key still cancels the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/** 带两个按钮的提示对话框(自定义标题/确定取消)(内容靠左)*/
	static public Dialog showAlertTwoBtnOneLinDialog(final Context context, String title, Spanned msg, 
			OnClickListener mPositiveClick,String cancel,String ok) {
		// Spanned overload, so the message can carry styled text. The message is left-aligned;
		// otherwise it matches the custom-label builder above.
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		// Gravity is set on the message view before the visibility check, so it applies whenever
		// the text is shown. isEmpty accepts any CharSequence, so an empty Spanned is hidden like
		// an empty String.
		tv_msg.setGravity(Gravity.LEFT);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//取消
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//确定
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/** 带两个按钮的提示对话框，自定义按钮内容 */
	static public Dialog showAlertDialogTwoListener(Context context, String title, String msg,
			OnClickListener mPositiveClick, OnClickListener mNegaticveClick,
			String cancel, String ok) {
		// Both button listeners come from the caller, and neither button dismisses on its own.
		View view = View.inflate(context, R.layout.layout_alert_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//取消
		Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		btn_cancel.setText(cancel);
		// Unlike the other two-button builders, cancel has no built-in dismiss; the negative
		// listener must close the dialog if it should go away.
		btn_cancel.setOnClickListener(mNegaticveClick);
		//确定
		Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	/** 只带一个按钮的提示对话框 */
	static public Dialog showOneBtnAlertDialog(Context context,String title,String msg,String btnText){
		// One-button layout whose only button just dismisses, for plain notices.
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		// A null or empty label falls back to the default confirm text.
		btn.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		// If show throws, the exception is printed and the unshown dialog is still returned, so
		// callers can check isShowing instead of crashing.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/** 只带一个按钮的提示对话框自定义点击事件*/
	static public Dialog showOneBtnAlertDialog(Context context,String title,String msg,String btnText,OnClickListener mPositiveClick){
		// One-button variant where the caller's listener replaces the built-in dismiss.
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		btn.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/** 只带一个按钮的提示对话框（自定义事件、不可取消）*/
	static public Dialog showOneBtnAlertDialogForUpdate(Context context,String title,String msg,String btnText,OnClickListener mPositiveClick){
		// One-button dialog that the user cannot close except through the button's listener.
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		btn.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** 只带一个按钮的提示对话框（自定义事件、内容靠左）*/
	static public Dialog showOneBtnAlertDialogForUpdate(Context context,String title,Spanned msg,String btnText,OnClickListener mPositiveClick){
		// Spanned, left-aligned version of the previous builder. It has the same lock on back and
		// outside touches.
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		tv_msg.setGravity(Gravity.LEFT);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		btn.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** 带两个按钮的提示对话框（自定义事件、内容靠左）*/
	static public Dialog showOneBtnAlertDialogForUpdate(Context context,String title,Spanned msg,
														String btnCancelText,String btnOkText,
														OnClickListener mOkClick,OnClickListener mCancelClick){
		// Two-button dialog built on its own layout. Both buttons take caller listeners and
		// neither dismisses on its own. Back and outside touches keep the Dialog defaults.
		View view = View.inflate(context, R.layout.layout_alert_two_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		tv_msg.setGravity(Gravity.LEFT);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btnOK = (Button) view.findViewById(R.id.alert_dialog_sure);
		//取消
		Button btnCancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
		// Each label falls back to its default text when null or empty, checked separately, so a
		// caller can override just one label.
		btnOK.setText(TextUtils.isEmpty(btnOkText) ? "确定" : btnOkText);
		btnOK.setOnClickListener(mOkClick);
		btnCancel.setText(TextUtils.isEmpty(btnCancelText) ? "取消" : btnCancelText);
		btnCancel.setOnClickListener(mCancelClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/** 只带一个按钮的提示对话框（自定义事件、可以显示在其他进程） */
    static public Dialog showOneBtnAlertDialogForLogin(Context context, String title, String msg, String btnText, OnClickListener mPositiveClick){
		// One-button dialog raised as a system alert window, so it can be shown outside this app's
		// activity windows.
		View view = View.inflate(context, R.layout.layout_alert_one_btn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		//标题
		TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		tv_title.setText(title);
		//内容
		TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(msg);
		}
		//确定
		Button btn = (Button) view.findViewById(R.id.alert_dialog_sure);
		btn.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		btn.setOnClickListener(mPositiveClick);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialogWindow.setAttributes(lp);
		// The window type is switched before show, so the dialog is added as a system-level alert
		// window rather than attached to an activity token. That window type needs the matching
		// system-alert permission at runtime.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}

	/** 更新(flag 0可取消，其他不可取消) */
    static public Dialog showUpdateDialog(int flag,Context context, String title, Spanned msg,
			   OnClickListener mPositiveClick,
			   String cancel, String ok) {
        // Update prompt with a left-aligned Spanned message. flag decides whether the user can
        // back out.
        View view = View.inflate(context, R.layout.layout_update_alert_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        //标题
        TextView tv_title = (TextView) view.findViewById(R.id.alert_dialog_title);
        tv_title.setText(title);
        //内容
        TextView tv_msg = (TextView) view.findViewById(R.id.alert_dialog_text);
        tv_msg.setGravity(Gravity.LEFT);
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        }
        //取消
        Button btn_cancel = (Button) view.findViewById(R.id.alert_dialog_cancel);
        btn_cancel.setText(cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel click only dismisses here; the flag check below can hide this button
                // entirely.
                dialog.dismiss();
            }
        });
        //确定
        Button btn_ok = (Button) view.findViewById(R.id.alert_dialog_sure);
        btn_ok.setText(ok);
        btn_ok.setOnClickListener(mPositiveClick);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
        //标示
        if(flag==0){
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            btn_cancel.setVisibility(View.VISIBLE);
        }else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            btn_cancel.setVisibility(View.GONE);
        }
        dialog.show();
        return dialog;
    }

	/** 自定义progressDialog(图片)*/
	public static Dialog showCustomProgressDialog1(Context mContext, String title) {
        // Loading dialog with a rotating image and a text title at 90% width.
        View view = View.inflate(mContext, R.layout.layout_custom_progress_dialog, null);
        Dialog dialog = new Dialog(mContext, R.style.my_dialog);
        //设置标题
        TextView tv_title = (TextView) view.findViewById(R.id.progress_dialog_title);
        // title must not be null, since equals is called on it; an empty title gets a default
        // loading text.
        if (title.equals("")){
            tv_title.setText("正在拼命加载中，请稍后......");
        }else {
            tv_title.setText(title);
        }
        //设置动画
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        //以自身为中心，顺时针旋转360°
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        //设置重复次数(无限重复)
        animation.setRepeatCount(Animation.INFINITE);
        //动画执行时间
        animation.setDuration(3000);
        //匀速旋转
        animation.setInterpolator(new LinearInterpolator());
        // The animation pivots on the image's own centre (0.5, 0.5) and turns 360 degrees every
        // 3000 ms, which is a constant 120 degrees per second under the linear interpolator. It
        // repeats without end while the view is drawn.
        iv_loading.setAnimation(animation);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

	/** 自定义progressDialog */
	public static Dialog showCustomProgressDialog(Context mContext, String title) {
        // Full-screen loading dialog that plays an animated raw resource. The title argument is
        // not used.
        View view = View.inflate(mContext, R.layout.layout_custom_progress_gif_dialog, null);
        Dialog dialog = new Dialog(mContext, R.style.my_dialog);
        CRMyGifView ivGifProgress = (CRMyGifView) view.findViewById(R.id.iv_gif_progress);
        ivGifProgress.setMovieResource(R.raw.loading_gif_icon);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width and height both match the display in pixels, so the dialog window covers the whole
        // screen.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
		lp.height = mContext.getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(lp);
        // As in the one-button notice, a failure in show is printed and the dialog is still
        // returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

	/**
	 * Single shared slot for the loading dialog used by showProgress and closeProgress. It lives
	 * in a static field, so it outlives the Context that created it until it is cleared.
	 */
	private static Dialog mProgressDialol = null;
	/** 自定义progressDialog */
	public static void showProgress(Context context, String msg){
		// Any previous loading dialog is cancelled and released before a new one is made, so
		// repeated calls leave only the newest one on screen.
		if(mProgressDialol != null){
			if(mProgressDialol.isShowing()){
				mProgressDialol.cancel();
			}
			mProgressDialol =  null;
		}
		mProgressDialol = showCustomProgressDialog(context,msg);
		// Set after show has already run, so outside touches cannot close the loading screen; the
		// back key still can.
		mProgressDialol.setCanceledOnTouchOutside(false);
	}

	/**
	 * Cancels the shared loading dialog if it is showing and clears the slot. With no dialog
	 * stored, the call does nothing.
	 */
	public static void closeProgress(){
		if(mProgressDialol != null){
			if(mProgressDialol.isShowing()){
				mProgressDialol.cancel();
			}
			mProgressDialol =  null;
		}
	}
	
}
