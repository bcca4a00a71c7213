package com.bramelio.plugin.activity;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;

final class AlipayThread extends Thread {
	private final HashMap payData;
	final PayTradeTask owner;

	AlipayThread(PayTradeTask ptt, HashMap data) {
		this.owner = ptt;
		this.payData = data;
	}

	/**
	 * Looper.prepare lets PayResultHandler bind to this thread, so the result is handled here.
	 * Looper.loop is never quit in this code, so the thread keeps running afterwards.
	 */
	public final void run() {
		Looper.prepare();
		PayResultHandler payHandler = new PayResultHandler(this.owner.owner);
		String result = new PayTask(this.owner.owner)
				.pay((String) this.payData.get("payVoucher"));
		Message msg = payHandler.obtainMessage();
		// 12 marks an Alipay result for PayResultHandler
		msg.what = 12;
		msg.obj = result;
		payHandler.sendMessage(msg);
		Looper.loop();
	}
}
