/*
 * Holds the plugin's global settings as static fields that any class can read or write. Most
 * string fields stay null until init loads them through PluginTools.getConstant and then copies
 * them into the alias fields, so alias readers such as the query tasks' success-code check need
 * init to have run first. The static blocks fill the reserved parameter list and the logo offset
 * map once, when the class loads. init, refreshScreenSize and resetDefaults each write shared
 * state elsewhere: ScreenSize for the first two, and PluginSettings plus FlagConfig for the last.
 */
package com.bramelio.plugin.conf;

import android.content.Context;

import com.bramelio.plugin.settings.PluginSettings;
import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 插件配置文件
 */
public class PluginConfig {
	/**
	 * Written by init and by PayLauncher.startPay, so it holds whichever context was passed most
	 * recently, and it is null until one of them runs.
	 */
	public static Context context = null;
	/**
	 * 请求参数字段名列表
	 */
	public static ArrayList reservedParams = new ArrayList();
	/**
	 * Nothing in this class changes this default, including init and resetDefaults.
	 */
	public static boolean useOnlineServer = true; 
	public static String upmpAgentType = null;
	public static String upmpAgentMode = null;
	public static String alipayAgentType = null;
	public static String prepayAgentType = null;
	public static String rechargeAgentType = null;
	public static String wechatAgentType = null;
	public static String wechatPluginAgentType = null;
	public static String baiduAgentType = null;
	public static String devPlatTradeServerUrl = null;
	public static String devPlatTradeServerUrlTest = null;
	public static String initPluginFunCode = null;
	public static String getPayVouchFunCode = null;
	public static String payVouchFunCodeBackup = null;
	public static String payCardInfo = null;
	public static String pluginTradeSuccessResult = null;
	public static String pluginTradeFailResult = null;
	public static String pluginTradeDelayResult = null;
	public static String serverHandleSuccess = null;
	public static String phoneDeviceType = null;
	public static String CALL_MERCHANT_TRADE_SUCCESS = null;
	public static String CALL_MERCHANT_TRADE_CANCEL = null;
	public static String CALL_MERCHANT_TRADE_FAIL = null;
	public static String CALL_MERCHANT_TRADE_UNKNOWN = null;
	public static String titleLogo = null;
	public static String cardSelectHelpViewColor = null;
	public static String pluginSecretKey = null;
	// 话费卡相关常量
	public static String prepayInitPluginFunCode = null;
	public static String prepayPluginIniCardsMsgDivision = null;
	public static String prepayInitPluginCardCode = null;
	public static String prepayInitPluginCardName = null;
	public static String prepayInitPluginCardNoRule = null;
	public static String prepayInitPluginCardPwdRule = null;
	public static String prepayInitPluginCardFaceAmt = null;
	public static String prepayInitPluginCardNoLenKey = null;
	public static String prepayInitPluginCardNoLetterKey = null;
	public static String prepayInitPluginCardNoDigitKey = null;
	// Other names that the pay screens and tasks read for the same values; init copies them over
	public static String envType = null;
	/**
	 * Alias fields that init fills from the constants above. Before init they are all null.
	 */
	public static String RESPONSE_SUCCESS_CODE = null, SUCCESS_CODE = null, DEVICE_TYPE = null, deviceType = null;
	public static String CHANNEL_UPMP = null, CHANNEL_UNIONPAY = null, UNIONPAY_CHANNEL = null, UNIONPAY_MODE = null;
	public static String CHANNEL_ALIPAY = null, ALIPAY_CHANNEL = null, CHANNEL_DOTPAY = null, CHANNEL_RECHARGE = null;
	public static String CHANNEL_WECHAT = null, CHANNEL_WECHAT_WP = null, WECHAT_CHANNEL = null;
	public static String CHANNEL_WECHAT_ALT = null, CHANNEL_WECHAT_PG = null, WXPAY_CHANNEL = null;
	public static String CHANNEL_BAIDU = null, BAIDU_CHANNEL = null;
	// QQ's channel code has no field or key of its own here
	public static String CHANNEL_QQ = null, QQ_CHANNEL = null;
	public static String cardAmountsKey = null, cardNameKey = null, cardLimitKey = null;
	public static String passwordLengthKey = null, letterFlagKey = null, digitFlagKey = null;
	
	
	// 记录对应Logo图片的偏移量
	public static HashMap logoResourceOffsets = new HashMap();
	
