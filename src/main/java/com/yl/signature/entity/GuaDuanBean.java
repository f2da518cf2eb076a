/*
 * Holds a phone number, a date-time, a count and two other strings. Each value passes through
 * StringUtils on both set and get, so stored and returned values keep the same form.
 */
package com.yl.signature.entity;

import com.yl.signature.utils.PhoneTypeUtils;
import com.yl.signature.utils.StringUtils;

public class GuaDuanBean {

	private String _id;

	private String phoneNum;

	private String duanLian;

	private String dateTime;

	private String sendNums;

	public String get_id() {
		return StringUtils.toModeString(_id);
	}

	public void set_id(String _id) {
		this._id = StringUtils.toModeString(_id);
	}

	public String getPhoneNum() {
		// Normalises the number and, when it is non-empty, reformats it through PhoneTypeUtils,
		// then writes the result back to the field, so a get also changes stored state.
		phoneNum = StringUtils.toModeString(phoneNum);
		if (!StringUtils.isEmpty(phoneNum)) {
			phoneNum = PhoneTypeUtils.geShiPhnoeNum(phoneNum);
		}
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		phoneNum = StringUtils.toModeString(phoneNum);
		if (!StringUtils.isEmpty(phoneNum)) {
			phoneNum = PhoneTypeUtils.geShiPhnoeNum(phoneNum);
		}
		this.phoneNum = phoneNum;
	}

	public String getDuanLian() {
		return StringUtils.toModeString(duanLian);
	}

	public void setDuanLian(String duanLian) {
		this.duanLian = StringUtils.toModeString(duanLian);
	}

	public String getDateTime() {
		return StringUtils.toModeString(dateTime);
	}

	public void setDateTime(String dateTime) {
		this.dateTime = StringUtils.toModeString(dateTime);
	}

	public String getSendNums() {
		// Unlike the other fields, sendNums goes through toModeInt, which still returns a String.
		return StringUtils.toModeInt(sendNums);
	}

	public void setSendNums(String sendNums) {
		this.sendNums = StringUtils.toModeInt(sendNums);
	}
}
