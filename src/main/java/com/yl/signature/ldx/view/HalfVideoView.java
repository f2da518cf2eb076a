package com.yl.signature.ldx.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.cr.CRVideo;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.ldx.service.CrListener;
import com.yl.signature.utils.Compare;

import java.io.File;

/**
 * Half-screen video ring: the caller's name, number and place above the ring's video, played
 * from its downloaded file in a loop. As with HalfBgView, an empty path makes the listener hear
 * msgManage(3) and a missing file msgManage(2); closing stops the video through videoStop.
 */
public class HalfVideoView extends LinearLayout {

	private CRVideo crvideo_view;
	private CrListener mCrListener;

	public HalfVideoView(Context context, UserInfo mUserInfo, DBService mDBService, ColorRingBean colorRingBean,
			String callPhone, String harassTypeId, String harassType, CrListener crListener) {
		super(context);
		mCrListener = crListener;
		setOrientation(VERTICAL);
		setBackgroundColor(0xcc000000);

		String localPath = colorRingBean.getLocalPath();
		if (TextUtils.isEmpty(localPath)) {
			if (mCrListener != null) {
				mCrListener.msgManage(3, colorRingBean);
			}
			return;
		}
		if (!new File(localPath).exists()) {
			if (mCrListener != null) {
				mCrListener.msgManage(2, colorRingBean);
			}
			return;
		}

		FrameLayout top = new FrameLayout(context);
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(VERTICAL);
		info.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		info.setPadding(pad, pad, pad, pad);
		TextView tvName = text(context, 18);
		TextView tvPhone = text(context, 14);
		TextView tvPlace = text(context, 12);
		info.addView(tvName);
		info.addView(tvPhone);
		info.addView(tvPlace);
		top.addView(info);

		ImageButton btnClose = new ImageButton(context);
		btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		btnClose.setBackgroundColor(Color.TRANSPARENT);
		top.addView(btnClose, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP));
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		crvideo_view = new CRVideo(context);
		addView(crvideo_view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		crvideo_view.setLooper(true);
		crvideo_view.setVideoPath(localPath);
		crvideo_view.start();

		if (!TextUtils.isEmpty(callPhone)) {
			String name = contactName(context, callPhone);
			// the same naming as HalfBgView: a harassment type other than "0" goes in front
			if (!TextUtils.isEmpty(harassTypeId) && !harassTypeId.equals("0")) {
				name = "【" + harassType + "】" + name;
			}
			tvName.setText(name);
			tvPhone.setText(callPhone);
			tvPlace.setText(callPhone.length() > 7 ? Compare.getGuiShuDi(callPhone.substring(0, 7), 0) : "未知号码");
		} else {
			tvName.setText("未知姓名");
			tvPhone.setText("未知号码");
		}

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCrListener != null) {
					mCrListener.videoStop(crvideo_view);
				}
			}
		});
	}

	/** The contact's name for the number, or the number itself. */
	private static String contactName(Context context, String phone) {
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				return cur.getString(0);
			}
		} catch (Exception e) {
			// no contacts permission: the number stands for the name
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return phone;
	}

	private static TextView text(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}
}