	/**
	 * Neither this class nor resetDefaults changes these counters.
	 */
	public static int currentStep = 0;
	public static int maxStep = 6;
	
	static {
		// Runs once at class load, so the list holds these five names in this order, and
		// resetDefaults does not clear it.
		reservedParams.add("mhtOrderTimeOut");
		reservedParams.add("payChannelType");
		reservedParams.add("mhtReserved");
		reservedParams.add("consumerId");
		reservedParams.add("consumerName");
	}

	static {
		// Keys are image file names and values are autoboxed Integer offsets. The map is filled
		// only here.
		logoResourceOffsets.put("wechat_logo.png", 0);
		logoResourceOffsets.put("upmp_logo.png", 3096);
		logoResourceOffsets.put("recharg_logo.png", 10505);
		logoResourceOffsets.put("ok.png", 11517);
		logoResourceOffsets.put("logo.png", 13797);
		logoResourceOffsets.put("error.png", 23217);
		logoResourceOffsets.put("dotpay_logo.png", 25780);
		logoResourceOffsets.put("baidu_logo.png", 27473);
		logoResourceOffsets.put("back.png", 32298);
		logoResourceOffsets.put("alipay_logo.png", 32640);
	}
	
	public static void init(Context context) {
		// Stored first, so getApplicationContext returns this context for the rest of init and
		// afterwards.
		PluginConfig.context = context;
		upmpAgentType = PluginTools.getConstant("UPMP_AGENT_TYPE");
		upmpAgentMode = PluginTools.getConstant("UPMP_AGENT_MODE");
		alipayAgentType = PluginTools.getConstant("ALIPAY_AGENT_TYPE");
		prepayAgentType = PluginTools.getConstant("PREPAY_AGENT_TYPE");
		rechargeAgentType = PluginTools.getConstant("RECHARGE_AGENT_TYPE");
		wechatAgentType = PluginTools.getConstant("WECHAT_AGENT_TYPE");
		wechatPluginAgentType = PluginTools.getConstant("WECHATPLUGIN_AGENT_TYPE");
		baiduAgentType = PluginTools.getConstant("BAIDU_AGENT_TYPE");
		devPlatTradeServerUrl = PluginTools.getConstant("DEV_PLAT_TRADE_SERVER_URL");
		devPlatTradeServerUrlTest = PluginTools.getConstant("DEV_PLAT_TRADE_SERVER_URL_TEST");
		devPlatTradeServerUrlTest = PluginTools.getConstant("DEV_PLAT_TRADE_SERVER_URL_TEST");
		initPluginFunCode = PluginTools.getConstant("INIT_PLUGIN_FUN_CODE");
		getPayVouchFunCode = PluginTools.getConstant("GET_PAY_VOUCH_FUN_CODE");
		payCardInfo = PluginTools.getConstant("PAY_CARD_INFO");
		pluginTradeSuccessResult = PluginTools.getConstant("PLUGIN_TRADE_SUCCESS_RESULT");
		pluginTradeFailResult = PluginTools.getConstant("PLUGIN_TRADE_FAIL_RESULT");
		pluginTradeDelayResult = PluginTools.getConstant("PLUGIN_TRADE_DELAY_RESULT");
		serverHandleSuccess = PluginTools.getConstant("SERVER_HANDLE_SUCCESS");
		phoneDeviceType = PluginTools.getConstant("PHONE_DEVICE_TYPE");
		CALL_MERCHANT_TRADE_SUCCESS = PluginTools.getConstant("CALL_MERCHANT_TRADE_SUCCESS");
		CALL_MERCHANT_TRADE_CANCEL = PluginTools.getConstant("CALL_MERCHANT_TRADE_CANCEL");
		CALL_MERCHANT_TRADE_FAIL = PluginTools.getConstant("CALL_MERCHANT_TRADE_FAIL");
		CALL_MERCHANT_TRADE_UNKNOWN = PluginTools.getConstant("CALL_MERCHANT_TRADE_UNKNOWN");
		titleLogo = PluginTools.getConstant("TITLE_LOGO");
		cardSelectHelpViewColor = PluginTools.getConstant("CARDSELECT_HELP_VIEW_COLOR");
		pluginSecretKey = PluginTools.getConstant("PLUGIN_SECRET_KEY");
		prepayInitPluginFunCode = PluginTools.getConstant("PREPAY_INIT_PLUGIN_FUN_CODE");
		prepayPluginIniCardsMsgDivision = PluginTools.getConstant("PREPAY_PLUGIN_INI_CARDS_MSG_DIVISION");
		prepayInitPluginCardCode = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_CODE");
		prepayInitPluginCardName = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_NAME");
		prepayInitPluginCardNoRule = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_NO_RULE");
		prepayInitPluginCardPwdRule = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_PWD_RULE");
		prepayInitPluginCardFaceAmt = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_FACE_AMT");
		prepayInitPluginCardNoLenKey = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_NO_LEN_KEY");
		prepayInitPluginCardNoLetterKey = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_NO_LETTER_KEY");
		prepayInitPluginCardNoDigitKey = PluginTools.getConstant("PREPAY_INIT_PLUGIN_CARD_NO_DIGIT_KEY");
		
		// The backup receives the string held at this moment, so a later reassignment of
		// getPayVouchFunCode does not change it.
		payVouchFunCodeBackup = getPayVouchFunCode;
		// Chained assignment works right to left, so both names end up holding
		// serverHandleSuccess. OrderQueryTask compares against RESPONSE_SUCCESS_CODE and
		// TradeQueryTask against SUCCESS_CODE, and because of this step the two tasks accept the
		// same code.
		RESPONSE_SUCCESS_CODE = SUCCESS_CODE = serverHandleSuccess;
		DEVICE_TYPE = deviceType = phoneDeviceType;
		// Each channel alias in the group holds the same string, so a channel code compared
		// against any name in the group gives the same result.
		CHANNEL_UPMP = CHANNEL_UNIONPAY = UNIONPAY_CHANNEL = upmpAgentType;
		UNIONPAY_MODE = upmpAgentMode;
		CHANNEL_ALIPAY = ALIPAY_CHANNEL = alipayAgentType;
		CHANNEL_DOTPAY = prepayAgentType;
		CHANNEL_RECHARGE = rechargeAgentType;
		CHANNEL_WECHAT = CHANNEL_WECHAT_WP = WECHAT_CHANNEL = wechatAgentType;
		CHANNEL_WECHAT_ALT = CHANNEL_WECHAT_PG = WXPAY_CHANNEL = wechatPluginAgentType;
		CHANNEL_BAIDU = BAIDU_CHANNEL = baiduAgentType;
		QQ_CHANNEL = CHANNEL_QQ;
		// The card key aliases map onto prepay constants one to one, for example cardLimitKey
		// takes the value of prepayInitPluginCardPwdRule.
		cardAmountsKey = prepayInitPluginCardFaceAmt;
		cardNameKey = prepayInitPluginCardName;
		cardLimitKey = prepayInitPluginCardPwdRule;
		passwordLengthKey = prepayInitPluginCardNoLenKey;
		letterFlagKey = prepayInitPluginCardNoLetterKey;
		digitFlagKey = prepayInitPluginCardNoDigitKey;
		// density stores the pixel size that PluginTools.dipToPx returns for 5 dp.
		ScreenSize.density = PluginTools.dipToPx(5.0F);
		// Index 0 of the returned array is read as the width and index 1 as the height, here and
		// in refreshScreenSize.
		int[] size = PluginTools.getScreenSize(context);
		ScreenSize.screenWidth = size[0];
		ScreenSize.screenHeight = size[1];
	}
	
	/**
	 * Updates only width and height for the given context, leaving density as init set it.
	 */
	public static void refreshScreenSize(Context activity) {
		int[] size = PluginTools.getScreenSize(activity);
		ScreenSize.screenWidth = size[0];
		ScreenSize.screenHeight = size[1];
	}
	
	/**
	 * Returns the shared context field itself, which may be null before init or startPay.
	 */
	public static Context getApplicationContext() {
		return PluginConfig.context;
	}

	/**
	 * 重置插件默认值
	 */
	public static void resetDefaults() {
		// startPay calls this before any check, so every payment starts with the default theme,
		// order generation off and debug off. Constants loaded by init are left untouched.
		PluginSettings.theme = "examplecorp";
		PluginSettings.allowedGenerateOrder = false;
		FlagConfig.debugEnabled = false;
	}	
	
}
