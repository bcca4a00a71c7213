package com.dratedex.middleware;

import android.app.Activity;

/**
 * User plugin, loaded under key 1 in YW.initSDK. YW skips every call while it is missing.
 */
public interface IUser {
	/**
	 * 登录的方法
	 */
	public void login(Response<String> response);

	/**
	 * 在游戏中切换账号的时候需要进行调用
	 */
	public void switchAccount(Response<String> response);

	/**
	 * 在游戏角色信息创建或者发生变化的时候进行调用
	 */
	public void subPlayerInfo(PlayerInfo pi, Response<String> response);

	/**
	 * 登出账号的时候使用
	 */
	public void logOut();

	public void shutdown(Activity ti);

	public void hideOnPause(Activity ti);

}
