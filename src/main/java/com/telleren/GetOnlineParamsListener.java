package com.telleren;

/**
 * 获取在线参数的监听接口
 */
public interface GetOnlineParamsListener {

	/**
	 * @param params 在线参数
	 */
	abstract void onParamsReturn(String params);

}
