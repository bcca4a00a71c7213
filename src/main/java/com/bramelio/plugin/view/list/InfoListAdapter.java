package com.bramelio.plugin.view.list;

import com.bramelio.plugin.view.info.PaymentListAdapter;
import com.bramelio.plugin.view.info.adapter.ItemListAdapter;

/**
 * The name that OrderDetailPage and PayMethodUI use for the ListView adapter over the list data.
 */
public final class InfoListAdapter extends PaymentListAdapter {

	public InfoListAdapter(ItemListAdapter data) {
		super(data);
	}
}
