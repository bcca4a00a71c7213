/*
 * Static helpers that set a view's background drawable; styleButton accepts only a
 * GradientDrawable but applies it the same way.
 */
package com.bramelio.plugin.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

public final class ViewStyler {

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	public static void styleButton(Button button, GradientDrawable background) {
		button.setBackground(background);
	}
}
