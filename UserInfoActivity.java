package com.yl.signature.UI;
// scratch stand-in
public class UserInfoActivity extends android.app.Activity {
	public void onResume() { super.onResume(); }
}
