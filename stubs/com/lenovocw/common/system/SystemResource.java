// Stand-in for the lenovocw utility library's access to the application and its decoding settings.
package com.lenovocw.common.system;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SystemResource {
	/** The running application. */
	public static Context getApplicationContext() {
		return ActivityThread.currentApplication();
	}

	/** Decoding settings for cached pictures: 16-bit colour, half the memory of full colour. */
	public static BitmapFactory.Options getBitmapFactoryOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
}
