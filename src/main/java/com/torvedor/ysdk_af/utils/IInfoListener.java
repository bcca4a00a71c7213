package com.torvedor.ysdk_af.utils;

/**
 * Receives HttpTask's response text or busy marker on the UI thread.
 */
public interface IInfoListener {
	public void onGetData(String jsonStr);
}
