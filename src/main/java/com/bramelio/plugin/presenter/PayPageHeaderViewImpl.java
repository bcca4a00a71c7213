package com.bramelio.plugin.presenter;

import android.view.View;

import com.bramelio.plugin.view.PayAgentView;
import com.bramelio.plugin.view.page.PayPageHeaderView;

/**
 * The method page's pay-cell click: requests the voucher for the clicked channel.
 */
final class PayPageHeaderViewImpl implements PayPageHeaderView {

	final HeaderViewFactory factory;

	PayPageHeaderViewImpl(HeaderViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onClick(View view) {
		factory.activity.selectPayChannel(((PayAgentView) view).getPay_agent().getPayChannelType());
	}
}
