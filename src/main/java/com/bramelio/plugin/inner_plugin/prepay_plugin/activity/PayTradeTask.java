package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;

import java.util.HashMap;

/**
 * Pays by card off the UI thread, then shows the outcome in NotifyActivity. Params are the trade
 * params, card code, card number, password, face amount, appId and mhtOrderNo.
 */
final class PayTradeTask extends AsyncTask {
	final PrePayActivity activity;

	PayTradeTask(PrePayActivity activity, byte unused) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		return DevPlatTradeClient.payByCard((String) params[0], (String) params[1], (String) params[2],
				(String) params[3], (String) params[4], (String) params[5], (String) params[6]);
	}

	protected final void onPostExecute(Object result) {
		HashMap tradeResult = (HashMap) result;
		activity.progressDialog.dismiss();
		// A lost connection leaves the outcome open; transStatus A001 is paid, anything else failed.
		String tradeStatus = PluginConfig.pluginTradeFailResult;
		if ("TRUE".equals(tradeResult.get("netDelay"))) {
			tradeStatus = PluginConfig.pluginTradeDelayResult;
		} else if ("A001".equals(tradeResult.get("transStatus"))) {
			tradeStatus = PluginConfig.pluginTradeSuccessResult;
		}
		HashMap notify = new HashMap();
		notify.put("payChannelType", activity.prepayData.get("payChannelType"));
		notify.put("mhtTradeStatus", tradeStatus);
		notify.put("responseMsg", tradeResult.get("responseMsg"));
		notify.put("responseTime", tradeResult.get("responseTime"));
		notify.put("mhtName", activity.prepayData.get("mhtName"));
		notify.put("mhtOrderName", activity.prepayData.get("mhtOrderName"));
		notify.put("mhtOrderNo", activity.prepayData.get("mhtOrderNo"));
		notify.put("mhtOrderAmt", activity.prepayData.get("mhtOrderAmt"));
		Intent intent = new Intent(activity, NotifyActivity.class);
		intent.putExtra("PREPAY_NOTIFY", notify);
		activity.startActivityForResult(intent, 0);
	}
}
