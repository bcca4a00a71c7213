package com.bramelio.plugin.activity;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;

/**
 * 调用支付宝支付,并将支付结果发送给处理器
 */
final class AlipayThread extends Thread {
    /**
     * Runs the Alipay pay call on its own thread and hands the result string to PayResultHandler.
     */
    final PayMethodActivity activity;
    private final HashMap params;

    AlipayThread(PayMethodActivity payMethodActivity, HashMap hashmap) {
        super();
        activity = payMethodActivity;
        params = hashmap;
    }

    /**
     * Looper.prepare lets PayResultHandler bind to this thread, so the result is handled here.
     */
    public final void run() {
        // The handler is created on this thread, so a Looper must exist first. loop() then keeps
        // the thread alive to deliver the message.
        Looper.prepare();
        PayResultHandler handler = new PayResultHandler(activity);
        String s = (new PayTask(activity)).pay((String) params.get("payVoucher"));
        Message message = handler.obtainMessage();
        // 12 marks an Alipay result for PayResultHandler
        // 12 is the only code that PayResultHandler acts on.
        message.what = 12;
        message.obj = s;
        handler.sendMessage(message);
        // The result is the only message: the looper ends once it is handled, and so does the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
