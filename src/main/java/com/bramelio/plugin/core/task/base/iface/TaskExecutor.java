package com.bramelio.plugin.core.task.base.iface;

import com.bramelio.plugin.core.task.request.base.TaskRequest;

/**
 * 任务执行接口（同 TaskRequest）
 */
public interface TaskExecutor extends TaskRequest {
}
