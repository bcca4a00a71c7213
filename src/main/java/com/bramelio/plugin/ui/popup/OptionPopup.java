package com.bramelio.plugin.ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import com.bramelio.plugin.conf.ThemeColors;

/**
 * A drop-down with the adapter's options; a touch outside closes it.
 */
public final class OptionPopup extends PopupWindow {

	public OptionPopup(OptionListAdapter adapter) {
		super(adapter.getOptionView());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ThemeColors.white));
	}
}
