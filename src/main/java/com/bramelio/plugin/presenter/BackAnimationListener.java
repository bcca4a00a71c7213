/*
 * Reacts to the end of the back slide-out: it tells the merchant the trade was cancelled, then
 * finishes every presenter and clears the message cache.
 */
package com.bramelio.plugin.presenter;

import android.view.animation.Animation;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

/**
 * Once the method page has slid out after back, the trade is cancelled to the merchant.
 */
final class BackAnimationListener implements Animation.AnimationListener {

    final PayMethodActivity activity;

    BackAnimationListener(PayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This is reported before clearAll, because callMerchant reads the receiver and the
        // Activity from MessageCache.
        MerchantRouteManager.getInstance().callMerchantCancel();
        activity.finishAllPresenter();
        MessageCache.getInstance().clearAll();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
