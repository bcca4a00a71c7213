/*
 * An Application that loads the plugin config when its base context is attached, then gets an
 * IApplication through YW.getInstance().initApplication() and forwards lifecycle events to it.
 * With no listener, each callback only calls super.
 */
package com.dratedex.middleware;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 的应用
 */
public class YWApplication extends Application {
	private IApplication listener;

	// 创建
	@Override
	public void onCreate() {
		super.onCreate();
		if (listener == null) {
			System.out.println("没有拿到Application的适配对象！！！");
			return;
		}
		listener.onProxyCreate();
	}

	// 绑定
	@Override
	public void attachBaseContext(Context b) {
		super.attachBaseContext(b);
		// 激活工程以及获取Application的适配对象
		ComponentFactory.getInstance().init(b);
		// Assigned here because attachBaseContext runs before onCreate, so onCreate already sees
		// the result.
		listener = YW.getInstance().initApplication();
		if (listener == null) {
			return;
		}
		listener.onProxyAttachBaseContext(b);
	}

	@Override
	public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
		if(listener==null){
			return;
		}
		listener.onProxyConfigurationChanged(c);
	}
}
