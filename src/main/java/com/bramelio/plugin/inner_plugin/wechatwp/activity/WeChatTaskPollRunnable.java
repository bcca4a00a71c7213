/*
 * Does the same job as WeChatProcessPollRunnable, but checks the running tasks through
 * BackgroundUtil.getRunningTask and is the runnable chosen on API levels above 21. It polls every
 * 20 ms until com.tencent.mm is detected, then posts message 0 to hide the loading dialog. It also
 * exits once the activity is stopped or the thread is interrupted.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import android.util.Log;

import com.bramelio.plugin.utils.BackgroundUtil;

final class WeChatTaskPollRunnable implements Runnable {

	final WeChatNotifyActivity activity;

	WeChatTaskPollRunnable(WeChatNotifyActivity presenter) {
		this.activity = presenter;
	}

	public final void run() {
		while ((!activity.wxForeground)) {
			if ((activity == null) || (activity.stopped))
				break;
			activity.wxForeground = BackgroundUtil.getRunningTask(activity,
					"com.tencent.mm");
			Log.i("TAG", "isWxForground = " + (activity.wxForeground));
			if (activity.wxForeground) {
				activity.mHandler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(20L);
				} catch (InterruptedException localInterruptedException) {
					return;
				}
			}

		}
	}
}
