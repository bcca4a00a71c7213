/*
 * Starts a payment when confirm is pressed: each channel that the adapter marks as selected is
 * mapped through channelKeys to a channel type, and for either of the two supported types a
 * PayRequestTask runs with baseParams plus payChannelType.
 */
package com.bramelio.plugin.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramelio.plugin.constants.PayConstants;
import com.bramelio.plugin.ui.LoadingDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 确认支付点击事件监听
 * 
 * 
 */
final class ConfirmClickListener implements OnClickListener {
	final PayMethodActivity activity;

	ConfirmClickListener(PayMethodActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		// A new dialog is made on every click and shown only when a selected channel is found;
		// PayRequestTask dismisses it in onPostExecute.
		activity.loadingDialog = new LoadingDialog(activity.act, "加载中");
		// 获取渠道选择
		HashMap selectedChannels = activity.channelAdapter.getSelectedStates();
		// 设置支付渠道
		Iterator objectIterator = selectedChannels.entrySet().iterator();
		Map.Entry entry;
		while (objectIterator.hasNext()) {
			entry = (Map.Entry) objectIterator.next();
			// Keys are numeric strings that index channelKeys, and each selected entry launches
			// its own task.
			if ((Boolean) entry.getValue()) {
				activity.loadingDialog.show();
				StringBuffer tmpBuffer = new StringBuffer();
				if (((String) activity.channelKeys
						.get(Integer.valueOf((String) entry.getKey())))
						.equals(PayConstants.upmpAgentType)) {
					// The type goes into the query string and is also passed as the task's second
					// argument, which doInBackground stores as payChannelType to pick the payment
					// path.
					tmpBuffer.append(activity.baseParams).append(
							"payChannelType=");
					tmpBuffer.append(PayConstants.upmpAgentType);
					new PayRequestTask(activity).execute(new String[] {
							tmpBuffer.toString(), PayConstants.upmpAgentType });
				} else if (((String) activity.channelKeys
						.get(Integer.valueOf((String) entry.getKey())))
						.equals(PayConstants.alipayAgentType)) {
					tmpBuffer.append(activity.baseParams).append(
							"payChannelType=");
					tmpBuffer.append(PayConstants.alipayAgentType);
					new PayRequestTask(activity).execute(new String[] {
							tmpBuffer.toString(), PayConstants.alipayAgentType });
				}
			}
		}
	}
}
