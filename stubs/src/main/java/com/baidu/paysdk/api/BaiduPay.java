// Stand-in for the Baidu wallet SDK's com.baidu.paysdk.api.BaiduPay (outside code that no registry
// serves). doPay answers through the callback on the main thread, as the SDK does once its screen
// closes: status 2 (cancelled, unpaid) unless a test's own call to setPaid(true) makes the next
// payment answer 0 (paid).
package com.baidu.paysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {

	private static final BaiduPay INSTANCE = new BaiduPay();

	private static boolean paid = false;

	/** Makes the next payment succeed (true) or be cancelled (false, the default). */
	public static void setPaid(boolean next) {
		paid = next;
	}

	public static BaiduPay getInstance() {
		return INSTANCE;
	}

	public void doPay(Context context, String payInfo, final PayCallBack callBack,
			Map<String, String> extras) {
		final boolean next = paid;
		paid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (next) {
					callBack.onPayResult(0, "success");
				} else {
					callBack.onPayResult(2, "cancel");
				}
			}
		});
	}
}
