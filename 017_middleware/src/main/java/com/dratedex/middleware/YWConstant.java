package com.dratedex.middleware;

/**
 * Message texts for plugin callbacks.
 */
public class YWConstant {
	// 登录的-相关宏
    public static final String LOGIN_CANCEL = "登录取消";
    /**
     * Holds the same text as LOGIN_CANCEL, so comparing by content cannot tell these two apart.
     */
    public static final String LOGIN_GET_INFO_ERROR = "登录取消";
    public static final String LOGIN_UNKNOWN_ERROR = "未知错误";
    public static final String LOGIN_ERROR = "登录失败";

    // 支付 -相关宏
    public static final String PAY_FAILED = "支付失败";
    public static final String PAY_CANCEL = "支付取消";
    public static final String PAY_TOKEN_ERROR = "token已失效";
    public static final String PAY_QT_ERROR = "登录已失效";

    // 各因素的签权
    public static final String ADULT = "成人";
    public static final String NOT_ADULT = "未成年人";
    
    // 切换账号
    public final static String SWITSH_SUCCESS = "账号切换成功";
    public final static String SWITSH_FAILED = "账号切换失败";
    // 游戏信息提交
    public final static String SUB_USERINFO_SUCCESS = "游戏信息提交成功";
    public final static String SUB_USERINFO_FAILED = "游戏信息提交失败";
}
