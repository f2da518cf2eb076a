package com.yl.signature.bean;

public class SignCalendar {

	private int id;
	private String receiveDate;
	private String receiveDate_str;
	private String receiveType;
	private String remark;
	private String signDate;
	private String signDate_str;
	private int signDays;
	private String sysModel;
	private String typeId;
	private String userId;

	public void setId(int id) {
		this.id = id;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public void setReceiveDate_str(String receiveDate_str) {
		this.receiveDate_str = receiveDate_str;
	}

	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getSignDate_str() {
		return signDate_str;
	}

	public void setSignDate_str(String signDate_str) {
		this.signDate_str = signDate_str;
	}

	public int getSignDays() {
		return signDays;
	}

	public void setSignDays(int signDays) {
		this.signDays = signDays;
	}

	public void setSysModel(String sysModel) {
		this.sysModel = sysModel;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
