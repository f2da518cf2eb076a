// Stand-in for the carrier billing SDK's configuration.
package com.ty.ctr.ex;

public class PayParams {
	private String apName;
	private String appid;
	private String appName;
	private String channelId;
	private String csPhone;
	private String apsecert;
	private PayResultInterface payInterface;

	public void setApName(String apName) {
		this.apName = apName;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCsPhone(String csPhone) {
		this.csPhone = csPhone;
	}

	public void setApsecert(String apsecert) {
		this.apsecert = apsecert;
	}

	public void setPayInterface(PayResultInterface payInterface) {
		this.payInterface = payInterface;
	}

	public PayResultInterface getPayInterface() {
		return payInterface;
	}
}
