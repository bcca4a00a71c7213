package com.bramelio.plugin.view.list.data;

import android.app.Activity;

import com.bramelio.plugin.view.info.adapter.InfoAdapter;

import java.util.ArrayList;

/**
 * The name that OrderDetailPage uses for the order-details rows.
 */
public final class InfoListData extends InfoAdapter {

	public InfoListData(Activity activity, ArrayList items) {
		super(activity, items);
	}
}
