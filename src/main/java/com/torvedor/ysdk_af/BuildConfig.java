package com.torvedor.ysdk_af;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
