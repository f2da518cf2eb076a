package com.yl.signature.entity;

/**
 * 首页侧边菜单项（Gson 按字段名读取）：URL 是 UI 包里的页面类名，params 是传给页面的参数
 */
public class MenuBean {
	private int id;
	private String URL;
	private String describe;
	private String logo;
	private String params;
	private String title;

	public int getId() {
		return id;
	}

	public String getURL() {
		return URL;
	}

	public String getDescribe() {
		return describe;
	}

	public String getLogo() {
		return logo;
	}

	public String getParams() {
		return params;
	}

	public String getTitle() {
		return title;
	}

}
