/*
 * Model for QQWapPayActivity. taskCallBack forwards each finished task's message to the visitor's
 * modelCallBack and does nothing when no visitor is set.
 */
package com.bramelio.plugin.inner_plugin.qqwp.model;

import android.app.ProgressDialog;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.model.BaseModel;
import com.bramelio.plugin.presenter.impl.Presenter;

public class QQWapPayModel extends BaseModel {
	public QQWapPayModel(Presenter presenter, ProgressDialog loading) {
		super(presenter, loading);
	}

	@Override
	public void taskCallBack(TaskMessage taskMessage) {
		if (this.visitor != null)
			this.visitor.modelCallBack(taskMessage);
	}
}
