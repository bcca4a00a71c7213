/*
 * Theme colors, parsed from hex strings once when the class loads.
 */
package com.bramelio.plugin.conf;

import android.graphics.Color;

/**
 * 插件主题颜色定义
 */
public final class ColorPalette {

    /**
     * A six-digit hex string gives a fully opaque ARGB int.
     */
    public static final int darkColor = Color.parseColor("#1E2130");
    public static final int black = Color.parseColor("#2E3A4B");
    public static final int white = Color.parseColor("#F5F7F9");
    public static final int grayColor = Color.parseColor("#D8D8D8");

}
