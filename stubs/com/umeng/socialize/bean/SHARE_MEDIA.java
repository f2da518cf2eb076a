// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("com.tencent.mm"),
	WEIXIN_CIRCLE("com.tencent.mm"),
	SINA("com.sina.weibo"),
	QQ("com.tencent.mobileqq"),
	QZONE("com.tencent.mobileqq");

	/** Package of the platform's client app. */
	final String clientPackage;

	SHARE_MEDIA(String clientPackage) {
		this.clientPackage = clientPackage;
	}

	public String getClientPackage() {
		return clientPackage;
	}
}
