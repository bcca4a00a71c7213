/*
 * Builds an order summary screen inside a ScrollView supplied by BasePage. The screen is a
 * RelativeLayout holding a vertical column pinned to the top and, when the flag allows, a text
 * banner pinned to the bottom. The column stacks an order section (a title plus a four-row list of
 * merchant, order number, order name and amount), a thin footer strip, and a payment section that
 * starts empty. fillContent creates the views and stores them in fields, onContentReady only
 * delegates to it, and subclasses reach the payment section through getPaymentLayout once
 * fillContent has run.
 */
package com.bramelio.plugin.view.page;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramelio.plugin.conf.Colors;
import com.bramelio.plugin.conf.ViewIds;
import com.bramelio.plugin.view.FooterView;
import com.bramelio.plugin.view.SectionTitleView;
import com.bramelio.plugin.view.list.InfoListAdapter;
import com.bramelio.plugin.view.list.data.InfoListData;
import com.bramelio.plugin.view.list.item.InfoItem;

import java.util.ArrayList;

/**
 * Order summary page. It leaves the payment section empty for subclasses, which reach it through
 * getPaymentLayout.
 */
public class OrderDetailPage extends BasePage {

	/**
	 * fillContent replaces contentLayout, orderInfoLayout, paymentLayout and bottomBannerLayout
	 * with new views each time it runs.
	 */
	private LinearLayout contentLayout;
	private LinearLayout orderInfoLayout;
	private LinearLayout paymentLayout;
	private LinearLayout extraLayout;
	private LinearLayout bottomBannerLayout;

	/**
	 * The amount is kept as a string of whole cents and is parsed only when fillContent runs.
	 */
	private String merchantName;
	private String mhtOrderNo;
	private String mhtOrderName;
	private String mhtOrderAmt;

	/**
	 * Only stores values; no view is built here, so a bad amount string fails later in
	 * fillContent.
	 */
	public OrderDetailPage(Activity activity, String merchantName,
			String mhtOrderNo, String mhtOrderName, String mhtOrderAmt) {
		super(activity);
		this.contentLayout = null;
		this.orderInfoLayout = null;
		this.paymentLayout = null;
		this.extraLayout = null;
		this.bottomBannerLayout = null;
		this.merchantName = merchantName;
		this.mhtOrderNo = mhtOrderNo;
		this.mhtOrderName = mhtOrderName;
		this.mhtOrderAmt = mhtOrderAmt;
	}

	@Override
	protected void fillContent(ScrollView scrollView, boolean showBottomBanner) {
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT in these layout params.
		RelativeLayout conView = new RelativeLayout(this.activity);
		// Sized to fill the ScrollView in both directions.
		FrameLayout.LayoutParams conViewLayoutParams = new FrameLayout.LayoutParams(
				-1, -1);

		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setId(ViewIds.content);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setBackgroundColor(Colors.white);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		this.orderInfoLayout = new LinearLayout(this.activity);
		this.orderInfoLayout.setBackgroundColor(Colors.white);
		this.orderInfoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams orderInfoLayoutParams = new LinearLayout.LayoutParams(
				-1, (int) (CONTENT_HEIGHT * 0.4));
		SectionTitleView orderTitleView = new SectionTitleView(this.activity,
				"订单详情");
		LinearLayout.LayoutParams orderTitleViewLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		// toPx converts the 8 for the current display, as it does for the other spacings below.
		orderTitleViewLayoutParams.topMargin = this.displayManager.toPx(8);
		ListView orderInfoListView = new ListView(this.activity);
		// A null divider draws no line between the info rows.
		orderInfoListView.setDivider(null);
		// 金额以分为单位传入, 显示时换算为元
		ArrayList infoItems = new ArrayList();
		// Integer.valueOf throws on null or non-integer input. "1250" shows as "12.5", and "100"
		// as "1.0".
		String orderAmt = String.valueOf(Integer.valueOf(this.mhtOrderAmt).intValue() / 100.0);
		infoItems.add(new InfoItem("商户名称", this.merchantName));
		infoItems.add(new InfoItem("订单编号", this.mhtOrderNo));
		infoItems.add(new InfoItem("订单名称", this.mhtOrderName));
		infoItems.add(new InfoItem("付款金额", orderAmt));
		InfoListData infoListData = new InfoListData(this.activity, infoItems);
		InfoListAdapter orderInfoListAdapter = new InfoListAdapter(infoListData);
		orderInfoListView.setAdapter(orderInfoListAdapter);
		LinearLayout.LayoutParams orderInfoListViewLayoutParams = new LinearLayout.LayoutParams(
				-1, this.displayManager.toPx(35) * 4);
		orderInfoListViewLayoutParams.setMargins(this.displayManager.toPx(24),
				this.displayManager.toPx(5), this.displayManager.toPx(24),
				this.displayManager.toPx(20));
		this.orderInfoLayout.addView(orderTitleView,
				orderTitleViewLayoutParams);
		this.orderInfoLayout.addView(orderInfoListView,
				orderInfoListViewLayoutParams);

		this.contentLayout.addView(this.orderInfoLayout,
				orderInfoLayoutParams);
		// A strip toPx(4) high between the order section and the payment section.
		FooterView footerView = new FooterView(activity);
		LinearLayout.LayoutParams footerViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, displayManager.toPx(4));
		this.contentLayout.addView(footerView, footerViewLayoutParams);
		// Added empty. Whatever a subclass adds through getPaymentLayout appears below the footer
		// strip.
		this.paymentLayout = new LinearLayout(this.activity);
		this.paymentLayout.setBackgroundColor(Colors.white);
		this.paymentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paymentLayoutParams = new LinearLayout.LayoutParams(
				-1, (int) (CONTENT_HEIGHT * 0.47));
		this.contentLayout.addView(this.paymentLayout, paymentLayoutParams);
		// Built even when showBottomBanner is false, so the field is never null after fillContent.
		this.bottomBannerLayout = new LinearLayout(this.activity);
		this.bottomBannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.bottomBannerLayout.setBackgroundColor(Colors.white);
		this.bottomBannerLayout.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		TextView bottomBannerText = new TextView(this.activity);
		bottomBannerText.setText("勇敢 · 简单 · 温暖");
		bottomBannerText.setTextColor(Colors.black);
		bottomBannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
		bottomBannerText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams bottomBannerTextLayoutParams = new LinearLayout.LayoutParams(
				-2, -1);
		this.bottomBannerLayout.addView(bottomBannerText,
				bottomBannerTextLayoutParams);

		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				-1, (int) (CONTENT_HEIGHT * 0.13));
		// Aligned to the bottom of conView, while contentLayout aligns to the top.
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		conView.addView(this.contentLayout, contentLayoutParams);
		// Nothing is added when the flag is false. createLayout always passes true.
		if (showBottomBanner) {
			conView.addView(this.bottomBannerLayout, bannerLayoutParams);
		}

		// A ScrollView accepts only one direct child, so a second fillContent call on the same
		// ScrollView makes this addView throw IllegalStateException.
		scrollView.addView(conView, conViewLayoutParams);
	}

	/**
	 * The content hook of buildView: the same as createLayout's.
	 */
	@Override
	protected void onContentReady(ScrollView scrollView, boolean showBottomBanner) {
		// Each call builds a fresh view tree and overwrites the layout fields.
		fillContent(scrollView, showBottomBanner);
	}

	/**
	 * Null until fillContent has run.
	 */
	public final LinearLayout getPaymentLayout() {
		// Returns the instance from the most recent fillContent call.
		return this.paymentLayout;
	}
}
