package com.fentenix.ui.activity;

import android.text.TextUtils;

import com.fentenix.sdk.main.FenteNix;

/**
 * Shows an error on the pay screen and ends the pay with it.
 */
public class ErrorWrapper {
    private final PayBaseActivity activity;

    private ErrorWrapper(PayBaseActivity activity) {
        this.activity = activity;
    }

    public static ErrorWrapper init(PayBaseActivity activity) {
        return new ErrorWrapper(activity);
    }

    /**
     * A code of 0 is reported as PAY_FAIL_DEFAULT.
     */
    public void onWrapper(int code, String errMsg) {
        String info = TextUtils.isEmpty(errMsg) ? "支付失败" : errMsg;
        activity.showToastAtCenter(info);
        activity.onPayResultCallcak(code == 0 ? FenteNix.PAY_FAIL_DEFAULT : code, "", info);
    }
}
