/*
 * Plain data holder for one game in a list: id, icon URL, name, type, download count, price,
 * download path, status, size and package name, all kept as strings. It has no behaviour beyond
 * its accessors. The two filled constructors differ only in whether they set the package name.
 */
package com.yl.gamechannelsdk.bean;

public class GameBean {
	private String id;//游戏id
	private String logourl;//游戏icon的url
	private String name;//游戏名称
	private String type;
	private String downcount;//下载次数
	private String price;//游戏价格
	private String path;//下载路径
	/**
	 * Nothing in this class sets or checks its values. It stays null until setStatus is called.
	 */
	private String status;//游戏状态
	
	private String gameSize;//游戏大小
	
	public String getGameSize() {
		return gameSize;
	}
	public void setGameSize(String gameSize) {
		this.gameSize = gameSize;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDowncount() {
		return downcount;
	}
	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * Leaves status, gameSize and gamePackage null.
	 */
	public GameBean(String id, String logourl, String name, String type,
			String downcount, String price, String path) {
		super();
		this.id = id;
		this.logourl = logourl;
		this.name = name;
		this.type = type;
		this.downcount = downcount;
		this.price = price;
		this.path = path;
	}
	/**
	 * Every argument is a String, so swapping two of them still compiles. Keep the order.
	 */
	public GameBean(String id, String logourl, String name, String type,
			String downcount, String price, String path, String gamePackage) {
		super();
		this.id = id;
		this.logourl = logourl;
		this.name = name;
		this.type = type;
		this.downcount = downcount;
		this.price = price;
		this.path = path;
		this.gamePackage = gamePackage;
	}
	
	/**
	 * Declared after the constructors but still a normal field. It is null unless the
	 * eight-argument constructor or setGamePackage sets it.
	 */
	private String gamePackage;//游戏包名
	/**
	 * Every field starts null and is filled through the setters.
	 */
	public GameBean() {
		super();
	}
	public String getGamePackage() {
		return gamePackage;
	}
	public void setGamePackage(String gamePackage) {
		this.gamePackage = gamePackage;
	}
	
	
	
	

}
