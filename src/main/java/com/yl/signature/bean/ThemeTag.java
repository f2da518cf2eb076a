/*
 * Holds one theme tag: its id and name, coded filters for theme, phone and module type, preview
 * and activity images, and a parent link, all as unchecked strings.
 */
package com.yl.signature.bean;

public class ThemeTag {

	private String tagId;
	private String tagName;
	private String themeType;// 0-静态，1-动态
	private String phoneType; // 0-安卓，1和ios
	/**
	 * Codes are strings, so compare them with equals, for example "1".equals(getModuleType()).
	 */
	private String moduleType;// 0-默认中心的，1启动图，2和运营专题

	private String preImg;// 全选标志
	private String type;// 0 分类标志，1是头标志
	/**
	 * Nothing checks parentId against any tagId, so a tag may name a missing parent or itself.
	 */
	private String parentId;
	
	private String hdbjImg;//活动标志
	private String hdbannerImg;//bannerImg
	/**
	 * Stored as text, so sorting by it compares characters: "10" sorts before "9" unless it is
	 * first parsed to a number.
	 */
	private String hdthemeRank;//活动排名
	
	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getThemeType() {
		return themeType;
	}

	public void setThemeType(String themeType) {
		this.themeType = themeType;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getPreImg() {
		return preImg;
	}

	public void setPreImg(String preImg) {
		this.preImg = preImg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getHdbjImg() {
		return hdbjImg;
	}

	public void setHdbjImg(String hdbjImg) {
		this.hdbjImg = hdbjImg;
	}

	public String getHdbannerImg() {
		return hdbannerImg;
	}

	public void setHdbannerImg(String hdbannerImg) {
		this.hdbannerImg = hdbannerImg;
	}

	public String getHdthemeRank() {
		return hdthemeRank;
	}

	public void setHdthemeRank(String hdthemeRank) {
		this.hdthemeRank = hdthemeRank;
	}

}
