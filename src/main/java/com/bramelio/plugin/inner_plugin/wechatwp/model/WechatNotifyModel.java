/*
 * Task results reach the presenter through taskCallBack, which passes each TaskMessage to the
 * presenter's modelCallBack; with a null presenter the message is dropped.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.model;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.model.BaseModel;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.view.BramelioLoading;

public class WechatNotifyModel extends BaseModel {

	public WechatNotifyModel(Presenter visitor, BramelioLoading loading) {
		super(visitor, loading);
	}

	@Override
	public void taskCallBack(TaskMessage msg) {
		if (visitor != null) {
			visitor.modelCallBack(msg);
		}
	}
}
