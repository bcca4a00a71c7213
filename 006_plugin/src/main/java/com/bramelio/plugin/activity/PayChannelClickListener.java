package com.bramelio.plugin.activity;

import android.view.View;

import com.bramelio.plugin.model.pay.channel.ChannelItem;
import com.bramelio.plugin.view.PayChannelView;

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
        // The view must be a PayChannelView, or the cast throws. Only the item's channel type is
        // passed on.
        ChannelItem channelitem = ((PayChannelView) view).getChannelItem();
        PayMethodActivity.onChannelClicked(activity, channelitem.getChannelType());
    }
}
