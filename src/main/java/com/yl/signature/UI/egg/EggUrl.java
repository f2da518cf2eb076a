package com.yl.signature.UI.egg;

/**
 * 砸蛋游戏的接口地址
 */
public class EggUrl {

	public static final String BASE_URL = "http://www.imagehost.example/api";

	/** 页面访问统计 */
	public static String getStatistics(Integer pageId) {
		return BASE_URL + "/statistics?pageId=" + pageId;
	}
}
