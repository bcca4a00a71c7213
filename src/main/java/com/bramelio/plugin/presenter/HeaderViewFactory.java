/*
 * Supplies the header view and back-click listener that a PaymentMethodPage asks for; both are
 * built with this factory, which holds the owning PayMethodActivity in its activity field.
 * showPayMethodPage installs it as the page's callback.
 */
package com.bramelio.plugin.presenter;

import android.view.View.OnClickListener;

import com.bramelio.plugin.view.page.PayPageBaseView;
import com.bramelio.plugin.view.page.PayPageHeaderView;
import com.bramelio.plugin.view.page.PaymentMethodPage;

final class HeaderViewFactory extends PayPageBaseView {

	final PayMethodActivity activity;

	HeaderViewFactory(PayMethodActivity activity, PaymentMethodPage payPage) {
		super(payPage);
		this.activity = activity;
	}

	/**
	 * 创建TOP条
	 */
	@Override
	public final PayPageHeaderView createHeaderView() {
		PayPageHeaderView titleLayout = new PayPageHeaderViewImpl(this);
		return titleLayout;
	}

	@Override
	public final OnClickListener createBackClickListener() {
		return new HeaderBackClickListener(this);
	}

}
