package com.bramelio.plugin.view.page;

import android.view.View;

/**
 * A page's back listener that also supplies the pay cells' click listener.
 */
public abstract class PaymentListener extends BackListener {

	public PaymentListener(BasePage page) {
		super(page);
	}

	public abstract View.OnClickListener createPayClickListener();
}
