package com.yl.signature.entity;

/**
 * 文字签名
 */
public class TextSignBean {
	private String id;
	private String name;
	private String description;
	private String sign_num;
	private String isFocus;

	public TextSignBean(String id, String name, String description, String sign_num, String isFocus) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.sign_num = sign_num;
		this.isFocus = isFocus;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getSign_num() {
		return sign_num;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

}
