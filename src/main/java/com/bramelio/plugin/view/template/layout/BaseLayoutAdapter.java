package com.bramelio.plugin.view.template.layout;

import android.view.View;

import com.bramelio.plugin.view.page.PaymentListener;

/**
 * The template kit's page callbacks: the header's back listener and the pay-cell listener.
 */
public abstract class BaseLayoutAdapter extends PaymentListener {

    public BaseLayoutAdapter(PayMethodUI payMethodUI) {
        super(payMethodUI);
    }

    public abstract View.OnClickListener createBackClickListener();

    public abstract OnViewClickListener createPayClickListener();

    @Override
    public View.OnClickListener createClickListener() {
        return createBackClickListener();
    }
}
