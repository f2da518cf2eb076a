package com.yl.signature.bean;

public class CustomVideoBean {

	private String createTime;
	private String currentUserId;
	private String description;
	private String id;
	private String localPath;
	private String name;
	private int price;
	private String serverPath;
	private int status;
	private String thumbPicPath;
	private int useStatus;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumbPicPath() {
		return thumbPicPath;
	}

	public void setThumbPicPath(String thumbPicPath) {
		this.thumbPicPath = thumbPicPath;
	}

	public int getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(int useStatus) {
		this.useStatus = useStatus;
	}
}
