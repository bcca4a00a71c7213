/*
 * Task callbacks for the pay-method screen. Before a task runs, the screen's loading dialog is
 * dismissed; a failure reports an error code to the merchant and tears the flow down. Success
 * launches payment for the channel in payMethodActivity.payChannelType, using the returned
 * payVoucher. Every failure path runs callMerchantFail, then finishAllPresenter, then
 * MessageCache.clearAll(). Channels that launch something set baiduPayPending to true, and a
 * launch that throws sets it back to false.
 */
package com.bramelio.plugin.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handle.BramelioTaskHandler;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.utils.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式页面的任务处理器，按支付渠道拉起对应的支付
 */
final class PayTaskHandler extends BramelioTaskHandler {

	/**
	 * Screen whose loading dialog, channel type, order data and presenter registry these callbacks
	 * read and change, reached through package access.
	 */
	final PayMethodActivity payMethodActivity;

	PayTaskHandler(PayMethodActivity payMethodActivity) {
		this.payMethodActivity = payMethodActivity;
	}

	/** TASK SEER -- START **************************************************************************************************/
	@Override
	public final void handlePre(TaskMessage taskMessage) {
		super.handlePre(taskMessage);
		// super runs first, then the dialog that the presenter showed in initLoading is dismissed.
		payMethodActivity.loading.dismiss();
	}

	/** TASK SEER -- ERROR **************************************************************************************************/
	@Override
	public final void handleNetTimeOutError(TaskMessage taskMessage) {
		// A timeout always reports PE002, whatever the task message holds.
		MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE002.name(), BRAMELIO_ERROR_CODE.PE002.getErrorMsg());
		payMethodActivity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	@Override
	public final void handleError(TaskMessage taskMessage) {
		// respCode A002 or A003 forwards errorCode and respMsg as they are, even when either is
		// null. Any other respCode forwards them only when both are non-null, and otherwise PE011
		// is reported; for example, respCode "B001" with a null errorCode gives PE011.
		if ("A002".equals(taskMessage.respCode)) {
			MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
		} else if ("A003".equals(taskMessage.respCode)) {
			MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
		} else if (taskMessage.errorCode != null && taskMessage.respMsg != null) {
			MerchantRouteManager.getInstance().callMerchantFail(taskMessage.errorCode, taskMessage.respMsg);
		} else {
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
		}
		// Runs after every branch above, once the merchant has been told.
		payMethodActivity.finishAllPresenter();
		MessageCache.getInstance().clearAll();
	}

	/** TASK SEER -- SUCCESS **********************************************************************************************/
	@Override
	public final void handleSuccess(TaskMessage message) {
		String payVoucher = (String) message.mask.get("payVoucher");
		// A missing or blank voucher ends the flow with PE011 before any channel is tried.
		if (StringUtils.isBlank(payVoucher)) {
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE011.name(), BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
			payMethodActivity.finishAllPresenter();
			MessageCache.getInstance().clearAll();
			return;
		}

		/** 银联 **/
		if (TRANS_TYPE.UPMP.getCode().equals(payMethodActivity.payChannelType)) {
			try {
				UPPayAssistEx.startPayByJAR(payMethodActivity, com.unionpay.uppay.PayActivity.class, null, null, payVoucher, "00");
				// Set only when startPayByJAR returns without throwing.
				payMethodActivity.baiduPayPending = true;
			} catch (Throwable e) {
				//这是动态库没有加载导致（报错]
				Log.e("bramelio", "银联动态库加载失败");
				e.printStackTrace();
				// Catching Throwable rather than Exception also covers Errors such as
				// UnsatisfiedLinkError; the flow then ends with PE010.
				payMethodActivity.baiduPayPending = false;
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE010.name(), BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
				payMethodActivity.finishAllPresenter();
				MessageCache.getInstance().clearAll();;
			}
		}

		/** 支付宝 **/
		if (TRANS_TYPE.ALIPAY.getCode().equals(payMethodActivity.payChannelType)) {
			// Alipay and WeChat WAP only show a toast here. baiduPayPending stays unchanged and the
			// merchant gets no callback.
			Toast.makeText(payMethodActivity, "该页面下此渠道不可用", Toast.LENGTH_SHORT).show();
		}

		/** 微信 **/
		if (TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(payMethodActivity.payChannelType)) {
			Intent intent = new Intent();
			String packageSacn = payMethodActivity.getPackageName();
			// The target activity lives in the host app's own package, so a package
			// com.example.shop resolves to com.example.shop.wxapi.WXPayEntryActivity; if it is not
			// declared, startActivity throws ActivityNotFoundException.
			ComponentName componentName = new ComponentName(packageSacn, packageSacn + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			Bundle mapBundle = new Bundle();
			// The WeChat and QQ launches pass the same three extras: appId from requestParams,
			// mhtOrderNo and payVoucher.
			mapBundle.putString("appId", payMethodActivity.requestParams.appId);
			mapBundle.putString("mhtOrderNo", payMethodActivity.mhtOrderNo);
			mapBundle.putString("payVoucher", payVoucher);
			intent.putExtras(mapBundle);
			payMethodActivity.startActivity(intent);
			payMethodActivity.baiduPayPending = true;
		}

		/** 微信网页 **/
		if (TRANS_TYPE.WECHAT_WAP_PAY.getCode().equals(payMethodActivity.payChannelType)) {
			// Duration 0 equals Toast.LENGTH_SHORT, the same as in the Alipay branch.
			Toast.makeText(payMethodActivity, "该页面下此渠道不可用", 0).show();
		}

		/**百度 **/
		if (TRANS_TYPE.BAIDU_PAY.getCode().equals(payMethodActivity.payChannelType)) {
			Map<String, String> bdBundle = new HashMap<String, String>();
			try {
				// An empty extra-parameter map is passed, and the result comes back through a new
				// BaiduPayCallBack bound to the activity instance.
				BaiduPay.getInstance().doPay(payMethodActivity, payVoucher, payMethodActivity.new BaiduPayCallBack(), bdBundle);
				payMethodActivity.baiduPayPending = true;
			} catch (Throwable e) {
				//这是动态库没有加载导致（报错]
				Log.e("bramelio", "百度钱包动态库加载失败");
				e.printStackTrace();
				payMethodActivity.baiduPayPending = false;
				// Same failure sequence as the UnionPay branch, reporting PE010.
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE010.name(), BRAMELIO_ERROR_CODE.PE010.getErrorMsg());
				payMethodActivity.finishAllPresenter();
				MessageCache.getInstance().clearAll();;
			}
		}

		/**QQ **/
		if (TRANS_TYPE.QQ_PAY.getCode().equals(payMethodActivity.payChannelType)) {
			// QQ starts the plugin's own QQWapPayActivity explicitly by class, not by component
			// name in the host package.
			Intent intent = new Intent(payMethodActivity, QQWapPayActivity.class);
			Bundle mapBundle = new Bundle();
			mapBundle.putString("appId", payMethodActivity.requestParams.appId);
			mapBundle.putString("mhtOrderNo", payMethodActivity.mhtOrderNo);
			mapBundle.putString("payVoucher", payVoucher);
			intent.putExtras(mapBundle);
			payMethodActivity.startActivity(intent);
			// As with the other launched channels, only baiduPayPending changes here and the
			// screen itself stays open.
			payMethodActivity.baiduPayPending = true;
		}
	}
}
