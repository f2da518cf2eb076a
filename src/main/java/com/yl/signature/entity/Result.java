package com.yl.signature.entity;

/**
 * 包月订购的查询、订购结果：isOrder 订购状态，orderState "true" 为订购成功
 */
public class Result {
	private String status;
	private String isOrder;
	private String orderState;
	private String msg;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
