// Stand-in for the lenovocw utility library's intent helpers.
package com.lenovocw.common.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentUtils {
	private static final IntentUtils instance = new IntentUtils();

	public static IntentUtils getInstance() {
		return instance;
	}

	/** Opens the system installer on the package file. */
	public void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
