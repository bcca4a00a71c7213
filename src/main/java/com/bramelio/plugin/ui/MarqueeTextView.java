/*
 * A single-line TextView whose overflowing text scrolls as a marquee with no repeat limit. colors
 * must hold at least three 0 to 255 values, used as the red, green and blue of the background.
 */
package com.bramelio.plugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.widget.TextView;

public final class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, int[] colors) {
		super(context);
		setBackgroundColor(Color.rgb(colors[0], colors[1], colors[2]));
		setHorizontallyScrolling(true);
		setMarqueeRepeatLimit(-1);
		setFocusable(true);
		setSingleLine();
		setFocusableInTouchMode(true);
		setEllipsize(TruncateAt.MARQUEE);
	}

	// Always report focus so the marquee keeps scrolling.
	public boolean isFocused() {
		return true;
	}

}
