package com.telleren;

/**
 * Totals here are long, while OnAddPointsListener reports points as int.
 */
public interface GetTotalMoneyListener {
	/**
	 * 查询用户的总积分成功
	 * @param userData 用户的手机号或IMEI
	 * @param totalMoney 用户的总积分
	 */
	public abstract void getTotalMoneySuccessed(String userData, long totalMoney);

	/**
	 * 查询用户的总积分失败
	 * @param message 错误代码
	 */
	public abstract void getTotalMoneyFailed(String message);
}
