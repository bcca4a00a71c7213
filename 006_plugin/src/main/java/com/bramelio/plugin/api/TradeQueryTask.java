package com.bramelio.plugin.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.activity.PayMethodActivity;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.utils.PluginTools;

import java.util.HashMap;

/**
 * 构建查询订单的异步任务
 */
final class TradeQueryTask extends AsyncTask {
    /**
     * Depends on pay() having set loadingDialog. The dialog is shown only if it is not already
     * visible.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!BramelioPlugin.loadingDialog.isShowing())
            BramelioPlugin.loadingDialog.show();
    }

    protected final Object doInBackground(Object... params) {
        // Parses the order string again, then sends the built request. A null reply means the
        // server could not be reached.
        HashMap params1 = DevPlatTradeClient.initPlugin(PluginTools.buildOrderRequest(PluginTools.parseOrderInfo(((String[]) params)[0], false)));
        if (params1 == null)
            return null;
        else
            return params1;
    }

    protected final void onPostExecute(Object obj) {
        HashMap hashmap = (HashMap) obj;
        BramelioPlugin.loadingDialog.dismiss();
        if (hashmap == null) {
            BramelioPlugin.showToast("网络环境不通畅,请稍后重试");
            return;
        }
        // responseCode must be present. Any value other than serverHandleSuccess shows the
        // server's own message.
        if (!((String) hashmap.get("responseCode")).equals(PluginConfig.serverHandleSuccess)) {
            BramelioPlugin.showToast((String) hashmap.get("responseMsg"));
            return;
        }
        // The channel list is opened only when the reply has a non-empty channelDispOrder.
        // Merchant fields come from orderInfo and server fields come from the reply.
        // payChannelType comes from the merchant order and may be null.
        if (hashmap.containsKey("channelDispOrder") && !((String) hashmap.get("channelDispOrder")).equals("")) {
            HashMap hashmap1 = new HashMap();
            hashmap1.put("mhtOrderName", (String) BramelioPlugin.orderInfo.get("mhtOrderName"));
            hashmap1.put("mhtOrderNo", (String) BramelioPlugin.orderInfo.get("mhtOrderNo"));
            hashmap1.put("mhtOrderAmt", (String) BramelioPlugin.orderInfo.get("mhtOrderAmt"));
            hashmap1.put("mhtOrderStartTime", (String) BramelioPlugin.orderInfo.get("mhtOrderStartTime"));
            hashmap1.put("appId", (String) BramelioPlugin.orderInfo.get("appId"));
            hashmap1.put("mhtName", (String) hashmap.get("mhtName"));
            hashmap1.put("nowPayOrderNo", (String) hashmap.get("nowPayOrderNo"));
            hashmap1.put("channelDispOrder", (String) hashmap.get("channelDispOrder"));
            hashmap1.put("orderSysReserveSign", (String) hashmap.get("orderSysReserveSign"));
            hashmap1.put("payChannelType", (String) BramelioPlugin.orderInfo.get("payChannelType"));
            Intent intent = new Intent(BramelioPlugin.activity, PayMethodActivity.class);
            intent.putExtra("PAY_DATA", hashmap1);
            // Started from the merchant's activity with request code 0. The final result therefore
            // reaches that activity.
            BramelioPlugin.activity.startActivityForResult(intent, 0);
            return;
        } else {
            BramelioPlugin.showToast("支付失败,请稍后重试");
            return;
        }
    }
}
