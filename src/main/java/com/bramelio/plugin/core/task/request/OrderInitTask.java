/*
 * Posts the first request argument to ServerConfig.baseUrl through the inherited postWithRetry and
 * returns the reply string.
 */
package com.bramelio.plugin.core.task.request;

import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.handler.BaseTaskHandler;

/**
 * 订单初始化（B001）：把请求报文发往服务器
 */
public final class OrderInitTask extends BaseTaskHandler {

	public OrderInitTask(TaskContext task) {
		super(task);
	}

	@Override
	protected String parseResponse(String... request) {
		// Only request[0] is sent; an empty argument array throws ArrayIndexOutOfBoundsException.
		return postWithRetry(ServerConfig.baseUrl, request[0]);
	}
}
