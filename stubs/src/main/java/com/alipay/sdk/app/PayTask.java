// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (its artifact is not to be had here).
// pay blocks like the real call and answers in the SDK's "resultStatus={code};memo={..};result={..}"
// form: 6001 (the user cancelled, unpaid) unless a test's own call to setPaid(true) makes the next
// payment answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid = false;

	/** Makes the next payment succeed (true) or be cancelled (false, the default). */
	public static void setPaid(boolean next) {
		paid = next;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public synchronized String pay(String orderInfo, boolean showLoading) {
		boolean next = paid;
		paid = false;
		if (next) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={cancel};result={}";
	}
}
