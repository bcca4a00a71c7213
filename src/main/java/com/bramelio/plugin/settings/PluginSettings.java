/*
 * Two static mutable settings: the theme and whether order generation is allowed.
 */
package com.bramelio.plugin.settings;

/**
 * 插件设置：主题与是否允许插件生成订单（由 PluginConfig.resetDefaults 重置）
 */
public final class PluginSettings {
	public static String theme;
	public static boolean allowedGenerateOrder;
}
