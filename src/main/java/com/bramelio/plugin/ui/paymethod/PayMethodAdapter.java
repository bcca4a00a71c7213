/*
 * Supplies list rows built from the ChannelRow entries of ChannelRowData; each row is a horizontal
 * strip of ChannelItemView cells that all report clicks to data.listener.
 */
package com.bramelio.plugin.ui.paymethod;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bramelio.plugin.paymethod.channel.ChannelRow;
import com.bramelio.plugin.ui.paymethod.data.ChannelRowData;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.ChannelItemView;

/**
 * One list row per ChannelRow, its channels side by side in cells of a third of the width.
 */
public final class PayMethodAdapter extends BaseAdapter {
	private final ChannelRowData data;
	private final Activity activity;

	public PayMethodAdapter(ChannelRowData data, Activity activity) {
		this.data = data;
		this.activity = activity;
	}

	public int getCount() {
		return data.rows.size();
	}

	public Object getItem(int position) {
		return data.rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never reused, so every call builds a fresh row and fresh cells.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelRow row = (ChannelRow) data.rows.get(position);
		LinearLayout rowView = new LinearLayout(activity);
		// The weight sum is the row's capacity, not its cell count, so each cell keeps its fixed
		// share: with rowSize 3 and two channels, the cells take two thirds and the last third
		// stays blank.
		rowView.setWeightSum(row.rowSize);
		for (int i = 0; i < row.count(); i++) {
			ChannelItemView cell = new ChannelItemView(activity, row.getChannel(i));
			cell.setOnClickListener(data.listener);
			rowView.addView(cell, new LinearLayout.LayoutParams(0, PluginTools.dip2px(90), 1));
		}
		return rowView;
	}
}
