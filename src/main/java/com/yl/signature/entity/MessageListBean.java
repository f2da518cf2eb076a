package com.yl.signature.entity;

/**
 * 消息分类列表项（Gson 按字段名读取）
 */
public class MessageListBean {
	private String id;
	private String title;
	private String typePic;
	private String typeStr;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTypePic() {
		return typePic;
	}

	public String getTypeStr() {
		return typeStr;
	}

}
