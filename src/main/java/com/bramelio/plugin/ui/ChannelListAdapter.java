/*
 * Shows rows that each hold an icon, a name and a radio button, and keeps a single selection
 * across them. The selection lives in selectedStates, keyed by row position as a string. Clicking
 * a row runs RowCheckListener and clicking its radio button runs ItemCheckListener. Either one
 * clears every stored flag, sets the clicked position and calls notifyDataSetChanged. getView then
 * runs again and redraws each radio from the map. Callers read the choice through
 * getSelectedStates.
 */
package com.bramelio.plugin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.utils.PluginTools;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelListAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Context context;
	// Checked state per row, keyed by the row position as a string
	HashMap selectedStates = new HashMap();

	public ChannelListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		// Row 0 is preselected, so before any click the first row shows as checked.
		this.selectedStates.put("0", true);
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
		ViewHolder holder;
		RelativeLayout payLayout;
		// A row is built only when the list offers no view to reuse. The holder stored as its tag
		// lets later calls skip the build.
		if (convertView == null) {
			payLayout = new RelativeLayout(this.context);
			payLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			payLayout.setBackgroundColor(Color.rgb(248, 248, 248));
			payLayout.setLayoutParams(new LayoutParams(-1,
                    PluginTools.dip2px(this.context, 63.0F)));
			PluginTools
					.addBottomLine(payLayout, this.context);
			ImageView ChannelImageView = new ImageView(this.context);
			// The name's layout rule refers to this id to position the text relative to the icon.
			ChannelImageView.setId(3);
			ChannelImageView.setPadding(
					PluginTools.dip2px(this.context, 10.0F), 0, 0, 0);
			ChannelImageView.setBackgroundColor(Color.rgb(248, 248, 248));
			RelativeLayout.LayoutParams ChannelImageViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			ChannelImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ChannelImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ChannelImageViewParams.setMargins(
					PluginTools.dip2px(this.context, 18.0F), 0, 0, 0);
			payLayout.addView(ChannelImageView, ChannelImageViewParams);
			TextView ChannelTextView = new TextView(this.context);
			ChannelTextView.setTextSize(1, 25.0F);
			RelativeLayout.LayoutParams ChannelTextViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ChannelTextViewParams.addRule(1, 3);
			ChannelTextViewParams.setMargins(
					PluginTools.dip2px(this.context, 40.0F), 0, 0, 0);
			ChannelTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			payLayout.addView(ChannelTextView, ChannelTextViewParams);
			RadioButton radioButton = new RadioButton(this.context);
			radioButton.setId(5);
			// A transparent button drawable hides the stock radio mark.
			radioButton.setButtonDrawable(android.R.color.transparent);
			PluginTools.setCheckDrawables(this.context,
					radioButton, "unpass.png", "passed.png");
			RelativeLayout.LayoutParams radioButtonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			radioButtonParams.height = PluginTools
					.dip2px(this.context, 30.0F);
			radioButtonParams.width = PluginTools.dip2px(this.context, 30.0F);
			radioButtonParams.setMargins(0,
					PluginTools.dip2px(this.context, 5.0F),
					PluginTools.dip2px(this.context, 24.0F),
					PluginTools.dip2px(this.context, 5.0F));
			radioButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			radioButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			payLayout.addView(radioButton, radioButtonParams);
			holder = new ViewHolder(this);
			holder.icon = ChannelImageView;
			holder.name = ChannelTextView;
			holder.radioButton = radioButton;
			payLayout.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			payLayout = (RelativeLayout) convertView;
		}

		// Each item map stores its name under its own position as an Integer key. The name is
		// set here, after the if/else, so a reused row shows its new channel's name.
		holder.name.setText((String) ((HashMap) this.items
				.get(position)).get(Integer.valueOf(position)));
		holder.icon.setImageBitmap((Bitmap) ((HashMap) this.items
				.get(position)).get("pay_img"));
		holder.icon.setBackgroundColor(Color.rgb(248, 248, 248));
		// Listeners are rebound on every call, not only at build time, because a reused row now
		// stands for a different position.
		holder.radioButton.setOnClickListener(new ItemCheckListener(this,
				position));
		payLayout.setOnClickListener(new RowCheckListener(this, position));
		boolean checked;
		// A missing or false entry is written back as false, so every shown position gets a key,
		// and the listeners clear only keys that exist. For example, after rows 0 to 2 are drawn
		// and row 2 is clicked, the map holds 0 and 1 as false and 2 as true.
		if (this.selectedStates.get(String.valueOf(position)) == null
				|| !((Boolean) this.selectedStates.get(String.valueOf(position)))
						.booleanValue()) {
			checked = false;
			this.selectedStates.put(String.valueOf(position),
					Boolean.valueOf(checked));
		} else {
			checked = true;
		}

		holder.radioButton.setChecked(checked);
		return payLayout;
	}

	public final HashMap getSelectedStates() {
		return this.selectedStates;
	}
}
