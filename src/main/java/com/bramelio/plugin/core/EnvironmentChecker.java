/*
 * Static checks on platform state: whether the app's manifest requests all six listed permissions,
 * whether an active network is connected, and whether the current thread is named main. The
 * methods do not depend on each other.
 */
package com.bramelio.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *环境检测类
 */
public final class EnvironmentChecker {
	
	/**
	 * Built once in the static block; hasRequiredPermissions counts how many of these the manifest
	 * requests.
	 */
	private static ArrayList requiredPermissions;
	
	static {
		requiredPermissions = new ArrayList();
		requiredPermissions.add("android.permission.INTERNET");
		requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
		requiredPermissions.add("android.permission.CHANGE_NETWORK_STATE");
		requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		requiredPermissions.add("android.permission.READ_PHONE_STATE");
		requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
	}
	
	/**
	 * 验证权限是否已经成功添加
	 */
	public static boolean hasRequiredPermissions(Activity activity) {
		try{
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
	
					PackageManager.GET_PERMISSIONS);
	
			String[] system_permissions = null;
	
			system_permissions = packageInfo.requestedPermissions;
	
			// j counts required permissions found, and the break keeps a permission listed twice
			// in the manifest from counting twice. Any exception, such as a null
			// requestedPermissions array, returns false.
			int j = 0;
			Iterator iterator = requiredPermissions.iterator();
	
			while (iterator.hasNext()) {
				String required_permission = (String) iterator.next();
	
				String[] as = system_permissions;
				int k = system_permissions.length;
	
				for (int i = 0; i < k; i++) {
					
					String system_permission = as[i];
	
					// Matching ignores case.
					if (system_permission.equalsIgnoreCase(required_permission)) {
					
						j++;
						break;
	
					}
	
				}
	
			}
			if (j != requiredPermissions.size()) {
			
				return false;
			
			}else{
				
				return true;
			
			}
		}catch (Exception e) {
			
			return false;
		}
	}
	
	/**
	 * 判断网络状态是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// No connectivity service or no active network counts as disconnected; otherwise the
		// active network's isConnected decides.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);  
        if (manager == null || manager.getActiveNetworkInfo() == null) {  
     	
        	return false;
        	
        }
        return manager.getActiveNetworkInfo().isConnected(); 
	}
	
	/**
	 * 判断是否主线程
	 */
	public static boolean isMainThread() {
		
		// Decides by thread name alone, case-insensitively, so any thread named main matches.
		if(Thread.currentThread().getName().equalsIgnoreCase("main")){
			
			return true;
			
		}else{
			
			return false;
			
		}
		
	}
}
