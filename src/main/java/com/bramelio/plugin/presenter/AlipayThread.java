package com.bramelio.plugin.presenter;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs PayTask.pay off the main thread, then posts the result string to an AliPayHandler as
 * message 12.
 */
final class AlipayThread
        extends Thread {
    final PayResultHandler handler;
    private final String payInfo;

    AlipayThread(PayResultHandler handler, String string) {
        this.handler = handler;
        this.payInfo = string;
    }

    @Override
    public final void run() {
        // A Looper must exist on this thread before the handler is created here. loop() then
        // blocks this thread until the looper is quit.
        Looper.prepare();
        AliPayHandler aliPayHandler = new AliPayHandler(this.handler.payMethodActivity);
        String string = new PayTask(this.handler.payMethodActivity).pay(this.payInfo, false);
        Message message = aliPayHandler.obtainMessage();
        message.what = 12;
        message.obj = string;
        aliPayHandler.sendMessage(message);
        // The result is the only message: the looper ends once it is handled, and so does the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
