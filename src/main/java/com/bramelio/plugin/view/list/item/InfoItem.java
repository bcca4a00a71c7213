package com.bramelio.plugin.view.list.item;

/**
 * The 016 pages' name of an order-details line.
 */
public final class InfoItem extends com.bramelio.plugin.view.info.model.InfoItem {

	public InfoItem(String title, String value) {
		super(title, value);
	}
}
