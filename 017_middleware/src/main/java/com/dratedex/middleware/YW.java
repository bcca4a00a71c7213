package com.dratedex.middleware;

import android.app.Activity;
import android.widget.Toast;

/**
 * Single entry point for the game. Each call is forwarded to the plugin configured for it, and the
 * call is ignored when that plugin is missing.
 */
public class YW {

	/**
	 * 基于Yw_sdk的代理模式先完成单例模式
	 */
	private static YW instance;

	public static YW getInstance() {
		if (instance == null) {
			instance = new YW();
		}
		return instance;
	}

	/**
	 * 初始化方面
	 */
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

	// ----------------------调用部分----------------------------

	/**
	 * 提供游戏的Context
	 * 
	 * @return
	 */
	public Activity getContext() {
		return mContext;
	}

	/**
	 * 获得gameKey
	 * 
	 * @return
	 */
	public String getAppkey() {
		return gameAppkey;
	}

	/**
	 * 是否调试信息
	 */
	public void setDebug(boolean isDebug) {
		YWLog.debug = isDebug;
	}

	/**
	 * 初始化sdk
	 */
	public void initSDK(Activity at, String key) {
		// Must be set before any plugin is created, because initPlugin passes getContext to plugin
		// constructors.
		mContext = at;
		gameAppkey = key;
		ComponentFactory.getInstance().init(at);
		initUser();
	}

	/**
	 * 获得Application适配类
	 * 
	 * @return
	 */
	public IApplication initApplication() {
		return (IApplication) ComponentFactory.getInstance().initApplication();
	}

	/* ---- 用户部分(登录登出等等) ---- */

	private void initUser() {
		mUserComponent = (IUser) ComponentFactory.getInstance().initPlugin(1);
	}

	/**
	 * 作为登录统一开发的接口\自定义返回体系 目前未分离子线程和主线程回调
	 */
	public void login(Response<String> response) {
		// Only login and pay tell the player that a plugin is missing. The other calls return
		// silently.
		if (mUserComponent == null) {
			Toast.makeText(mContext, "未找到登录相关的插件", Toast.LENGTH_LONG)
					.show();
			return;
		}
		mUserComponent.login(response);
	}

	/**
	 * 作为登出的统一接口 目前未分离子线程和主线程回调
	 */
	public void logOut() {
		if (mUserComponent == null) {
			return;
		}
		mUserComponent.logOut();
	}

	/* ------- 支付部分 ------------- */
	private void initPay() {
		mPayComponent = (IPay) ComponentFactory.getInstance().initPlugin(2);
	}

	public void pay(Order order, Response<Null> response) {
		// A new payment plugin instance is created on every call, never cached.
		initPay();
		if (mPayComponent == null) {
			Toast.makeText(mContext, "未找到支付相关的插件", Toast.LENGTH_LONG).show();
			return;
		}
		mPayComponent.pay(order, response);
	}

	/* ------浮标部分------ */
	private void initFloatButton() {
		mFloatCompon = (IFloatButton) ComponentFactory.getInstance()
				.initPlugin(3);
	}

	/**
	 * 隐藏浮标
	 */
	public void hideFloat(Activity at) {
		// Acts on the instance created by the latest showFloat. Before any showFloat call this
		// does nothing.
		if (mFloatCompon == null) {
			return;
		}
		mFloatCompon.hideFloat(at);
	}

	/**
	 * 显示浮标
	 */
	public void showFloat(Activity at) {
		// Every call replaces the previous float plugin instance.
		initFloatButton();
		if (mFloatCompon == null) {
			return;
		}
		mFloatCompon.showFloat(at);
	}

	/**
	 * 上传玩家信息
	 */
	public void subPlayerInfo(PlayerInfo pi, Response<String> response) {
		if (mUserComponent == null) {
			return;
		}
		mUserComponent.subPlayerInfo(pi, response);
	}

	/**
	 * 切换账户的接口
	 */
	public void switchAccount(Response<String> response) {
		if (mUserComponent == null) {
			return;
		}
		mUserComponent.switchAccount(response);
	}

	/**
	 * 交给用户插件处理关闭
	 */
	public void shutdown(Activity at) {
		if (mUserComponent == null) {
			return;
		}
		mUserComponent.shutdown(at);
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
