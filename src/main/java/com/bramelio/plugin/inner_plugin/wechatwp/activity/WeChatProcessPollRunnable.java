/*
 * Polls every 20 ms through getRunningAppProcesses to see whether com.tencent.mm is running, and
 * writes the result into the activity's shared wxForeground flag. On the first true result it
 * posts message 0 to hide the loading dialog and exits. It also returns when the activity is
 * stopped or the thread is interrupted.
 */
package com.bramelio.plugin.inner_plugin.wechatwp.activity;

import android.util.Log;

import com.bramelio.plugin.utils.BackgroundUtil;

final class WeChatProcessPollRunnable implements Runnable {

	final WeChatNotifyActivity activity;

	WeChatProcessPollRunnable(WeChatNotifyActivity presenter) {
		this.activity = presenter;
	}

	public final void run() {
		while ((!activity.wxForeground)) {
			if ((activity == null) || (activity.stopped))
				break;
			activity.wxForeground = BackgroundUtil.getRunningAppProcesses(
					activity, "com.tencent.mm");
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
