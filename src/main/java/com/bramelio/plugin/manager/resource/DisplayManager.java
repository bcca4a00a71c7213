/*
 * Forwards dp conversion and screen height to the ScreenInfo singleton and keeps no state of its
 * own.
 */
package com.bramelio.plugin.manager.resource;

import com.bramelio.plugin.manager.display.ScreenInfo;

/**
 * The name that BasePage uses for the screen metrics.
 */
public final class DisplayManager {

	private static final DisplayManager INSTANCE = new DisplayManager();

	public static DisplayManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The dp value goes unchanged to ScreenInfo.toPixels, and that result is returned.
	 */
	public final int toPx(int dp) {
		return ScreenInfo.getInstance().toPixels(dp);
	}

	public final int getScreenHeight() {
		return ScreenInfo.getInstance().getScreenHeight();
	}
}
