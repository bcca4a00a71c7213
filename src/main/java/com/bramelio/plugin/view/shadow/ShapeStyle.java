package com.bramelio.plugin.view.shadow;

/**
 * Outline of a ShadowCard.
 */
public enum ShapeStyle {
	rect
}
