package com.yl.signature.entity;

/**
 * 图片签名（表情签名）
 */
public class PicSignBean {
	private String id;
	private String name;
	private String description;
	private String url;
	private String sign_num;
	private String isFocus;
	private String isOrder;
	private String price;
	private String BANNER;

	public PicSignBean(String id, String name, String description, String url, String sign_num, String isFocus) {
		this(id, name, description, url, sign_num, isFocus, null, null, null);
	}

	public PicSignBean(String id, String name, String description, String url, String sign_num, String isFocus, String isOrder, String price, String BANNER) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.url = url;
		this.sign_num = sign_num;
		this.isFocus = isFocus;
		this.isOrder = isOrder;
		this.price = price;
		this.BANNER = BANNER;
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

	public String getUrl() {
		return url;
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

	public String getIsOrder() {
		return isOrder;
	}

	public String getPrice() {
		return price;
	}

	public String getBANNER() {
		return BANNER;
	}

}
