package com.yl.signature.entity;

import java.io.Serializable;

/**
 * 系统消息（Gson 按字段名读取）
 */
public class MessageBean implements Serializable {
	private String id;
	private String mid;
	private String title;
	private String content;
	private String datecreated;
	private String packagename;
	private String parameter;
	private String status;
	private boolean checkFlag;

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getStatus() {
		return status;
	}

	public boolean getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

}
