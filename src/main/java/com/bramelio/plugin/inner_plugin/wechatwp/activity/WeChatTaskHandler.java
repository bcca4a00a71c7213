/*
 * Turns the QUERY_TRADE_RESULT task outcome into one merchant callback. Timeout reports PE002 and
 * other errors report PE004. A successful query maps transStatus to a success or cancel callback.
 * Each path dismisses loading, finishes all presenters, clears MessageCache and resets payStarted,
 * so that onResume stops querying.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

final class WeChatTaskHandler extends BramelioTaskHandler {
	final WeChatNotifyActivity activity;

	WeChatTaskHandler(WeChatNotifyActivity presenter) {
		this.activity = presenter;
	}

	/**
	 * The query timed out, so the failure is reported with PE002 and a query-timeout message.
	 */
	public final void handleNetTimeOutError(TaskMessage taskmsg) {
		activity.dismissLoading();
		MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE002.name(), "微信交易查询超时");
		activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
		activity.payStarted = false;
	}

	/**
	 * Any other task error is reported as PE004 with that code's own message.
	 */
	public final void handleError(TaskMessage taskmsg) {
		activity.dismissLoading();
		MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE004.name(),
				BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
		activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
		activity.payStarted = false;
	}

	/**
	 * transStatus A001 leads to callMerchantSuccess. A003, A004 and any other value, including
	 * null, lead to callMerchantCancel.
	 */
	public final void handleSuccess(TaskMessage taskmsg) {
		String str = (String) taskmsg.mask.get("transStatus");
		if ("A001".equals(str)) {
			activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantSuccess();
			activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			activity.payStarted = false;
			return;
		}
		if ("A003".equals(str) || "A004".equals(str)) {
			activity.dismissLoading();
			MerchantRouteManager.getInstance().callMerchantCancel();
			activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			activity.payStarted = false;
			return;
		}
		activity.dismissLoading();
		MerchantRouteManager.getInstance().callMerchantCancel();
		activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
		activity.payStarted = false;
	}
}
