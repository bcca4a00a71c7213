/*
 * Maps each function-code constant to the funcode string written into request messages, read back
 * through getFuncode.
 */
package com.bramelio.plugin.conf.code;

/**
 * 功能码：请求报文中的 funcode
 */
public enum FUNCODE_CODE {
	ORDER_INIT("B001"),
	VOUCHER_GET("B002"),
	QUERY_TRADE_RESULT("MQ001"),
	PREPAY_TRANS("B003"),
	ALIPAYISV_SK("SK001"),
	QUERY_SK001_RESULT("SK003"),
	UNKNOWN_FUNCODE("");

	private final String funcode;

	FUNCODE_CODE(String funcode) {
		this.funcode = funcode;
	}

	public String getFuncode() {
		return funcode;
	}
}
