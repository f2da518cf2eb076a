package com.yl.signature.bean;

public class Feedback {

	private String accountId;
	private String adminReply;
	private String createTime;
	private String dateDetail;
	private String feedback;
	private String id;
	private String phone;
	private String replyTime;
	private String replyTimeDetail;
	private String status;

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAdminReply() {
		return adminReply;
	}

	public void setAdminReply(String adminReply) {
		this.adminReply = adminReply;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDateDetail() {
		return dateDetail;
	}

	public void setDateDetail(String dateDetail) {
		this.dateDetail = dateDetail;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setReplyTimeDetail(String replyTimeDetail) {
		this.replyTimeDetail = replyTimeDetail;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
