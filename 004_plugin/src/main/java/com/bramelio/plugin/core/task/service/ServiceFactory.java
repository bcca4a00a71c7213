package com.bramelio.plugin.core.task.service;

import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.core.task.ServiceTask;
import com.bramelio.plugin.core.task.service.impl.Service;

/**
 * def：任务执行工厂类
 *         生产出具体任务的执行对象
 */
public final class ServiceFactory {
	public static  Service create(ServiceTask task, SERVICE_CODE serviceId) {
		
		switch (serviceId) {
		case REMOTE_SERVICE:return new RemoteService(task);
		default:
			break;
		}
		return null;
	}
}
