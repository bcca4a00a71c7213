package com.bramelio.plugin.inner_plugin.qqwp.activity;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.util.List;
import java.util.TimerTask;

/**
 * Ends the wait for the voucher page when it has not finished loading in time and QQ was never
 * opened: the merchant gets PE002 (timeout) and every plugin screen closes.
 */
final class PageTimeoutTask extends TimerTask {
	final QQWapPayWebClient client;
	final List<Integer> timeoutValue;

	PageTimeoutTask(QQWapPayWebClient client, List<Integer> timeoutValue) {
		this.client = client;
		this.timeoutValue = timeoutValue;
	}

	@Override
	public final void run() {
		// The timer repeats the task every 1 ms until it is cancelled; the counter lets it act once.
		if (this.timeoutValue.get(0) > 0) {
			return;
		}
		this.timeoutValue.set(0, 1);
		cancel();
		final QQWapPayActivity activity = this.client.activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.jumpedToQQ || activity.isFinishing()) {
					return;
				}
				activity.webView.stopLoading();
				activity.dismissLoading();
				MerchantRouteManager.getInstance().callMerchantFail(
						BRAMELIO_ERROR_CODE.PE002.name(),
						BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
				activity.finishAllPresenter();
				MessageCache.getInstance().clearAll();
			}
		});
	}
}
