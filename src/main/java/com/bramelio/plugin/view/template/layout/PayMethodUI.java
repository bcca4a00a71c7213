/*
 * Builds the pay-method page on top of the order-details page. fillContent adds a title and a list
 * whose rows come from buildPayItems. buildPayItems parses the payTypeCodes string and creates an
 * option only for methods that pass the MessageCache checks: the plugin for every method, and for
 * WeChat and QQ also the app and its version. The list's cell click listener comes from the
 * PaymentListener given to setPaymentListener or setAdatpter, which must be set before the content
 * is built. generateUiTemplate starts the build through createLayout.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bramelio.plugin.conf.Colors;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.resource.IconType;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.view.SectionTitleView;
import com.bramelio.plugin.view.list.InfoListAdapter;
import com.bramelio.plugin.view.list.data.PayListData;
import com.bramelio.plugin.view.list.item.PayGroup;
import com.bramelio.plugin.view.list.item.PayOption;
import com.bramelio.plugin.view.page.HeaderType;
import com.bramelio.plugin.view.page.OrderDetailPage;
import com.bramelio.plugin.view.page.PaymentListener;

import java.util.ArrayList;

/**
 * Adds a title and the list of available payment methods to the payment section.
 * The template kit's pay method page.
 */
public final class PayMethodUI extends OrderDetailPage {

	/**
	 * Comma-separated "code|label" entries, parsed only when fillContent calls buildPayItems.
	 */
	private String payTypeCodes;
	/**
	 * Stays null until setPaymentListener or setAdatpter runs; fillContent dereferences it, so
	 * building the content before either call throws NullPointerException.
	 */
	private PaymentListener paymentListener;

	public PayMethodUI(Activity activity, String merchantName,
			String mhtOrderNo, String mhtOrderName, String mhtOrderAmt,
			String payTypeCodes) {
		super(activity, merchantName, mhtOrderNo, mhtOrderName, mhtOrderAmt);
		this.paymentListener = null;
		this.payTypeCodes = payTypeCodes;
	}

	@Override
	protected final void fillContent(ScrollView scrollView, boolean showBottomBanner) {
		// Must run first, so that the payment layout exists before it is filled.
		super.fillContent(scrollView, showBottomBanner);

		LinearLayout contentLayout = getPaymentLayout();
		SectionTitleView payMethodTitleView = new SectionTitleView(
				this.activity, "请选择支付方式");
		// -1 is MATCH_PARENT. Height 0 with weight 1.5 here, against 8.5 for the list, splits the
		// spare height 15 to 85 when these are the only weighted children.
		LinearLayout.LayoutParams payMethodTitleViewLayoutParams = new LinearLayout.LayoutParams(
				-1, 0, 1.5F);
		payMethodTitleViewLayoutParams.topMargin = this.displayManager.toPx(8);
		contentLayout.addView(payMethodTitleView,
				payMethodTitleViewLayoutParams);

		RelativeLayout payListLayout = new RelativeLayout(this.activity);
		payListLayout.setGravity(Gravity.CENTER);
		payListLayout.setBackgroundColor(Colors.white);
		int payListLayoutPadding = this.displayManager.toPx(8);
		// No bottom padding, so the list reaches the layout's lower edge.
		payListLayout.setPadding(payListLayoutPadding, payListLayoutPadding,
				payListLayoutPadding, 0);
		LinearLayout.LayoutParams payListLayoutParams = new LinearLayout.LayoutParams(
				-1, 0, 8.5F);

		ListView payListView = new ListView(this.activity);
		payListView.setDivider(null);
		payListView.setVerticalFadingEdgeEnabled(true);
		payListView.setFocusable(false);
		payListView.setDividerHeight(this.displayManager.toPx(15));
		// Returns PayGroup objects, each holding up to PayGroup.MAX_OPTIONS options, rather than
		// one entry per method.
		ArrayList arraylist = buildPayItems(this.payTypeCodes);
		PayListData payListData = new PayListData(this.activity, arraylist,
				this.paymentListener.createPayClickListener());
		InfoListAdapter payListAdapter = new InfoListAdapter(payListData);
		payListView.setAdapter(payListAdapter);
		RelativeLayout.LayoutParams payListViewLayoutParams = new RelativeLayout.LayoutParams(
				-1, -1);
		payListViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		payListViewLayoutParams.leftMargin = this.displayManager
				.toPx(20);
		payListViewLayoutParams.rightMargin = this.displayManager
				.toPx(20);
		payListLayout.addView(payListView, payListViewLayoutParams);

		// Added after the title, so the list sits below it.
		contentLayout.addView(payListLayout,
				payListLayoutParams);
	}

