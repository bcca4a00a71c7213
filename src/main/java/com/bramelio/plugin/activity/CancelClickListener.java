/*
 * Wires the pay screen's cancel button to close PayMethodActivity, returning the merchant
 * trade-cancel status code through finishWithResult.
 */
package com.bramelio.plugin.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramelio.plugin.constants.PayConstants;

/**
 * 现在支付界面的取消按钮点击事件监听
 * 
 *
 */
final class CancelClickListener implements OnClickListener {
	final PayMethodActivity activity;

	CancelClickListener(PayMethodActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		activity.finishWithResult(PayConstants.callMerchantTradeCancel);
	}
}
