/*
 * Runs the prepaid-card setup request off the main thread and handles its answer on the main
 * thread. doInBackground asks DevPlatTradeClient for sign info and tags it with the channel type.
 * onPostExecute dismisses PrepayLauncher's dialog, then either reports a failure through
 * PrepayLauncher.finishWithResult or opens PrePayActivity with the merchant order fields merged
 * with the server's card data.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.launch;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.inner_plugin.prepay_plugin.activity.PrePayActivity;

import java.util.HashMap;

final class PrepayQueryTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object... params) {
		// PrepayLauncher passes a single String[], which becomes the varargs array itself, so
		// index 0 is the app id and index 1 the channel type.
		String appId = ((String[]) params)[0];
		String payChannelType = ((String[]) params)[1];
		HashMap dotPaySignInfo = DevPlatTradeClient.prepayInitPlugin(appId, payChannelType);

		// A null reply from the client becomes the PE002 failure in onPostExecute.
		if (dotPaySignInfo == null) {
			return null;
		}
		dotPaySignInfo.put("payChannelType", payChannelType);
		return dotPaySignInfo;
	}

	@Override
	protected final void onPostExecute(Object params) {
		HashMap dotPaySignInfo = (HashMap) params;
		PrepayLauncher.progressDialog.dismiss();

		if (dotPaySignInfo == null) {
			PrepayLauncher.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
			return;
		}

		String responseCode = (String) dotPaySignInfo.get("responseCode");
		// For A002, the message is split on # into an error code and text, so "E7#bad card" gives
		// E7 and "bad card". Any other shape falls back to PE010 with the whole message.
		if (responseCode.equals("A002")) {

			String[] splitedResult = String.valueOf(dotPaySignInfo
					.get("responseMsg")).split("#");

			if (splitedResult.length == 2) {
				PrepayLauncher.finishWithResult(
						PluginConfig.CALL_MERCHANT_TRADE_FAIL, splitedResult[0],
						splitedResult[1]);
			} else {
				PrepayLauncher.finishWithResult(
						PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE010",
						(String) dotPaySignInfo.get("responseMsg"));
			}
		} else if (dotPaySignInfo.get("dotCardInfo") != null && !((String) dotPaySignInfo.get("dotCardInfo")).equals("")) {
			
			
			
			// Non-empty card info means the next screen can open. It gets the order fields from
			// PrepayLauncher.orderParams plus appId, card info and channel type from the reply.
			HashMap prepayData = new HashMap();
			prepayData.put("mhtOrderName",
					(String) PrepayLauncher.orderParams.get("mhtOrderName"));
			prepayData.put("mhtName",
					(String) PrepayLauncher.orderParams.get("mhtName"));
			prepayData.put("mhtOrderNo",
					(String) PrepayLauncher.orderParams.get("mhtOrderNo"));
			prepayData.put("mhtOrderAmt",
					(String) PrepayLauncher.orderParams.get("mhtOrderAmt"));
			prepayData.put("nowPayOrderNo",
					(String) PrepayLauncher.orderParams.get("nowPayOrderNo"));
			prepayData.put(
					"orderSysReserveSign",
					(String) PrepayLauncher.orderParams
							.get("orderSysReserveSign"));
			prepayData.put("appId", (String) dotPaySignInfo.get("appId"));
			prepayData.put("dotCardInfo", (String) dotPaySignInfo.get("dotCardInfo"));
			prepayData.put("payChannelType", (String)dotPaySignInfo.get("payChannelType"));
			
			Intent intent = new Intent(PrepayLauncher.currentActivity,
					PrePayActivity.class);
			intent.putExtra("PREPAY_DATA", prepayData);
			// Request code 0 is used, and the launching activity stays open to receive
			// PrePayActivity's result.
			PrepayLauncher.currentActivity.startActivityForResult(intent, 0);
			
		} else {
			// A reply that is neither A002 nor carries card info ends as PE006.
			PrepayLauncher.finishWithResult(
					PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE006", "渠道不支持此种支付方式");
		}
	}
}
