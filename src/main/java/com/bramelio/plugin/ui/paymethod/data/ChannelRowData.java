package com.bramelio.plugin.ui.paymethod.data;

import android.view.View;

import java.util.ArrayList;

/**
 * The channel rows of the list and the listener their cells report clicks to.
 */
public final class ChannelRowData {
	public final ArrayList rows;
	public final View.OnClickListener listener;

	public ChannelRowData(ArrayList rows, View.OnClickListener listener) {
		this.rows = rows;
		this.listener = listener;
	}
}
