/*
 * Draws a white rectangular card behind its child: the setters pick the outline, edge and
 * elevation tiers, applyShape installs the shared drawable as the background, and applyShadow adds
 * the edge stroke, matching padding and elevation.
 */
package com.bramelio.plugin.view.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.bramelio.plugin.manager.display.ScreenInfo;

/**
 * A white card with a grey shadow edge, holding one pay cell.
 */
public final class ShadowCard extends FrameLayout {

	private ShapeStyle shapeStyle = ShapeStyle.rect;
	private ElevationTier elevationTier = ElevationTier.z_depth2;
	private ShadowTier shadowTier = ShadowTier.z_depth2;
	/**
	 * Shared by applyShape and applyShadow, so the stroke from applyShadow shows on the background
	 * applyShape installs, whichever of the two runs first.
	 */
	private final GradientDrawable shape = new GradientDrawable();

	public ShadowCard(Context context) {
		super(context);
	}

	public final void setShapeStyle(ShapeStyle shapeStyle) {
		this.shapeStyle = shapeStyle;
	}

	public final void setElevationTier(ElevationTier elevationTier) {
		this.elevationTier = elevationTier;
	}

	public final void setShadowTier(ShadowTier shadowTier) {
		this.shadowTier = shadowTier;
	}

	public final void applyShape() {
		if (this.shapeStyle == ShapeStyle.rect) {
			this.shape.setShape(GradientDrawable.RECTANGLE);
		}
		this.shape.setColor(Color.WHITE);
		setBackground(this.shape);
	}

	public final void applyShadow() {
		int edge = ScreenInfo.getInstance().toPixels(this.shadowTier.dp);
		this.shape.setStroke(edge, Color.parseColor("#33000000"));
		// Padding equal to the stroke width keeps the child inside the edge rather than drawing
		// over it.
		setPadding(edge, edge, edge, edge);
		setElevation(ScreenInfo.getInstance().toPixels(this.elevationTier.dp));
	}
}
