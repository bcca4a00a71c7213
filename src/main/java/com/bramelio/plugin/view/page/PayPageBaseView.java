package com.bramelio.plugin.view.page;

import android.view.View;

/**
 * Page callbacks: the header's back listener and the pay cells' click listener.
 */
public abstract class PayPageBaseView extends HeaderClickFactory {

    public PayPageBaseView(BasePage page) {
        super(page);
    }

    public abstract PayPageHeaderView createHeaderView();

    public abstract View.OnClickListener createBackClickListener();

    public View.OnClickListener getPayCallback() {
        return createHeaderView();
    }

    @Override
    public View.OnClickListener createClickListener() {
        return createBackClickListener();
    }
}
