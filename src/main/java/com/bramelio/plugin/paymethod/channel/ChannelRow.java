/*
 * Groups channels for one list row. The row does not enforce rowSize itself; buildChannels starts
 * a new row once count() reaches 3.
 */
package com.bramelio.plugin.paymethod.channel;

import java.util.ArrayList;

/**
 * 交易渠道条目封装类
 *
 */
public final class ChannelRow {
	/** 每个交易条目接收的最大条目数，初始为3 */
	public final int rowSize = 3;
	/** 交易渠道的集合，初始容量为rowSize的值 */
	private ArrayList channels = new ArrayList(rowSize);

	/** 通过索引获取列表中交易渠道Channel对象 */
	public final Channel getChannel(int channelOrderNo) {
		// channelOrderNo must be below count(), or ArrayList.get throws.
		return (Channel) channels.get(channelOrderNo);
	}

	/** 交易渠道条目包含的交易渠道数目 */
	public final int count() {
		return channels.size();
	}

	/** 若channel为null则忽略，否则往列表中添加交易渠道 */
	public final void addChannel(Channel channel) {
		if (channel == null)
			return;

		channels.add(channel);
	}
}
