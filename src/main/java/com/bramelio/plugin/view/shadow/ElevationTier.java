package com.bramelio.plugin.view.shadow;

/**
 * Height of a ShadowCard above the list, in dp.
 */
public enum ElevationTier {
	z_depth2(2);

	final int dp;

	ElevationTier(int dp) {
		this.dp = dp;
	}
}
