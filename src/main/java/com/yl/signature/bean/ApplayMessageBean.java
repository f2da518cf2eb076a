package com.yl.signature.bean;

import com.yl.signature.utils.TimeUtil;

/**
 * 申请消息, natural order: oldest first (currentTime in epoch milliseconds)
 */
public class ApplayMessageBean implements Comparable<ApplayMessageBean> {

	private String count;
	private String currentTime;
	private String currentUserId;
	private String from;
	private String id;
	private String status;
	private String toUserId;
	private String toUserNikeName;
	private String toUserTitlePath;
	private String toUserYZXClient;
	private String topic;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getToUserNikeName() {
		return toUserNikeName;
	}

	public void setToUserNikeName(String toUserNikeName) {
		this.toUserNikeName = toUserNikeName;
	}

	public String getToUserTitlePath() {
		return toUserTitlePath;
	}

	public void setToUserTitlePath(String toUserTitlePath) {
		this.toUserTitlePath = toUserTitlePath;
	}

	public String getToUserYZXClient() {
		return toUserYZXClient;
	}

	public void setToUserYZXClient(String toUserYZXClient) {
		this.toUserYZXClient = toUserYZXClient;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	/** By currentTime; 0 when either time is missing or unreadable. */
	@Override
	public int compareTo(ApplayMessageBean another) {
		try {
			return TimeUtil.TwoTimesDif(currentTime, another.currentTime);
		} catch (Exception e) {
			return 0;
		}
	}
}
