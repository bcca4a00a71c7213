package com.bramelio.plugin.view.list.item;

import com.bramelio.plugin.view.info.model.CellRow;

/**
 * The name that PayMethodUI uses for a row of pay cells.
 */
public final class PayGroup extends CellRow {

	public static final int MAX_OPTIONS = 3;

	public final void addOption(PayOption option) {
		addCell(option);
	}

	public final int getOptionCount() {
		return getCellCount();
	}
}
