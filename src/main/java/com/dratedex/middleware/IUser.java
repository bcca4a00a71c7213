package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;

/**
 * Implemented by the plugin YW loads with initPlugin(1). YW forwards each call only when that
 * plugin was found.
 * User plugin, loaded under key 1 in YW.initSDK. YW skips every call while it is missing.
 */
public interface IUser {

	/**
	 * 用户登录
	 * 登录的方法
	 * 
	 * @param response
	 */
	void login(Response<String> response);

	/**
	 * 用户注销
	 * 登出账号的时候使用
	 */
	void logOut();

	/**
	 * 设置用户中心回调
	 * 
	 * @param response
	 */
	void setLogoutListener(Response<String> response);

	/**
	 * 游戏角色数据提交
	 * 在游戏角色信息创建或者发生变化的时候进行调用
	 * 
	 * @param userExtraData
	 * @param response
	 */
	void subPlayerInfo(PlayerInfo userExtraData, Response<String> response);

	/**
	 * 账号切换
	 * 在游戏中切换账号的时候需要进行调用
	 * 
	 * @param response
	 */
	void switchAccount(Response<String> response);

	/**
	 * 退出游戏
	 * 
	 * @param activity
	 */
	void shutdown(Activity activity);

	/**
	 * FlashActivity passes its launch intent here from onCreate, and later intents from
	 * onNewIntent.
	 */
	void wxLoginCallBack(Intent intent);

	void onRestart();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void onBackPressed();

	public void hideOnPause(Activity ti);

}
