package com.bramelio.plugin.view.info.model;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.view.info.list.item.Cell;

/**
 * One pay channel cell of a CellRow: its logo, its label and the channel code a click hands on.
 */
public class CellItem implements Cell {

	final CellRow row;
	private final Drawable icon;
	private final String label;
	private final String code;

	public CellItem(CellRow row, Drawable icon, String label, String code) {
		this.row = row;
		this.icon = icon;
		this.label = label;
		this.code = code;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getCode() {
		return this.code;
	}

	/**
	 * The name the pay click listener of the template kit reads the code by.
	 */
	public final String getPayChannelType() {
		return this.code;
	}
}
