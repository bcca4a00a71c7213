/*
 * Click handler for a row's radio button. It sets every stored flag in the adapter to false, marks
 * its own position true and calls notifyDataSetChanged, so the list redraws with one radio
 * checked.
 */
package com.bramelio.plugin.ui;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

final class ItemCheckListener implements OnClickListener {
	final ChannelListAdapter adapter;
	private final int position;

	ItemCheckListener(ChannelListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		Iterator iterator = adapter.selectedStates.keySet()
                .iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			adapter.selectedStates.put(key,
					Boolean.valueOf(false));
		}
        adapter.selectedStates.put(
                String.valueOf(this.position),
				Boolean.valueOf(true));
		adapter.notifyDataSetChanged();
	}
}
