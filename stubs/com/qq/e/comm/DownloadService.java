// Stand-in for the ads SDK's download service for advertised apps: no ad is ever served here, so nothing is downloaded.
package com.qq.e.comm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
