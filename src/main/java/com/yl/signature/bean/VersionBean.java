package com.yl.signature.bean;

public class VersionBean {

	private String fileName;
	private String fileURL;
	private String intro;
	private String isForce;
	private int versionCode;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
