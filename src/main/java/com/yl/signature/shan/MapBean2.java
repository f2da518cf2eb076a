package com.yl.signature.shan;

/**
 * 带图片缓存键的解析对象
 */
public class MapBean2 extends MapBean {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
