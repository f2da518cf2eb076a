// Stand-in for the ads SDK's landing-page browser: no ad is served here, so there is no page to show.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

public class GdtBrowserActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
