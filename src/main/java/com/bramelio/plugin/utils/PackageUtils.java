/*
 * Looks up an installed package's version name through the PackageManager.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的信息
 */
public final class PackageUtils {

	/**
	 * @return 应用的版本名，未安装时返回 null
	 */
	public static String getVersionName(Context context, String packageName) {
		try {
			// Flag 0 requests the basic PackageInfo, which is enough for versionName.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
