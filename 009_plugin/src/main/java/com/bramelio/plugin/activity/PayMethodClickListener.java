package com.bramelio.plugin.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramelio.plugin.data.model.channel.PayMethodItem;
import com.bramelio.plugin.view.PayMethodView;

final class PayMethodClickListener implements OnClickListener {
	final PayMethodActivity owner;

	PayMethodClickListener(PayMethodActivity activity) {
		this.owner = activity;
	}

	/**
	 * v must be a PayMethodView, or the cast throws. Only its item's channel is passed on.
	 */
	public final void onClick(View v) {
		v.invalidate();
		PayMethodItem item = ((PayMethodView) v).getItem();
		PayMethodActivity.handlePayMethod(this.owner, item.getChannel());
	}
}
