/*
 * Runs the payment-method flow for a merchant order. bindView sends the order-init request and
 * shows a loading dialog. Results come back through modelCallBack, which routes ORDER_INIT and
 * VOUCHER_GET to their handlers. The order-init handler either requests a voucher at once or shows
 * the method page, and selectPayChannel then requests one. Outcomes reach the merchant through
 * MerchantRouteManager; onActivityResult and handleBaiduPayResult then finish all presenters and
 * clear MessageCache.
 */
package com.bramelio.plugin.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.android.pay.PayCallBack;
import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.impl.TaskHandler;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.model.PayMethodModel;
import com.bramelio.plugin.view.page.PageHeaderType;
import com.bramelio.plugin.view.page.PaymentMethodPage;
import com.bramelio.plugin.view.template.layout.PayMethodUI;

import java.util.Date;
import java.util.HashMap;

/**
 * 选择支付方式
 */
public class PayMethodActivity extends BasePresenter {

	/**
	 * Pre-signed order string from the PRE_SIGN_STR extra, sent as the order-init request.
	 */
	private String preSignStr;

	private Bundle intentExtras;

	/**
	 * Merchant request read from MessageCache in initData; it must already be there, since
	 * initData dereferences it, and its appId goes into every voucher request.
	 */
	RequestParams requestParams;

	// /////////////// Model component
	PayMethodModel payModel = null;
	// ///////////////

	// //////////////// View component
	PaymentMethodPage payPageView = null;
	/**
	 * Set only on the template-kit path; payPageView is set only on the page-kit path.
	 */
	PayMethodUI payMethodUi = null;
	// ////////////////

	/**
	 * 商户名称
	 * 收银台显示的商户名称
	 */
	String mhtName;
	/**
	 * 商户订单号
	 */
	String mhtOrderNo;
	/**
	 * 订单名称
	 */
	String mhtOrderName;
	/**
	 * 订单金额
	 */
	String mhtOrderAmt;

	/**
	 * Channel list from the order-init reply; a blank value ends the flow with PE011.
	 */
	String channelDispOrder;

	/**
	 * 直接指定支付方式支付
	 */
	String payChannelType;

	/**
	 * 百度支付结果是否已异步返回
	 */
	volatile Boolean baiduPayResultReceived = false;

