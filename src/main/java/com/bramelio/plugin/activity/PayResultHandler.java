package com.bramelio.plugin.activity;

import android.os.Handler;
import android.os.Message;

import com.bramelio.plugin.conf.PluginConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 处理支付结果的返回
 * Only what == 12, the Alipay result string, is handled; other codes are ignored.
 */
final class PayResultHandler extends Handler {
	
	/**
	 * The activity is held weakly so that pending messages do not keep it alive.
	 */
	WeakReference activityRef = null;
	
	public PayResultHandler(PayMethodActivity activity) {
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message message) {
		// A result that arrives after the activity has gone has no one to report to.
		if (activityRef.get() == null) {
			return;
		}
		switch (message.what) {
		// 支付宝返回的支付结果
		case 12:
			if (message.obj != null) {
				String str = message.obj.toString();
				if(str == null || "".equals(str)){
					((PayMethodActivity) activityRef.get()).finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE011", "支付宝返空响应");
					return;
				}
				// message.obj is the raw Alipay result string. It is parsed into respCode,
				// errorCode and respMsg for the merchant. Any other message code is ignored.
				HashMap response = PayMethodActivity.parseAlipayResult(str);
				// respCode, errorCode and respMsg from the parsed string are forwarded exactly as
				// parsed.
				((PayMethodActivity) activityRef.get()).finishWithResult(
						(String)response.get("respCode"),
						(String)response.get("errorCode"),
						(String)response.get("respMsg"));
				return ;
			}
			((PayMethodActivity) activityRef.get()).finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE009", "渠道其他未知错误");
			break;
		default:
			break;
		}
	}
}
