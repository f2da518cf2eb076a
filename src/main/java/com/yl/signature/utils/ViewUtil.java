package com.yl.signature.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ViewUtil {

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/** Shows text with the part matching keyword coloured (the search list's match). */
	public static void showTextHighlight(TextView view, String text, String keyword) {
		if (text == null) {
			view.setText("");
			return;
		}
		SpannableString ss = new SpannableString(text);
		int start = keyword == null || keyword.length() == 0 ? -1 : text.indexOf(keyword);
		if (start >= 0) {
			ss.setSpan(new ForegroundColorSpan(Color.rgb(0x2f, 0xa8, 0xe1)), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(ss);
	}
}
