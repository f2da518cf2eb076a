/*
 * Serializable record of one like on a post, naming the post, the liking user, that user's avatar
 * and the creation date.
 */
package com.yl.signature.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change breaks reading earlier serialized copies.
 */
public class FriendCircleLike implements Serializable{

	private String id;
	private String circleFriendId;//动态ID
	private String likeUserId;//点赞用户id
	private String likeUserId_headImge;//头像
	private String createDate;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCircleFriendId() {
		return circleFriendId;
	}
	public void setCircleFriendId(String circleFriendId) {
		this.circleFriendId = circleFriendId;
	}
	public String getLikeUserId() {
		return likeUserId;
	}
	public void setLikeUserId(String likeUserId) {
		this.likeUserId = likeUserId;
	}
	public String getLikeUserId_headImge() {
		return likeUserId_headImge;
	}
	public void setLikeUserId_headImge(String likeUserId_headImge) {
		this.likeUserId_headImge = likeUserId_headImge;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	
	
	
}
