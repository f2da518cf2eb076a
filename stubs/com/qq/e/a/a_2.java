// Stand-in for the ads SDK's usage reporter: nothing is reported here.
package com.qq.e.a;

import android.content.Context;

public class a_2 {
	public static void a() {
	}

	public static void a(Context context, String appId) {
	}

	public static void a(String event, String value) {
	}
}
