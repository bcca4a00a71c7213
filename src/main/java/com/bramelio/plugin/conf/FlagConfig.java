/*
 * A single process-wide debug switch that can be changed at runtime; it is off by default.
 */
package com.bramelio.plugin.conf;

/**
 * 调试开关
 */
public final class FlagConfig {

    public static boolean debugEnabled = false;

}
