/*
 * Receives the Baidu wallet pay result, sets payReturned on the activity and finishes it with the
 * returned code, hiding the SDK's loading dialog.
 */
package com.bramelio.plugin.activity;

import com.baidu.android.pay.PayCallBack;

/**
 * 处理百度钱包的支付结果
 */
final class BaiduPayCallback implements PayCallBack {
    final PayLaunchTask task;

    BaiduPayCallback(PayLaunchTask paylaunchtask) {
        super();
        task = paylaunchtask;
    }

    public final boolean isHideLoadingDialog() {
        return true;
    }

    public final void onPayResult(int i, String s) {
        task.activity.payReturned = true;
        task.activity.finishWithChannelCode(i);
    }
}
