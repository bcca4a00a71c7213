/*
 * Template for result handling: handleTaskResult always runs the overridable handlePre hook first,
 * then routes the message to exactly one of three abstract methods according to its status.
 */
package com.bramelio.plugin.core.task.handle;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.impl.TaskHandler;

/**
 * 任务结果处理基类：先 handlePre，再按处理状态分发
 */
public abstract class BramelioTaskHandler implements TaskHandler {

	@Override
	public void handleTaskResult(TaskMessage message) {
		handlePre(message);
		// A null status throws NullPointerException here, because switching on a null enum fails,
		// though handlePre has already run.
		switch (message.status) {
		case HANDLE_SUCCESS:
			handleSuccess(message);
			break;
		case HANDLE_ERROR:
			handleError(message);
			break;
		case HANDLE_NET_TIME_OUT:
			handleNetTimeOutError(message);
			break;
		}
	}

	public void handlePre(TaskMessage message) {
	}

	public abstract void handleNetTimeOutError(TaskMessage message);

	public abstract void handleError(TaskMessage message);

	public abstract void handleSuccess(TaskMessage message);
}
