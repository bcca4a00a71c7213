package com.bramelio.plugin.view;

import android.app.Activity;
import android.view.View;

import com.bramelio.plugin.conf.ThemeColors;

/**
 * The divider strip between the order details and the payment section.
 */
public final class FooterView extends View {

	public FooterView(Activity activity) {
		super(activity);
		setBackgroundColor(ThemeColors.dividerColor);
	}
}
