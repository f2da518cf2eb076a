// Stand-in for the VoIP client SDK's reason code (why a call or connection ended or failed).
package com.reason;

public class UcsReason {
	private final int reason;
	private String msg = "";

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public UcsReason setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}
}
