package com.yl.signature.entity;

/**
 * 网友评论（Gson 按字段名读取）
 */
public class WyplComments {
	private String USERID;
	private String USERIMG;
	private String CONTENT;

	public String getUSERID() {
		return USERID;
	}

	public String getUSERIMG() {
		return USERIMG;
	}

	public String getCONTENT() {
		return CONTENT;
	}

}
