package com.anfeng.pay.inter;

/**
 * Stand-in for the channel SDK's sign-in callback (com.anfeng.pay, not served by any registry).
 */
public interface LoginCallback {
	void onLoginSuccess(String uid, String uuid, String ucid);

	void onLoginFailure();

	void onLoginCancel();
}
