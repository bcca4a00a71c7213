package com.bramelio.plugin.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Caches a row's icon, name and radio button in the view's tag so a reused row needs no lookup.
 */
final class ViewHolder {
	final ChannelListAdapter adapter;
	ImageView icon;
	TextView name;
	RadioButton radioButton;

	ViewHolder(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}
}
