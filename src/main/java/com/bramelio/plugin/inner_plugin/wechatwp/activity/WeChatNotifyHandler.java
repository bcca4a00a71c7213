/*
 * Handles messages posted to the activity's mHandler. Message 0 comes from the poll runnables and
 * hides the loading dialog, unless the dialog is null or the activity is finishing. Message 1
 * hides it and reports a PE007 failure to the merchant route.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import android.os.Handler;
import android.os.Message;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

final class WeChatNotifyHandler extends Handler {
	final WeChatNotifyActivity activity;

	WeChatNotifyHandler(WeChatNotifyActivity presenter) {
		this.activity = presenter;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		if (paramMessage.what == 0) {
			if (activity.loadingDialog == null) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}
			activity.loadingDialog.dismiss();
		}
		if (paramMessage.what == 1) {
			activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantFail(
					BRAMELIO_ERROR_CODE.PE007.name(),
					BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
		}
	}
}
