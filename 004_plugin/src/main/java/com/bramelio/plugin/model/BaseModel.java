package com.bramelio.plugin.model;

import android.app.ProgressDialog;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.manager.request.RequestBuilder;
import com.bramelio.plugin.manager.taskdispatch.TaskDispatcher;
import com.bramelio.plugin.model.impl.Model;
import com.bramelio.plugin.presenter.impl.Presenter;

/**
 * def：业务逻辑基础类   相对Presenter提供参数信息，在Service执行结果后，通知Presenter
 */
public  abstract class BaseModel implements Model{
	protected ProgressDialog loading = null;// 加载出现对话框

	protected Presenter visitor = null;
//数据包管理者，负责组装交易数据请求包
	private RequestBuilder packManager = null;
//	任务分发组件
	protected TaskDispatcher taskManager = null;
	/**
	 * 构造
	 */
	public BaseModel(Presenter presenter, ProgressDialog baseVisitor) {
		this.visitor = presenter;
		this.loading = baseVisitor;
		this.taskManager = TaskDispatcher.getInstance();
		this.packManager = RequestBuilder.getInstance();
		this.taskManager.setModel(this);
	}

	public void toB001(final String bramelioTrx) {
		final RequestBuilder packManager = this.packManager;
		final StringBuffer sb = new StringBuffer();
		sb.append(bramelioTrx);
		sb.append("&funcode=");
		sb.append(FUNCODE_CODE.ORDER_INIT.getFuncode());
		sb.append("&deviceType=");
		sb.append("01");
		final String content = sb.toString();
		new StringBuilder("发送的原文:").append(content);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ORDER_INIT,this.loading,content);
	}

	public void toB002(final String appId, final String nowPayOrderNo, final String orderSysReserveSign,
			final String payChannelType) {
		final RequestBuilder paramCreater = this.packManager;
		final String content = paramCreater.buildVoucherRequest(appId, nowPayOrderNo, orderSysReserveSign, payChannelType);
		new StringBuilder("发送的原文:").append(content);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.VOUCHER_GET, this.loading, new String[] {
				content });
	}

	public void toMQ001(final String appId, final String mhtOrderNo) {
		final RequestBuilder paramCreater = this.packManager;
		final String content = paramCreater.buildQueryRequest(appId, mhtOrderNo);
		new StringBuilder("发送的原文:").append(content);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null,
				new String[] { content });
	}
	
}
