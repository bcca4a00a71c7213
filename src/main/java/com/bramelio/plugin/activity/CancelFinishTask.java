/*
 * Runnable that ends the waiting activity with the merchant trade-cancel result and no further
 * data.
 */
package com.bramelio.plugin.activity;

import com.bramelio.plugin.conf.PluginConfig;

final class CancelFinishTask implements Runnable {
	final ResumeWaitTask waiter;

	CancelFinishTask(ResumeWaitTask waiter) {
		this.waiter = waiter;
	}

	public final void run() {
		waiter.activity.finishWithResult(
				PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
	}
}
