package com.yl.signature.UI.egg;

import java.util.List;

/**
 * 列表的请求结果
 */
public class ResResultList {
	private int status;
	private List<MapBean> resultMaps;

	public void setStatus(int status) {
		this.status = status;
	}

	public List<MapBean> getResultMaps() {
		return resultMaps;
	}

	public void setResultMaps(List<MapBean> resultMaps) {
		this.resultMaps = resultMaps;
	}
}
