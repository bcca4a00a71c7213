package com.bramelio.plugin.view.list.item;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.view.info.model.CellItem;

/**
 * The name that PayMethodUI uses for a pay cell.
 */
public final class PayOption extends CellItem {

	public PayOption(PayGroup group, Drawable icon, String label, String code) {
		super(group, icon, label, code);
	}
}
