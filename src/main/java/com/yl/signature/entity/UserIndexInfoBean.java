package com.yl.signature.entity;

import java.io.Serializable;

/**
 * 首页用户信息
 */
public class UserIndexInfoBean implements Serializable {
	private String nickName;
	private String imageUrl;
	private String sign;
	private String integral;
	private int msg_unRead;
	private int msg_unFinish;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getMsg_unRead() {
		return msg_unRead;
	}

	public void setMsg_unRead(int msg_unRead) {
		this.msg_unRead = msg_unRead;
	}

	public int getMsg_unFinish() {
		return msg_unFinish;
	}

	public void setMsg_unFinish(int msg_unFinish) {
		this.msg_unFinish = msg_unFinish;
	}

}
