/*
 * Plain per-contact record linking a phone number to avatar data and to a video color ring id and
 * server path, all stored as unchecked strings.
 */
package com.yl.signature.bean;

/**
 * Unlike ColorRingBean it does not implement Serializable, so instances cannot go through Java
 * serialization unless that interface is added.
 */
public class ContactColorBean {

	private String id;
	private String number;
	private String headPicPath;
	private String headSign;
	private String videoColorRingId;
	private String videoServerPath;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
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
	public String getVideoColorRingId() {
		return videoColorRingId;
	}
	public void setVideoColorRingId(String videoColorRingId) {
		this.videoColorRingId = videoColorRingId;
	}
	public String getVideoServerPath() {
		return videoServerPath;
	}
	public void setVideoServerPath(String videoServerPath) {
		this.videoServerPath = videoServerPath;
	}
}
