/*
 * Presenters must implement modelCallBack for a task's TaskMessage; initData and bindView default
 * to no-ops.
 */
package com.bramelio.plugin.presenter.impl;

import com.bramelio.plugin.core.task.dto.TaskMessage;

/**
 * 控制器接口：模型层任务结果回调 modelCallBack
 */
public interface Presenter {
	void modelCallBack(TaskMessage message);

	/** 初始化数据（非界面的实现可不实现） */
	default void initData() {
	}

	/** 关联视图 */
	default void bindView() {
	}
}
