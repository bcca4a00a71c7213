/*
 * Builds a vertical, centred pay channel cell with the channel's icon above its label. The
 * CellItem is kept in the PayAgentView base, so click listeners can read it back from the view.
 */
package com.bramelio.plugin.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.view.info.model.CellItem;

/**
 * A pay channel cell: the channel's logo with its label under it.
 */
public final class CellView extends PayAgentView {

	public CellView(Context context, CellItem cellItem) {
		super(context, cellItem);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		ImageView icon = new ImageView(context);
		icon.setImageDrawable(cellItem.getIcon());
		// CENTER draws the icon at its own size without scaling, cropping it if it is larger than
		// the view.
		icon.setScaleType(ImageView.ScaleType.CENTER);
		addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView label = new TextView(context);
		label.setText(cellItem.getLabel());
		label.setTextColor(ThemeColors.black);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		label.setGravity(Gravity.CENTER);
		addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns the same CellItem given to the constructor, which the superclass stores.
	 */
	public final CellItem getCellItem() {
		return getPay_agent();
	}
}
