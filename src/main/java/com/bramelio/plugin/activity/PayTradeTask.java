/*
 * Fetches a payment voucher for the chosen channel in the background, then hands it to that
 * channel's SDK or activity. doInBackground sends the encoded parameters to the trade server and
 * tags the reply with the channel type. onPostExecute runs on the UI thread. It turns failure
 * replies into a result on the owning PayMethodActivity through finishWithResult; otherwise it
 * starts the matching channel and sets the owner's prepayStarted flag.
 */
package com.bramelio.plugin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public final class PayTradeTask extends AsyncTask {
    /**
     * The task reads this activity's loading dialog, appId and mhtOrderNo, writes its
     * prepayStarted flag, and reports every outcome through its finishWithResult.
     */
    final PayMethodActivity owner;

    public PayTradeTask(final PayMethodActivity owner2) {
        this.owner = owner2;
    }

    /**
     * Expects a String array with the encoded trade parameters first and the channel type second.
     * Returns null when getPayVouch yields nothing; otherwise returns a copy of the reply with
     * payChannelType added, so onPostExecute reads the channel from the map alone.
     */
    protected final Object doInBackground(final Object... params) {
        final String payParams = ((String[]) params)[0];
        final String payChannelType = ((String[]) params)[1];
        final HashMap responseMap = new HashMap();
        final HashMap tradeResp = DevPlatTradeClient.getPayVouch(payParams);
        if (tradeResp == null) {
            return null;
        }
        responseMap.putAll(tradeResp);
        // This is added after putAll, so it replaces any payChannelType the server returned.
        responseMap.put("payChannelType", payChannelType);
        return responseMap;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is optional; with none, the task runs without a spinner.
        if (this.owner.loading != null) {
            this.owner.loading.show();
        }
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(final Object tradeResponse) {
        final HashMap tradeRespMap = (HashMap) tradeResponse;
        if (this.owner.loading != null) {
            this.owner.loading.dismiss();
        }
        // A null result means getPayVouch returned nothing, and it is reported as a timeout with
        // code PE002.
        if (tradeRespMap == null) {
            this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
            return;
        }
        // A reply lacking either responseCode or payChannelType is also treated as a timeout.
        if (!tradeRespMap.containsKey("responseCode") || !tradeRespMap.containsKey("payChannelType")) {
            this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
            return;
        }
        // A002 carries the server's own error. A responseMsg such as "E101#Bad sign" splits into
        // code "E101" and message "Bad sign". Any other shape, such as no '#', more than one, or
        // "E101#" (whose trailing empty part split drops), is passed whole under PE010.
        if ("A002".equals(tradeRespMap.get("responseCode"))) {
            final String[] splitedResponseMsg = String.valueOf(tradeRespMap.get("responseMsg")).split("#");
            if (splitedResponseMsg.length == 2) {
                this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, splitedResponseMsg[0], splitedResponseMsg[1]);
                return;
            }
            this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE010", (String) tradeRespMap.get("responseMsg"));
            return;
        } else if ("A003".equals(tradeRespMap.get("responseCode"))) {
            this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE003", "现在支付接口启动支付失败");
            return;
        } else {
            if (this.owner.loading != null)
                this.owner.loading.dismiss();
            // Any other responseCode counts as success. The channel checks below are separate ifs,
            // so every branch whose constant equals payChannelType runs. If none matches, nothing
            // is launched and prepayStarted stays unchanged.
            final String payChannelType = (String) tradeRespMap.get("payChannelType");
            if (PluginConfig.WECHAT_CHANNEL.equals(payChannelType)) {
                try {
                    // Class.forName checks that the channel's classes are present. A
                    // ClassNotFoundException, or any failure while launching, falls to the catch,
                    // which logs it and finishes with CALL_MERCHANT_TRADE_CANCEL; every branch
                    // follows this pattern.
                    Class.forName("com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity");
                    final Intent it = new Intent(this.owner, WeChatNotifyActivity.class);
                    final Bundle wxBundle = new Bundle();
                    wxBundle.putString("payVoucher", (String) tradeRespMap.get("payVoucher"));
                    wxBundle.putString("appId", this.owner.appId);
                    wxBundle.putString("mhtOrderNo", this.owner.mhtOrderNo);
                    it.putExtras(wxBundle);
                    // With request code 0, the channel activity's result comes back to the owner's
                    // onActivityResult.
                    this.owner.startActivityForResult(it, 0);
                    // prepayStarted is set last, so it stays false if the launch throws.
                    this.owner.prepayStarted = true;
                } catch (final Exception e) {
                    Log.e("bramelio", "未找到微信包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }
            }
            if (PluginConfig.UNIONPAY_CHANNEL.equals(payChannelType)) {
                try {
                    Class.forName("com.unionpay.UPPayAssistEx");
                    // The voucher is passed as the transaction argument and
                    // PluginConfig.UNIONPAY_MODE as the mode.
                    UPPayAssistEx.startPayByJAR(this.owner, PayActivity.class, null, null,
                            (String) tradeRespMap.get("payVoucher"), PluginConfig.UNIONPAY_MODE);
                    this.owner.prepayStarted = true;
                } catch (final Exception e) {
                    Log.e("bramelio", "未找到银联包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }

            }
            if (PluginConfig.ALIPAY_CHANNEL.equals(payChannelType)) {
                try {
                    Class.forName("com.alipay.sdk.app.PayTask");
                    // PayTask.pay blocks until the user finishes, so it runs on its own thread.
                    // prepayStarted is set once the thread starts, before any result exists.
                    final AlipayThread alipay = new AlipayThread(this.owner, tradeRespMap);
                    // The thread receives the full reply map rather than only payVoucher.
                    alipay.start();
                    this.owner.prepayStarted = true;
                } catch (final Exception e) {
                    Log.e("bramelio", "未找到支付宝包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }
            }
            if (PluginConfig.WXPAY_CHANNEL.equals(payChannelType)) {
                try {
                    // The check targets the plugin's WXPayActivity, but the launched component
                    // lives in the host app's package: for package com.example.shop it is
                    // com.example.shop.wxapi.WXPayEntryActivity. If that activity is missing,
                    // ActivityNotFoundException lands in the catch and finishes with cancel.
                    Class.forName("com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity");
                    final Intent intent = new Intent();
                    final String packageName = this.owner.getPackageName();
                    intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                    final Bundle wxpgBundle = new Bundle();
                    wxpgBundle.putString("appId", this.owner.appId);
                    wxpgBundle.putString("mhtOrderNo", this.owner.mhtOrderNo);
                    wxpgBundle.putString("payVoucher", (String) tradeRespMap.get("payVoucher"));
                    intent.putExtras(wxpgBundle);
                    this.owner.startActivityForResult(intent, 0);
                    this.owner.prepayStarted = true;
                } catch (final Exception e) {
                    Log.e("bramelio", "未找到微信包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }
            }

            if (PluginConfig.BAIDU_CHANNEL.equals(payChannelType)) {
                try {
                    Class.forName("com.baidu.paysdk.api.BaiduPay");
                    // BaiduPay reports back through a BaiduPayCallBack bound to the owner; the
                    // empty map adds no extra parameters.
                    BaiduPay.getInstance().doPay(this.owner, (String) tradeRespMap.get("payVoucher"),
                            new PayMethodActivity.BaiduPayCallBack(this.owner), new HashMap<String, String>());
                    this.owner.prepayStarted = true;
                } catch (final Exception e) {
                    Log.e("bramelio", "未找到百度包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }
            }

            if (PluginConfig.QQ_CHANNEL.equals(payChannelType)) {
                try {
                    // This branch mirrors the WeChat one, launching the plugin's QQWapPayActivity
                    // with the same three extras.
                    Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
                    Intent intent = new Intent(this.owner, QQWapPayActivity.class);
                    Bundle wxpgBundle = new Bundle();
                    wxpgBundle.putString("appId", this.owner.appId);
                    wxpgBundle.putString("mhtOrderNo", this.owner.mhtOrderNo);
                    wxpgBundle.putString("payVoucher", (String) tradeRespMap.get("payVoucher"));
                    intent.putExtras(wxpgBundle);
                    this.owner.startActivityForResult(intent, 0);
                    this.owner.prepayStarted = true;
                } catch (Exception e) {
                    Log.e("bramelio", "未找到QQ包" + e.getMessage());
                    this.owner.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
                }
            }

        }
    }
}
