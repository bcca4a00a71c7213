/*
 * Reads the display size and converts dp values to pixels through DisplayUtils, using one instance
 * built when the holder class is first touched. getScreenHeight reads width and height together
 * from PluginConfig.context's window manager and keeps them, so later calls skip the system
 * lookup.
 */
package com.bramelio.plugin.manager.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.utils.DisplayUtils;

/**
 * def：获取屏幕长宽信息，进行适配类
 */
public final class ScreenInfo {
	private int screenWidth;
	private int screenHeight;
	private int density;
	
	private ScreenInfo() {
		super();
		// The pixel size of 1 dp is kept here, and toPixels fills it again if it is still zero.
		this.density = DisplayUtils.dp2px(1.0f);
	}
 /**
  * def：静态内部类形式创建单例
  */
	private static class InstanceHolder {
		private static ScreenInfo INSTANCE = new ScreenInfo();
	}
  /**
   * def：获取单例
   */
	public static ScreenInfo getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * def：像素转换
	 */
	public final int toPixels(final int i) {
		if (this.density == 0) {
			this.density = DisplayUtils.dp2px(1.0f);
		}
		return DisplayUtils.dp2px(i);
	}

	/**
	 * def：获取屏幕高度，首次调用时读取屏幕宽高
	 */

	public final int getScreenHeight() {
		// Zero in either field means the size has not been read, so both are filled from one
		// DisplayMetrics snapshot. A display that reports zero is read again on every call.
		if (this.screenWidth == 0 || this.screenHeight == 0) {
			final Context context = PluginConfig.context;
			final int[] resolution = new int[2];
			// "window" is the string value of Context.WINDOW_SERVICE.
			final WindowManager windowManager = (WindowManager) context.getSystemService("window");
			final DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			resolution[0] = metrics.widthPixels;
			resolution[1] = metrics.heightPixels;
			this.screenWidth = resolution[0];
			this.screenHeight = resolution[1];
		}
		return this.screenHeight;
	}

}
