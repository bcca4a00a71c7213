/*
 * Turns a tap on a channel row into a payment start: the clicked view must be a ChannelItemView,
 * and its channel code goes to startChannelPay.
 */
package com.bramelio.plugin.activity;

import android.view.View;

import com.bramelio.plugin.paymethod.channel.Channel;
import com.bramelio.plugin.view.ChannelItemView;

final class ChannelClickListener implements View.OnClickListener {

	final PayMethodActivity activity;
	
	ChannelClickListener(PayMethodActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		view.invalidate();
		Channel chnl = ((ChannelItemView) view).getChannel();
		activity.startChannelPay(chnl.getChannelCode());
	}

}
