/*
 * Closes NotifyActivity with a result code chosen from its tradeStatus. Success passes no error
 * details, and failure passes an error code and message taken from responseMsg. Any other status
 * leaves the activity open.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.view.View;

import com.bramelio.plugin.conf.PluginConfig;

/**
 * 消息通知对话框按钮事件监听器
 */
final class NotifyButtonListener implements View.OnClickListener{
    
    final NotifyActivity notifyActivity;

    NotifyButtonListener(NotifyActivity hostActivity) {
        this.notifyActivity = hostActivity;
    }
    
    @Override
    public final void onClick(View view) {
        if(this.notifyActivity.tradeStatus.equals(PluginConfig.pluginTradeSuccessResult)) {
            this.notifyActivity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_SUCCESS, null, null);
        }
        if(this.notifyActivity.tradeStatus.equals(PluginConfig.pluginTradeFailResult)) {
            // "E12#card invalid" gives code E12 and message card invalid. A message with no "#",
            // more than one, or only a trailing one falls back to PE010 with the unsplit
            // responseMsg.
            String[] errCodeAndInfo = String.valueOf(notifyActivity.responseMsg).split("#");
            if(errCodeAndInfo.length == 2) {
                this.notifyActivity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, errCodeAndInfo[0], errCodeAndInfo[1]);
            } else {
                this.notifyActivity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE010", notifyActivity.responseMsg);
            }
        }
    }
}
