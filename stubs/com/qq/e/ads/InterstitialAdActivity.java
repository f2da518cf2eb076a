// Stand-in for the ads SDK's full-screen ad screen: no ad is served here, so it closes as the back key would.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

public class InterstitialAdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InterstitialAd.onBack();
		finish();
	}
}
