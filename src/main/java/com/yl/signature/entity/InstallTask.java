package com.yl.signature.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 安装任务：下载安装应用领取秀豆；ggType "1" 为广告任务
 */
public class InstallTask implements Serializable {
	private String id;
	private String appName;
	private String logoURL;
	private String count;
	private String number;
	private String introduce;
	private String picurls;
	private String status;
	private String packageName;
	private String setup_tips;
	private String ggType;
	private String remark;
	private String address;

	/** 按键名（同字段名）读取，缺少或为 null 的键保留原值 */
	public void buildJson(JSONObject json) {
		if (!json.isNull("id")) id = json.optString("id");
		if (!json.isNull("appName")) appName = json.optString("appName");
		if (!json.isNull("logoURL")) logoURL = json.optString("logoURL");
		if (!json.isNull("count")) count = json.optString("count");
		if (!json.isNull("number")) number = json.optString("number");
		if (!json.isNull("introduce")) introduce = json.optString("introduce");
		if (!json.isNull("picurls")) picurls = json.optString("picurls");
		if (!json.isNull("status")) status = json.optString("status");
		if (!json.isNull("packageName")) packageName = json.optString("packageName");
		if (!json.isNull("setup_tips")) setup_tips = json.optString("setup_tips");
		if (!json.isNull("ggType")) ggType = json.optString("ggType");
		if (!json.isNull("remark")) remark = json.optString("remark");
		if (!json.isNull("address")) address = json.optString("address");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPicurls() {
		return picurls;
	}

	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSetup_tips() {
		return setup_tips;
	}

	public void setSetup_tips(String setup_tips) {
		this.setup_tips = setup_tips;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddress() {
		return address;
	}

}
