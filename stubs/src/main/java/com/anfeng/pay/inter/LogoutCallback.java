package com.anfeng.pay.inter;

/**
 * Stand-in for the channel SDK's logout callback (com.anfeng.pay, not served by any registry).
 */
public interface LogoutCallback {
	void onLogout();
}
