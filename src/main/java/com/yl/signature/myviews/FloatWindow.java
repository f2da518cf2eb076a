package com.yl.signature.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The small window that floats over the dialler during a call made from the app: who is called,
 * their picture and text sign, and the call's running time, with a button to close it. One window
 * at a time (getInstance); the body (getSizebody) sits in a FrameLayout, so the caller sizes it
 * with FrameLayout.LayoutParams.
 */
public class FloatWindow {

	private static FloatWindow instance;
	private static FrameLayout sizebody;

	private final WindowManager wm;
	private final FrameLayout root;
	private final ImageView signImage;
	private final TextView signText;
	private final TextView nameText;
	private final TextView phoneText;
	private final TextView belongText;
	private final TextView btnBack;
	private final Chronometer fv_addTime;
	private boolean shown;

	public static synchronized FloatWindow getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindow(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public static FrameLayout getSizebody() {
		return sizebody;
	}

	private FloatWindow(Context context) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		root = new FrameLayout(context);
		sizebody = new FrameLayout(context);
		sizebody.setBackgroundColor(0xcc222222);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		signImage = new ImageView(context);
		signImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = (int) (72 * context.getResources().getDisplayMetrics().density);
		body.addView(signImage, new LinearLayout.LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		nameText = text(context, texts, 18);
		phoneText = text(context, texts, 14);
		belongText = text(context, texts, 12);
		signText = text(context, texts, 14);
		fv_addTime = new Chronometer(context);
		fv_addTime.setTextColor(Color.WHITE);
		texts.addView(fv_addTime);
		body.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		btnBack = new TextView(context);
		btnBack.setText("×");
		btnBack.setTextSize(24);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setPadding(size / 6, 0, size / 6, 0);
		body.addView(btnBack);
		sizebody.addView(body);
		root.addView(sizebody, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	private static TextView text(Context context, LinearLayout parent, int sp) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(sp);
		parent.addView(tv);
		return tv;
	}

	/** Shows the window: the called name, their text sign, where the number belongs, a note, the number and a picture (null keeps the one set). */
	public void show(String name, String sign, String belong, String note, String phone, Bitmap picture) {
		nameText.setText(name);
		signText.setText(sign);
		belongText.setText(belong == null ? "" : belong + (note == null ? "" : " " + note));
		phoneText.setText(phone);
		if (picture != null) {
			signImage.setImageBitmap(picture);
		}
		if (shown) {
			return;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		lp.format = PixelFormat.RGBA_8888;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wm.addView(root, lp);
		shown = true;
	}

	public ImageView getSignImage() {
		return signImage;
	}

	public TextView getSignText() {
		return signText;
	}

	public View getBtnBack() {
		return btnBack;
	}

	public Chronometer getFv_addTime() {
		return fv_addTime;
	}

	/** Takes the window off the screen and stops the clock. */
	public void destroy() {
		fv_addTime.stop();
		if (shown) {
			wm.removeView(root);
			shown = false;
		}
	}
}
