package com.bramelio.plugin.activity;

import android.view.View;

import com.bramelio.plugin.paymethod.channel.Channel;
import com.bramelio.plugin.view.ChannelItemView;

/**
 * 渠道项点击处理
 */
final class PayChannelClickListener implements View.OnClickListener {
    final PayMethodActivity activity;

    PayChannelClickListener(PayMethodActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        view.invalidate();
        // The view must be a ChannelItemView, or the cast throws. Only the item's channel type is
        // passed on.
        Channel channelitem = ((ChannelItemView) view).getChannel();
        activity.launchChannel(channelitem.getChannelCode());
    }
}
