// Stand-in for the Alipay SDK's payment task: billing always answers unpaid, no payment ever succeeds.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's result format with status 4000 (order not paid). */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={payment unavailable};result={}";
	}
}
