package com.bramelio.plugin.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.activity.PayMethodActivity;
import com.bramelio.plugin.constants.PayConstants;
import com.bramelio.plugin.utils.HttpRequester;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

/**
 * Queries the order off the main thread. On success it opens PayMethodActivity with merchant
 * fields from the caller and platform fields from the server reply.
 */
final class OrderQueryTask extends AsyncTask {

	OrderQueryTask() {

	}

	/**
	 * params is a one-element String array holding the raw pay data. It is parsed with false here,
	 * unlike the true used in BramelioPlugin.pay.
	 */
	protected final Object doInBackground(Object... params) {
		HashMap orderParams = PluginTools.stringToMap(
				((String[]) params)[0], false);
		String content = PluginTools.mapToString(orderParams);
		StringBuilder builder = new StringBuilder();
		builder.append(content);
		builder.append("&funcode=");
		builder.append(PayConstants.initPluginFunCode);
		builder.append("&deviceType=");
		builder.append(PayConstants.padDeviceType);
		content = builder.toString();
		content = HttpRequester.sendRequest(
				PayConstants.devPlatTradeServerUrl, content);
		// A null reply is passed on as null, which onPostExecute reports as a network problem.
		if (content == null)
			return null;

		return PluginTools.stringToMap(content, true);
	}

	/**
	 * Runs on the main thread. Every branch dismisses the dialog shown by BramelioPlugin.pay.
	 */
	protected final void onPostExecute(Object result) {
		HashMap serverMap = (HashMap) result;
		if (serverMap == null) {
			BramelioPlugin.progressDialog.dismiss();
			BramelioPlugin.showMessageToast("\u7f51\u7edc\u73af\u5883\u4e0d\u901a\u7545,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
		} else {
			if (!serverMap.containsKey("responseCode")) {
				BramelioPlugin.progressDialog.dismiss();
				BramelioPlugin.showMessageToast("\u652f\u4ed8\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
			} else if (!((String) serverMap.get("responseCode"))
					.equalsIgnoreCase(PayConstants.serverHandleSuccess)) {
				BramelioPlugin.progressDialog.dismiss();
				BramelioPlugin.showMessageToast((String) serverMap
						.get("responseMsg"));
			} else {
				// A success code alone is not enough; an empty channelDispOrder is also treated as
				// a failure.
				if (((String) serverMap.get("channelDispOrder"))
						.equalsIgnoreCase("")) {
					BramelioPlugin.progressDialog.dismiss();
					BramelioPlugin.showMessageToast("\u652f\u4ed8\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
					return;
				}
				// The first five entries come from the caller's parameters and the last four from
				// the server reply.
				HashMap payData = new HashMap();
				payData.put("mhtOrderName",
						(String) BramelioPlugin.params.get("mhtOrderName"));
				payData.put("mhtOrderNo",
						(String) BramelioPlugin.params.get("mhtOrderNo"));
				payData.put("mhtOrderAmt",
						(String) BramelioPlugin.params.get("mhtOrderAmt"));
				payData.put("mhtOrderStartTime",
						(String) BramelioPlugin.params.get("mhtOrderStartTime"));
				payData.put("appId",
						(String) BramelioPlugin.params.get("appId"));
				payData.put("nowPayOrderNo",
						(String) serverMap.get("nowPayOrderNo"));
				payData.put("channelDispOrder",
						(String) serverMap.get("channelDispOrder"));
				payData.put("orderSysReserveSign",
						(String) serverMap.get("orderSysReserveSign"));
				payData.put("mhtName", (String) serverMap.get("mhtName"));
				BramelioPlugin.progressDialog.dismiss();
				Intent intent = new Intent(BramelioPlugin.act,
						PayMethodActivity.class);
				intent.putExtra("PAY_DATA", payData);
				BramelioPlugin.act.startActivityForResult(intent, 0);
			}
		}

	}
}
