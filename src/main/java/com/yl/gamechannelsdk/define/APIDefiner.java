/*
 * Builds the game server endpoint URLs from one host and a shared API prefix.
 */
package com.yl.gamechannelsdk.define;

public class APIDefiner {
	
	public static final String baseIP = "www.gamehub.example";	
 	public static final String ServerAddress = "http://"+baseIP+"/igame/api/game/";// 服务器
	public static final String GameIndex = ServerAddress + "index.do";// 精品游戏
	public static final String FindGameByType =  ServerAddress + "queryGameByType.do"; 
	/**
	 * These URLs end in a query parameter name such as "id=", so callers append the value
	 * directly.
	 */
	public static final String queryGameDetailById = ServerAddress + "queryGameDetailById.do?id="; 
	public static final String addGameDownCount = ServerAddress + "downGameById.do"; 
	public static final String queryGameByType = ServerAddress + "queryGameByType.do?querytype=";
}
