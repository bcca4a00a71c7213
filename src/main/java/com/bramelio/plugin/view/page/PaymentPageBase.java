package com.bramelio.plugin.view.page;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The order-details page (OrderDetailPage) as base of the pay pages: its payment section is the
 * content layout they fill.
 */
public abstract class PaymentPageBase extends OrderDetailPage {

    public PaymentPageBase(Activity activity, String mhtName, String mhtOrderNo, String mhtOrderName,
                           String mhtOrderAmt) {
        super(activity, mhtName, mhtOrderNo, mhtOrderName, mhtOrderAmt);
    }

    protected LinearLayout createContentLayout() {
        return getPaymentLayout();
    }

    public void setCallback(PayPageBaseView callback) {
        setListener(callback);
    }
}
