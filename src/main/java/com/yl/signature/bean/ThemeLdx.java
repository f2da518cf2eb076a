/*
 * Serializable theme record carrying catalogue data (name, price, discount, counters), per-user
 * state (like, dislike, download and current-theme flags), creator details, and wallpaper and
 * audio addresses. Every accessor stores or returns its field unchanged, so no setter keeps
 * related fields in step. Setting likeFlag leaves likeNum as it was, and discountFlag does not
 * alter price or themeDiscount.
 */
package com.yl.signature.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes earlier serialized themes unreadable.
 */
public class ThemeLdx implements Serializable {

	private String id;
	private String themeName;
	/**
	 * Price is kept as text, so arithmetic or comparison needs parsing first, and a parse such as
	 * Double.parseDouble throws NumberFormatException on a value that is not a number.
	 */
	private String price;
	/**
	 * The seven numeric fields (type, status, downloadNum, buyTimes, lookNum, likeNum, unLikeNum)
	 * are boxed Integers that start as null. Unboxing one into an int, as in int n = getLikeNum(),
	 * throws NullPointerException until it has been set.
	 */
	private Integer type;
	private Integer status;
	private Integer downloadNum;
	/**
	 * Flags here and below, such as isCurrentTheme, isDownload, likeFlag and is_dynamic_pictures,
	 * are strings. Test them with "1".equals(flag), so that a null flag reads as unset instead of
	 * throwing.
	 */
	private String isCurrentTheme;
	private String isDownload;
	private String description;
	private String orderStatus;
	private Integer buyTimes;
	private String address;// 地址

	/**
	 * Stored separately from price; nothing here computes one from the other or checks that the
	 * discount is lower.
	 */
	private String themeDiscount;// 主题折扣价
	private String discountFlag;// 折扣标志 0-无折扣，1-有优惠
	private String hitShelveTime;// 点击上架时间时间
	private String useBeforePic;// 使用前壁纸

	private String nickName;// 用户名(自定义文件夹name用)
	private String sysModel;// 机型(自定义文件夹name用)
	private String comeFrom;// 主题来源 本地主题或网络主题(自定义文件夹name用)
	private String headImg;// 用户头像
	private String likeFlag;// 是否点赞 0未点赞，1点赞
	private String unLikeFlag;// 是否踩一下 0未点，1点过
	private Integer lookNum;// 查看多少

	/**
	 * Like and dislike counts change only through their setters and are independent of likeFlag
	 * and unLikeFlag.
	 */
	private Integer likeNum;// 点赞多少
	private Integer unLikeNum;// 踩一个多少
	/**
	 * Nothing ties isUse to orderStatus or buyTimes; each is set on its own.
	 */
	private String isUse;// 是否已经售出
	private String comeUserId;// 主题来源用户ID
	private String picType;// 壁纸类型 1-动态 2-静态

	private String silentAddress;// 静音
	private String mp3Address;// 音乐

	private String isUserCallPic;// 是否展示用户动态壁纸 0-关闭，1-打开
	
	private String is_dynamic_pictures;//是否动态主题 0-否 1-是

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * setAddress sits here while getAddress comes later; the pair still reads and writes the
	 * single address field.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(Integer downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getIsCurrentTheme() {
		return isCurrentTheme;
	}

	public void setIsCurrentTheme(String isCurrentTheme) {
		this.isCurrentTheme = isCurrentTheme;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Integer getBuyTimes() {
		return buyTimes;
	}

	public void setBuyTimes(Integer buyTimes) {
		this.buyTimes = buyTimes;
	}

	public String getAddress() {
		return address;
	}

	public String getThemeDiscount() {
		return themeDiscount;
	}

	public void setThemeDiscount(String themeDiscount) {
		this.themeDiscount = themeDiscount;
	}

	public String getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}

	public String getHitShelveTime() {
		return hitShelveTime;
	}

	public void setHitShelveTime(String hitShelveTime) {
		this.hitShelveTime = hitShelveTime;
	}

	public String getUseBeforePic() {
		return useBeforePic;
	}

	public void setUseBeforePic(String useBeforePic) {
		this.useBeforePic = useBeforePic;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSysModel() {
		return sysModel;
	}

	public void setSysModel(String sysModel) {
		this.sysModel = sysModel;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getLikeFlag() {
		return likeFlag;
	}

	public void setLikeFlag(String likeFlag) {
		this.likeFlag = likeFlag;
	}

	public String getUnLikeFlag() {
		return unLikeFlag;
	}

	public void setUnLikeFlag(String unLikeFlag) {
		this.unLikeFlag = unLikeFlag;
	}

	public Integer getLookNum() {
		return lookNum;
	}

	public void setLookNum(Integer lookNum) {
		this.lookNum = lookNum;
	}

	public Integer getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}

	public Integer getUnLikeNum() {
		return unLikeNum;
	}

	public void setUnLikeNum(Integer unLikeNum) {
		this.unLikeNum = unLikeNum;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getComeUserId() {
		return comeUserId;
	}

	public void setComeUserId(String comeUserId) {
		this.comeUserId = comeUserId;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getSilentAddress() {
		return silentAddress;
	}

	public void setSilentAddress(String silentAddress) {
		this.silentAddress = silentAddress;
	}

	public String getMp3Address() {
		return mp3Address;
	}

	public void setMp3Address(String mp3Address) {
		this.mp3Address = mp3Address;
	}

	public String getIsUserCallPic() {
		return isUserCallPic;
	}

	public void setIsUserCallPic(String isUserCallPic) {
		this.isUserCallPic = isUserCallPic;
	}

	public String getIs_dynamic_pictures() {
		return is_dynamic_pictures;
	}

	public void setIs_dynamic_pictures(String is_dynamic_pictures) {
		this.is_dynamic_pictures = is_dynamic_pictures;
	}
}
