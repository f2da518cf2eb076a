// Stand-in for the ads SDK's error-code logger (305-307: a required component is not declared).
package com.qq.e.comm;

import android.util.Log;

public class a_2 {
	public static void a(int code) {
		Log.e("gdt_mob_log", "ad setup error " + code);
	}
}
