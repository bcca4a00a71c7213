package com.bramelio.plugin.core.task;

/**
 * 任务上下文：请求任务向界面报告进度（由 ServiceTask 实现）
 */
public interface TaskContext {
	void updateProgress(String message);
}
