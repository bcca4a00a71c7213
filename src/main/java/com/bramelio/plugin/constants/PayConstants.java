package com.bramelio.plugin.constants;

import com.bramelio.plugin.utils.PluginTools;

/**
 * 
 * 支付插件支付使用的常量
 *
 */
public final class PayConstants {
	
	/**
	 * 银联在线渠道
	 */
	public static final String upmpAgentType = PluginTools.getConstant("UPMP_AGENT_TYPE");
	/**
	 * 银联在线模式
	 */
	public static final String upmpAgentMode = PluginTools.getConstant("UPMP_AGENT_MODE");
	/**
	 * 支付宝渠道
	 */
	public static final String alipayAgentType = PluginTools.getConstant("ALIPAY_AGENT_TYPE");
	/**
	 * 开放平台交易服务器URL
	 */
	public static final String devPlatTradeServerUrl = PluginTools.getConstant("DEV_PLAT_TRADE_SERVER_URL");
	/**
	 * 初始化插件功能码
	 */
	public static final String initPluginFunCode = PluginTools.getConstant("INIT_PLUGIN_FUN_CODE");
	/**
	 * 获取交易凭证功能码
	 */
	public static final String getPayVouchFunCode = PluginTools.getConstant("GET_PAY_VOUCH_FUN_CODE");
	
	/**
	 * pad版插件设备类型
	 */
	public static final String padDeviceType = PluginTools.getConstant("PAD_DEVICE_TYPE");
	/**
	 * 开放平台交易服务器处理成功的状态码
	 */
	public static final String serverHandleSuccess = PluginTools.getConstant("SERVER_HANDLE_SUCCESS");
	
	/**
	 * 调用商户支付成功状态码
	 */
	public static final String callMerchantTradeSuccess = PluginTools.getConstant("CALL_MERCHANT_TRADE_SUCCESS");
	/**
	 * 调用商户支付撤销状态码
	 */
	public static final String callMerchantTradeCancel = PluginTools.getConstant("CALL_MERCHANT_TRADE_CANCEL");
	/**
	 * 调用商户支付失败状态码
	 */
	public static final String callMerchantTradeFail = PluginTools.getConstant("CALL_MERCHANT_TRADE_FAIL");
}
