package com.bramelio.plugin.view.list.item;

/**
 * The name that OrderDetailPage uses for an order-details line.
 */
public final class InfoItem extends com.bramelio.plugin.view.info.model.InfoItem {

	public InfoItem(String title, String value) {
		super(title, value);
	}
}
