/*
 * Maps a function code to a task request built on the shared TaskContext and runs it with the
 * caller's string arguments. It returns that request's TaskMessage, or null when the code has no
 * mapping.
 */
package com.bramelio.plugin.core.task.service;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.core.task.TaskContext;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.QueryTaskHandler;
import com.bramelio.plugin.core.task.request.OrderInitTask;
import com.bramelio.plugin.core.task.request.VoucherGetTask;
import com.bramelio.plugin.core.task.request.base.TaskRequest;

public final class FuncodeTaskService extends BaseService
{
  public FuncodeTaskService(TaskContext paramTaskContext)
  {
    super(paramTaskContext);
  }

  @Override
  public final TaskMessage doWork(FUNCODE_CODE paramFUNCODE_CODE, String... paramArrayOfString)
  {
    Object localObject;
    // ORDER_INIT, ALIPAYISV_SK and QUERY_SK001_RESULT all share OrderInitTask; any code not listed
    // leaves localObject null.
    switch (paramFUNCODE_CODE)
    {
    default:
      localObject = null;
      break;
    case ORDER_INIT:
    case ALIPAYISV_SK:
    case QUERY_SK001_RESULT:
      localObject = new OrderInitTask(this.task);
      break;
    case VOUCHER_GET:
      localObject = new VoucherGetTask(this.task);
      break;
    case QUERY_TRADE_RESULT:
      localObject = new QueryTaskHandler(this.task);
    }
    // A null request means an unmapped code, so null is returned without executing anything; each
    // created object is cast to TaskRequest before execute is called.
    if (localObject != null)
      return ((TaskRequest)localObject).execute(paramArrayOfString);
    return null;
  }
}
