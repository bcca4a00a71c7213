/*
 * Shows a list of maps as rows, building a new two-column row on every getView call: gray title
 * text on the left, black value text on the right, padded 24dp at the sides and 6dp above and
 * below.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a "title" and its "value", from a list of maps.
 */
public final class ItemListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each element must be a HashMap whose "title" and "value" entries are Strings, or the casts
	 * in getView fail.
	 */
	private final ArrayList items;

	public ItemListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// The list reference is kept as passed, so its current size is the row count.
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if it moves in the list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap item = (HashMap) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(PluginTools.dpToPx(24), PluginTools.dpToPx(6), PluginTools.dpToPx(24), PluginTools.dpToPx(6));
		// Zero widths with weights 1 and 2 split the row 1:2; for example, 300px gives the title
		// 100px and the value 200px.
		row.addView(text((String) item.get("title"), Color.GRAY), new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(text((String) item.get("value"), Color.BLACK), new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		return row;
	}

	private TextView text(String value, int color) {
		TextView view = new TextView(context);
		// Size is in scaled pixels, so 16 follows the user's font-size setting.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(color);
		view.setText(value);
		return view;
	}
}
