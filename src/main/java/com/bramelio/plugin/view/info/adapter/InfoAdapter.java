/*
 * Shows title and value pairs from InfoItem objects as fixed-height rows of two text views, and
 * reuses row views through a ViewHolder stored as the row's tag. The item at position 3 is treated
 * differently: its value is read as a number and shown as a styled amount followed by a currency
 * character.
 */
package com.bramelio.plugin.view.info.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.manager.display.ScreenInfo;
import com.bramelio.plugin.view.info.model.InfoItem;

import java.util.ArrayList;
import java.util.Locale;

public class InfoAdapter extends ItemListAdapter {

	private ScreenInfo sizer = null;

	public InfoAdapter(Context context, ArrayList<InfoItem> items) {
		super(context, items);
		this.sizer = ScreenInfo.getInstance();
	}

	@Override
	public final View getView(int position, View convertView) {
		// A new row is built only when no view is passed in; the holder saved as its tag lets
		// later calls skip the layout setup.
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			// 基本的linearLayout
			LinearLayout cellLayout = new LinearLayout(context);
			cellLayout
					.setBackgroundColor(ColorRes.white);
			cellLayout.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, sizer.toPixels(35)));

			TextView titleTV = new TextView(context);
			titleTV.setTextColor(ColorRes.black);
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titleTV.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			// Zero widths with weights 1 and 2 split the row's width so the title gets one third
			// and the value two thirds, each after a right margin from sizer.
			LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(
					0,LayoutParams.FILL_PARENT, 1);
			paramsT.rightMargin = sizer.toPixels(15);

			TextView valueTV = new TextView(context);
			valueTV.setTextColor(ColorRes.black);
			valueTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			valueTV.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(
					0,LayoutParams.FILL_PARENT, 2);
			paramsV.rightMargin = sizer.toPixels(15);

			cellLayout.addView(titleTV, paramsT);
			cellLayout.addView(valueTV, paramsV);
			convertView = cellLayout;

			holder.titleView = titleTV;
			holder.valueView = valueTV;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoItem item = (InfoItem) items.get(position);
		holder.titleView.setText(item.getTitle());
		// Plain value text is set for every position before the position 3 override, so a recycled
		// view that last showed the styled amount is reset.
		holder.valueView.setText(item.getValue());
		// The index is fixed, so whatever item is fourth in the list is shown as an amount; its
		// value must parse as a float, or Float.valueOf throws.
		if (position == 3) {
			String yuan = "元";
			// Locale.ENGLISH keeps '.' as the decimal point and %.2f rounds to two places, so a
			// value of "12.5" shows as 12.50 followed by the suffix.
			String amount = String.format(Locale.ENGLISH,"%.2f", Float.valueOf(item.getValue()));

			SpannableStringBuilder mBuilder = new SpannableStringBuilder();

			SpannableString ss1 = new SpannableString(amount);
			ss1.setSpan(new ForegroundColorSpan(
					ColorRes.highlight), 0,
					ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The true argument makes 25 a dip size; the suffix uses 18 dip in black so that the
			// amount stands out.
			ss1.setSpan(new AbsoluteSizeSpan(25, true), 0, ss1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(ss1);

			SpannableString ss2 = new SpannableString(yuan);
			ss2.setSpan(new ForegroundColorSpan(ColorRes.black), 0,
					ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss2.setSpan(new AbsoluteSizeSpan(18, true), 0,
					ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(ss2);
			holder.valueView.setText(mBuilder);
		}
		return convertView;
	}

}
