/*
 * Turns the Alipay result sent to the main thread into a merchant callback, then closes the
 * payment screen. A message with what 12 carries the raw result string. That string is parsed into
 * a map, and its respCode picks which MerchantRouteManager callback runs. Afterwards the
 * activity's presenters are finished and the shared MessageCache is cleared.
 */
package com.bramelio.plugin.presenter;

import android.os.Handler;
import android.os.Message;

import com.bramelio.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.model.PayMethodModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class AliPayHandler extends Handler {
    /**
     * Weak, so a pending message does not keep a finished activity alive; get() returns null once
     * the activity has been collected.
     */
    WeakReference activityRef = null;

    public AliPayHandler(PayMethodActivity payMethodActivity) {
        super();
        activityRef = new WeakReference(payMethodActivity);
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 12:
                HashMap map = PayMethodModel.parseAliPayResult(message.obj.toString());
                String respCode = (String) map.get("respCode");
                String errorCode = (String) map.get("errorCode");
                String errorMsg = (String) map.get("respMsg");
                if (CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode().equals(respCode)) {
                    MerchantRouteManager.getInstance().callMerchantSuccess();
                }
                if (CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode().equals(respCode)) {
                    MerchantRouteManager.getInstance().callMerchantFail(errorCode, errorMsg);
                }
                if (CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode().equals(respCode)) {
                    MerchantRouteManager.getInstance().callMerchantCancel();
                }
                if (CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode().equals(respCode)) {
                    MerchantRouteManager.getInstance().callMerchantUnknown(errorMsg);
                }
                // Reached whatever respCode was, even one matching none of the four codes, so the
                // screen closes even when no callback fired.
                if (activityRef.get() != null) {
                    ((PayMethodActivity) activityRef.get()).finishAllPresenter();
                }
                MessageCache.getInstance().clearAll();
        }

    }
}
