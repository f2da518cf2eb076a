// Stand-in for the carrier billing SDK: billing always answers unpaid, no payment or unsubscription ever succeeds.
package com.tystore.onlinepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ty.ctr.ex.BaseResponse;
import com.ty.ctr.ex.PayParams;
import com.ty.ctr.ex.PayResultInterface;

public class TyPay {
	/** Result code of a payment that did not go through. */
	static final int RESULT_UNPAID = -1;
	private static final TyPay instance = new TyPay();
	private PayParams params;

	public static TyPay getInstance() {
		return instance;
	}

	public void init(Context context, PayParams params) {
		this.params = params;
	}

	public void pay(String chargeId, String orderId, String chargeName, int price, int payType, String extra) {
		answerUnpaid(payType, orderId);
	}

	public void quitPay(String chargeId, String orderId) {
		answerUnpaid(0, orderId);
	}

	private void answerUnpaid(final int payType, final String orderId) {
		final PayResultInterface callback = params == null ? null : params.getPayInterface();
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.execute(new BaseResponse(payType, RESULT_UNPAID, "payment unavailable", orderId));
			}
		});
	}
}
