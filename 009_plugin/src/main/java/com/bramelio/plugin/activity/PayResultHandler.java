package com.bramelio.plugin.activity;

import android.os.Handler;
import android.os.Message;

import com.bramelio.plugin.conf.PluginConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Only what == 12, the Alipay result string, is handled; other codes are ignored.
 */
final class PayResultHandler extends Handler {
    WeakReference activityRef = null;

    public PayResultHandler(final PayMethodActivity owner) {
        // Held weakly so a pending message does not keep the activity alive.
        this.activityRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 12: {
                // A null obj ends handling with no result sent. An empty string reports PE011.
                if (msg.obj == null) {
                    break;
                }
                String payRst;
                if ((payRst = msg.obj.toString()) == null || "".equals(payRst)) {
                    ((PayMethodActivity) this.activityRef.get()).onPayResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE011", "支付宝返空响应");
                    break;
                }
                // respCode, errorCode and respMsg from the parsed string are forwarded exactly as
                // parsed.
                final HashMap rstMap = PayMethodActivity.parseResponse(payRst);
                ((PayMethodActivity) this.activityRef.get()).onPayResult((String) rstMap.get("respCode"), (String) rstMap.get("errorCode"), (String) rstMap.get("respMsg"));
                break;
            }
            default: {
                break;
            }
        }
    }
}
