/*
 * Toggles the order detail list: each click flips detailsExpanded, swaps the icon bitmap, adds or
 * removes the merchant info rows in orderInfoList, then refreshes orderAdapter.
 */
package com.bramelio.plugin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * 展开和折叠按钮的点击事件监听器
 * 
 * 
 */
final class ExpandClickListener implements OnClickListener {
	final PayMethodActivity activity;
	private final ImageView imageView;
	private final Bitmap openBitmap;
	private final Bitmap closeBitmap;

	ExpandClickListener(PayMethodActivity activity, ImageView imageView,
			Bitmap openBitmap, Bitmap closeBitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.openBitmap = openBitmap;
		this.closeBitmap = closeBitmap;
	}

	public final void onClick(View view) {
		// Collapsing re-appends merchant info from payData and expanding removes it, so the
		// merchant rows show only while collapsed.
		if (this.activity.detailsExpanded) {
			imageView.setImageBitmap(openBitmap);
			activity.detailsExpanded = false;
			PayMethodActivity.appendMerchantInfo(activity.orderInfoList,
					activity.payData);
		} else {
			imageView.setImageBitmap(closeBitmap);
			activity.detailsExpanded = true;
			PayMethodActivity.removeMerchantInfo(activity.orderInfoList);
		}
		// Needed so the list redraws after orderInfoList was changed in place.
		activity.orderAdapter.notifyDataSetChanged();
	}
}
