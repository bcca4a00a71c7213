package com.bramelio.plugin.view.info.model;

import com.bramelio.plugin.view.info.list.item.Cell;

/**
 * One line of the order details: a title and its value.
 */
public class InfoItem implements Cell {

	private final String title;
	private final String value;

	public InfoItem(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getValue() {
		return this.value;
	}
}
