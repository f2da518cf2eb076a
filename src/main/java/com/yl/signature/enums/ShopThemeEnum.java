package com.yl.signature.enums;

/**
 * 商城的筛选方式，key 是当前筛选的标识
 */
public enum ShopThemeEnum {
	ShopAll("all"), // 全部
	ShopCanIn("canin"), // 我能兑
	Shop5000("5000"), // 5000 以下
	Shop5000_20000("5000_20000"),
	Shop20000_500000("20000_500000"),
	Shop500000("500000"); // 500000 以上

	private final String key;

	ShopThemeEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
