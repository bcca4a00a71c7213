package com.anfeng.pay.entity;

/**
 * Stand-in for the channel SDK's game info (com.anfeng.pay, not served by any registry).
 */
public class CPInfo {
	public final String appKey;

	public CPInfo(String appKey) {
		this.appKey = appKey;
	}
}
