package com.yl.signature.bean;

import java.io.Serializable;

public class MapBgTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String buynum;
	private String createDate;
	private String delflag;
	private String discount;
	private String firstPictureId;
	private String firstUrl;
	private String fourthPictureId;
	private String fourthUrl;
	private String id;
	private String isDownload;
	private String isOrder;
	private String isdiscount;
	private String name;
	private String price;
	private String realprice;
	private String secondPictureId;
	private String secondUrl;
	private String sysModel;
	private String thirdPictureId;
	private String thirdUrl;

	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFirstPictureId() {
		return firstPictureId;
	}

	public void setFirstPictureId(String firstPictureId) {
		this.firstPictureId = firstPictureId;
	}

	public String getFirstUrl() {
		return firstUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public String getFourthPictureId() {
		return fourthPictureId;
	}

	public void setFourthPictureId(String fourthPictureId) {
		this.fourthPictureId = fourthPictureId;
	}

	public String getFourthUrl() {
		return fourthUrl;
	}

	public void setFourthUrl(String fourthUrl) {
		this.fourthUrl = fourthUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getIsdiscount() {
		return isdiscount;
	}

	public void setIsdiscount(String isdiscount) {
		this.isdiscount = isdiscount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRealprice() {
		return realprice;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public String getSecondPictureId() {
		return secondPictureId;
	}

	public void setSecondPictureId(String secondPictureId) {
		this.secondPictureId = secondPictureId;
	}

	public String getSecondUrl() {
		return secondUrl;
	}

	public void setSecondUrl(String secondUrl) {
		this.secondUrl = secondUrl;
	}

	public void setSysModel(String sysModel) {
		this.sysModel = sysModel;
	}

	public String getThirdPictureId() {
		return thirdPictureId;
	}

	public void setThirdPictureId(String thirdPictureId) {
		this.thirdPictureId = thirdPictureId;
	}

	public String getThirdUrl() {
		return thirdUrl;
	}

	public void setThirdUrl(String thirdUrl) {
		this.thirdUrl = thirdUrl;
	}
}
