package com.yl.signature.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 裁剪选项
 * 
 */
public class CropOption {

	/**
	 * Public mutable fields with no accessors. All three start null.
	 */
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
