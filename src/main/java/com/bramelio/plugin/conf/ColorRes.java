package com.bramelio.plugin.conf;

import android.graphics.Color;

/**
 * The names that the pay method page, its title bar and adapters use for the theme colours.
 */
public final class ColorRes {
    public static final int white = ThemeColors.white;
    public static final int black = ThemeColors.black;
    public static final int primary = ThemeColors.accentColor;
    // the amount on the order details
    public static final int highlight = Color.rgb(248, 150, 45);
}
