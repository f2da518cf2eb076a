package com.yl.gamechannelsdk.bean;

/**
 * 游戏截图：图片 id、所属游戏 id、图片地址、本地路径。
 */
public class GameImagesBean {

	private String id;
	private String gameId;
	private String imageUrl;
	private String imagePath;

	public GameImagesBean(String id, String gameId, String imageUrl, String imagePath) {
		this.id = id;
		this.gameId = gameId;
		this.imageUrl = imageUrl;
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
