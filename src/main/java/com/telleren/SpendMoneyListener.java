package com.telleren;

/**
 * Success passes the remaining balance, not the amount that was spent.
 */
public interface SpendMoneyListener {
	/**
	 * 用户积分花销成功
	 * @param money 用户减少后的积分
	 */
	public void spendMoneySuccess(long money);
	/**
	 * 用户积分花销失败
	 * @param message 错误信息
	 */
	public void spendMoneyFailed(String message);
}
