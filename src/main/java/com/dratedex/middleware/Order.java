/*
 * Plain data holder for one payment: the game fills it through the setters and hands it to YW.pay,
 * which passes it unchanged to the payment plugin.
 */
package com.dratedex.middleware;

/**
 * 支付订单信息, filled by the game. money is in fen, as an integer string.
 */
public class Order {
	private String uid;
	private String orderID;
	/**
	 * In fen as an integer string, so 6 yuan is "600"; this class does no parsing or range check.
	 */
	private String money;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Stored and returned as given; this class never reads it.
	 */
	private String extension;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
