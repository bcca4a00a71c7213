package com.bramelio.plugin.core.task.handler.api;

import com.bramelio.plugin.core.task.request.base.TaskRequest;

/**
 * 任务执行接口（同 TaskRequest）
 */
public interface TaskHandler2 extends TaskRequest {
}
