/*
 * Holds one payment channel's logo, display name and code, with no setters, plus the ChannelRow
 * passed to its constructor; buildChannels creates one for each recognised listed channel.
 */
package com.bramelio.plugin.paymethod.channel;

import android.graphics.Bitmap;

/**
 * 单条交易渠道封装类，渠道logo、名称和渠道代码。
 * 
 */
public final class Channel {
	/** 交易渠道图片 */
	private Bitmap logo = null;

	/** 交易渠道名称 */
	private String name = null;

	/** 交易渠道代码类型 */
	private String channelCode = null;

	final ChannelRow row;

	public Channel(ChannelRow channel, Bitmap logo, String name, String channelCode) {
		this.row = channel;
		this.logo = logo;
		this.name = name;
		this.channelCode = channelCode;
	}

	public final String getChannelCode() {
		return channelCode;
	}

	public final Bitmap getLogo() {
		return logo;
	}

	public final String getName() {
		return name;
	}
}
