package com.bramelio.plugin.view.info.adapter;

import android.content.Context;
import android.view.View;

import com.bramelio.plugin.view.info.list.item.Cell;

import java.util.ArrayList;

/**
 * The data side of a page list: PaymentListAdapter hands the ListView's calls to it.
 */
public abstract class ItemListAdapter {

	protected Context context;
	protected ArrayList items;

	public ItemListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Cell getCell(int position) {
		return (Cell) this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract View getView(int position, View convertView);
}
