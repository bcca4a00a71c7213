/*
 * Plugin error codes: the constant's name itself is reported as the errorCode and getErrorMsg
 * supplies the matching Chinese description, as in the PE002 timeout report.
 */
package com.bramelio.plugin.conf.flags;

/**
 * 插件错误码（errorCode）及其描述（respMsg）
 */
public enum BRAMELIO_ERROR_CODE {
	PE001("插件不支持该渠道交易"),
	PE002("网络通讯超时"),
	PE003("现在支付接口启动支付失败"),
	PE004("银联支付失败，原因未知"),
	PE005("渠道交易失败"),
	PE006("渠道不支持此种支付方式"),
	PE007("渠道Token验证失效"),
	PE008("该版本不支持该支付方式"),
	PE009("渠道其他未知错误"),
	PE010("渠道其他未知失败"),
	PE011("未知错误"),
	PE012("未添加该支付渠道子包"),
	PE013("请添加视图控件子包/或传入非空支付渠道标识");

	private final String errorMsg;

	BRAMELIO_ERROR_CODE(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
