/*
 * Abstract base for Service implementations that keeps the TaskContext given at construction as
 * task for subclasses.
 */
package com.bramelio.plugin.core.task.service;

import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.service.impl.Service;

public abstract class BaseService implements Service
{
  protected TaskContext task;

  public BaseService(TaskContext paramTaskContext)
  {
    this.task = paramTaskContext;
  }
}
