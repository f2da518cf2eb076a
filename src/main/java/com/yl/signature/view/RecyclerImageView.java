package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView of list rows that lets go of its picture when taken off the window. */
public class RecyclerImageView extends ImageView {

	public RecyclerImageView(Context context) {
		super(context);
	}

	public RecyclerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setImageDrawable(null);
	}
}
