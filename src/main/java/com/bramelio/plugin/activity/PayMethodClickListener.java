package com.bramelio.plugin.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramelio.plugin.paymethod.channel.Channel;
import com.bramelio.plugin.view.ChannelItemView;

final class PayMethodClickListener implements OnClickListener {
	final PayMethodActivity owner;

	PayMethodClickListener(PayMethodActivity activity) {
		this.owner = activity;
	}

	/**
	 * v must be a ChannelItemView, or the cast throws. Only its item's channel is passed on.
	 */
	public final void onClick(View v) {
		v.invalidate();
		Channel item = ((ChannelItemView) v).getChannel();
		this.owner.startChannelPay(item.getChannelCode());
	}
}
