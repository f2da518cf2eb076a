package com.yl.signature.entity;

import org.json.JSONObject;

/**
 * 用户任务（日常任务、广告任务）
 */
public class UserTask {
	private String id;
	private String taskCode;
	private String taskName;
	private String taskDesc;
	private String giftName;
	private String giftCount;
	private String score;
	private String isScore;
	private String receive;
	private String subSize;
	private String fullSize;
	private int adType;

	/** 按键名（同字段名）读取，缺少或为 null 的键保留原值 */
	public void buildJson(JSONObject json) {
		if (!json.isNull("id")) id = json.optString("id");
		if (!json.isNull("taskCode")) taskCode = json.optString("taskCode");
		if (!json.isNull("taskName")) taskName = json.optString("taskName");
		if (!json.isNull("taskDesc")) taskDesc = json.optString("taskDesc");
		if (!json.isNull("giftName")) giftName = json.optString("giftName");
		if (!json.isNull("giftCount")) giftCount = json.optString("giftCount");
		if (!json.isNull("score")) score = json.optString("score");
		if (!json.isNull("isScore")) isScore = json.optString("isScore");
		if (!json.isNull("receive")) receive = json.optString("receive");
		if (!json.isNull("subSize")) subSize = json.optString("subSize");
		if (!json.isNull("fullSize")) fullSize = json.optString("fullSize");
		if (!json.isNull("adType")) adType = json.optInt("adType");
	}

	public String getId() {
		return id;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public String getScore() {
		return score;
	}

	public String getIsScore() {
		return isScore;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getSubSize() {
		return subSize;
	}

	public String getFullSize() {
		return fullSize;
	}

	public int getAdType() {
		return adType;
	}

}
