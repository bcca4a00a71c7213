/*
 * Holds fixed Chinese message texts as public static final String constants, grouped by login,
 * payment, logout, adult status, account switching and role-info submission.
 */
package com.dratedex.middleware;

/**
 * 渠道通用常量
 * Message texts for plugin callbacks.
 * 
 */
public class YWConstant {
	
	// 登录的-相关宏
	public static final String LOGIN_CANCEL = "登录取消";
	public static final String LOGIN_ERROR = "登录失败";
	public static final String LOGIN_UNKNOWN_ERROR = "未知错误";
	public static final String LOGIN_GET_INFO_ERROR = "登录取消";
	
	// 支付 -相关宏
	public static final String PAY_FAILED = "支付失败";
	public static final String PAY_CANCEL = "支付取消";
	public static final String PAY_QT_ERROR = "登录已失效";
	public static final String PAY_TOKEN_ERROR = "token已失效";
	
	/**
	 * The four logout texts tell apart the outcomes: restart the game, failure, show the exit
	 * dialog, or exit the game directly.
	 */
	public static final String LOG_OUT_RESTART = "注销成功,重启游戏";
	public static final String LOG_OUT_FAILED = "注销失败";
	public static final String LOG_OUT_SHOW_DIALOG = "注销成功,显示游戏退出弹窗";
	public static final String LOG_OUT = "注销成功,直接退出游戏";
	
	// 各因素的签权
	public static final String ADULT = "成人";
	public static final String NOT_ADULT = "未成年人";
	
	// 切换账号
	public static final String SWITSH_SUCCESS = "账号切换成功";
	public static final String SWITSH_FAILED = "账号切换失败";
	// 游戏信息提交
	public static final String SUB_USERINFO_SUCCESS = "游戏信息提交成功";
	public static final String SUB_USERINFO_FAILED = "游戏信息提交失败";
}
