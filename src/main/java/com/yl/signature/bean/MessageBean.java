/*
 * Serializable message record holding its type, content, read state, times and the other party's
 * identity as strings. Instances are ordered by currentTime through TimeUtil.TwoTimesDif, so a
 * list of them can be sorted with Collections.sort. When that call throws, compareTo falls back to
 * placing times that TwoTimesDif accepts after times it rejects.
 */
package com.yl.signature.bean;

import com.yl.signature.utils.TimeUtil;

import java.io.Serializable;

/**
 * 消息
 * 
 *
 */
public class MessageBean implements Serializable,Comparable<MessageBean>{
	/**
	 * Fixed at 1, which keeps older serialized messages readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	//消息ID
	private String messageId;
	//当前用户ID
	private String currentUserID;
	//消息类型 0-文字消息，1-声音消息，2-网络动态图片，3-网络交友动态图，4-应用推广动态图
	private String messageType;
	//主题ID
	private String subjectId;
	//消息内容
	private String messageContent;
	//是否已读
	private String isRead;
	//消息时间
	private String messageTime;
	//当前时间 存储为 yyyy-MM-dd HH:mm:ss 
	//显示除去yyyy-MM-dd
	private String currentTime;
	
	//对方id
	private String toUserId;
	//对方nickName
	private String toUserNikeName;
	//对方titlePath
	private String toUserTitlePath;
	//对方yunzhixun账号
	private String toUserYZXClient;
	
	//来电去电
	private String callToOrFrom;
	
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getCurrentUserID() {
		return currentUserID;
	}
	public void setCurrentUserID(String currentUserID) {
		this.currentUserID = currentUserID;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	/**
	 * The value set here is what compareTo orders by, so it must be in a form TwoTimesDif accepts,
	 * or the message drops into the fallback ordering.
	 */
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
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
	public String getCallToOrFrom() {
		return callToOrFrom;
	}
	public void setCallToOrFrom(String callToOrFrom) {
		this.callToOrFrom = callToOrFrom;
	}
	/**
	 * The sign follows TwoTimesDif for this message's currentTime against the other's. No
	 * Exception escapes, because every one is caught below.
	 */
	@Override
	public int compareTo(MessageBean another) {
		// Fallback result. If anything inside the try throws, the stack trace is printed and a
		// currentTime that cannot be compared is placed before the usable ones, equal among
		// themselves. A null argument still returns -1, because the NullPointerException from
		// another.getCurrentTime() is caught.
		int dif = -1;
		try {
			dif = TimeUtil.TwoTimesDif(getCurrentTime(), another.getCurrentTime());
		} catch (Exception e) {
			e.printStackTrace();
			if (another != null) {
				// Worked cases: if this time is bad and the other good, Boolean.compare(false,
				// true) gives -1. If both are good but the pair call still failed, the result is
				// 0. If this time is good and the other bad, the result is 1.
				dif = Boolean.compare(isValidTime(getCurrentTime()), isValidTime(another.getCurrentTime()));
			}
		}
		return dif;
	}

	/**
	 * Tells whether TwoTimesDif accepts the string by calling it with the same value twice and
	 * discarding the result; any exception means false.
	 */
	private static boolean isValidTime(String time) {
		try {
			TimeUtil.TwoTimesDif(time, time);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	
}
