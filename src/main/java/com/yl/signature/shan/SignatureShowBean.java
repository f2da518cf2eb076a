/*
 * Holds one displayed item: its id, an image given as a URL or as a decoded Bitmap, view and saved
 * counts, a description and a comment count. Each constructor sets only the fields it takes, and
 * the rest stay null or 0. typeId is set only through its setter.
 */
package com.yl.signature.shan;

import android.graphics.Bitmap;

public class SignatureShowBean {
	private String id;

	/**
	 * No constructor assigns this, so it stays null until setTypeId is called.
	 */
	private String typeId;

	private String description;

	private String imageUrl;
	
	private int focusNum;
	
	private int savedNum;
	
	/**
	 * Set by the (id, Bitmap) constructor or by setImgbit. The URL-based constructors leave it
	 * null.
	 */
	private Bitmap imgbit;
	
	/**
	 * Comment count. Only the six-argument constructor and setCOMMENTSCOUNT set it, so every other
	 * constructor leaves it 0.
	 */
	private int COMMENTSCOUNT;
	
	/**
	 * Leaves description null and the comment count 0.
	 */
	public SignatureShowBean(String id, String imageUrl, int focusNum,
			int savedNum) {
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.focusNum = focusNum;
		this.savedNum = savedNum;
	}

	/**
	 * @param id
	 * @param imageUrl
	 * @param focusNum
	 * @param savedNum
	 */
	public SignatureShowBean(String id, String imageUrl, int focusNum,
			int savedNum, String description) {
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.focusNum = focusNum;
		this.savedNum = savedNum;
		this.description = description;
	}
	
	/**
	 * @param id
	 * @param imageUrl
	 * @param focusNum 浏览量
	 * @param savedNum 收藏数
	 * @param description 描述
	 * @param COMMENTSCOUNT 评论量
	 */
	public SignatureShowBean(String id, String imageUrl, int focusNum,
			int savedNum, String description , int COMMENTSCOUNT) {
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.focusNum = focusNum;
		this.savedNum = savedNum;
		this.description = description;
		this.COMMENTSCOUNT = COMMENTSCOUNT;
	}

	/**
	 * Takes no URL and no counts, so imageUrl stays null and focusNum and savedNum stay 0.
	 */
	public SignatureShowBean(String id, Bitmap imgbit) {
		this.id = id;
		this.imgbit = imgbit;
	}

	/**
	 * @param id
	 * @param imageUrl
	 */
	public SignatureShowBean(String id, String imageUrl) {
		super();
		this.id = id;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public int getSavedNum() {
		return savedNum;
	}

	public void setSavedNum(int savedNum) {
		this.savedNum = savedNum;
	}

	public Bitmap getImgbit() {
		return imgbit;
	}

	public void setImgbit(Bitmap imgbit) {
		this.imgbit = imgbit;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getCOMMENTSCOUNT() {
		return COMMENTSCOUNT;
	}

	public void setCOMMENTSCOUNT(int cOMMENTSCOUNT) {
		COMMENTSCOUNT = cOMMENTSCOUNT;
	}

}
