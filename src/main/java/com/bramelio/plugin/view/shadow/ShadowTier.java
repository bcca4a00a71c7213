package com.bramelio.plugin.view.shadow;

/**
 * Width of the shadow edge drawn round a ShadowCard, in dp.
 */
public enum ShadowTier {
	z_depth2(2);

	final int dp;

	ShadowTier(int dp) {
		this.dp = dp;
	}
}
