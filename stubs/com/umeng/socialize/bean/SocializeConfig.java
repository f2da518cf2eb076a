// Stand-in for the older Umeng social SDK's configuration.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** The sign-in handler waiting for requestCode: none, since sign-in is never started here. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
