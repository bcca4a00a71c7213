/*
 * Answers three yes/no questions about the running app: whether its package requests every name in
 * a fixed permission list, whether an active network is connected, and whether the calling thread
 * is named main. The list is static, filled once by the static initializer at class load, and read
 * only by hasRequiredPermissions.
 */
package com.bramelio.plugin.env;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class EnvironmentChecker {
	private static ArrayList requiredPermissions = new ArrayList();

	public static boolean hasRequiredPermissions(Activity act) {
		PackageManager pm = act.getPackageManager();

		boolean result;
		int count;
		try {
			// The permission array comes from the package's own info. A null array and an unknown
			// package name both give false.
			String[] requested = pm.getPackageInfo(act.getPackageName(), 4096).requestedPermissions;
			if (requested == null) {
				return false;
			}
			count = 0;
			Iterator iterator = requiredPermissions.iterator();
			while (iterator.hasNext()) {
				String permission = (String) iterator.next();
				int length = requested.length;
				for (int i = 0; i < length; i++) {
					String per = requested[i];
					// Matching ignores case. The break stops a duplicate entry in requested from
					// counting one permission twice.
					if (per.equalsIgnoreCase(permission)) {
						count++;
						break;
					}
				}
			}
			// The result is true only when all six listed names were found. With five of six,
			// count is 5 against size 6, so the result is false.
			if (count != requiredPermissions.size()) {
				result = false;
			} else
				result = true;

		} catch (NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;

		if (manager != null) {
			if (manager.getActiveNetworkInfo() != null)
				result = manager.getActiveNetworkInfo().isConnected();

		}

		return result;
	}

	public static boolean isMainThread() {
		boolean result;
		// The test goes by thread name alone, so any thread named main counts, in any letter case.
		if (Thread.currentThread().getName().equalsIgnoreCase("main")) {
			result = true;
		} else
			result = false;

		return result;
	}

	static {
		requiredPermissions.add("android.permission.INTERNET");
		requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
		requiredPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
		requiredPermissions.add(Manifest.permission.CHANGE_NETWORK_STATE);
		requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
		requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

	}
}
