package com.bramelio.plugin.activity;

import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

import java.util.HashMap;

/**
 * 支付宝支付的线程
 */
final class LegacyAliPayThread extends Thread {
	final PayRequestTask task;
	private final HashMap payProperties;

	LegacyAliPayThread(PayRequestTask task, HashMap payProperties) {
		super();
		this.task = task;
		this.payProperties = payProperties;
	}

	public final void run() {
		// prepare() is required before creating a Handler on this non-UI thread, and loop() then
		// lets it run queued messages.
		Looper.prepare();
		PayMethodHandler handler = new PayMethodHandler(task.activity);
		AliPay payUtil = new AliPay(task.activity, handler);
		String payResult = payUtil.pay((String) payProperties.get("payVoucher"));
		// The pay result is sent as what=1 with the raw result string as obj.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = payResult;
		handler.sendMessage(msg);
		// The result is the only message: the looper ends once it is handled, and so does the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
