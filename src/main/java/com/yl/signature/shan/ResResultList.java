package com.yl.signature.shan;

import java.util.List;

/**
 * 列表接口的解析结果
 */
public class ResResultList {
	private List<MapBean> resultMaps;

	public List<MapBean> getResultMaps() {
		return resultMaps;
	}

	public void setResultMaps(List<MapBean> resultMaps) {
		this.resultMaps = resultMaps;
	}
}
