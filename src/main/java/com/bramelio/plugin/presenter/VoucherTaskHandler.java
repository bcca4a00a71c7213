/*
 * Turns a voucher reply into a launched payment. A timeout, an error reply or a blank payVoucher
 * reports to the merchant, then ends the flow by finishing all presenters and clearing
 * MessageCache. On success the voucher goes to the channel in activity.payChannelType. It is
 * handed either to the UnionPay, Alipay or Baidu SDK, or to an activity with payVoucher, appId and
 * mhtOrderNo as extras, and then baiduPayPending is set.
 */
package com.bramelio.plugin.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * Handles VOUCHER_GET by launching the payment for activity.payChannelType with the returned
 * voucher. An unmatched channel launches nothing and leaves baiduPayPending unchanged.
 */
final class VoucherTaskHandler extends BramelioTaskHandler {

	final PayMethodActivity activity;

	VoucherTaskHandler(PayMethodActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dismisses the activity's loading dialog; unlike OrderInitTaskHandler there is no null check,
	 * so activity must be non-null.
	 */
	@Override
	public final void handlePre(TaskMessage msg) {
		super.handlePre(msg);
		activity.loading.dismiss();
	}

	/**
	 * A timeout carries no server code, so the fixed PE002 code and message are reported.
	 */
	@Override
	public final void handleNetTimeOutError(TaskMessage msg) {
		MerchantRouteManager.getInstance().callMerchantFail(
				BRAMELIO_ERROR_CODE.PE002.name(),
				BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	@Override
	public final void handleError(TaskMessage msg) {
		// A002 and A003 forward the server's code and message as they are. Any other reply is
		// forwarded only when both are non-null; otherwise PE011 is sent. Example: respCode A001
		// with a null errorCode gives PE011.
		if ("A002".equals(msg.respCode)) {
			MerchantRouteManager.getInstance().callMerchantFail(msg.errorCode,
					msg.respMsg);
		} else if ("A003".equals(msg.respCode)) {
			MerchantRouteManager.getInstance().callMerchantFail(msg.errorCode,
					msg.respMsg);
		} else if (msg.errorCode != null && msg.respMsg != null) {
			MerchantRouteManager.getInstance().callMerchantFail(msg.errorCode,
					msg.respMsg);
		} else {
			MerchantRouteManager.getInstance().callMerchantFail(
					BRAMELIO_ERROR_CODE.PE011.name(),
					BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
		}
		this.activity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	@Override
	public final void handleSuccess(TaskMessage msg) {
		final String payVoucher;
		// Every channel below needs the voucher; a null or blank one stops with PE011 before
		// anything launches.
		if (StringUtils.isBlank(payVoucher = (String) msg.mask.get("payVoucher"))) {
			MerchantRouteManager.getInstance().callMerchantFail(
					BRAMELIO_ERROR_CODE.PE011.name(),
					BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
			activity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			return;
		}

		// 银联支付
		if (TRANS_TYPE.UPMP.getCode().equals(activity.payChannelType)) {
			final String channelType = "00";
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null,
					null, payVoucher, channelType);
			// Set after every channel launch, not only Baidu; PayMethodActivity.onResume checks it
			// only for the Baidu channel.
			activity.baiduPayPending = true;
		}

		// 支付宝
		if (TRANS_TYPE.ALIPAY.getCode().equals(activity.payChannelType)) {
			// Alipay's PayTask.pay blocks until the payment finishes, so it runs off the main
			// thread. Its result comes back through AliPayHandler.
			AlipayPayThread aliPayThread = new AlipayPayThread(this, payVoucher);
			aliPayThread.start();
			activity.baiduPayPending = true;
		}
		// 微信插件支付
		if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(
				activity.payChannelType)) {
			Intent intent = new Intent();
			final String packageName = activity.getPackageName();
			// The target is the host package plus .wxapi.WXPayEntryActivity, so the host app must
			// declare that activity or startActivity throws ActivityNotFoundException. Example:
			// package com.example.shop gives com.example.shop.wxapi.WXPayEntryActivity.
			intent.setComponent(new ComponentName(packageName, packageName
					+ ".wxapi.WXPayEntryActivity"));
			Bundle bundle = new Bundle();
			bundle.putString("appId", activity.requestParams.appId);
			bundle.putString("mhtOrderNo", activity.mhtOrderNo);
			bundle.putString("payVoucher", payVoucher);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.baiduPayPending = true;
		}
		// 微信网页支付
		if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(activity.payChannelType)) {
			// WeChat web payment runs in this plugin's WeChatNotifyActivity, which receives the
			// voucher, appId and mhtOrderNo.
			Intent intent = new Intent(activity, WeChatNotifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("payVoucher", payVoucher);
			bundle.putString("appId", activity.requestParams.appId);
			bundle.putString("mhtOrderNo", activity.mhtOrderNo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.baiduPayPending = true;
		}
		// 百度钱包支付
		if (TRANS_TYPE.BAIDU_PAY.getCode().equals(activity.payChannelType)) {
			// optMap is passed empty; the inner BaiduPayCallBack routes the result to
			// activity.handleBaiduPayResult.
			HashMap<String, String> optMap = new HashMap<String, String>();
			// 调用百度钱包SDK方法
			BaiduPay.getInstance().doPay(activity, payVoucher,
					activity.new BaiduPayCallBack(), optMap);
			activity.baiduPayPending = true;
		}

		// QQ钱包支付
		if (TRANS_TYPE.QQ_PAY.getCode().equals(activity.payChannelType)) {
			// QQ wallet uses the plugin's own QQWapPayActivity with the same three extras as the
			// WeChat launches.
			Intent intent = new Intent(activity, QQWapPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("appId", activity.requestParams.appId);
			bundle.putString("mhtOrderNo", activity.mhtOrderNo);
			bundle.putString("payVoucher", payVoucher);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.baiduPayPending = true;
		}
	}

}
