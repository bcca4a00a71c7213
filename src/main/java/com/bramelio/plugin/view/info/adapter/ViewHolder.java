package com.bramelio.plugin.view.info.adapter;

import android.widget.TextView;

/**
 * The two text views of an order-info row, kept in the row's tag.
 */
final class ViewHolder {
	TextView titleView;
	TextView valueView;
}
