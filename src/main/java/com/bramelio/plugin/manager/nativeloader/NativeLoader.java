/*
 * Loads the native library plugin_phone and reports success as a boolean.
 */
package com.bramelio.plugin.manager.nativeloader;

/**
 * def：Native层加载器单例
 */
public final class NativeLoader {
	private NativeLoader() {}

	public static NativeLoader getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static boolean loadLibrary() {
		try {
			System.loadLibrary("plugin_phone");
			return true;
		} catch (Throwable localThrowable) {
		}
		return false;
	}

	private static class InstanceHolder {
		private static NativeLoader INSTANCE = new NativeLoader();
	}

}
