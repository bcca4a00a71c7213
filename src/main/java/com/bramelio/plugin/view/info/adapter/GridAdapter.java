/*
 * Turns a list of CellRow objects into list rows, each a horizontal strip of shadowed cards, one
 * card per CellItem in the row. All cards share the click listener given at construction. getView
 * builds every strip from scratch, while getCell and getItemId pick one item per row through
 * selectedIndex, which this class only ever sets to 0.
 */
package com.bramelio.plugin.view.info.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.manager.display.ScreenInfo;
import com.bramelio.plugin.view.CellView;
import com.bramelio.plugin.view.info.list.item.Cell;
import com.bramelio.plugin.view.info.model.CellItem;
import com.bramelio.plugin.view.info.model.CellRow;
import com.bramelio.plugin.view.shadow.ElevationTier;
import com.bramelio.plugin.view.shadow.ShadowCard;
import com.bramelio.plugin.view.shadow.ShadowTier;
import com.bramelio.plugin.view.shadow.ShapeStyle;

import java.util.ArrayList;

public class GridAdapter extends ItemListAdapter {
	private OnClickListener clickListener = null;
	/**
	 * The size of the row list, captured once at construction. getItemId multiplies by it, and
	 * unlike getCount it does not follow later changes to the list.
	 */
	private int itemCount = 0;
	private int selectedIndex = 0;
	private ScreenInfo sizer;

	public GridAdapter(Context context, ArrayList<CellRow> items,
			OnClickListener listener) {
		super(context, items);
		this.itemCount = items.size();
		this.clickListener = listener;
		this.sizer = ScreenInfo.getInstance();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Cell getCell(int position) {
		CellRow cellRow = (CellRow) items.get(position);
		// Only the cell at selectedIndex is returned, so with the initial 0 each row is
		// represented by its first cell.
		CellItem cellItem = cellRow.getCell(selectedIndex);
		return cellItem;
	}

	@Override
	public final long getItemId(int position) {
		// With selectedIndex 0 the first branch applies: for 4 rows, position 2 gives (2 + 1) * 4
		// = 12.
		if ((selectedIndex) % 3 == 0) {
			return (position + 1) * itemCount;
		} else {
			return (position * itemCount) + (selectedIndex + 1);
		}
	}

	@Override
	public final View getView(int position, View convertView) {

		// convertView is ignored, so each call creates a new strip and new cards instead of
		// recycling them.
		CellRow row = (CellRow) items.get(position);
		LinearLayout gridRow = new LinearLayout(context);
		gridRow.setWeightSum(3);
		gridRow.setFocusable(true);
		gridRow.setBackgroundColor(ColorRes.white);
		gridRow.setGravity(Gravity.CENTER_VERTICAL);
		gridRow.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// Cards get fixed sizes and no weight, so the strip's weight sum does not size them, and a
		// short row leaves the rest of the strip empty.
		for (int i = 0; i < row.getCellCount(); i++) {
			CellItem cItem = row.getCell(i);
			ShadowCard shadowCard = new ShadowCard(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizer.toPixels(90), sizer.toPixels(90));
			shadowCard.setShapeStyle(ShapeStyle.rect);
			shadowCard.setElevationTier(ElevationTier.z_depth2);
			shadowCard.setShadowTier(ShadowTier.z_depth2);
			shadowCard.applyShape();
			shadowCard.applyShadow();
			params.setMargins(5, 5, 5, 5);
			CellView cell = new CellView(context, cItem);
			cell.setFocusable(true);
			// Every cell gets the same listener, so the listener must tell cells apart by the View
			// it receives.
			cell.setOnClickListener(this.clickListener);
			shadowCard.addView(cell, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			gridRow.addView(shadowCard, params);
		}
		return gridRow;
	}
}
