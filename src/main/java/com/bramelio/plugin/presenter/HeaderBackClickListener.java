package com.bramelio.plugin.presenter;

import android.view.View;

/**
 * The method page's header back button: the same as the back key.
 */
final class HeaderBackClickListener implements View.OnClickListener {

	final HeaderViewFactory factory;

	HeaderBackClickListener(HeaderViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onClick(View view) {
		factory.activity.onBackPressed();
	}
}
