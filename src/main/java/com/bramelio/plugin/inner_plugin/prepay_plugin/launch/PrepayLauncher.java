/*
 * Starts a prepaid-card payment by keeping the calling activity and the merchant order map in
 * static fields, showing a progress dialog and running PrepayQueryTask with the app id and channel
 * type. PrepayQueryTask later reads those same fields, and finishWithResult ends the calling
 * activity with a result bundle.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bramelio.plugin.conf.PluginConfig;

import java.util.HashMap;

public class PrepayLauncher {

	static Activity currentActivity = null;
	static ProgressDialog progressDialog = null;
	static HashMap orderParams = null;

 	public static void start(Activity activity, String appId, HashMap paramsMap, String payChannelType) {
		// Without an activity there is nothing to show a dialog, a toast or a result on.
		if (activity == null) {
			return;
		}
		// These statics must be set before the task starts, because onPostExecute reads them.
		currentActivity = activity;
		orderParams = paramsMap;
		
		progressDialog = new ProgressDialog(activity,
				ProgressDialog.THEME_HOLO_LIGHT);

		// A null or empty appId only shows a toast: the dialog is created but never shown, and no
		// query starts.
		if (currentActivity == null || appId == null || appId.equals("")) {
			Toast.makeText(currentActivity, "传入参数不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog.setMessage("点卡支付加载中");
		progressDialog.show();
		new PrepayQueryTask().execute(new String[] { appId, payChannelType });
	}

	static void finishWithResult(String respCode, String errorCode,
			String respMsg) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("respCode", respCode);
		if (respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_FAIL)
				|| respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN)) {
			bundle.putString("errorCode", errorCode);
			bundle.putString("respMsg", respMsg);
		}
		intent.putExtras(bundle);
		currentActivity.setResult(1, intent);
		currentActivity.finish();
	}
}
