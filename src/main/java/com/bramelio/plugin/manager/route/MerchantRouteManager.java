/*
 * Delivers a trade result to the merchant. Each public method picks a code from
 * CALLMHT_STATUS_CODE and passes it to callMerchant, which reads the receiver and the result
 * Activity from MessageCache. The receiver callback runs first, then the Activity is started with
 * the result in its extras. Either target may be missing, and with neither set the result reaches
 * no one.
 */
package com.bramelio.plugin.manager.route;

import android.app.Activity;
import android.content.Intent;

import com.bramelio.plugin.conf.flags.CALLMHT_STATUS_CODE;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

/**
 * 商户路由：把交易结果交给商户设置的回调对象和结果Activity（respCode/errorCode/respMsg）
 */
public final class MerchantRouteManager {

	private MerchantRouteManager() {
	}

	public static MerchantRouteManager getInstance() {
		return MerchantRouteManagerHolder.instance;
	}

	public void callMerchantSuccess() {
		callMerchant(CALLMHT_STATUS_CODE.CALL_MHT_SUCCESS.getCode(), null, null);
	}

	public void callMerchantFail(String errorCode, String errorMsg) {
		callMerchant(CALLMHT_STATUS_CODE.CALL_MHT_FAIL.getCode(), errorCode, errorMsg);
	}

	public void callMerchantCancel() {
		callMerchant(CALLMHT_STATUS_CODE.CALL_MHT_CANCEL.getCode(), null, null);
	}

	public void callMerchantUnknown(String respMsg) {
		// An unknown result carries the message as respMsg and no error code.
		callMerchant(CALLMHT_STATUS_CODE.CALL_MHT_UNKNOWN.getCode(), null, respMsg);
	}

	/** 异常只记录日志，结果由调用方随后通知商户 */
	public void callMerchantThrowable(Throwable throwable) {
		// This only logs. Nothing reaches the merchant from this method.
		LogUtils.d(throwable);
	}

	private void callMerchant(String respCode, String errorCode, String respMsg) {
		MessageCache cache = MessageCache.getInstance();
		ReceivePayResult receiver = cache.getMerchantCallResultReceive();
		if (receiver != null) {
			// This runs on the calling thread, before the Activity is started.
			receiver.onPayResult(respCode, errorCode, respMsg);
		}
		Activity activity = cache.getMerchantCallResultActivity();
		if (activity != null) {
			// The intent targets the merchant Activity's own class. CLEAR_TOP with SINGLE_TOP
			// brings an existing instance forward to receive it.
			Intent intent = new Intent(activity, activity.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("respCode", respCode);
			// Null values are not put, so the extras hold only the keys that have a value.
			if (errorCode != null) {
				intent.putExtra("errorCode", errorCode);
			}
			if (respMsg != null) {
				intent.putExtra("respMsg", respMsg);
			}
			activity.startActivity(intent);
		}
	}

	private static final class MerchantRouteManagerHolder {
		static final MerchantRouteManager instance = new MerchantRouteManager();
	}
}
