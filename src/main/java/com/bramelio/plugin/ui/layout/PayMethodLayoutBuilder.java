/*
 * Builds the pay method page in code. A white RelativeLayout root holds a vertical page. Its top
 * part is a 48 dp title bar followed by one title/value row per PayItem, and its bottom part is an
 * empty vertical layout stretched over the remaining height. The constructor does all the work,
 * and the getters only hand out the finished views, so the content area is filled after
 * construction.
 */
package com.bramelio.plugin.ui.layout;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.ui.model.entry.PayItem;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.TitleBarView;

import java.util.ArrayList;

/**
 * The order information block with an empty content area below it, which fills the rest of the
 * screen.
 */
public final class PayMethodLayoutBuilder {
	private final RelativeLayout rootLayout;
	private final LinearLayout orderInfoLayout;
	private final LinearLayout contentLayout;

	/**
	 * payItems must hold only PayItem objects, or the cast below throws ClassCastException; an
	 * empty list gives a title bar with no rows.
	 */
	public PayMethodLayoutBuilder(Activity activity, ArrayList payItems) {
		rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundColor(ThemeColors.white);
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(page, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		orderInfoLayout = new LinearLayout(activity);
		orderInfoLayout.setOrientation(LinearLayout.VERTICAL);
		orderInfoLayout.addView(new TitleBarView(activity, "订单详情"), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PluginTools.dip2px(48)));
		for (int i = 0; i < payItems.size(); i++) {
			PayItem item = (PayItem) payItems.get(i);
			LinearLayout row = new LinearLayout(activity);
			row.setPadding(PluginTools.dip2px(24), PluginTools.dip2px(4), PluginTools.dip2px(24), PluginTools.dip2px(4));
			// Weights 1 and 2 on zero widths split the row after its 24 dp side padding: the title
			// gets one third and the value two thirds, so 300 px left gives 100 and 200.
			row.addView(text(activity, item.getTitle()), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(text(activity, item.getValue()), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2));
			orderInfoLayout.addView(row);
		}
		page.addView(orderInfoLayout);

		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		page.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	private static TextView text(Activity activity, String value) {
		TextView view = new TextView(activity);
		view.setTextColor(ThemeColors.black);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setText(value);
		return view;
	}

	public final RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public final LinearLayout getContentLayout() {
		return contentLayout;
	}

	public final View getOrderInfoLayout() {
		return orderInfoLayout;
	}
}
