/*
 * Lazily created singleton whose attach logs the class name of the given activity through LogUtils
 * at debug level.
 */
package com.bramelio.plugin.utils;

import android.app.Activity;

import com.bramelio.plugin.log.LogUtils;

/**
 * 调试工具：调试开关打开时（FlagConfig.debugEnabled）记录插件界面
 */
public final class DebugTool {
	private static DebugTool instance;

	private DebugTool() {
	}

	/**
	 * The activity argument is unused.
	 */
	public static synchronized DebugTool getInstance(Activity activity) {
		if (instance == null) {
			instance = new DebugTool();
		}
		return instance;
	}

	public void attach(Activity activity) {
		LogUtils.d("调试: " + activity.getClass().getName());
	}
}
