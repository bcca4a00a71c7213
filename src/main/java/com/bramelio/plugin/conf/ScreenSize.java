/*
 * Shared mutable screen width, height and density, each zero until assigned.
 */
package com.bramelio.plugin.conf;

public final class ScreenSize {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int density = 0;
}
