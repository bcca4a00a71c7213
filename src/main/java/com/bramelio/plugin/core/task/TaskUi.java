/*
 * One-method callback a screen implements to display a loading message during processing.
 */
package com.bramelio.plugin.core.task;

/**
 * 任务界面：显示处理进度
 */
public interface TaskUi {
	void showLoading(String message);
}
