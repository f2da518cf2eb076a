package com.yl.signature.bean;

import java.io.Serializable;
import java.util.List;

public class FriendCircle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String age;
	private int chooseC1Num;
	private int chooseC2Num;
	private String clientNumber;
	private String clientPwd;
	private int commentNum;
	private String constellation;
	private String content1;
	private String content2;
	private String createDate;
	private String currentLoginUserId;
	private String currentLoginUserIdVoteContent;
	private String description;
	private List<FriendCircleComment> fcCommentList;
	private List<FriendCircleLike> fcLikeList;
	private List<FriendCirclePhoto> fcPhotoList;
	private String headImge;
	private String id;
	private String isDianZan;
	private int likeNum;
	private String nickName;
	private String sex;
	private String topicId;
	private String topicTitle;
	private String type;
	private String userId;
	private String voicePrice;
	private int voteNum;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getChooseC1Num() {
		return chooseC1Num;
	}

	public void setChooseC1Num(int chooseC1Num) {
		this.chooseC1Num = chooseC1Num;
	}

	public int getChooseC2Num() {
		return chooseC2Num;
	}

	public void setChooseC2Num(int chooseC2Num) {
		this.chooseC2Num = chooseC2Num;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public void setClientPwd(String clientPwd) {
		this.clientPwd = clientPwd;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCurrentLoginUserId(String currentLoginUserId) {
		this.currentLoginUserId = currentLoginUserId;
	}

	public String getCurrentLoginUserIdVoteContent() {
		return currentLoginUserIdVoteContent;
	}

	public void setCurrentLoginUserIdVoteContent(String currentLoginUserIdVoteContent) {
		this.currentLoginUserIdVoteContent = currentLoginUserIdVoteContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FriendCircleComment> getFcCommentList() {
		return fcCommentList;
	}

	public void setFcCommentList(List<FriendCircleComment> fcCommentList) {
		this.fcCommentList = fcCommentList;
	}

	public List<FriendCircleLike> getFcLikeList() {
		return fcLikeList;
	}

	public void setFcLikeList(List<FriendCircleLike> fcLikeList) {
		this.fcLikeList = fcLikeList;
	}

	public List<FriendCirclePhoto> getFcPhotoList() {
		return fcPhotoList;
	}

	public void setFcPhotoList(List<FriendCirclePhoto> fcPhotoList) {
		this.fcPhotoList = fcPhotoList;
	}

	public String getHeadImge() {
		return headImge;
	}

	public void setHeadImge(String headImge) {
		this.headImge = headImge;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDianZan() {
		return isDianZan;
	}

	public void setIsDianZan(String isDianZan) {
		this.isDianZan = isDianZan;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVoicePrice() {
		return voicePrice;
	}

	public void setVoicePrice(String voicePrice) {
		this.voicePrice = voicePrice;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}
}
