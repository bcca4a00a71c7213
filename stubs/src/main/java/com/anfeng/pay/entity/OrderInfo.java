package com.anfeng.pay.entity;

/**
 * Stand-in for the channel SDK's order (com.anfeng.pay, not served by any registry).
 */
public class OrderInfo {
	public String orderId;
	public String goodsName;
	public String goodsDesc;
	public String payAmount;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
}
