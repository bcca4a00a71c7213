/*
 * Runs the plugin's start-up query off the UI thread and, on success, opens the channel list. The
 * merchant parameter string is parsed, encoded and sent through DevPlatTradeClient.initPlugin.
 * onPostExecute then either shows an error dialog through BramelioPlugin or starts
 * PayMethodActivity from BramelioPlugin.visitor. The task shares BramelioPlugin's static loading
 * dialog, visitor and params with the code that starts it.
 */
package com.bramelio.plugin.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.activity.PayMethodActivity;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

/**
 * Queries the trade for flowid. On success it opens PayMethodActivity with merchant fields from
 * BramelioPlugin.params and server fields from the response.
 * 构建查询订单的异步任务
 */
final class TradeQueryTask extends AsyncTask {

    @Override
    protected final Object doInBackground(final Object... params) {
        // params[0] is the raw merchant string. parseParams with false, then encodeParams, turn it
        // into what initPlugin sends, and the reply map or null goes to onPostExecute.
        final String paramsStr = ((String[]) params)[0];
        return DevPlatTradeClient.initPlugin(PluginTools.encodeParams(PluginTools.parseParams(paramsStr, false)));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Relies on pay having set BramelioPlugin.loading before execute.
        if (!BramelioPlugin.loading.isShowing()) {
            BramelioPlugin.loading.show();
        }
    }

    @Override
    protected final void onPostExecute(final Object queryResponse) {
        final HashMap queryRespMap = (HashMap) queryResponse;
        // The static dialog is dismissed and cleared on every outcome, so a later run needs
        // loading set again before execute.
        if (BramelioPlugin.loading != null) {
            BramelioPlugin.loading.dismiss();
            BramelioPlugin.loading = null;
        }
        // A missing reply, or one without responseCode, is shown as a network problem; any code
        // other than SUCCESS_CODE shows the server's responseMsg.
        if (queryRespMap == null || !queryRespMap.containsKey("responseCode")) {
            BramelioPlugin.showMessageDialog("网络环境不通畅,请稍后重试");
            return;
        }
        if (!PluginConfig.SUCCESS_CODE.equals(queryRespMap.get("responseCode"))) {
            BramelioPlugin.showMessageDialog((String) queryRespMap.get("responseMsg"));
            return;
        }
        // The channel list is opened only when the reply has a non-empty channelDispOrder.
        if (!queryRespMap.containsKey("channelDispOrder") || queryRespMap.get("channelDispOrder").equals("")) {
            BramelioPlugin.showMessageDialog("支付失败,请稍后重试");
            return;
        }
        final HashMap map = new HashMap();
        map.put("mhtOrderName", BramelioPlugin.params.get("mhtOrderName"));
        map.put("mhtOrderNo", BramelioPlugin.params.get("mhtOrderNo"));
        map.put("mhtOrderAmt", BramelioPlugin.params.get("mhtOrderAmt"));
        map.put("mhtOrderStartTime", BramelioPlugin.params.get("mhtOrderStartTime"));
        map.put("appId", BramelioPlugin.params.get("appId"));
        map.put("mhtName", queryRespMap.get("mhtName"));
        map.put("nowPayOrderNo", queryRespMap.get("nowPayOrderNo"));
        map.put("channelDispOrder", queryRespMap.get("channelDispOrder"));
        map.put("orderSysReserveSign", queryRespMap.get("orderSysReserveSign"));
        // payChannelType comes from the merchant order and may be null.
        map.put("payChannelType", BramelioPlugin.params.get("payChannelType"));
        final Intent intent = new Intent(BramelioPlugin.visitor, PayMethodActivity.class);
        intent.putExtra("PAY_DATA", map);
        // With request code 0, PayMethodActivity's result goes to the visitor activity's
        // onActivityResult.
        BramelioPlugin.visitor.startActivityForResult(intent, 0);
    }
}
