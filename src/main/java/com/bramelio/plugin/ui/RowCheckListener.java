/*
 * Does the same single-selection update as ItemCheckListener, but is bound to the whole row. It
 * clears each flag in the adapter's selectedStates, sets its own position true and calls
 * notifyDataSetChanged, so getView redraws every radio.
 */
package com.bramelio.plugin.ui;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

final class RowCheckListener implements OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	RowCheckListener(ChannelListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Iterator iterator = adapter.selectedStates.keySet()
                .iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			this.adapter.selectedStates.put(key,
					Boolean.valueOf(false));
		}

		adapter.selectedStates.put(
                String.valueOf(this.position),
				Boolean.valueOf(true));
		adapter.notifyDataSetChanged();
	}
}
