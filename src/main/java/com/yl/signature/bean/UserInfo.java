package com.yl.signature.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String age;
	private String appKey;
	private String appSecret;
	private String backgroundImg;
	private String birthday;
	private String clientAccount;
	private String clientPwd;
	private String constellation;
	private String description;
	private String emotionName;
	private boolean focusRelation;
	private String friendLevel;
	private String gender;
	private String headImg;
	private String imei;
	private String isBlack;
	private String isFans;
	private String isFocus;
	private String ishowId;
	private String ishowTelephoneTime;
	private String jobName;
	private String leftTime;
	private String leftshowb;
	private List<String> list_bigimg;
	private List<String> list_fcphone;
	private List<String> list_fcphone_small;
	private List<String> list_smallimg;
	private String liveArea;
	private String loginOutStatus;
	private String looknum;
	private String nativeplace;
	private String netTelephoneTime;
	private String nickName;
	private String packageOrderTime;
	private String passwd;
	private String phoneNumber;
	private String registerTime;
	private String soundPrice;
	private String soundRecord;
	private List<ThemeLdx> themelist;
	private String userId;
	private String userLabel;
	private String voicePrice;
	private String voiceSign;
	private String voiceTime;
	private String worknum;
	private String xgToken;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getClientAccount() {
		return clientAccount;
	}

	public void setClientAccount(String clientAccount) {
		this.clientAccount = clientAccount;
	}

	public String getClientPwd() {
		return clientPwd;
	}

	public void setClientPwd(String clientPwd) {
		this.clientPwd = clientPwd;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmotionName() {
		return emotionName;
	}

	public void setEmotionName(String emotionName) {
		this.emotionName = emotionName;
	}

	public boolean getFocusRelation() {
		return focusRelation;
	}

	public void setFocusRelation(boolean focusRelation) {
		this.focusRelation = focusRelation;
	}

	public String getFriendLevel() {
		return friendLevel;
	}

	public void setFriendLevel(String friendLevel) {
		this.friendLevel = friendLevel;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public String getIsFans() {
		return isFans;
	}

	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getIshowId() {
		return ishowId;
	}

	public void setIshowId(String ishowId) {
		this.ishowId = ishowId;
	}

	public String getIshowTelephoneTime() {
		return ishowTelephoneTime;
	}

	public void setIshowTelephoneTime(String ishowTelephoneTime) {
		this.ishowTelephoneTime = ishowTelephoneTime;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public String getLeftshowb() {
		return leftshowb;
	}

	public void setLeftshowb(String leftshowb) {
		this.leftshowb = leftshowb;
	}

	public List<String> getList_bigimg() {
		return list_bigimg;
	}

	public void setList_bigimg(List<String> list_bigimg) {
		this.list_bigimg = list_bigimg;
	}

	public List<String> getList_fcphone() {
		return list_fcphone;
	}

	public void setList_fcphone(List<String> list_fcphone) {
		this.list_fcphone = list_fcphone;
	}

	public List<String> getList_fcphone_small() {
		return list_fcphone_small;
	}

	public void setList_fcphone_small(List<String> list_fcphone_small) {
		this.list_fcphone_small = list_fcphone_small;
	}

	public List<String> getList_smallimg() {
		return list_smallimg;
	}

	public void setList_smallimg(List<String> list_smallimg) {
		this.list_smallimg = list_smallimg;
	}

	public String getLiveArea() {
		return liveArea;
	}

	public void setLiveArea(String liveArea) {
		this.liveArea = liveArea;
	}

	public String getLoginOutStatus() {
		return loginOutStatus;
	}

	public void setLoginOutStatus(String loginOutStatus) {
		this.loginOutStatus = loginOutStatus;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getNativeplace() {
		return nativeplace;
	}

	public void setNativeplace(String nativeplace) {
		this.nativeplace = nativeplace;
	}

	public String getNetTelephoneTime() {
		return netTelephoneTime;
	}

	public void setNetTelephoneTime(String netTelephoneTime) {
		this.netTelephoneTime = netTelephoneTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPackageOrderTime() {
		return packageOrderTime;
	}

	public void setPackageOrderTime(String packageOrderTime) {
		this.packageOrderTime = packageOrderTime;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getSoundPrice() {
		return soundPrice;
	}

	public void setSoundPrice(String soundPrice) {
		this.soundPrice = soundPrice;
	}

	public String getSoundRecord() {
		return soundRecord;
	}

	public void setSoundRecord(String soundRecord) {
		this.soundRecord = soundRecord;
	}

	public List<ThemeLdx> getThemelist() {
		return themelist;
	}

	public void setThemelist(List<ThemeLdx> themelist) {
		this.themelist = themelist;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	public String getVoicePrice() {
		return voicePrice;
	}

	public void setVoicePrice(String voicePrice) {
		this.voicePrice = voicePrice;
	}

	public String getVoiceSign() {
		return voiceSign;
	}

	public void setVoiceSign(String voiceSign) {
		this.voiceSign = voiceSign;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getWorknum() {
		return worknum;
	}

	public void setWorknum(String worknum) {
		this.worknum = worknum;
	}

	public String getXgToken() {
		return xgToken;
	}

	public void setXgToken(String xgToken) {
		this.xgToken = xgToken;
	}
}
