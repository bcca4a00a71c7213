package com.bramelio.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.constants.PayConstants;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.ui.BottomLineTextView;
import com.bramelio.plugin.ui.ChannelListAdapter;
import com.bramelio.plugin.ui.DetailListAdapter;
import com.bramelio.plugin.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 现在支付主界面
 * 
 * 
 */
public class PayMethodActivity extends Activity {
	Activity act = this;
	private Context appContext = this;
	// 渠道列表Adapter引用
	ChannelListAdapter channelAdapter = null;
	// 支付数据
	HashMap payData = null;
	// 渠道key引用
	SparseArray channelKeys = null;
	// 基本交易请求参数
	String baseParams = null;
	// 订单信息列表
	ArrayList orderInfoList = null;
	// 提示对话框引用
	LoadingDialog loadingDialog = null;
	// 订单信息列表Adapter引用
	DetailListAdapter orderAdapter = null;
	// 订单信息展开标记
	boolean detailsExpanded = true;
	// 设备是否为pad
	private boolean isPad = true;
	// 屏幕的高度
	private float screenHeight = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传入的支付数据
		Intent i = getIntent();
		// Every value read below comes from this one map, so the caller must pass it under
		// "PAY_DATA". If the extra is absent, payData is null and the first get() below throws.
		payData = (HashMap) i.getSerializableExtra("PAY_DATA");

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenHeight = metric.heightPixels;
		// Height is kept in dip because text sizes below are set as fractions of it in
		// COMPLEX_UNIT_DIP. For example, 640 dip × 0.045 gives a 28.8 dip title on a phone.
		screenHeight = PluginTools.px2dip(PayMethodActivity.this, screenHeight);
		// 获取订单信息
		HashMap orderInfo = payData;
		// This list becomes the orderInfoList field and is the same object the order adapter
		// displays. In-place edits by appendMerchantInfo and removeMerchantInfo therefore show
		// after notifyDataSetChanged.
		ArrayList orderInfoList = new ArrayList();
		HashMap hashItem = new HashMap();
		hashItem.put("title", "订单金额:");
		hashItem.put("value", (String) orderInfo.get("mhtOrderAmt"));
		orderInfoList.add(hashItem);
		hashItem = new HashMap();
		hashItem.put("title", "商品名称:");
		// String.valueOf turns a missing name into the text "null" instead of a null value.
		hashItem.put("value",
				new StringBuilder(String.valueOf((String) orderInfo
						.get("mhtOrderName"))).toString());
		orderInfoList.add(hashItem);
		this.orderInfoList = orderInfoList;

		// 获取渠道数据
		HashMap channelData = payData;
		ArrayList channelList = parseChannels(channelData);

