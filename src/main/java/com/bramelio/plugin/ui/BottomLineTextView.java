/*
 * Gray centred text on a light panel with rounded top corners, and a thin line drawn along the
 * bottom edge.
 */
package com.bramelio.plugin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public final class BottomLineTextView extends TextView {
	private int lineOffset = 1;
	private Paint linePaint = null;

	public BottomLineTextView(Context context, String title, float textSizeBase) {
		super(context);
		linePaint = new Paint();
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeBase);
		setTextColor(Color.GRAY);
		setText(title);
		GradientDrawable result = new GradientDrawable();
		result.setColor(Color.rgb(238, 238, 238));
		// Radii come as x/y pairs per corner, starting top-left, so the first four values round
		// only the top two corners.
		float[] r = new float[] { 15.0F, 15.0F, 15.0F, 15.0F, 0.0F, 0.0F, 0.0F,
				0.0F };
		result.setCornerRadii(r);
		setBackgroundDrawable(result);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		linePaint.setColor(Color.rgb(211, 211, 211));
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		// For a 200 by 50 view the line runs from (1, 49) to (198, 49). super.onDraw runs
		// afterwards, so the text paints over the line.
		canvas.drawLine(1.0F, (float) (screenHeight - this.lineOffset),
				(float) (screenWidth - this.lineOffset - 1),
				(float) (screenHeight - this.lineOffset), this.linePaint);
		super.onDraw(canvas);
	}
}
