/*
 * Serializable record of one color ring for the current user. It holds the ring's identifiers, its
 * remote and local file locations, avatar data and audio addresses, all as plain strings. Every
 * field starts null, and each setter stores its argument unchanged with no checks or conversion,
 * so callers must supply valid values themselves.
 */
package com.yl.signature.bean;

import java.io.Serializable;

public class ColorRingBean implements Serializable{

	/**
	 * Fixed at 1 so that serialized instances still read back after compatible field changes;
	 * changing this value makes previously written streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String currentUserId;//当前用户ID
	private String colorRingId;//彩铃ID
	private String colorRingType;//彩铃类型
	private String serverPath;//云端路径
	/**
	 * Kept apart from serverPath; no method copies or derives one from the other, so each must be
	 * set on its own.
	 */
	private String localPath;//本地路径
	private String headPicPath;//头像路径
	/**
	 * Codes such as 0 and 1 are kept as strings, so compare them with equals, for example
	 * "1".equals(getHeadSign()).
	 */
	private String headSign;//认证标志 0-个人，1-企业
	private String silentAddress;//静音
	private String mp3Address;//音乐
	private String picType;//1-动态 2-静态
	
	private String localMp3Address;//本地音乐
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCurrentUserId() {
		return currentUserId;
	}
	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
	public String getColorRingId() {
		return colorRingId;
	}
	public void setColorRingId(String colorRingId) {
		this.colorRingId = colorRingId;
	}
	public String getColorRingType() {
		return colorRingType;
	}
	public void setColorRingType(String colorRingType) {
		this.colorRingType = colorRingType;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getHeadPicPath() {
		return headPicPath;
	}
	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}
	public String getHeadSign() {
		return headSign;
	}
	public void setHeadSign(String headSign) {
		this.headSign = headSign;
	}
	public String getSilentAddress() {
		return silentAddress;
	}
	public void setSilentAddress(String silentAddress) {
		this.silentAddress = silentAddress;
	}
	public String getMp3Address() {
		return mp3Address;
	}
	public void setMp3Address(String mp3Address) {
		this.mp3Address = mp3Address;
	}
	public String getPicType() {
		return picType;
	}
	public void setPicType(String picType) {
		this.picType = picType;
	}
	public String getLocalMp3Address() {
		return localMp3Address;
	}
	public void setLocalMp3Address(String localMp3Address) {
		this.localMp3Address = localMp3Address;
	}
	
}
