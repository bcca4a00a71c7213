/*
 * Lays out a clickable vertical cell with a channel's logo bitmap above its name. It keeps the
 * Channel so a click handler can get it back through getChannel.
 */
package com.bramelio.plugin.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.paymethod.channel.Channel;

/**
 * One channel cell: the channel's logo with its name below. Clicks carry the channel.
 */
public final class ChannelItemView extends LinearLayout {
	private final Channel channel;

	public ChannelItemView(Context context, Channel channel) {
		super(context);
		this.channel = channel;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Makes the whole cell clickable, so it takes presses as one unit.
		setClickable(true);
		ImageView logo = new ImageView(context);
		logo.setImageBitmap(channel.getLogo());
		addView(logo);
		TextView name = new TextView(context);
		name.setTextColor(ThemeColors.black);
		name.setGravity(Gravity.CENTER);
		name.setText(channel.getName());
		addView(name);
	}

	public final Channel getChannel() {
		return channel;
	}
}
