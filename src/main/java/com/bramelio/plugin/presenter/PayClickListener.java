/*
 * Handles a tap on a payment channel view. After a two-second debounce it reads the channel type
 * from the tapped PayAgentView and records it on the activity. It then asks the activity's
 * payModel to start a B002 request for the current order held in MessageCache. Six channel codes
 * each lead to that same call; any other code only updates the loading message and the stored
 * type.
 */
package com.bramelio.plugin.presenter;

import android.view.View;

import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.view.PayAgentView;
import com.bramelio.plugin.view.template.layout.OnViewClickListener;

final class PayClickListener implements OnViewClickListener {
    final PayMethodAdapter adapter;
    /**
     * Time of the last accepted click; starting at 0 lets the first click through.
     */
    long lastClickTime;

    PayClickListener(PayMethodAdapter payMethodAdapter) {
        adapter = payMethodAdapter;
        lastClickTime = 0L;
    }

    public final void onClick(View view) {
        long l = System.currentTimeMillis();
        long l1 = l - lastClickTime;
        // With lastClickTime 3500, a click at 5000 gives 1500 and is dropped, while one at 5500
        // gives 2000 and proceeds.
        if (l1 >= 2000L) {
            lastClickTime = System.currentTimeMillis();
            view.invalidate();
            // The tapped view must be a PayAgentView, or this cast throws.
            String payChannelType = ((PayAgentView) view).getPay_agent().getPayChannelType();
            PayMethodActivity activity = adapter.activity;
            activity.loading.setMessage("支付通道连接中...");
            activity.payChannelType = payChannelType;
            MessageCache messageCache = MessageCache.getInstance();
            if (TRANS_TYPE.UPMP.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
            if (TRANS_TYPE.ALIPAY.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
            if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
            if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
            if (TRANS_TYPE.BAIDU_PAY.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
            if (TRANS_TYPE.QQ_PAY.getCode().equals(payChannelType)) {
                activity.payModel.toB002(activity.requestParams.appId, messageCache.getNowPayOrderNo(), messageCache.getOrderSysReserveSign(), payChannelType);
            }
        }
    }
}
