package com.bramelio.plugin.conf;

/**
 * The 016 pages' names of the theme colours.
 */
public final class Colors {
	public static final int white = ThemeColors.white;
	public static final int black = ThemeColors.black;
	public static final int headerBackground = ThemeColors.accentColor;
}
