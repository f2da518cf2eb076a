package com.telleren;

/**
 * Mirrors GetTotalMoneyListener's signatures, with the total passed as a long.
 */
public interface SetTotalMoneyListener {
	/**
	 * 设置用户的总积分
	 * @param userData 用户的手机号或IMEI
	 * @param totalMoney 用户的总积分
	 */
	public abstract void setTotalMoneySuccessed(String userData, long totalMoney);
	
	/**
	 * 设置用户总积分失败
	 * @param message 错误信息
	 */
	public abstract void setTotalMoneyFailed(String message);
}
