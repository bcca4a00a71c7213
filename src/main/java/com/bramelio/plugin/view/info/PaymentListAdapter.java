/*
 * Adapts an ItemListAdapter to a ListView by forwarding count, item, id and view calls to it
 * unchanged.
 */
package com.bramelio.plugin.view.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bramelio.plugin.view.info.adapter.ItemListAdapter;

/**
 * ListView adapter over an ItemListAdapter (the pay grid or the order details).
 */
public class PaymentListAdapter extends BaseAdapter {

	private final ItemListAdapter data;

	public PaymentListAdapter(ItemListAdapter data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return this.data.getCount();
	}

	@Override
	public Object getItem(int position) {
		return this.data.getCell(position);
	}

	@Override
	public long getItemId(int position) {
		// ItemListAdapter returns the position as the id unless a subclass overrides it.
		return this.data.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is dropped, so the data side builds or reuses the row from convertView alone.
		return this.data.getView(position, convertView);
	}
}
