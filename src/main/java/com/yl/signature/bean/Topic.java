package com.yl.signature.bean;

public class Topic {

	private int browseTimes;
	private String content;
	private int playTimes;
	private String title;
	private String topicId;
	private String topicSmallImgUrl;
	private String type;
	private String voiceDesc;

	public int getBrowseTimes() {
		return browseTimes;
	}

	public void setBrowseTimes(int browseTimes) {
		this.browseTimes = browseTimes;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicSmallImgUrl() {
		return topicSmallImgUrl;
	}

	public void setTopicSmallImgUrl(String topicSmallImgUrl) {
		this.topicSmallImgUrl = topicSmallImgUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVoiceDesc() {
		return voiceDesc;
	}

	public void setVoiceDesc(String voiceDesc) {
		this.voiceDesc = voiceDesc;
	}
}
