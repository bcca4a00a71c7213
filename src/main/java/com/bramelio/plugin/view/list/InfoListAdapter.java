package com.bramelio.plugin.view.list;

import com.bramelio.plugin.view.info.PaymentListAdapter;
import com.bramelio.plugin.view.info.adapter.ItemListAdapter;

/**
 * The 016 pages' name of the ListView adapter over the list data.
 */
public final class InfoListAdapter extends PaymentListAdapter {

	public InfoListAdapter(ItemListAdapter data) {
		super(data);
	}
}
