package com.telleren;

import java.util.List;

/**
 * Raw List, so callers cast each element; per the doc they are AdTask.
 */
public interface GetAdTaskListListener {
	/**
	 * AdTask列表获取成功
	 * @param adList AdTask类型的List
	 */
	abstract void getAdListSucceeded(List adList);
	
	/**
	 * AdTask列表获取失败
	 * @param message 错误信息
	 */
	abstract void getAdListFailed(String message);
}
