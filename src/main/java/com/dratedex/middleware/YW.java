package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * SDK统一访问类，接入SDK时使用
 * Single entry point for the game. Each call is forwarded to the plugin configured for it, and the
 * call is ignored when that plugin is missing.
 */
public class YW {

	/**
	 * 基于Yw_sdk的代理模式先完成单例模式
	 */
	private static YW instance;

	// 当前游戏的Activity Context
	private Activity mContext;

	// 游戏的唯一标识key
	private String gameAppkey;

	// 用户插件
	private IUser mUserComponent;

	// 支付插件
	private IPay mPayComponent;

	// 悬浮插件
	private IFloatButton mFloatCompon;

	// 无参构造函数
	private YW() {
	}

	public static YW getInstance() {
		if (instance == null) {
			instance = new YW();
		}
		return instance;
	}

	// ----------------------调用部分----------------------------

	/**
	 * 获取游戏Activity上下文
	 * 提供游戏的Context
	 * 
	 * @return 游戏Activity上下文
	 */
	public Activity getContext() {
		return mContext;
	}

	/**
	 * 获取APPkey
	 * 获得gameKey
	 * 
	 * @return APPkey
	 */
	public String getAppkey() {
		return gameAppkey;
	}

	/**
	 * 配置日志开关
	 * 是否调试信息
	 * 
	 * @param debug true:开启日志
	 */
	public void setDebug(boolean debug) {
		YWLog.debug = debug;
	}

	/**
	 * 初始化渠道SDK
	 * 初始化sdk
	 * 
	 * @param context 游戏Activity上下文
	 */
	public void initSDK(Activity context, String appkey) {
		// These are set only here. Before initSDK, getContext() and getAppkey() return null.
		// Must be set before any plugin is created, because initPlugin passes getContext to plugin
		// constructors.
		mContext = context;
		gameAppkey = appkey;
		ComponentFactory.getInstance().init(context);
		// The user plugin is loaded once, at init. The pay and float plugins are reloaded on every
		// pay and showFloat call.
		initUser();
	}

	/**
	 * 获取 IApplication
	 * 获得Application适配类
	 * 
	 * @return IApplication
	 */
	public IApplication initApplication() {
		return (IApplication) ComponentFactory.getInstance().initApplication();
	}

	/* ---- 用户部分(登录登出等等) ---- */

	/**
	 * SDK登录初始化，SDK初始化时调用
	 * 
	 */
	private void initUser() {
		// The casts show the type codes: 1 is the user plugin, 2 is pay, 3 is the float button.
		mUserComponent = (IUser) ComponentFactory.getInstance().initPlugin(1);

	}

	/**
	 * 开始渠道用户登录
	 * 作为登录统一开发的接口\自定义返回体系 目前未分离子线程和主线程回调
	 * 
	 * @param response
	 */
	public void login(Response<String> response) {
		// Only login and pay tell the player a plugin is missing. Every other call is skipped
		// silently when its plugin is null.
		if (mUserComponent == null) {
			Toast.makeText(mContext, "未找到登录相关的插件", Toast.LENGTH_LONG).show();
		} else {
			mUserComponent.login(response);
		}
	}

	/**
	 * 渠道用户登出
	 * 作为登出的统一接口 目前未分离子线程和主线程回调
	 */
	public void logOut() {
		if (mUserComponent != null) {
			mUserComponent.logOut();
		}
	}

	/**
	 * 设置用户中心回调
	 * 
	 * @param response
	 */
	public void setLogoutListener(Response<String> response) {
		if (mUserComponent != null) {
			mUserComponent.setLogoutListener(response);
		}
	}

	/* ------- 支付部分 ------------- */

	/**
	 * SDK支付初始化，每次支付前调用
	 * 
	 */
	private void initPay() {
		mPayComponent = (IPay) ComponentFactory.getInstance().initPlugin(2);
	}

	/**
	 * 开始支付
	 * 
	 * @param order 支付订单信息
	 */
	public void pay(Order order, Response<Null> response) {
		// Loaded again before each payment, so a plugin the factory could not supply earlier is
		// retried.
		// A new payment plugin instance is created on every call, never cached.
		initPay();
		if (mPayComponent == null) {
			Toast.makeText(mContext, "未找到支付相关的插件", Toast.LENGTH_LONG).show();
		} else {
			mPayComponent.pay(order, response);
		}
	}

	/* ------浮标部分------ */

	/**
	 * SDK浮标初始化
	 * 
	 */
	private void initFloatButton() {
		mFloatCompon = (IFloatButton) ComponentFactory.getInstance().initPlugin(3);
	}

	/**
	 * 隐藏浮标
	 * 
	 * @param activity
	 */
	public void hideFloat(Activity activity) {
		// Until showFloat has run once, mFloatCompon is null and this does nothing.
		if (mFloatCompon != null) {
			mFloatCompon.hideFloat(activity);
		}
	}

	/**
	 * 显示浮标
	 * 
	 * @param activity
	 */
	public void showFloat(Activity activity) {
		// Every call replaces the previous float plugin instance.
		initFloatButton();
		if (mFloatCompon != null) {
			mFloatCompon.showFloat(activity);
		}
	}

	/**
	 * 游戏角色数据提交
	 * 上传玩家信息
	 * 
	 * @param userExtraData 角色扩展数据
	 */
	public void subPlayerInfo(PlayerInfo userExtraData, Response<String> response) {
		if (mUserComponent != null) {
			mUserComponent.subPlayerInfo(userExtraData, response);
		}
	}

	/**
	 * 切换账号
	 * 切换账户的接口
	 */
	public void switchAccount(Response<String> response) {
		if (mUserComponent != null) {
			mUserComponent.switchAccount(response);
		}
	}

	/**
	 * 退出游戏
	 * 交给用户插件处理关闭
	 */
	public void shutdown(Activity activity) {
		if (mUserComponent != null) {
			mUserComponent.shutdown(activity);
		}
	}

	/**
	 * Does nothing when initSDK has not yet loaded the user plugin.
	 */
	public void wxLoginCallBack(Intent intent) {
		if (mUserComponent != null) {
			mUserComponent.wxLoginCallBack(intent);
		}
	}

	public void onRestart() {
		if (mUserComponent != null) {
			mUserComponent.onRestart();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mUserComponent != null) {
			mUserComponent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onBackPressed() {
		if (mUserComponent != null) {
			mUserComponent.onBackPressed();
		}
	}

	/**
	 * 交给用户插件处理暂停时的隐藏
	 * 
	 * @param at
	 */
	public void hideOnPause(Activity at) {
		if (mUserComponent == null) {
			return;
		}
		mUserComponent.hideOnPause(at);
	}
}
