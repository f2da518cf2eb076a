package com.yl.signature.net;

/**
 * Account settings of the carrier's monthly billing (TyPay) used by the order screens. The values are
 * placeholders: the real account can't be had, and the billing stand-in answers unpaid whatever they are.
 */
public class LdxOrderConfig {

	public static final String appid = "YOUR_TYPAY_APP_ID";
	public static final String apSecret = "YOUR_TYPAY_AP_SECRET";
	public static final String apName = "YOUR_TYPAY_AP_NAME";
	public static final String appName = "来电秀";
	public static final String channelId = "YOUR_TYPAY_CHANNEL_ID";
	public static final String csPhoneNum = "YOUR_SERVICE_PHONE";
	/** Charge codes of the 5, 8 and 10 yuan monthly packages. */
	public static final String chargeId_by5 = "YOUR_CHARGE_ID_5";
	public static final String chargeId_by8 = "YOUR_CHARGE_ID_8";
	public static final String chargeId_by10 = "YOUR_CHARGE_ID_10";
}
