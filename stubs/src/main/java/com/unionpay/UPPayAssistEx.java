// Stand-in for the UnionPay SDK's UPPayAssistEx (outside code that no registry serves).
// startPayByJAR opens the SDK's pay screen for a result; the screen answers "cancel" (unpaid)
// unless a test's own call to setPaid(true) makes the next payment answer "success".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static boolean paid = false;

	/** Makes the next payment succeed (true) or be cancelled (false, the default). */
	public static void setPaid(boolean next) {
		paid = next;
	}

	/** Reads and clears the flag: one payment per setPaid(true). */
	public static boolean takePaid() {
		boolean next = paid;
		paid = false;
		return next;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
