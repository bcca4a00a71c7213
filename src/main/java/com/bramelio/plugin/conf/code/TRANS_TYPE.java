/*
 * Maps each payment channel constant to its two-digit code string, which getCode returns for
 * comparison or sending.
 */
package com.bramelio.plugin.conf.code;

/**
 * 支付渠道类型（payChannelType），与服务器 channelDispOrder 中的渠道码一致
 */
public enum TRANS_TYPE {
	UPMP("11"),
	ALIPAY("12"),
	WECHAT_WAP_PAY("13"),
	BAIDU_PAY("15"),
	WECHAT_PLUGIN_PAY("16"),
	QQ_PAY("25");

	private final String code;

	TRANS_TYPE(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
