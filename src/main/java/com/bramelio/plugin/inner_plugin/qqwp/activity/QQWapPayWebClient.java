/*
 * Steers the activity's hidden WebView. mqqapi links go to the system as ACTION_VIEW intents, and
 * each page load runs under a timer kept in the activity's timeoutTimer and timeoutTask fields.
 * The timer is replaced when a load starts and cancelled when one finishes.
 */
package com.bramelio.plugin.inner_plugin.qqwp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

final class QQWapPayWebClient extends WebViewClient {
	final QQWapPayActivity activity;

	QQWapPayWebClient(QQWapPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true for every URL means the WebView never follows a link itself; only URLs
		// containing mqqapi lead anywhere.
		if (url.contains("mqqapi")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.activity.startActivity(intent);
				this.activity.jumpedToQQ = true;
			} catch (ActivityNotFoundException e) {
				this.activity.jumpedToQQ = false;
				// When no app can handle the link, failure is reported only if the activity is not
				// already finishing.
				if (!this.activity.isFinishing()) {
					this.activity.dismissLoading();
					MerchantRouteManager.getInstance().callMerchantFail(
							BRAMELIO_ERROR_CODE.PE007.name(),
							BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
					this.activity.finishAllPresenter();
					MessageCache.getInstance().clearAll();
					this.activity.jumpedToQQ = false;
				}
			}
		}
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// One-element list holding 0, a mutable holder handed to PageTimeoutTask.
		List<Integer> timeoutValue = new ArrayList<Integer>(1);
		timeoutValue.add(0);
		// A redirect starts a new load before the last one finished: its timer goes first.
		if (null != this.activity.timeoutTimer) {
			this.activity.timeoutTimer.cancel();
		}
		// A cancelled Timer cannot take new tasks, so each load gets a fresh one.
		this.activity.timeoutTimer = new Timer();
		this.activity.timeoutTask = new PageTimeoutTask(this, timeoutValue);
		// First run comes 10000 ms after the load starts, then every 1 ms until onPageFinished or
		// the next onPageStarted cancels the timer.
		this.activity.timeoutTimer.schedule(this.activity.timeoutTask, 10000L,
				1L);

	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (null != this.activity.timeoutTimer) {
			this.activity.timeoutTimer.cancel();
			this.activity.timeoutTimer.purge();
		}
	}

}