	/**
	 * VoucherTaskHandler sets this after launching any channel, not only Baidu; onResume acts on
	 * it only when the channel is Baidu.
	 */
	Boolean baiduPayPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that initData finds the extras even if the base class
		// calls it during creation.
		intentExtras = this.getIntent().getExtras();
		super.onCreate(savedInstanceState);
		MessageCache.getInstance();
	}

	@Override
	public void initData() {
		preSignStr = this.intentExtras.getString("PRE_SIGN_STR");
		requestParams = MessageCache.getInstance().getRequestParams();
		payChannelType = requestParams.payChannelType;
	}

	@Override
	protected void bindModel() {
		// Created here because bindView calls payModel.toB001; if bindView ran first, that call
		// would throw NullPointerException.
		payModel = new PayMethodModel(this, loading);
	}

	@Override
	public void bindView() {
		this.setTheme(android.R.style.Theme_NoTitleBar);
		// 设置页面背景色透明
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#01000000")));

		// An empty, centred layout holds the screen until a later setContentView replaces it.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);
		payModel.toB001(preSignStr);
		this.setContentView(linearLayout);

		loading.setMessage("支付初始化");
		loading.show();
	}

	@Override
	public void onBackPressed() {
		// Back on the method page (either view kit) slides it out and cancels to the merchant.
		if (payMethodUi != null || payPageView != null) {
			// Slides the page right by one parent width over 400 ms; fill-after keeps it off
			// screen when the animation ends instead of snapping back.
			TranslateAnimation ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
					0.00f, TranslateAnimation.RELATIVE_TO_PARENT, 1.00f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);

			ani.setDuration(400);
			ani.setInterpolator(new AccelerateInterpolator());
			ani.setFillAfter(true);
			ani.setFillEnabled(true);
			(payMethodUi != null ? payMethodUi.getRootLayout() : findViewById(android.R.id.content)).startAnimation(ani);
			ani.setAnimationListener(new BackAnimationListener(this));
		} else {
			// Before any method page exists, back keeps the default behaviour.
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Without a result intent there is nothing to report, so the activity stays open and
		// nothing is cleared.
		if (data == null) {
			return;
		}
		// Only success, fail (sent as PE004) and cancel are reported; any other value, or a
		// missing one, tells the merchant nothing but still ends the flow below.
		String str = data.getExtras().getString("pay_result");
		if (str != null && str.equals("success")) {
			MerchantRouteManager.getInstance().callMerchantSuccess();
		}
		if (str != null && str.equals("fail")) {
			MerchantRouteManager.getInstance().callMerchantFail(
					BRAMELIO_ERROR_CODE.PE004.name(),
					BRAMELIO_ERROR_CODE.PE004.getErrorMsg());
		}
		if (str != null && str.equals("cancel")) {
			MerchantRouteManager.getInstance().callMerchantCancel();
		}
		this.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	@Override
	public void modelCallBack(TaskMessage taskMessage) {
		FUNCODE_CODE funcode = taskMessage.funcode;
		TaskHandler handler = null;
		// Only these two funcodes reach a handler; any other one returns without handling the
		// message.
		switch (funcode) {
		case VOUCHER_GET:
			handler = new PayResultHandler(this);
			break;

		case ORDER_INIT:
			handler = new OrderInitTaskHandler(this);
			break;

		default:
			new StringBuilder("未知FUNCODE").append(taskMessage);
			return;
		}
		handler.handleTaskResult(taskMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度钱包：启动轮询任务
		if (payChannelType != null) {
			if (TRANS_TYPE.BAIDU_PAY.getCode().equals(payChannelType)) {
				if (baiduPayPending) {
					//线程等待百度支付结果，超时则按取消处理
					Date nowDate = new Date(System.currentTimeMillis());
					Thread thread = new Thread(new PayResultWaiter(this, nowDate));
					thread.start();
				}
			}
		}
	}

	@Override
	public void releaseViewResource() {
		// Each kit is null-checked because the direct-channel path builds neither.
		if (payPageView != null) {
			payPageView.releaseViewResource();
		}
		if (payMethodUi != null) {
			payMethodUi.releaseViewResource();
		}

	}

	/**
	 * 处理百度钱包支付结果并通知商户
	 */
	void handleBaiduPayResult(int statusCode, String payDesc) {
		// The model turns the raw Baidu status code and text into respCode, errorCode and respMsg.
		// respCode selects one of four merchant calls; a respCode matching none of them still
		// finishes the flow, with no merchant call.
		HashMap result = payModel.parseBaiduPayResult(statusCode, payDesc);
		String respCode = (String) result.get("respCode");
		String errorCode = (String) result.get("errorCode");
		String respMsg = (String) result.get("respMsg");
		if (CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode().equals(respCode)) {
			MerchantRouteManager.getInstance().callMerchantSuccess();
		}
		if (CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode().equals(respCode)) {
			MerchantRouteManager.getInstance().callMerchantFail(errorCode,
					respMsg);
		}
		if (CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode().equals(respCode)) {
			MerchantRouteManager.getInstance().callMerchantCancel();
		}
		if (CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode().equals(respCode)) {
			MerchantRouteManager.getInstance().callMerchantUnknown(respMsg);
		}
		this.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	/**
	 * 显示支付方式选择页面
	 */
	void showPayMethodPage() {
		// Page-kit path, used when the template kit is absent; HeaderViewFactory supplies the
		// header view and back listener that HEADER_BACK needs.
		payPageView = new PaymentMethodPage(this, mhtName, mhtOrderNo,
				mhtOrderName, mhtOrderAmt, channelDispOrder);
		payPageView.setCallback(new HeaderViewFactory(this, payPageView));
		setContentView(payPageView.createPageView(PageHeaderType.HEADER_BACK));
	}

	/**
	 * Checks by class name at run time, so the result depends on whether PayMethodUI is packaged
	 * with the app, not on the compile-time import.
	 */
	static boolean hasTemplateKit() {
		try {
			Class.forName("com.bramelio.plugin.view.template.layout.PayMethodUI");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * 按所选支付通道获取支付凭证
	 */
	void selectPayChannel(String payChannelType) {
		loading.setMessage("支付通道连接中...");
		// Stored first because PayResultHandler dispatches on activity.payChannelType when the
		// voucher arrives. All six channels send the same request, differing only in the code. An
		// unmatched code sends nothing.
		this.payChannelType = payChannelType;
		// nowPayOrderNo and orderSysReserveSign were saved here by
		// OrderInitTaskHandler.handleSuccess.
		MessageCache cache = MessageCache.getInstance();
		if (TRANS_TYPE.UPMP.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
		if (TRANS_TYPE.ALIPAY.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
		if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
		if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
		if (TRANS_TYPE.BAIDU_PAY.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
		if (TRANS_TYPE.QQ_PAY.getCode().equals(payChannelType)) {
			payModel.toB002(requestParams.appId, cache.getNowPayOrderNo(),
					cache.getOrderSysReserveSign(), payChannelType);
		}
	}

	/**
	 * Passed to the Baidu wallet SDK; isHideLoadingDialog answers true to it.
	 */
	class BaiduPayCallBack implements PayCallBack {

		public boolean isHideLoadingDialog() {
			return true;
		}

		/**
		 * The volatile flag is set before the result is handled, so other threads see that a
		 * result has arrived.
		 */
		public void onPayResult(int i, String s) {
			baiduPayResultReceived = true;
			handleBaiduPayResult(i, s);
		}
	}
}
