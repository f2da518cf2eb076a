package com.yl.signature.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether this is the first run of the connection service's work: true until someone sets it false.
 */
public class IsFirstSharePrefernce {

	private SharedPreferences sp;

	public IsFirstSharePrefernce(Context context) {
		sp = context.getSharedPreferences("is_first", Context.MODE_PRIVATE);
	}

	public boolean isFirst() {
		return sp.getBoolean("isFirst", true);
	}
}
