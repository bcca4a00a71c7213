package com.bramelio.plugin.view.info.model;

import com.bramelio.plugin.view.info.list.item.Cell;

import java.util.ArrayList;

public class CellRow implements Cell {

	// Maximum number of cells in a row
	public final int maxCells = 3;

	// the cells for each row
	private ArrayList cells = new ArrayList(this.maxCells);

	public CellRow() {
	}

	public final CellItem getCell(int index) {
		return (CellItem) this.cells.get(index);
	}

	public final void addCell(CellItem cell) {
		// Null cells are dropped, so getCellCount counts only real cells.
		if (cell == null) {
			return;
		}
		// maxCells only sets the initial capacity and does not limit additions.
		this.cells.add(cell);
	}

	public final int getCellCount() {
		return this.cells.size();
	}
}
