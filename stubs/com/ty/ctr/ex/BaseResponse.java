// Stand-in for the carrier billing SDK's payment result.
package com.ty.ctr.ex;

public class BaseResponse {
	private final int payType;
	private final int result;
	private final String msg;
	private final String ordersn;

	public BaseResponse(int payType, int result, String msg, String ordersn) {
		this.payType = payType;
		this.result = result;
		this.msg = msg;
		this.ordersn = ordersn;
	}

	public int getPayType() {
		return payType;
	}

	/** 0 means paid. */
	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrdersn() {
		return ordersn;
	}
}
