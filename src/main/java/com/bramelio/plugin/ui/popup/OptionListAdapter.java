/*
 * Builds a scrollable vertical column of buttons from a list of option strings, all wired to one
 * click listener that can tell options apart by the Integer index in each button's tag.
 */
package com.bramelio.plugin.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bramelio.plugin.conf.ThemeColors;

import java.util.ArrayList;

/**
 * The options of a drop-down list, one button each, tagged with its Integer index.
 */
public final class OptionListAdapter {
	private final Activity activity;
	private final View.OnClickListener listener;
	private ArrayList options;

	public OptionListAdapter(Activity activity, ArrayList options, View.OnClickListener listener) {
		this.activity = activity;
		this.options = options;
		this.listener = listener;
	}

	/**
	 * Only swaps the list; views already built keep the old options until getOptionView is called
	 * again.
	 */
	public final void setData(ArrayList options) {
		this.options = options;
	}

	public final View getOptionView() {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < options.size(); i++) {
			Button button = new Button(activity);
			// Each option must be a String, or this cast throws ClassCastException.
			button.setText((String) options.get(i));
			button.setTextColor(ThemeColors.black);
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(listener);
			list.addView(button);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);
		return scroll;
	}
}
