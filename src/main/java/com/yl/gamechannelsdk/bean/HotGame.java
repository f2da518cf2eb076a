/*
 * Holds one game's listing data as plain strings: names, URLs, type, size, price, profile text,
 * package name, APK link, id and logo. The object is filled through the eleven-argument
 * constructor or the setters and read back through getters. Nothing is parsed, checked or derived,
 * so every field stays null or empty exactly as supplied.
 */
package com.yl.gamechannelsdk.bean;

public class HotGame {
	private String hotgamename;
	private String hotgameurl;
	private String hotgametype;
	private String hotgamesize;
	private String hotgamedown;
	private String hotgameprice;
	private String hotgameprofile;
	private String gamePackege;
	/**
	 * Link to the installable file, kept apart from hotgameurl so the two can differ.
	 */
	private String apkUrl;
	private String hotgameid;
	private String gameLogo;
	
	
	
	public String getGameLogo() {
		return gameLogo;
	}
	public void setGameLogo(String gameLogo) {
		this.gameLogo = gameLogo;
	}
	/**
	 * Arguments come in a different order from the field declarations: the id first, then the URL,
	 * then the name, and the logo last. Since every argument is a String, a swapped pair still
	 * compiles, so callers must follow this parameter order exactly.
	 */
	public HotGame(String hotgameid, String hotgameurl, String hotgamename,
			String hotgametype, String hotgamesize, String hotgamedown,
			String hotgameprice, String hotgameprofile, String gamePackege,
			String apkUrl,String gameLogo) {
		super();
		this.hotgameid = hotgameid;
		this.hotgameurl = hotgameurl;
		this.hotgamename = hotgamename;
		this.hotgametype = hotgametype;
		this.hotgamesize = hotgamesize;
		this.hotgamedown = hotgamedown;
		this.hotgameprice = hotgameprice;
		this.hotgameprofile = hotgameprofile;
		this.gamePackege = gamePackege;
		this.apkUrl = apkUrl;
		this.gameLogo=gameLogo;
	}
	public String getHotgameid() {
		return hotgameid;
	}
	public void setHotgameid(String hotgameid) {
		this.hotgameid = hotgameid;
	}
	public String getHotgamename() {
		return hotgamename;
	}
	public void setHotgamename(String hotgamename) {
		this.hotgamename = hotgamename;
	}
	public String getHotgametype() {
		return hotgametype;
	}
	public void setHotgametype(String hotgametype) {
		this.hotgametype = hotgametype;
	}
	public String getHotgamesize() {
		return hotgamesize;
	}
	public void setHotgamesize(String hotgamesize) {
		this.hotgamesize = hotgamesize;
	}
	public String getHotgamedown() {
		return hotgamedown;
	}
	public void setHotgamedown(String hotgamedown) {
		this.hotgamedown = hotgamedown;
	}
	public String getHotgameprice() {
		return hotgameprice;
	}
	public void setHotgameprice(String hotgameprice) {
		this.hotgameprice = hotgameprice;
	}
	public String getHotgameprofile() {
		return hotgameprofile;
	}
	public void setHotgameprofile(String hotgameprofile) {
		this.hotgameprofile = hotgameprofile;
	}
	public String getHotgameurl() {
		return hotgameurl;
	}
	public void setHotgameurl(String hotgameurl) {
		this.hotgameurl = hotgameurl;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getGamePackege() {
		return gamePackege;
	}
	public void setGamePackege(String gamePackege) {
		this.gamePackege = gamePackege;
	}
	
	
	
}
