package com.bramelio.plugin.base;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * Base of the pay launcher: the merchant's parameters once the checks have read them, and the
 * model callback. Also named PayBase and BasePaymentTask.
 */
public abstract class BasePayHandler {

	protected RequestParams requestParams;

	public abstract void modelCallBack(TaskMessage taskMessage);
}