	// 支付方式串格式: "代码|名称,代码|名称,..."
	private ArrayList buildPayItems(String payTypeCodes) {
		// Expects "code|label" entries joined by commas. A null string, or an entry without "|",
		// throws here or at parts[1].
		String[] payTypes = payTypeCodes.split(",");
		ArrayList groupList = new ArrayList();
		// 装配支付组list
		PayGroup paygroup = new PayGroup();

		MessageCache messageCache = MessageCache.getInstance();
		for (String payType : payTypes) {

			// split takes a regex, so the bar is escaped; an unescaped "|" would match the empty
			// string and split between every character.
			String[] parts = payType.split("\\|");
			String code = parts[0];
			String label = parts[1];
			// Stays null when no block below matches the code or when that block's checks fail.
			PayOption payoption = null;
			Drawable drawable = null;
			// A code is shown only when its plugin is installed. The WeChat and QQ codes also need
			// the app installed and a supported version.
			if (code.equals(TRANS_TYPE.UPMP.getCode())
					&& messageCache.isUpmpPayPluginInstalled()) {
				drawable = this.resourceManager.getDrawable(IconType.UPMP_LOGO,
						70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			if (code.equals(TRANS_TYPE.ALIPAY.getCode())
					&& messageCache.isAlipayPluginInstalled()) {
				drawable = this.resourceManager.getDrawable(IconType.ALI_LOGO,
						70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			// Both WeChat codes use the same logo and both need WeChat installed, but each checks
			// its own plugin and its own version flag.
			if (code.equals(TRANS_TYPE.WECHAT_WAP_PAY.getCode())
					&& messageCache.isWechatWapPluginInstalled()
					&& messageCache.isWechatInstalled()
					&& messageCache.isWechatPaySupportVersion()) {
				drawable = this.resourceManager
						.getDrawable(IconType.WECHAT_LOGO, 70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			if (code.equals(TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode())
					&& messageCache.isWechatPluginPluginInstalled()
					&& messageCache.isWechatInstalled()
					&& messageCache.isWechatPluginPaySupportVersion()) {
				drawable = this.resourceManager
						.getDrawable(IconType.WECHAT_LOGO, 70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			if (code.equals(TRANS_TYPE.BAIDU_PAY.getCode())
					&& messageCache.isBaiduPayPluginInstalled()) {
				drawable = this.resourceManager
						.getDrawable(IconType.BAIDU_LOGO, 70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			if (code.equals(TRANS_TYPE.QQ_PAY.getCode())
					&& messageCache.isQqPayPluginInstalled()
					&& messageCache.isQqPayInstalled()
					&& messageCache.isQqPaySupportVersion()) {
				drawable = this.resourceManager.getDrawable(
						IconType.QQ_LOGO, 70, 40);
				payoption = new PayOption(paygroup, drawable, label, code);
			}
			// 如果支付组 达到容纳个数则放入新的支付组.
			if (paygroup.getOptionCount() == PayGroup.MAX_OPTIONS) {
				groupList.add(paygroup);
				paygroup = new PayGroup();
			}
			paygroup.addOption(payoption);
		}
		// The last group is always appended, so the list holds at least one group.
		groupList.add(paygroup);

		return groupList;
	}

	/**
	 * The same object also serves as the header back listener.
	 */
	public final void setPaymentListener(PaymentListener paymentListener) {
		// Registered with the parent first for the header's back listener, then kept for the
		// pay-cell listener that fillContent asks for.
		super.setBackListener(paymentListener);
		this.paymentListener = paymentListener;
	}

	public final void setAdatpter(BaseLayoutAdapter adapter) {
		// BaseLayoutAdapter extends PaymentListener, so the adapter takes the same path.
		setPaymentListener(adapter);
	}

	/**
	 * createLayout always fills the content, so fill is true for every caller.
	 */
	public final LinearLayout generateUiTemplate(UiTemplateConfig template, boolean fill) {
		// Always uses HEADER_BACK, whatever template is passed.
		return createLayout(HeaderType.HEADER_BACK);
	}

	public final View getRootLayout() {
		return this.rootLayout;
	}
}
