package com.yl.signature.UI.egg;

/**
 * 单个对象的请求结果
 */
public class ResResult {
	private int status;
	private String content;
	private MapBean resultMap;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setResultMap(MapBean resultMap) {
		this.resultMap = resultMap;
	}
}
