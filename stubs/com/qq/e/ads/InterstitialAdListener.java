// Stand-in for the ads SDK's interstitial ad callback.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onBack();
}
