package com.torvedor.ysdk_af.utils;

/**
 * Holds the login and pay base URLs, each ending in "?" for an appended query, and HttpTask's
 * failure marker.
 */
public class SDKConstant {
	//登录地址
	public static final String LOGIN_URL = "http://api.gamepay.example/1.0/pay/user/userinfo?";//正式地址
	public static final String PAY_URL = "http://api.gamepay.example/1.0/pay/order/unifiedorder?";//正式支付URL
	
	public static final String HTTP_SERVER_BUSY = "SERVER_BUSY_OR_BAD";// 服务器繁忙或有错
}
