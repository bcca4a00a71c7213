/*
 * The contract between a presenter and its model. Each to* method starts one request, and its
 * result comes back through taskCallBack.
 */
package com.bramelio.plugin.model.impl;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

/**
 * 模型层接口：发起各功能码请求，任务完成后回调 taskCallBack
 */
public interface Model {
	void taskCallBack(TaskMessage message);

	void toSK001(RequestParams requestParams);

	void toSK003(String userId, String appId);

	void toB001(String transMessage);

	void toB002(String appId, String nowPayOrderNo, String orderSysReserveSign, String payChannelType);

	void toMQ001(String appId, String mhtOrderNo);
}
