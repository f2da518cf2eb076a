package com.yl.signature.bean;

public class AdInfo {

	private String adId;
	private String bgLocalhostPath;
	private String bgServerPath;
	private String id;
	private String localhost;
	private String name;
	private String secondlabel;
	private String secondlabelName;
	private String secondlabelThemeType;
	private String type;
	private String urlPath;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getBgLocalhostPath() {
		return bgLocalhostPath;
	}

	public void setBgLocalhostPath(String bgLocalhostPath) {
		this.bgLocalhostPath = bgLocalhostPath;
	}

	public String getBgServerPath() {
		return bgServerPath;
	}

	public void setBgServerPath(String bgServerPath) {
		this.bgServerPath = bgServerPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocalhost() {
		return localhost;
	}

	public void setLocalhost(String localhost) {
		this.localhost = localhost;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSecondlabel() {
		return secondlabel;
	}

	public void setSecondlabel(String secondlabel) {
		this.secondlabel = secondlabel;
	}

	public String getSecondlabelName() {
		return secondlabelName;
	}

	public void setSecondlabelName(String secondlabelName) {
		this.secondlabelName = secondlabelName;
	}

	public String getSecondlabelThemeType() {
		return secondlabelThemeType;
	}

	public void setSecondlabelThemeType(String secondlabelThemeType) {
		this.secondlabelThemeType = secondlabelThemeType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
}
