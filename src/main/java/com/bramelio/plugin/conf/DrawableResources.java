/*
 * Loads three nine-patch drawables once, when the class is first initialized, through PluginTools
 * with the application context PluginConfig returns at that moment rather than on each use.
 */
package com.bramelio.plugin.conf;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.utils.PluginTools;

public final class DrawableResources {
	public final static Drawable shadowBackground = (Drawable) PluginTools.loadDrawable(PluginConfig.getApplicationContext(), "shadow_bg.9.png");
	public final static Drawable shadowWindow = (Drawable) PluginTools.loadDrawable(PluginConfig.getApplicationContext(), "shadow_window.9.png");
	public final static Drawable textFieldActivated = (Drawable) PluginTools.loadDrawable(PluginConfig.getApplicationContext(), "textfield_activated_holo_dark.9.png");
}
