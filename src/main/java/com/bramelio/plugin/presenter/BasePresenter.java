/*
 * Base activity for the plugin's screens. onCreate runs init() unless a subclass defers it. init
 * registers the activity in a static class-keyed map, shows a loading dialog, and then calls the
 * hooks bindModel, initData and bindView in that order. Through the map, any presenter can finish
 * one screen by class or every registered screen at once. onDestroy clears the plugin-started flag
 * and calls releaseViewResource.
 */
package com.bramelio.plugin.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.plugin.conf.FlagConfig;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.utils.DebugTool;
import com.bramelio.plugin.view.DefaultLoadingDialog;
import com.bramelio.plugin.view.BramelioLoading;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础控制器
 */
public abstract class BasePresenter extends Activity implements Presenter {

	protected BramelioLoading loading = null;
	/** 注册kill掉入口Activity **/
	private static HashMap<Class<?>, BasePresenter> map = new HashMap<Class<?>, BasePresenter>(3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initOnCreate()) {
			init();
		}
	}

	/** onCreate 是否直接初始化；需先设置自身字段的 Presenter 返回 false，之后自行调用 init() */
	protected boolean initOnCreate() {
		return true;
	}

	/** 初始化：加载框、模型、数据、视图（只调用一次） */
	protected void init() {
		// Keyed by class, so a second instance of the same presenter replaces the first, and the
		// earlier one can no longer be reached by finishPresenterByClassName or
		// finishAllPresenter.
		BasePresenter.map.put(getClass(), this);
		MessageCache.getInstance().setPluginActivity(this);
		
		// # 1. 初始化
		LogUtils.d(getClass() + "被创建");
		initLoading();

		// # 2. 开始拉起并绑定模型层
		bindModel();

		// # 3. 初始化控制器
		initData();

		// # 4. 关联视图
		bindView();
		
		// # 5. 去掉动画
		overridePendingTransition(0, 0);

		// # 6. 调用环境监测
		if (FlagConfig.debugEnabled) {
			DebugTool.getInstance(this).attach(this);
		}
	}

	protected void initLoading() {
		// A loading dialog supplied through MessageCache takes priority and DefaultLoadingDialog
		// is only the fallback; either way its message is overwritten before show().
		if (MessageCache.getInstance().getMhtLoading() == null) {
			this.loading = new DefaultLoadingDialog(this);
		} else {
			this.loading = MessageCache.getInstance().getMhtLoading();
		}
		this.loading.setLoadingMsg("安全环境扫描");
		this.loading.show();
	}

	/** 模型绑定 **/
	protected abstract void bindModel();

	/** 初始化数据 **/
	@Override
	public abstract void initData();

	/** 关联视图 **/
	@Override
	public abstract void bindView();

	/** 销毁Presenter **/
	public void finishPresenterByClassName(Class<?> prensenterClass) {
		if (map.containsKey(prensenterClass)) {
			LogUtils.d("销毁" + map.get(prensenterClass).getLocalClassName());
			map.get(prensenterClass).finish();
			map.remove(prensenterClass);
		} else {
			LogUtils.d("未包含该Presenter" + prensenterClass);
		}
	}
	
	/** 销毁所有 **/
	public void finishAllPresenter() {
		// Entries are finished inside the loop and removed only by clear() afterward, because
		// removing from a HashMap while iterating its entrySet throws
		// ConcurrentModificationException.
		for (Map.Entry<Class<?>, BasePresenter> entry : map.entrySet()) {
		    LogUtils.d("销毁" + entry.getValue().getLocalClassName());
			BasePresenter basePresenter = entry.getValue();
			basePresenter.finish();
		}
		BasePresenter.map.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destruction of any presenter resets this flag, not only the last one's.
		MessageCache.getInstance().setPluginStarted(false);
		// The destroyed presenter leaves the map, unless a newer one of its class has replaced it.
		BasePresenter.map.remove(getClass(), this);
		releaseViewResource();
	}

	public abstract void releaseViewResource();
}
