package com.telleren;

/**
 * Success passes the balance left after giving, not the amount given.
 */
public interface GiveMoneyListener {
	/**
	 * 赠送积分成功
	 * @param totalMoney 减少后的积分
	 */
	void giveMoneySuccess(long totalMoney);

	/**
	 * 赠送积分失败
	 * @param message 错误代码
	 */
	void giveMoneyFailed(String message);
}
