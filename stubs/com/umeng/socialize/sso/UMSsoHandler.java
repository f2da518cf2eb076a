// Stand-in for the older Umeng social SDK's single-sign-on handler: sign-in never succeeds, so there is nothing to complete.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
