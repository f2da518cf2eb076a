package com.yl.signature.entity;

/**
 * 轮转图、推荐图：图片地址和点击后的跳转（Gson 按字段名读取）
 */
public class ImageBean {
	private String id;
	private String url;
	private String type;
	private String link;
	private String packageName;
	private String parameters;
	private String title;
	private String imageRealUrl;

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageRealUrl() {
		return imageRealUrl;
	}

	public void setImageRealUrl(String imageRealUrl) {
		this.imageRealUrl = imageRealUrl;
	}

}
