/*
 * Runs the task chosen by a function code and returns its TaskMessage.
 */
package com.bramelio.plugin.core.task.service.impl;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;

/**
 * 服务接口：按功能码执行请求任务
 */
public interface Service {
	TaskMessage doWork(FUNCODE_CODE funcode, String... params);
}
