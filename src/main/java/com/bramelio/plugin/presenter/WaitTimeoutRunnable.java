/*
 * Runs on the UI thread once the wait expires. It reports the payment to the merchant as
 * cancelled, clears the cached order data and closes the payment screen.
 */
package com.bramelio.plugin.presenter;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

final class WaitTimeoutRunnable implements Runnable {
    final PayResultWaiter waiter;

    WaitTimeoutRunnable(PayResultWaiter payResultWaiter) {
        waiter = payResultWaiter;
    }

    @Override
    public final void run() {
        MerchantRouteManager.getInstance().callMerchantCancel();
        MessageCache.getInstance().clearAll();
        waiter.activity.finishAllPresenter();
    }
}
