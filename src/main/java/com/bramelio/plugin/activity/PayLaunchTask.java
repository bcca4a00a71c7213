/*
 * Fetches a pay voucher in the background, then launches the chosen payment channel on the UI
 * thread. doInBackground calls DevPlatTradeClient.getPayVouch and returns its map with
 * payChannelType added, or null. onPostExecute reports a null map or an A002/A003 response through
 * finishWithResult. Otherwise it matches payChannelType against the agent types in PluginConfig
 * and starts that channel with payVoucher, setting prepayStarted. The progress dialog shown in
 * onPreExecute is dismissed when the result arrives.
 */
package com.bramelio.plugin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

/**
 * 构建发起支付的异步任务
 */
public final class PayLaunchTask extends AsyncTask {
    final PayMethodActivity activity;

    public PayLaunchTask(PayMethodActivity iPayMethodActivity) {
        activity = iPayMethodActivity;
    }

    protected final void onPreExecute() {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
        super.onPreExecute();
    }

    protected final void onPostExecute(Object obj) {
        HashMap hashmap = (HashMap) obj;
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // A null map means getPayVouch returned nothing, which is reported as PE002.
        if (hashmap == null) {
            activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
            return;
        }
        // The map must hold responseCode here. For A002, responseMsg is read as "code#message":
        // "X1#text" splits into two parts and gives code X1 with message text, while any other
        // number of parts keeps the whole message under PE010.
        if (((String) hashmap.get("responseCode")).equals("A002")) {
            String as[] = String.valueOf(hashmap.get("responseMsg")).split("#");
            if (as.length == 2) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, as[0], as[1]);
            } else {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE010", (String) hashmap.get("responseMsg"));
            }
            return;
        }
        if (((String) hashmap.get("responseCode")).equals("A003")) {
            activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE003", "现在支付接口启动支付失败");
            return;
        }
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        String s = (String) hashmap.get("payChannelType");
        // The channel checks are separate ifs, not else-if, and all compare the same s. A channel
        // whose SDK class is absent makes Class.forName throw, and the activity then finishes as
        // cancelled instead of launching.
        if (s.equals(PluginConfig.wechatAgentType))
            try {
                Class.forName("com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity");
                // Request code 0 sends the notify screen's result back to the activity's
                // onActivityResult.
                Intent intent = new Intent(activity, WeChatNotifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("payVoucher", (String) hashmap.get("payVoucher"));
                bundle.putString("appId", activity.appId);
                bundle.putString("mhtOrderNo", activity.mhtOrderNo);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 0);
                activity.prepayStarted = true;
            } catch (Exception exception) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
        if (s.equals(PluginConfig.upmpAgentType))
            try {
                Class.forName("com.unionpay.UPPayAssistEx");
                // The voucher is passed as the UnionPay transaction data, with the mode taken from
                // PluginConfig.upmpAgentMode.
                UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class,
                        null, null, (String) hashmap.get("payVoucher"),
                        PluginConfig.upmpAgentMode);
                activity.prepayStarted = true;
            } catch (Exception exception1) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
        if (s.equals(PluginConfig.alipayAgentType))
            try {
                Class.forName("com.alipay.sdk.app.PayTask");
                (new AlipayThread(activity, hashmap)).start();
                activity.prepayStarted = true;
            } catch (Exception exception2) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
        if (s.equals(PluginConfig.wechatPluginAgentType))
            try {
                Class.forName("com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity");
                Intent intent1 = new Intent();
                String packageEntry = activity.getPackageName();
                // The target is the host app's own entry activity: for package com.example.app the
                // component is com.example.app.wxapi.WXPayEntryActivity.
                intent1.setComponent(new ComponentName(packageEntry,
                        new StringBuilder(String.valueOf(packageEntry)).append(".wxapi.WXPayEntryActivity").toString()));
                Bundle bundle1 = new Bundle();
                bundle1.putString("appId", activity.appId);
                bundle1.putString("mhtOrderNo", activity.mhtOrderNo);
                bundle1.putString("payVoucher", (String) hashmap.get("payVoucher"));
                intent1.putExtras(bundle1);
                activity.startActivityForResult(intent1, 0);
                activity.prepayStarted = true;
            } catch (Exception exception3) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
        if (s.equals(PluginConfig.baiduAgentType))
            try {
                Class.forName("com.baidu.paysdk.api.BaiduPay");
                HashMap hashmap1 = new HashMap();
                // An empty extra map is passed, and BaiduPayCallback receives the result through
                // this task's activity.
                BaiduPay.getInstance().doPay(activity, (String) hashmap.get("payVoucher"), new BaiduPayCallback(this), hashmap1);
                activity.prepayStarted = true;
            } catch (Exception exception4) {
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
    }

    /**
     * aobj must be a String[] holding at least two items: [0] is the request for getPayVouch and
     * [1] is the channel type. The voucher entries are copied into a new map, so adding
     * payChannelType leaves the map from getPayVouch unchanged.
     */
    protected final Object doInBackground(Object aobj[]) {
        String as[] = (String[]) aobj;
        String s = as[0];
        String s1 = as[1];
        HashMap hashmap1 = new HashMap();
        HashMap hashmap2 = DevPlatTradeClient.getPayVouch(s);
        if (hashmap2 == null)
            return null;
        hashmap1.putAll(hashmap2);
        hashmap1.put("payChannelType", s1);
        return hashmap1;
    }
}
