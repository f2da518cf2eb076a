/*
 * Plain holder of a key string and an icon URL string, set through the constructor or setters with
 * no checks on either.
 */
package com.yl.signature.UI.egg;

public class IconBean {
	private String key;
	private String iconurl;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public IconBean(String iconurl) {
		this.iconurl = iconurl;
	}
	public IconBean() {
	}
	public String getIconurl() {
		return iconurl;
	}
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
}
