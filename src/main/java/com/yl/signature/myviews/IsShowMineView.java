package com.yl.signature.myviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The user's own picture and text sign ("shared_show_mine_pic_filename", "shared_save_textsign"
 * in the "superaixiubase" settings), shown along the bottom of the call screen preview.
 */
public class IsShowMineView extends LinearLayout {

	public IsShowMineView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_VERTICAL);
		SharedPreferences share = context.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		String fileName = share.getString("shared_show_mine_pic_filename", "");
		Bitmap bitmap = "".equals(fileName) ? null : BitmapFactory.decodeFile(fileName);
		if (bitmap != null) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(bitmap);
			addView(iv, new LayoutParams(size, size));
		}
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(size / 8, 0, size / 8, 0);
		tv.setText(share.getString("shared_save_textsign", ""));
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
