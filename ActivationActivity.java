package com.yl.signature.UI;
// scratch stand-in
public class ActivationActivity extends android.app.Activity {
	public void onResume() { super.onResume(); }
}
