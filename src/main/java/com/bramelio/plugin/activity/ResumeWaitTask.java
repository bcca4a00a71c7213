/*
 * Spins without sleeping, checking on each pass whether 20 seconds have passed since startTime or
 * whether the activity's payReturned flag is set.
 */
package com.bramelio.plugin.activity;

import java.util.Date;

// 超时后以取消结束支付，支付已返回则停止等待
final class ResumeWaitTask implements Runnable {
	final private Date startTime;
	final PayMethodActivity activity;

	ResumeWaitTask(PayMethodActivity activity, Date startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	public final void run() {
		boolean loop_flag = true;
		while (loop_flag) {
			Date currTime = new Date(System.currentTimeMillis());
			if (currTime.getTime() - startTime.getTime() >= 20 * 1000) {
				// The cancel is posted only once, because the loop then exits, and finishing runs
				// on the UI thread.
				this.activity.runOnUiThread(new CancelFinishTask(this));
				loop_flag = false;
			}
			if (this.activity.payReturned)
				loop_flag = false;
		}
	}
}
