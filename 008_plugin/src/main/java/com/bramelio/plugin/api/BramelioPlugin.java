package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bramelio.plugin.env.EnvironmentChecker;
import com.bramelio.plugin.ui.LoadingDialog;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

public class BramelioPlugin {
	static Activity act = null;
	static ProgressDialog progressDialog = null;
	static HashMap params = null;

	/**
	 * Does nothing at all when called off the main thread. Each failed check dismisses any dialog
	 * left from an earlier call before it shows its toast.
	 */
	public static void pay(Activity activity, String payData) {
		if (EnvironmentChecker.isMainThread()) {
			act = activity;
			if (act == null || payData == null
					|| payData.equalsIgnoreCase("")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showMessageToast("\u4f20\u5165\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
			} else {
				// Kept in a static field so OrderQueryTask can copy the merchant fields from it
				// once the server replies.
				params = PluginTools.stringToMap(payData, true);
				if (!EnvironmentChecker.hasRequiredPermissions(act)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					showMessageToast("\u7f3a\u5c11\u6743\u9650");
				} else if (!EnvironmentChecker.isNetworkConnected(act)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					showMessageToast("\u7f51\u7edc\u73af\u5883\u4e0d\u901a\u7545,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				} else {
					progressDialog = new LoadingDialog(act, "\u652f\u4ed8\u5b89\u5168\u73af\u5883\u626b\u63cf");
					progressDialog.show();
					new OrderQueryTask()
							.execute(new String[] { payData });
				}
			}
		}
	}

	static void showMessageToast(String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}

	static {
		// Loaded when the class is first used, so before pay can run.
		System.loadLibrary("plugin_pad");
	}
}
