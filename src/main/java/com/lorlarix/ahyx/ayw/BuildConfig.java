package com.lorlarix.ahyx.ayw;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
