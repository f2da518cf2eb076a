package com.yl.signature.UI.egg;

/**
 * 一次 http 请求的结果：状态码、返回内容、内容长度
 */
public class ResBean {
	private int status;
	private String data = "";
	private int len;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setLen(int len) {
		this.len = len;
	}
}
