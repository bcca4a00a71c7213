// Stand-in for the old Alipay SDK's com.alipay.android.app.sdk.AliPay (outside code that no
// registry serves). pay answers in the SDK's "resultStatus={code};memo={..};result={..}" form:
// 6001 (cancelled, unpaid) unless a test's own call to setPaid(true) makes the next payment
// answer 9000. Like the real SDK it returns the result and posts nothing to the handler.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static boolean paid = false;

	/** Makes the next payment succeed (true) or be cancelled (false, the default). */
	public static void setPaid(boolean next) {
		paid = next;
	}

	public AliPay(Activity activity, Handler handler) {
	}

	public synchronized String pay(String orderInfo) {
		boolean next = paid;
		paid = false;
		if (next) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={cancel};result={}";
	}
}
