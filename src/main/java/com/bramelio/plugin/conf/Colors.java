package com.bramelio.plugin.conf;

/**
 * The names that BasePage, OrderDetailPage and PayMethodUI use for the theme colours.
 */
public final class Colors {
	public static final int white = ThemeColors.white;
	public static final int black = ThemeColors.black;
	public static final int headerBackground = ThemeColors.accentColor;
}
