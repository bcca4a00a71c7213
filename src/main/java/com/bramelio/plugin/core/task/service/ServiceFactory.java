/*
 * Builds the Service for a SERVICE_CODE: REMOTE_SERVICE gets a FuncodeTaskService on the given
 * context.
 */
package com.bramelio.plugin.core.task.service;

import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.service.impl.Service;

/**
 * def：任务执行工厂类
 *         生产出具体任务的执行对象
 */
public final class ServiceFactory
{
  public static Service create(TaskContext paramTaskContext, SERVICE_CODE paramSERVICE_CODE)
  {
    // REMOTE_SERVICE leaves the switch and reaches the final return; default yields null; a null
    // code throws.
    switch (paramSERVICE_CODE)
    {
    default:
      return null;
    case REMOTE_SERVICE:
    }
    return new FuncodeTaskService(paramTaskContext);
  }
}
