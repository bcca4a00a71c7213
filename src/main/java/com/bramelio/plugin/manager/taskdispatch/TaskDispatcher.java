/*
 * Creates a ServiceTask for a service and function code pair, starts it with the string
 * parameters, and records it in a static map keyed by function code. Each task gets the model last
 * given to setModel, which is null before any call.
 */
package com.bramelio.plugin.manager.taskdispatch;

import android.app.ProgressDialog;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.core.task.ServiceTask;
import com.bramelio.plugin.model.impl.Model;

import java.util.HashMap;

/**
 * def：Model层分发方法
 *        根据不同的功能指令，分发，并把对应的任务添加到运行中的异步任务MAP
 *        每个任务命名使用功能指令
 */
public final class TaskDispatcher {
	private static HashMap runningTasks;
	private Model model;

	//初始化
	static {
		runningTasks = new HashMap();
	}

	private TaskDispatcher() {
		this.model = null;
	}

	public static TaskDispatcher getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public final void setModel(final Model model) {
		this.model = model;
	}
  //任务分发执行
	public final void execute2(final SERVICE_CODE serviceId, final FUNCODE_CODE funId, final ProgressDialog progressDialog, final String... params) {
		final ServiceTask serviceTask = new ServiceTask(this.model, serviceId, funId, progressDialog);
		serviceTask.execute(params);
		// A later task with the same funId replaces the earlier entry, and the map holds only the
		// newest one.
		runningTasks.put(funId, serviceTask);
	}
	//静态内部类  单例
	private static class InstanceHolder {
		private static TaskDispatcher INSTANCE = new TaskDispatcher();
	}
}
