package com.bramelio.plugin.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so a queued message does not keep a finished activity in memory.
 */
final class PayMethodHandler extends Handler {
	WeakReference activityRef;

	public PayMethodHandler(PayMethodActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message msg) {
		// A result that arrives after the activity has gone has no one to report to.
		if (this.activityRef.get() == null) {
			return;
		}
		switch (msg.what) {
		case 1: {
			String result = PayMethodActivity.getAliPayResult(msg.obj.toString());
			((PayMethodActivity) this.activityRef.get())
					.finishWithResult(result);
			break;
		}
		default:
			break;
		}

	}
}
