/*
 * Binds the pay-method layout to its activity and supplies the back and pay listeners. Each
 * listener is built around this adapter and reaches the activity through its activity field.
 */
package com.bramelio.plugin.presenter;

import android.view.View;

import com.bramelio.plugin.view.template.layout.BaseLayoutAdapter;
import com.bramelio.plugin.view.template.layout.OnViewClickListener;
import com.bramelio.plugin.view.template.layout.PayMethodUI;

final class PayMethodAdapter extends BaseLayoutAdapter {
    final PayMethodActivity activity;

    PayMethodAdapter(PayMethodActivity activity1, PayMethodUI payMethodUI) {
        super(payMethodUI);
        activity = activity1;
    }

    public final View.OnClickListener createBackClickListener() {
        return new BackClickListener(this);
    }

    public final OnViewClickListener createPayClickListener() {
        return new PayClickListener(this);
    }
}
