package com.bramelio.plugin.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 处理支付结果的返回
 */
final class PayResultHandler extends Handler {
    /**
     * Weak so that a pending Alipay result does not keep the activity alive.
     */
    WeakReference activityRef;

    public PayResultHandler(PayMethodActivity activity) {
        activityRef = null;
        activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 12: // '\f'
                // message.obj is the raw Alipay result string. It is parsed into respCode,
                // errorCode and respMsg for the merchant. Any other message code is ignored.
                HashMap params = PayMethodActivity.parseResponse(message.obj.toString());
                ((PayMethodActivity) activityRef.get()).finishWithResult((String) params.get("respCode"),
                        (String) params.get("errorCode"), (String) params.get("respMsg"));
                break;
        }
    }
}
