/*
 * Extends BaseModel with one addition: taskCallBack passes each TaskMessage to the inherited
 * visitor, while the constructor and toSK003 only delegate to the base class.
 */
package com.bramelio.plugin.inner_plugin.alipaywp.model;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.model.BaseModel;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.view.BramelioLoading;

public class AlipayNotifyModel extends BaseModel {

    public AlipayNotifyModel(Presenter presenter, BramelioLoading bramelioLoading) {
        super(presenter, bramelioLoading);
    }

    @Override
    public void toSK003(String userId, String appId) {
        super.toSK003(userId, appId);
    }

    public void taskCallBack(TaskMessage taskMessage) {
        // With no visitor set, the message is dropped without any error.
        if (null != visitor) {
            visitor.modelCallBack(taskMessage);
        }
    }
}
