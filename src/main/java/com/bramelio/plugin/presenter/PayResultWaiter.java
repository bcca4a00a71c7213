/*
 * Background wait for a Baidu Pay result. It polls the activity's flag until the result arrives or
 * 20 seconds have passed since startTime. On timeout it posts WaitTimeoutRunnable to the UI
 * thread.
 */
package com.bramelio.plugin.presenter;

import java.util.Date;

final class PayResultWaiter implements Runnable {
    final PayMethodActivity activity;
    private final Date startTime;

    PayResultWaiter(PayMethodActivity payMethodActivity, Date date) {
        activity = payMethodActivity;
        startTime = date;
    }

    @Override
    public final void run() {
        int i = 1;
        boolean flag = true;
        while (flag) {
            Date date = new Date(System.currentTimeMillis());
            long l = date.getTime();
            Date date2 = startTime;
            long l1 = date2.getTime();
            // Counts whole 20-second periods elapsed: 19999 ms gives 0 and keeps polling, while
            // 20000 ms gives 1 and times out.
            long l2 = (l - l1) / (20 * 1000);
            if (l2 >= i) {
                activity.runOnUiThread(new WaitTimeoutRunnable(this));
                flag = false;
            } else {
                Boolean baiduPayResultReceived = activity.baiduPayResultReceived;
                if (baiduPayResultReceived) {
                    flag = false;
                }
            }
        }
    }
}
