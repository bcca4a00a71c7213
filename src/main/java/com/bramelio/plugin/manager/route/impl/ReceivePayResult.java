package com.bramelio.plugin.manager.route.impl;

/**
 * 商户接收支付结果的回调
 */
public interface ReceivePayResult {
	/**
	 * @param respCode  交易结果码（CALLMHT_STATUS_CODE）
	 * @param errorCode 错误码，仅失败时有值
	 * @param respMsg   结果描述，仅失败/未知时有值
	 */
	void onPayResult(String respCode, String errorCode, String respMsg);
}
