package com.telleren;

/**
 * Unlike the spend callbacks, success also echoes userData and a trade id.
 */
public interface OnAddPointsListener {
	
	/**
	 * 增加用户积分成功。
	 * @param tradeId 交易号码
	 * @param points 所有积分，并未减去扣取部分。
	 */
	void addPointsSucceeded(String userData, String tradeId, int points);

	/**
	 * 增加用户积分失败。
	 * @param message 错误代码
	 */
	void addPointsFailed(String message);
}
