/*
 * Contract for running a request with string arguments and returning a TaskMessage.
 */
package com.bramelio.plugin.core.task.request.base;

import com.bramelio.plugin.core.task.dto.TaskMessage;

/**
 * 请求任务接口：发送请求并返回结果
 */
public interface TaskRequest {
	TaskMessage execute(String... request);
}
