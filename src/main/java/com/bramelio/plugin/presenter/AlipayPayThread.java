package com.bramelio.plugin.presenter;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayThread extends Thread {

	final VoucherTaskHandler voucherHandler;

	private final String payInfo;

	AlipayPayThread(VoucherTaskHandler voucherHandler, String payInfo) {
		this.voucherHandler = voucherHandler;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// Looper.prepare lets a Handler be created on this background thread. Looper.loop then
		// blocks, keeping the thread alive until its looper quits.
		Looper.prepare();
		AliPayHandler alipayHandler = new AliPayHandler(
				this.voucherHandler.activity);
		PayTask alipay = new PayTask(this.voucherHandler.activity);
		String result = alipay.pay(this.payInfo);

		Message msg = alipayHandler.obtainMessage();
		msg.what = 12;
		msg.obj = result;
		alipayHandler.sendMessage(msg);
		// The result is the only message: the looper ends once it is handled, and so does the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
