// Stand-in for the VoIP client SDK's logger.
package com.lanlevio.tools;

import android.util.Log;

public class CustomLog {
	public static void v(String msg) {
		Log.v("lanlevio", String.valueOf(msg));
	}
}
