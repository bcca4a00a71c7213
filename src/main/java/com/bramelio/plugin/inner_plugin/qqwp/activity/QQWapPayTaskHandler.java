/*
 * Turns the trade-query outcome for QQWapPayActivity into one merchant callback. A network timeout
 * or error reports failure with an error code, and a success message reports success or cancel by
 * its transStatus. Each path dismisses the loading dialog, finishes all presenters and clears
 * MessageCache.
 */
package com.bramelio.plugin.inner_plugin.qqwp.activity;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;

final class QQWapPayTaskHandler extends BramelioTaskHandler {
	final QQWapPayActivity activity;

	QQWapPayTaskHandler(QQWapPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Uses error code PE002 with a fixed message, not text from the task message.
	 */
	public final void handleNetTimeOutError(TaskMessage taskMessage) {
		this.activity.dismissLoading();
		MerchantRouteManager.getInstance().callMerchantFail(
				BRAMELIO_ERROR_CODE.PE002.name(), "微信交易查询超时");
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
		this.activity.jumpedToQQ = false;
	}

	public final void handleError(TaskMessage taskMessage) {
		this.activity.dismissLoading();
		MerchantRouteManager.getInstance().callMerchantFail(
				BRAMELIO_ERROR_CODE.PE004.name(), taskMessage.respMsg);
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
		this.activity.jumpedToQQ = false;
	}

	public final void handleSuccess(TaskMessage taskMessage) {
		// Example: "A001" reports success; "A003" or "A004" reports cancel; any other value also
		// reports cancel but leaves jumpedToQQ unchanged.
		String transStatus = (String) taskMessage.mask.get("transStatus");
		if (StringUtils.isEquals("A001", transStatus)) {
			this.activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantSuccess();
			this.activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			this.activity.jumpedToQQ = false;
		} else if (StringUtils.isEquals("A003", transStatus)
				|| StringUtils.isEquals("A004", transStatus)) {
			this.activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantCancel();
			this.activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			this.activity.jumpedToQQ = false;
		} else {
			this.activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantCancel();
			this.activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
		}
	}
}
