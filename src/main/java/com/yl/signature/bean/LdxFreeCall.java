package com.yl.signature.bean;

public class LdxFreeCall {

	private String currentUserId;
	private String freeCallThemeId;
	private String id;
	private String isUserCallPic;
	private String localPath;
	private String serverPath;

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getFreeCallThemeId() {
		return freeCallThemeId;
	}

	public void setFreeCallThemeId(String freeCallThemeId) {
		this.freeCallThemeId = freeCallThemeId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsUserCallPic() {
		return isUserCallPic;
	}

	public void setIsUserCallPic(String isUserCallPic) {
		this.isUserCallPic = isUserCallPic;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
}
