package com.bramelio.plugin.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.bramelio.plugin.activity.PayMethodActivity;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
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
     * This relies on BramelioPlugin.loading being set, which pay() does before starting this task.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!BramelioPlugin.loading.isShowing())
            BramelioPlugin.loading.show();
    }

    /**
     * Runs on the main thread. Every branch dismisses the dialog shown by BramelioPlugin.pay.
     */
    @SuppressWarnings("rawtypes")
	protected final void onPostExecute(Object result) {
        // Clearing the shared dialog makes the next pay() call build a new one.
        HashMap response = (HashMap) result;
        if (BramelioPlugin.loading != null) {
            BramelioPlugin.loading.dismiss();
            BramelioPlugin.loading = null;
        }
        if (response == null || !response.containsKey("responseCode")) {
            BramelioPlugin.showMessageDialog("网络环境不通畅,请稍后重试");
            return;
        }
        // Any non-success code shows the server's own responseMsg to the user.
        if (!PluginConfig.RESPONSE_SUCCESS_CODE.equals(response.get("responseCode"))) {
            BramelioPlugin.showMessageDialog((String) response.get("responseMsg"));
            return;
        }
        // A missing or empty channelDispOrder stops the flow before the payment screen opens.
        // A success code alone is not enough; an empty channelDispOrder is also treated as
        // a failure.
        if (!response.containsKey("channelDispOrder")
                || ((String) response.get("channelDispOrder")).equals("")) {
            BramelioPlugin.showMessageDialog("支付失败,请稍后重试");
            return;
        }
        // Merchant fields come from the payInfo parsed in pay(), and order fields come from the
        // query response. Absent keys are stored as null.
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
        payData.put("mhtName",
                (String) response.get("mhtName"));
        payData.put("nowPayOrderNo",
                (String) response.get("nowPayOrderNo"));
        payData.put("channelDispOrder",
                (String) response.get("channelDispOrder"));
        payData.put("orderSysReserveSign",
                (String) response.get("orderSysReserveSign"));
        payData.put("payChannelType",
                (String) BramelioPlugin.params.get("payChannelType"));
        // The payment screen is opened for result from the merchant's activity with request code
        // 0.
        Intent intent = new Intent(BramelioPlugin.visitor, PayMethodActivity.class);
        intent.putExtra("PAY_DATA", payData);
        BramelioPlugin.visitor.startActivityForResult(intent, 0);
    }

    /**
     * payInfo is parsed again here with the flag false, and the query parameters are built from
     * that parse rather than from BramelioPlugin.params.
     * params is a one-element String array holding the raw pay data. It is parsed with false here,
     * unlike the true used in BramelioPlugin.pay.
     */
    protected final Object doInBackground(Object params[]) {
        String payInfo = ((String[]) params)[0];
        HashMap payParams = PluginTools.parsePayInfo(payInfo, false);
        // A null reply is passed on as null, which onPostExecute reports as a network problem.
        return DevPlatTradeClient.initPlugin(PluginTools.buildQueryParams(payParams));
    }


}
