package com.yl.signature.bean;

import java.io.Serializable;

public class FriendCirclePhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String circleFriendId;
	private String createDate;
	private String id;
	private String imgUrl;
	private String thumbnailUrl;

	public void setCircleFriendId(String circleFriendId) {
		this.circleFriendId = circleFriendId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
