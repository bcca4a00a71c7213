/*
 * Builds rows for a list of title/value pairs, each item a HashMap with "title" and "value" keys.
 * getView creates a new row on every call and never reuses convertView. Row 0 puts its title on
 * the left, a unit label on the right and the value between them in large orange text. Every other
 * row places the title and a scrolling MarqueeTextView side by side. Text sizes scale from
 * textSizeBase by a factor chosen by isLargeScreen.
 */
package com.bramelio.plugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

public final class DetailListAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;
	private float textSizeBase;
	private boolean isLargeScreen;

	public DetailListAdapter(Context context, ArrayList items,
			float textSizeBase, boolean isLargeScreen) {
		this.items = items;
		this.context = context;
		this.textSizeBase = textSizeBase;
		this.isLargeScreen = isLargeScreen;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout result = new RelativeLayout(this.context);
		result.setBackgroundColor(Color.rgb(248, 248, 248));
		result.setGravity(Gravity.CENTER_VERTICAL);
		result.setLayoutParams(new LayoutParams(-1, PluginTools
				.dip2px(this.context, 63.0F)));
		// In landscape every row gets a bottom line. In portrait the last row goes without one.
		if (PluginTools.isLandscape(this.context)
				|| position != getCount() - 1) {
			PluginTools.addBottomLine(result,
					this.context);
		}

		TextView titleTv = new TextView(this.context);
		// Ids 1 and 2 exist so the value layout's LEFT_OF and RIGHT_OF rules in row 0 can name the
		// title and the unit.
		titleTv.setId(1);
		titleTv.setBackgroundColor(Color.rgb(248, 248, 248));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.setMargins(
				PluginTools.dip2px(this.context, 24.0F),
				PluginTools.dip2px(this.context, 0.0F),
				PluginTools.dip2px(this.context, 0.0F),
				PluginTools.dip2px(this.context, 0.0F));
		TextView valueTv = null;
		LinearLayout valueLayout = new LinearLayout(this.context);
		if (position == 0) {
			// First row: title on the left, amount followed by the currency unit on the right
			titleTv.setId(1);
			result.addView(titleTv, titleParams);
			valueTv = new TextView(this.context);
			TextView unitTv = new TextView(this.context);
			unitTv.setId(2);
			// The unit label's text is fixed and does not come from the item map.
			unitTv.setText("\u5143");
			unitTv.setGravity(Gravity.CENTER);
			if (this.isLargeScreen) {
				unitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						(float) (this.textSizeBase * 0.043D));
			} else {
				unitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						(float) (this.textSizeBase * 0.03D));
			}

			RelativeLayout.LayoutParams unitParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			unitParams.setMargins(0, 0,
					PluginTools.dip2px(this.context, 24.0F), 0);
			unitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			unitParams.addRule(RelativeLayout.CENTER_VERTICAL);
			result.addView(unitTv, unitParams);
			valueLayout.setOrientation(LinearLayout.HORIZONTAL);
			valueLayout.setGravity(Gravity.RIGHT);
			RelativeLayout.LayoutParams valueLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// These rules stretch the value area across the gap between title and unit. Its right
			// gravity pushes the amount against the unit label.
			valueLayoutParams.addRule(RelativeLayout.LEFT_OF, unitTv.getId());
			valueLayoutParams.addRule(RelativeLayout.RIGHT_OF, titleTv.getId());
			valueLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			valueTv.setGravity(Gravity.CENTER);
			valueLayout.addView(valueTv,
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
			result.addView(valueLayout, valueLayoutParams);
		} else {
			valueLayout.setOrientation(LinearLayout.HORIZONTAL);
			valueLayout.addView(titleTv, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// Rows after the first use a MarqueeTextView on the same background colour, so a long
			// value scrolls instead of being cut.
			valueTv = new MarqueeTextView(this.context, new int[] { 248, 248,
					248 });
			valueTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The value takes the width left after the title, and its right gravity keeps short
			// values at the right edge.
			valueLayout.addView(valueTv, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
							));
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
							);
			rowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The 24 dip side margins match the title's left margin in row 0, which keeps all rows
			// aligned.
			rowParams.setMargins(
					PluginTools.dip2px(this.context, 24.0F),
					0,
					PluginTools.dip2px(this.context, 24.0F),
					0);
			titleTv.setGravity(Gravity.CENTER_VERTICAL);
			result.addView(valueLayout, rowParams);
		}

		titleTv.setText((CharSequence) ((HashMap) this.items.get(position))
				.get("title"));
		// The factor is 0.043 on large screens and 0.03 otherwise. With textSizeBase 600 that
		// gives 25.8 dip or 18 dip.
		if (this.isLargeScreen) {
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (this.textSizeBase * 0.043D));
		} else {
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (this.textSizeBase * 0.03D));
		}

		valueTv.setText((CharSequence) ((HashMap) this.items.get(position))
				.get("value"));
		// Row 0's value ignores textSizeBase and is fixed at 50 dip.
		if (position == 0) {
			valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0F);
			valueTv.setTextColor(Color.rgb(248, 150, 45));
		} else {
			if (this.isLargeScreen) {
				valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (this.textSizeBase * 0.043D));
			} else {
				valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (this.textSizeBase * 0.03D));
			}

		}

		return result;
	}
}
