/*
 * Data holder for the detail screen of one game. The constructor sets fifteen string fields
 * covering identity, description, size, update time, package name and download address. The two
 * int fields, current and length, are not constructor arguments. They read 0 until their setters
 * are called, so code showing progress from this bean sees 0 of 0 before any update. No accessor
 * validates or converts its value, and every string field may be null.
 */
package com.yl.gamechannelsdk.bean;

public class GameDetialBean {
	private String id;//游戏id
	private String logourl;//游戏icon的url
	private String type;//游戏类型
	private String gamesystem;//游戏操作系统
	private String price;//游戏价格
	private String name;//游戏名称
	private String gametag;//游戏标签
	private String gamecompany;//游戏公司
	private String downcount;//游戏下载次数
	private String gamesize;//游戏大小
	private String updatetime;//游戏更新时间
	private String gamedesc;//游戏描述
	private String gameactivity;//游戏活动
	/**
	 * The accessors keep this spelling: getGamePackege and setGamePackege.
	 */
	private String gamePackege;//游戏包名
	private String gameDownUrl;//游戏下载地址
	/**
	 * These are ints, unlike the string progress fields of GameDownTable, so callers convert when
	 * copying between the two.
	 */
	private int current;
	private int length;
	
	
	/**
	 * Returns whatever setCurrent last stored, or 0 if it was never called.
	 */
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
	}
	/**
	 * Returns whatever setLength last stored, or 0 if it was never called.
	 */
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	/**
	 * Fifteen Strings in a row, in the same order as the fields. Swapping any two still compiles
	 * and silently puts, for example, the package name where the download URL belongs, so match
	 * the declaration order exactly.
	 */
	public GameDetialBean(String id, String logourl, String type,
			String gamesystem, String price, String name, String gametag,
			String gamecompany, String downcount, String gamesize,
			String updatetime, String gamedesc, String gameactivity,
			String gamePackege, String gameDownUrl) {
		super();
		this.id = id;
		this.logourl = logourl;
		this.type = type;
		this.gamesystem = gamesystem;
		this.price = price;
		this.name = name;
		this.gametag = gametag;
		this.gamecompany = gamecompany;
		this.downcount = downcount;
		this.gamesize = gamesize;
		this.updatetime = updatetime;
		this.gamedesc = gamedesc;
		this.gameactivity = gameactivity;
		this.gamePackege = gamePackege;
		this.gameDownUrl = gameDownUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGamesystem() {
		return gamesystem;
	}
	public void setGamesystem(String gamesystem) {
		this.gamesystem = gamesystem;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGametag() {
		return gametag;
	}
	public void setGametag(String gametag) {
		this.gametag = gametag;
	}
	public String getGamecompany() {
		return gamecompany;
	}
	public void setGamecompany(String gamecompany) {
		this.gamecompany = gamecompany;
	}
	public String getDowncount() {
		return downcount;
	}
	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}
	public String getGamesize() {
		return gamesize;
	}
	public void setGamesize(String gamesize) {
		this.gamesize = gamesize;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getGamedesc() {
		return gamedesc;
	}
	public void setGamedesc(String gamedesc) {
		this.gamedesc = gamedesc;
	}
	public String getGameactivity() {
		return gameactivity;
	}
	public void setGameactivity(String gameactivity) {
		this.gameactivity = gameactivity;
	}
	public String getGamePackege() {
		return gamePackege;
	}
	public void setGamePackege(String gamePackege) {
		this.gamePackege = gamePackege;
	}
	public String getGameDownUrl() {
		return gameDownUrl;
	}
	public void setGameDownUrl(String gameDownUrl) {
		this.gameDownUrl = gameDownUrl;
	}
	
}
