/*
 * Runs one service call off the UI thread. The constructor gets a Service bound to this task from
 * ServiceFactory, and onPreExecute shows the optional dialog. doInBackground passes the funcode
 * and string parameters to doWork, and text from updateProgress reaches the dialog. onPostExecute
 * hands the resulting TaskMessage to the model.
 */
package com.bramelio.plugin.core.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.service.ServiceFactory;
import com.bramelio.plugin.core.task.service.impl.Service;
import com.bramelio.plugin.model.impl.Model;

/**
 * 服务处理任务
 *
 */
public final class ServiceTask extends AsyncTask implements TaskContext {

    private SERVICE_CODE serviceCode;
    /**
     * 业务模型接口，用于任务完成后 调用 model的 taskCallBack 方法
     */
    private Model model = null;
    private ProgressDialog loading = null;
    private FUNCODE_CODE funcode;
    private Service service = null;

    public ServiceTask(Model model, SERVICE_CODE serviceCode,
                       FUNCODE_CODE funcode, ProgressDialog loadingPd) {
        this.model = model;
        this.serviceCode = serviceCode;
        this.funcode = funcode;
        this.loading = loadingPd;
        // The service gets this task as its TaskContext, which is how work running in
        // doInBackground reaches updateProgress.
        this.service = ServiceFactory.create(this, serviceCode);
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    public final void updateProgress(String message) {
        publishProgress(new String[]{message});
    }


    @Override
    protected final void onPostExecute(Object o) {
        TaskMessage taskMessage = (TaskMessage) o;
        super.onPostExecute(taskMessage);
        // A result carrying UNKNOWN_FUNCODE is stamped with this task's service code and funcode,
        // so the model can tell which call it answers; other results pass unchanged.
        if (taskMessage.funcode == FUNCODE_CODE.UNKNOWN_FUNCODE) {
            taskMessage.service_code = this.serviceCode;
            taskMessage.funcode = this.funcode;
        }
        model.taskCallBack(taskMessage);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params array itself must be a String[], as in execute(new String[]{...}). Separate
        // string arguments to the raw execute(Object...) arrive as an Object[] and fail this cast.
        return this.service.doWork(funcode, (String[]) params);
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        if (loading != null) {
            loading.setMessage(((String) values[0]));
        }
        super.onProgressUpdate(values);
    }
}