		// 组装基本参数
		HashMap payParamsData = payData;
		String appId, nowPayOrderNo, orderSysReserveSign = null;
		StringBuffer tmpBuffer = new StringBuffer();
		appId = (String) payParamsData.get("appId");
		nowPayOrderNo = (String) payParamsData.get("nowPayOrderNo");
		orderSysReserveSign = (String) payParamsData.get("orderSysReserveSign");
		// Builds "appId=A&nowPayOrderNo=N&orderSysReserveSign=S&deviceType=D&", with missing
		// values written as "null". The trailing "&" lets ConfirmClickListener append
		// "payChannelType=..." directly. deviceType is always the pad constant, whatever isPad is.
		tmpBuffer.append("appId=").append(appId).append("&")
				.append("nowPayOrderNo=").append(nowPayOrderNo).append("&");
		tmpBuffer.append("orderSysReserveSign=").append(orderSysReserveSign)
				.append("&");
		tmpBuffer.append("deviceType=").append(PayConstants.padDeviceType).append("&");
		baseParams = tmpBuffer.toString();
		// isPad must be set before _draw, which reads it for every size and layout choice.
		isPad = PluginTools.isPad(PayMethodActivity.this);
		//绘制界面
		_draw(orderInfoList, channelList);
	}

	/**
	 * 解析渠道列表
	 * 
	 * @param preData 支付数据
	 * @return 渠道列表
	 */
	private ArrayList parseChannels(HashMap preData) {
		// 获取支持的渠道,渠道支持排序
		String channelStr = (String) preData.get("channelDispOrder");
		// channelDispOrder must be present. Its comma-separated order becomes the on-screen order
		// of the channels.
		String[] channels = channelStr.split(",");

		// 渠道Key数组
		channelKeys = new SparseArray();

		// 渠道列表
		ArrayList channelList = new ArrayList();
		// 支付渠道标志图片
		Bitmap alipayLogo = PluginTools.loadAssetBitmap(
				PayMethodActivity.this, "alipay_logo.png", 120, 30);
		Bitmap upmpLogo = PluginTools.loadAssetBitmap(
				PayMethodActivity.this, "upmp_logo.png", 120, 30);

		// 根据APP支持的渠道,在列表中展示
		int i = 0;
		for (String channel : channels) {
			HashMap hashItem = new HashMap();
			// Only the part before the first "|" of each entry is used as the channel type.
			String payChannelType = channel.split("\\|")[0];
			if (payChannelType.equals(PayConstants.upmpAgentType)) {
				hashItem.put("pay_img", upmpLogo);
				channelList.add(hashItem);
				// The index advances only for recognised types, so channelKeys positions equal row
				// positions in channelList. For example, "X|a,Y|b" with only Y recognised yields
				// one row keyed 0 to Y. Unrecognised types are dropped, and ConfirmClickListener
				// looks channels up by row position.
				channelKeys.put(i++, payChannelType);
			} else if (payChannelType.equals(PayConstants.alipayAgentType)) {
				hashItem.put("pay_img", alipayLogo);
				channelList.add(hashItem);
				channelKeys.put(i++, payChannelType);
			}
		}
		return channelList;
	}

	/**
	 * 在订单详情HashMap后面添加商户名称及订单编号
	 * 
	 * @param orderInfoList
	 * @param payData
	 * @return
	 */
	static ArrayList appendMerchantInfo(ArrayList orderInfoList,
			HashMap payData) {
		// Adds merchant name and order number as the last two rows of the given list and returns
		// that same list. removeMerchantInfo relies on these rows being last.
		HashMap hashItem = new HashMap();
		hashItem.put("title", "商户名称:");
		hashItem.put("value", (String) payData.get("mhtName"));
		orderInfoList.add(hashItem);
		hashItem = new HashMap();
		hashItem.put("title", "订单编号:");
		hashItem.put("value", (String) payData.get("mhtOrderNo"));
		orderInfoList.add(hashItem);
		return orderInfoList;
	}

	/**
	 * 移除订单详情最后的商户名称及订单编号
	 * 
	 * @param orderInfoList
	 * @return
	 */
	static ArrayList removeMerchantInfo(ArrayList orderInfoList) {
		// Removes index size-2 first, after which the former last row sits at size-1. With 4 rows,
		// this removes index 2 and then index 2 again. The list must hold at least two rows, or
		// remove throws IndexOutOfBoundsException.
		orderInfoList.remove(orderInfoList.size() - 2);
		orderInfoList.remove(orderInfoList.size() - 1);
		return orderInfoList;
	}

	/**
	 * 将支付宝返回结果中的状态码转换为支付结果
	 * 
	 * @param result 支付宝返回结果
	 * @return
	 */
	static String getAliPayResult(String result) {
		// Takes the value of the first ";"-separated field and drops its first and last
		// characters. For example, "resultStatus={9000};memo=..." gives "{9000}" and then 9000. A
		// field without "=" or a non-numeric value throws.
		String resultStatus = result.split(";")[0].split("=")[1];
		// 去掉状态码两侧的包裹字符
		int statusCode = Integer.valueOf(resultStatus.substring(1,
				resultStatus.length() - 1));
		StringBuffer tmpBuffer = new StringBuffer();
		// Only 9000 maps to success and only 6001 to cancel. The listed codes and any other code
		// give the fail constant.
		switch (statusCode) {
		case 4000:
		case 4001:
		case 4003:
		case 4004:
		case 4005:
		case 4006:
		case 4010:
		case 6000:
		case 7001:
			tmpBuffer.append(PayConstants.callMerchantTradeFail);
			break;
		case 6001:
			tmpBuffer.append(PayConstants.callMerchantTradeCancel);
			break;
		case 9000:
			tmpBuffer.append(PayConstants.callMerchantTradeSuccess);
			break;
		default:
			tmpBuffer.append(PayConstants.callMerchantTradeFail);
			break;
		}
		return tmpBuffer.toString();
	}

	/**
	 * 绘制主画面
	 * 
	 * @param orderList
	 * @param channelList
	 */
	private void _draw(final ArrayList orderList, ArrayList channelList) {
		final PayMethodActivity self = PayMethodActivity.this;
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests once content has been added.
		self.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 总画面
		LinearLayout panelLayout = new LinearLayout(self);
		// Heights are weights out of 10. The title bar takes 1.2 on a pad or 0.78 on a phone, and
		// the content takes 9.0 or 9.3.
		panelLayout.setWeightSum(10.0f);
		self.setContentView(panelLayout);
		panelLayout.setOrientation(LinearLayout.VERTICAL);

		// 放置Title Bar的容器
		LinearLayout titleBarLayout = panelLayout;
		LinearLayout.LayoutParams params_titleBar = null;
		RelativeLayout titleContainer = new RelativeLayout(self);
		titleContainer.setBackgroundColor(Color.rgb(44, 62, 80));
		if (isPad) {
			params_titleBar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 1.20f);
		} else {
			params_titleBar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 0.78f);
		}

		// 返回按钮
		ImageView cancelImageButton = new ImageView(self);
		cancelImageButton.setClickable(true);
		cancelImageButton.setBackgroundColor(Color.rgb(44, 62, 80));
		Bitmap backImage = PluginTools.loadAssetBitmap(
				PayMethodActivity.this, "back.png", 25, 22);
		cancelImageButton.setImageBitmap(backImage);
		cancelImageButton.setPadding(PluginTools.dip2px(self, 15), 0, 0, 0);
		cancelImageButton.setScaleType(ScaleType.CENTER);
		RelativeLayout.LayoutParams param_cancelImageButton = new RelativeLayout.LayoutParams(
				PluginTools.dip2px(self, 60), RelativeLayout.LayoutParams.FILL_PARENT);
		param_cancelImageButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_cancelImageButton.addRule(RelativeLayout.CENTER_VERTICAL);

		// 名称
		TextView titleNameTextView = new TextView(self);
		titleNameTextView.setText("现在支付");
		titleNameTextView.setTextColor(Color.WHITE);
		if (isPad) {
			titleNameTextView
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) (screenHeight * 0.055));
		} else {
			titleNameTextView
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) (screenHeight * 0.045));
		}
		titleNameTextView.setBackgroundColor(Color.rgb(44, 62, 80));
		RelativeLayout.LayoutParams param_titleNameTextView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param_titleNameTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 将返回按钮和名称添加到titile显示的RelativeLayout
		titleContainer.addView(cancelImageButton, param_cancelImageButton);
		titleContainer.addView(titleNameTextView, param_titleNameTextView);
		// 将titile显示的RelativeLayout加入到总的titileBar
		titleBarLayout.addView(titleContainer, params_titleBar);

		// OnClick处理
		cancelImageButton.setOnClickListener(new CancelClickListener(self));

		// 内容部分
		LinearLayout contentLayout = new LinearLayout(appContext);
		LinearLayout.LayoutParams params_contentLayout = null;
		if (isPad) {
			params_contentLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 9.0f);
		} else {
			params_contentLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 9.3f);
		}
		contentLayout.setLayoutParams(params_contentLayout);
		contentLayout.setBackgroundColor(Color.rgb(248, 248, 248));

		if (isPad) {
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			// On a pad the content is split sideways with weightSum 3. Order details get weight 1
			// and the channel panel weight 2, so one third and two thirds of the width.
			contentLayout.setWeightSum(3f);
		} else {
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}
		// 左边显示订单详细信息
		LinearLayout orderInfoLayout = new LinearLayout(self);
		orderInfoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params_orderInfoText = null;
		if (isPad) {
			params_orderInfoText = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.FILL_PARENT, 1f);
			orderInfoLayout.setBackgroundDrawable(PluginTools.createBackground(
					appContext, 1, 180, 180, 180, false));
			// A pad has no expand toggle, so the merchant rows are added once here and stay. On a
			// phone the list starts with two rows, and ExpandClickListener adds the merchant rows.
			appendMerchantInfo(orderList, payData);
		} else {
			params_orderInfoText = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		orderInfoLayout.setWeightSum(10.0f);
		params_orderInfoText.setMargins(
				PluginTools.dip2px(appContext, 8), PluginTools
						.dip2px(appContext, 8), PluginTools.dip2px(
						appContext, 8), PluginTools.dip2px(appContext,
						20));
		// 订单详情说明
		BottomLineTextView orderInfoTitleTextView = null;
		if (isPad) {
			orderInfoTitleTextView = new BottomLineTextView(self, "订单详情",
					(float) (screenHeight * 0.043));
		} else {
			orderInfoTitleTextView = new BottomLineTextView(self, "订单详情",
					(float) (screenHeight * 0.03));
		}
		orderInfoTitleTextView.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		orderInfoTitleTextView.setPadding(PluginTools.dip2px(self, 24), 0, 0, 0);
		LinearLayout.LayoutParams params_orderInfoTitleTextView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, PluginTools
						.dip2px(appContext, 70));
		params_orderInfoTitleTextView.setMargins(
				PluginTools.dip2px(appContext, 1), PluginTools
						.dip2px(appContext, 1), PluginTools
						.dip2px(appContext, 1), 0);
		// 具体订单详情
		RelativeLayout orderLayout = new RelativeLayout(self);
		LinearLayout.LayoutParams params_orderLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_orderLayout.setMargins(PluginTools.dip2px(self, 1), 0,
				PluginTools.dip2px(self, 1), 0);
		// ListView
		ListView orderListView = new ListView(self);
		orderListView.setDividerHeight(PluginTools.dip2px(self,
				(float) 1));
		RelativeLayout.LayoutParams params_orderListView = null;
		if (isPad) {
			params_orderListView = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
		} else {
			params_orderListView = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// orderList is the same object as the orderInfoList field, so ExpandClickListener's edits
		// change what this list view shows.
		orderAdapter = new DetailListAdapter(self, orderList,
				screenHeight, isPad);
		orderListView.setAdapter(orderAdapter);
		orderLayout.addView(orderListView, params_orderListView);

		// 将订单详情信息添加到左侧布局
		orderInfoLayout.addView(orderInfoTitleTextView,
				params_orderInfoTitleTextView);
		orderInfoLayout.addView(orderLayout, params_orderLayout);
		// 添加左侧展开折叠按钮
		if (!isPad) {
			RelativeLayout cuttleLayout = new RelativeLayout(appContext);
			RelativeLayout.LayoutParams params_cuttleLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView cuttleImageView = new ImageView(appContext);
			cuttleImageView.setScaleType(ScaleType.CENTER);

			Bitmap openImage = PluginTools.loadAssetBitmap(self, "cuttle_open.png", 30, 30);
			Bitmap closeImage = PluginTools.loadAssetBitmap(self, "cuttle_close.png", 30, 30);
			cuttleImageView.setImageBitmap(openImage);
			cuttleLayout.setClickable(true);
			// closeImage is passed as the openBitmap parameter and openImage as closeBitmap.
			// Adding the merchant rows therefore shows cuttle_close.png, and removing them shows
			// cuttle_open.png.
			cuttleLayout.setOnClickListener(new ExpandClickListener(self,
					cuttleImageView, closeImage, openImage));
			RelativeLayout.LayoutParams params_cuttleImageView = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_cuttleImageView.setMargins(0,
					PluginTools.dip2px(self, 16), PluginTools.dip2px(self, 5),
					PluginTools.dip2px(self, 16));
			params_cuttleImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cuttleLayout.addView(cuttleImageView, params_cuttleImageView);
			// 将角落的折叠按钮添加到左边总布局
			orderInfoLayout.addView(cuttleLayout, params_cuttleLayout);
		}
		// 将左边布局添加到总布局
		contentLayout
				.addView(orderInfoLayout, params_orderInfoText);

		// 右边布局包含支付方式和确认支付按钮
		RelativeLayout rightRelativeLayout = new RelativeLayout(self);
		LinearLayout channelPanel = new LinearLayout(self);
		RelativeLayout.LayoutParams params_channelPanel = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_rightLayout = null;
		if (isPad) {
			params_rightLayout = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.FILL_PARENT, 2f);
			params_rightLayout.setMargins(0, PluginTools.dip2px(appContext, 8),
					PluginTools.dip2px(appContext, 8), PluginTools
							.dip2px(appContext, 20));
			channelPanel.setBackgroundDrawable(PluginTools
					.createBackground(appContext, 1, 180, 180, 180, false));
		} else {
			params_rightLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params_rightLayout.setMargins(PluginTools
					.dip2px(appContext, 8), 0, PluginTools.dip2px(appContext,
					8), PluginTools.dip2px(appContext, 15));
		}
		channelPanel.setOrientation(LinearLayout.VERTICAL);
		channelPanel.setWeightSum(10f);

		BottomLineTextView paymentMethodLayout = null;
		if (isPad) {
			paymentMethodLayout = new BottomLineTextView(self, "请选择支付方式",
					(float) (screenHeight * 0.043));
		} else {
			paymentMethodLayout = new BottomLineTextView(self, "请选择支付方式",
					(float) (screenHeight * 0.03));
		}
		paymentMethodLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		paymentMethodLayout.setPadding(PluginTools.dip2px(self, 24), 0, 0, 0);
		LinearLayout.LayoutParams params_paymentMethodLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PluginTools
						.dip2px(appContext, 70));

		params_paymentMethodLayout.setMargins(PluginTools
				.dip2px(self, 1), PluginTools.dip2px(self, 1),
				PluginTools.dip2px(self, 1), 0);

		ListView channelListView = new ListView(self);
		LinearLayout.LayoutParams params_channelListView = null;
		if (isPad) {
			params_channelListView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 8.5f);
		} else {
			params_channelListView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0, 10f);
		}
		params_channelListView.setMargins(PluginTools.dip2px(
				self, 1), 0, PluginTools.dip2px(self, 1), 0);

		// 放置可选支付渠道
		channelAdapter = new ChannelListAdapter(act, channelList);
		channelListView.setAdapter(channelAdapter);
		channelPanel.addView(paymentMethodLayout, params_paymentMethodLayout);
		channelPanel.addView(channelListView, params_channelListView);

		// 在右边添加确认按钮
		Button submitOrderButton = new Button(self);
		LinearLayout.LayoutParams params_submitOrderButton = null;
		if (isPad) {
			params_submitOrderButton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
		} else {
			params_submitOrderButton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The 160 dip side margins apply on both pad and phone.
		params_submitOrderButton.setMargins(
				PluginTools.dip2px(appContext, 160), PluginTools.dip2px(
						appContext, 8), PluginTools.dip2px(appContext,
						160), PluginTools.dip2px(appContext, 8));
		submitOrderButton.setText("确认支付");
		submitOrderButton.setTextColor(Color.WHITE);
		submitOrderButton.setGravity(Gravity.CENTER);
		if (isPad) {
			submitOrderButton
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) (screenHeight * 0.05));
		} else {
			submitOrderButton
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) (screenHeight * 0.04));
		}
		submitOrderButton.setBackgroundDrawable(PluginTools
				.createBackground(appContext, 0, 248, 150, 45, true));
		channelPanel.addView(submitOrderButton, params_submitOrderButton);

		// 点击确认支付
		submitOrderButton.setOnClickListener(new ConfirmClickListener(self));

		rightRelativeLayout.addView(channelPanel, params_channelPanel);
		contentLayout.addView(rightRelativeLayout, params_rightLayout);
		panelLayout.addView(contentLayout);

	}

	/**
	 * 获取支付结果回调，根据支付结果结束本次交易并返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent payIntent) {
		Intent i = new Intent();
		Bundle resultBundle = new Bundle();
		// With no result Intent, the activity ends with the literal "fail" rather than a
		// PayConstants code, under the same result code 1.
		if (payIntent == null) {
			resultBundle.putString("pay_result", "fail");
			i.putExtras(resultBundle);
			// setResult(支付结束标识码,包含结果的Intent)
			setResult(1, i);
			finish();
			return;
		}
		// requestCode and resultCode are not checked; only the "pay_result" extra decides the
		// outcome. It is compared ignoring case, and any value other than success, fail or cancel
		// leaves the activity open with no result set.
		Bundle bundle = payIntent.getExtras();
		String payResult = bundle.getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			// 结束本次支付，并返回支付成功
			finishWithResult(PayConstants.callMerchantTradeSuccess);
		} else if (payResult.equalsIgnoreCase("fail")) {
			// 结束本次交易
			finishWithResult(PayConstants.callMerchantTradeFail);
		} else if (payResult.equalsIgnoreCase("cancel")) {
			// 结束本次交易
			finishWithResult(PayConstants.callMerchantTradeCancel);
		}
	}

	/**
	 * Returns true for every key, so all key events are consumed here. Only Back has an effect,
	 * and it reports cancel.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(PayConstants.callMerchantTradeCancel);
		}
		return true;
	}

	// 帮助方法，结束当前Activity，传递支付结果
	void finishWithResult(String result) {
		// The result code is 1 for success, fail and cancel alike, so callers tell outcomes apart
		// only by the "pay_result" extra.
		Intent i = new Intent();
		Bundle resultBundle = new Bundle();
		resultBundle.putString("pay_result", result);
		i.putExtras(resultBundle);
		// setResult(支付结束标识码,包含结果的Intent)
		setResult(1, i);
		finish();
	}
}
