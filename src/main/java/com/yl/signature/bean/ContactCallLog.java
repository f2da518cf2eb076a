package com.yl.signature.bean;

import com.yl.signature.utils.TimeUtil;
import java.io.Serializable;

/**
 * 通话记录, natural order: oldest call first ("yyyy-MM-dd HH:mm:ss")
 */
public class ContactCallLog implements Serializable, Comparable<ContactCallLog> {

	private static final long serialVersionUID = 1L;

	private String callDuration;
	private String callLogId;
	private String callTime;
	private int callType;
	private String free;
	private String name;
	private String number;

	public void setCallDuration(String callDuration) {
		this.callDuration = callDuration;
	}

	public String getCallLogId() {
		return callLogId;
	}

	public void setCallLogId(String callLogId) {
		this.callLogId = callLogId;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** By callTime; 0 when either time is missing or unreadable. */
	@Override
	public int compareTo(ContactCallLog another) {
		try {
			return TimeUtil.TwoTimesDif(callTime, another.callTime);
		} catch (Exception e) {
			return 0;
		}
	}
}
