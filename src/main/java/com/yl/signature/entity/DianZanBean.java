package com.yl.signature.entity;

/**
 * 点赞的用户（Gson 按字段名读取）
 */
public class DianZanBean {
	private String USERID;

	public String getUSERID() {
		return USERID;
	}

}
