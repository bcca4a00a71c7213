/*
 * Base model that turns presenter requests into request bodies and hands them to the shared
 * TaskDispatcher with a service code and a function code. The constructor keeps the presenter and
 * loading dialog, takes the RequestBuilder and TaskDispatcher instances, and registers itself on
 * the dispatcher through setModel. Each toXxx method builds one body, as JSON, a query string or
 * builder output, and calls execute2; some pass the loading dialog and others pass null.
 */
package com.bramelio.plugin.model;

import android.app.ProgressDialog;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.request.RequestBuilder;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.manager.taskdispatch.TaskDispatcher;
import com.bramelio.plugin.model.impl.Model;
import com.bramelio.plugin.presenter.impl.Presenter;
import com.bramelio.plugin.utils.ParamUtils;

import org.json.JSONObject;

/**
 * 基础模型层
 * def：业务逻辑基础类   相对Presenter提供参数信息，在Service执行结果后，通知Presenter
 */
public abstract class BaseModel implements Model {

	/**
	 * Dialog handed to execute2 for requests that show progress; toSK003 and toMQ001 pass null
	 * instead.
	 */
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
		// Registration comes last, after taskManager has been assigned, because it goes through
		// that field.
		this.taskManager.setModel(this);
	}

	/** 检查功能码E****************************************************/
	@Override
	public void toSK001(RequestParams reqs) {
		JSONObject ecRequest = new JSONObject();
		// Copies the request parameters into the JSON object, whose string form becomes the
		// request body.
		ParamUtils.fillJsonObject(reqs, ecRequest);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ALIPAYISV_SK, this.loading, ecRequest.toString());
	}
	
	/** 检查功能码E****************************************************/
	@Override
	public void toSK003(String userId, String appId) {
		// Unlike the other requests, this body is built by a static RequestBuilder method rather than
		// the packManager field.
		String requestBody = RequestBuilder.packQuerySkResult(userId, appId);
		LogUtils.i("发送的原文:" + requestBody);
		// No dialog is passed, so this query runs without a progress dialog.
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_SK001_RESULT, null, requestBody);
	}


	/** 订单初始化功能码* ****************************************************/
	@Override
	public void toB001(String transMessage) {
		String requestBody;
		// The body extends the caller's transMessage as is; for "a=1" it becomes "a=1&funcode="
		// plus ORDER_INIT's funcode plus "&deviceType=01", so transMessage should already be in
		// key=value form without a trailing '&'.
		StringBuffer buffer = new StringBuffer();
		buffer.append(transMessage);
		buffer.append("&funcode=");
		buffer.append(FUNCODE_CODE.ORDER_INIT.getFuncode());
		buffer.append("&deviceType=");
		buffer.append("01");
		requestBody = buffer.toString();
		LogUtils.i("发送的原文:" + requestBody);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.ORDER_INIT, this.loading, requestBody);
	}

	/** 订单刷新功能******************************************************/
	@Override
	public void toB002(final String appId, final String nowPayOrderNo, final String orderSysReserveSign,
			final String payChannelType) {
		final RequestBuilder paramCreater = this.packManager;
		// The body comes from the builder instance's voucher request and goes to execute2 wrapped
		// in a one-element array.
		final String content = paramCreater.buildVoucherRequest(appId, nowPayOrderNo, orderSysReserveSign, payChannelType);
		new StringBuilder("发送的原文:").append(content);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.VOUCHER_GET, this.loading, new String[] {
				content });
	}

	/** 检查功能码M*****************************************************/
	@Override
	public void toMQ001(final String appId, final String mhtOrderNo) {
		final RequestBuilder paramCreater = this.packManager;
		// Same pattern as toB002 but with the query request, and without a dialog.
		final String content = paramCreater.buildQueryRequest(appId, mhtOrderNo);
		new StringBuilder("发送的原文:").append(content);
		this.taskManager.execute2(SERVICE_CODE.REMOTE_SERVICE, FUNCODE_CODE.QUERY_TRADE_RESULT, null,
				new String[] { content });
	}
}
