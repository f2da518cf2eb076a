package com.yl.signature.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The body text of an activity's detail page: several lines, a little space between them.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setLineSpacing(0, 1.2f);
	}
}
