package com.bramelio.plugin.view.list.data;

import android.app.Activity;
import android.view.View;

import com.bramelio.plugin.view.info.adapter.GridAdapter;

import java.util.ArrayList;

/**
 * The name that PayMethodUI uses for the pay cell grid.
 */
public final class PayListData extends GridAdapter {

	public PayListData(Activity activity, ArrayList groups, View.OnClickListener listener) {
		super(activity, groups, listener);
	}
}
