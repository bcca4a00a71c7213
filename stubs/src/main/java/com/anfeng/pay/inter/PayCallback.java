package com.anfeng.pay.inter;

/**
 * Stand-in for the channel SDK's payment callback (com.anfeng.pay, not served by any registry).
 */
public interface PayCallback {
	void onPaySuccess(String oid);

	void onPayFailure(String errMsg);

	void onPayCancel();
}
