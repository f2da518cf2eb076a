/*
 * Shows a saved note read-only: a category line and a remark line, plus a left icon whose
 * visibility the caller chooses.
 */
package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;

public class ContactMarkView extends RelativeLayout {
	private ImageView mIvLeft;

	private TextView mTvMarkContent;
	private TextView mTvMarkText;

	private int visibility = View.INVISIBLE;
	private String mStrMark = "";
	private String mStrText = "";

	/**
	 * mark fills the category line and remark fills the remark line; visibility takes a View
	 * constant and applies only to the left icon.
	 */
	public ContactMarkView(Context context, int visibility, String mark,
			String remark) {
		super(context);

		this.visibility = visibility;
		mStrMark = mark;
		mStrText = remark;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.contact_detail_mark_view, this);
		mIvLeft = (ImageView) findViewById(R.id.iv_left_icon);
		mTvMarkContent = (TextView) findViewById(R.id.tv_mark_content);
		mTvMarkText = (TextView) findViewById(R.id.tv_mark_text);

		mIvLeft.setVisibility(visibility);
		mTvMarkContent.setText(mStrMark);
		mTvMarkText.setText(mStrText);
	}

	/**
	 * The layout is not inflated here, so a view built from XML has no children and its fields
	 * stay null.
	 */
	public ContactMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
