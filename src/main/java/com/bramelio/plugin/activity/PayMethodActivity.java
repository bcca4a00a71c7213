/*
 * Runs a payment checkout. It reads the order map from the PAY_DATA extra, then either launches
 * the channel named in that data or shows a channel list, and starts the chosen channel through a
 * background task or PrepayLauncher. On a pad it draws a two-pane screen with _draw and builds its
 * request prefix in baseParams for launchChannel. Elsewhere it uses commonParams and
 * startChannelPay. The chosen code is stored in payChannelType. Each outcome ends in a result
 * Intent with result code 1, sent by finishWithResult from onActivityResult, onKeyDown,
 * finishWithChannelCode or a failed launch.
 */
package com.bramelio.plugin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.constants.PayConstants;
import com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher;
import com.bramelio.plugin.ui.BottomLineTextView;
import com.bramelio.plugin.ui.ChannelListAdapter;
import com.bramelio.plugin.ui.DetailListAdapter;
import com.bramelio.plugin.ui.LoadingDialog;
import com.bramelio.plugin.ui.layout.PayMethodLayoutBuilder;
import com.bramelio.plugin.ui.paymethod.PayMethodAdapter;
import com.bramelio.plugin.paymethod.channel.Channel;
import com.bramelio.plugin.paymethod.channel.ChannelRow;
import com.bramelio.plugin.ui.model.entry.PayItem;
import com.bramelio.plugin.ui.paymethod.data.ChannelRowData;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 支付方式选择，加载交易渠道数据，然后转到对应渠道。 支持预支付插件方式的交易流向
 * 现在支付主界面
 * 
 */
public class PayMethodActivity extends Activity {
	/** 上下文传入参数 */
	// 支付数据
	HashMap payData = null;

	/** 所有交易共同所需的参数 */
	String commonParams = null;

	/** 展示等待加载动画 */
	ProgressDialog loading = null;

	/** 应用编号 */
	String appId = null;

	/** 商户订单号 */
	String mhtOrderNo = null;

	/** 支付渠道代码 */
	String payChannelType = null;

	Boolean connecting = false;

	/**
	 * Set to true only after PrepayLauncher.start returns without throwing; onResume reads it
	 * together with payChannelType.
	 */
	Boolean prepayStarted = false;
	/**
	 * Written by BaiduPayCallBack when the wallet reports a result; volatile so the write is seen
	 * by other threads without further locking.
	 */
	volatile Boolean payReturned=false;
	/**
	 * Assigned only in the phone branch of onCreate, where it is the same object as loading.
	 */
	ProgressDialog progressDialog=null;

	/**
	 * Both refer to this activity: _draw passes act to the channel adapter and uses appContext for
	 * several views and dip conversions.
	 */
	Activity act = this;
	private Context appContext = this;
	// 渠道列表Adapter引用
	ChannelListAdapter channelAdapter = null;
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

	/**
	 * Requests a translucent, title-less window first, because window features must be set before
	 * any setContentView. It then branches on PluginTools.isPad. The pad branch builds order rows,
	 * channel rows and baseParams, then returns after _draw. The phone branch builds commonParams
	 * and either launches the preset channel or shows the channel list. The intent must carry a
	 * HashMap under PAY_DATA, because payData is dereferenced without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题
		setTheme(android.R.style.Theme_Translucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取传入的支付数据
		Intent i = getIntent();
		payData = (HashMap) i.getSerializableExtra("PAY_DATA");
		isPad = PluginTools.isPad(PayMethodActivity.this);
		if (isPad) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			screenHeight = metric.heightPixels;
			// heightPixels is converted to dp so the text sizes in _draw scale with it; for
			// example, 800dp gives a 44dp title (800 × 0.055).
			screenHeight = PluginTools.px2dip(PayMethodActivity.this, screenHeight);
			// 获取订单信息
			HashMap orderInfo = payData;
			// Each row is a map with title and value keys. _draw later appends the merchant name
			// and order number to this same list object, so the stored field ends up with four
			// rows.
			ArrayList orderInfoList = new ArrayList();
			HashMap hashItem = new HashMap();
			hashItem.put("title", "订单金额:");
			hashItem.put("value", (String) orderInfo.get("mhtOrderAmt"));
			orderInfoList.add(hashItem);
			hashItem = new HashMap();
			hashItem.put("title", "商品名称:");
			// String.valueOf turns a missing name into the text "null" instead of failing.
			hashItem.put("value",
					new StringBuilder(String.valueOf((String) orderInfo
							.get("mhtOrderName"))).toString());
			orderInfoList.add(hashItem);
			this.orderInfoList = orderInfoList;

			// 获取渠道数据
			HashMap channelData = payData;
			// Also refills channelKeys, which maps each list position to its channel code.
			ArrayList channelList = parseChannels(channelData);

			// 组装基本参数
			HashMap payParamsData = payData;
			// This local appId shadows the field, so on the pad branch the field keeps its null.
			String appId, nowPayOrderNo, orderSysReserveSign = null;
			StringBuffer tmpBuffer = new StringBuffer();
			appId = (String) payParamsData.get("appId");
			nowPayOrderNo = (String) payParamsData.get("nowPayOrderNo");
			orderSysReserveSign = (String) payParamsData.get("orderSysReserveSign");
			// The result looks like appId=A&nowPayOrderNo=N&orderSysReserveSign=S&deviceType=D&.
			// The trailing & lets launchChannel append payChannelType=X directly. Values are
			// appended unencoded, and a null value becomes the text null.
			tmpBuffer.append("appId=").append(appId).append("&")
					.append("nowPayOrderNo=").append(nowPayOrderNo).append("&");
			tmpBuffer.append("orderSysReserveSign=").append(orderSysReserveSign)
					.append("&");
			// Pad requests carry PayConstants.padDeviceType, while phone requests carry
			// PluginConfig.DEVICE_TYPE.
			tmpBuffer.append("deviceType=").append(PayConstants.padDeviceType).append("&");
			baseParams = tmpBuffer.toString();
			//绘制界面
			_draw(orderInfoList, channelList);
			// Skips all of the phone setup below, so loading and progressDialog stay null on a
			// pad.
			return;
		}

		appId = (String) payData.get("appId");
		mhtOrderNo = (String) payData.get("mhtOrderNo");
		// Same prefix shape as baseParams on the pad branch. It ends in & so startChannelPay and
		// the branches below can append payChannelType=X.
		StringBuffer commParamsBuffer = new StringBuffer();
		commParamsBuffer.append("appId=").append((String) payData.get("appId")).append("&");
		commParamsBuffer.append("nowPayOrderNo=").append((String) payData.get("nowPayOrderNo"))
				.append("&");
		commParamsBuffer.append("orderSysReserveSign=").append((String) payData.get("orderSysReserveSign"))
				.append("&");
		commParamsBuffer.append("deviceType=").append(PluginConfig.DEVICE_TYPE).append("&");
		commonParams = commParamsBuffer.toString();
		// Not cancelable, so the back key cannot dismiss it while a channel connects.
		loading = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		loading.setMessage("支付安全环境扫描");
		loading.setCancelable(false);
		// the same dialog, under the name that PayLaunchTask and the channel connection use
		progressDialog = loading;

		payChannelType = (String) payData.get("payChannelType");
		StringBuffer paramsBuffer = null;
		// A non-empty payChannelType skips the selection screen and launches that channel at once;
		// an empty or missing one leads to the channel list below.
		if (payChannelType != null && !"".equals(payChannelType)) {
			paramsBuffer = new StringBuffer();
			// UPMP, Alipay, both WeChat codes, Baidu and QQ all go through PayChannelTask with the
			// same parameter string; only DOTPAY and RECHARGE use PrepayLauncher.
			if (PluginConfig.CHANNEL_UPMP.equals(payChannelType) || PluginConfig.CHANNEL_ALIPAY.equals(payChannelType)) {
				// 交易渠道为银联或者支付宝
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else if (PluginConfig.CHANNEL_DOTPAY.equals(payChannelType) || PluginConfig.CHANNEL_RECHARGE.equals(payChannelType)) {
				try {
					// Probes for PrepayLauncher at run time. A ClassNotFoundException, or any
					// exception from start, ends the trade as cancelled with no error code.
					Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher");
					PrepayLauncher.start(this, commonParams, payData, payChannelType);
					// Set only after start returns, so a failed launch leaves it false.
					prepayStarted = true;
				} catch (Exception e) {
					finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				}
			} else if (PluginConfig.CHANNEL_WECHAT.equals(payChannelType)) {
				// 微信
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else if (PluginConfig.CHANNEL_WECHAT_ALT.equals(payChannelType)) {
				// 微信
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else if (PluginConfig.CHANNEL_BAIDU.equals(payChannelType)) {
				// 百度
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else if (PluginConfig.CHANNEL_QQ.equals(payChannelType)) {
				// QQ
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else {// 以上都不属于，插件不支持该渠道
				// Any other code ends the trade at once as a failure with error PE001.
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE001", "插件不支持该渠道交易");
			}
		} else {
			ArrayList orderInfoItems = new ArrayList();
			String mhtName = (String) payData.get("mhtName");
			String mhtOrderNo = (String) payData.get("mhtOrderNo");
			String mhtOrderName = (String) payData.get("mhtOrderName");
			// mhtOrderAmt is an integer count of fen and must parse, or Integer.valueOf throws.
			// Dividing by 100 gives yuan, printed by String.valueOf(double): "1250" becomes 12.5
			// and then "12.5", and "100" becomes "1.0".
			double tmp = Integer.valueOf((String) payData.get("mhtOrderAmt")) / 100.00d;
			String mhtOrderAmt = String.valueOf(tmp);

			orderInfoItems.add(new PayItem("商户名称 ", mhtName));
			orderInfoItems.add(new PayItem("订单编号", mhtOrderNo));
			orderInfoItems.add(new PayItem("订单名称 ", mhtOrderName));
			orderInfoItems.add(new PayItem("付款金额 ", mhtOrderAmt));

			// Rows of up to three channels, kept in channelDispOrder order.
			ArrayList channelRows = buildChannels(payData);
			PluginConfig.init(this.getApplicationContext());
			PayMethodLayoutBuilder layout = new PayMethodLayoutBuilder(this, orderInfoItems);

			RelativeLayout top = layout.getRootLayout();
			LinearLayout ll = layout.getContentLayout();

			// 将标题栏增添到窗口的最顶部
			TitleBarView tv = new TitleBarView(this, "请选择支付方式");
			// Weight 1 here against weight 9 on the list container below splits the spare height 1
			// : 9 between the title bar and the list.
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
					1.0f);
			llparams.topMargin = PluginTools.dip2px(8.0f);
			ll.addView(tv, llparams);

			// 设置中部容器参数
			RelativeLayout tl = new RelativeLayout(this);
			tl.setGravity(Gravity.CENTER);
			tl.setBackgroundColor(ThemeColors.white);
			// 设置中部列表整体参数
			LinearLayout.LayoutParams paramsto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
					9.0f);

			ListView lv = new ListView(this);

			// setDivider(null) also resets the divider height to 0, so the 15dp gap must be set
			// afterwards; it appears as blank space between rows.
			lv.setDivider(null);
			lv.setFocusable(true);
			lv.setDividerHeight(PluginTools.dip2px(15.0f));
			// Clicks on each row go to a ChannelClickListener that holds this activity.
			ChannelRowData data = new ChannelRowData(channelRows, new ChannelClickListener(this));
			lv.setAdapter(new PayMethodAdapter(data, this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = PluginTools.dip2px(24.0f);
			params.rightMargin = PluginTools.dip2px(24.0f);
			tl.addView(lv, params);
			ll.addView(tl, paramsto);
			// Must run after tl.addView, which attaches the layout params that fixListHeight reads
			// and resizes; before that call getLayoutParams would return null.
			fixListHeight(lv);
			this.setContentView(top);
		}
	}

	/**
	 * 获取支付结果回调，根据支付结果结束本次交易并返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pad results arrive as pay_result and are answered in the same form, and a missing Intent
		// counts as fail. Matching ignores case. A value other than success, fail or cancel
		// matches no branch, so the activity then stays open.
		if (isPad) {
			Intent i = new Intent();
			Bundle resultBundle = new Bundle();
			if (data == null) {
				resultBundle.putString("pay_result", "fail");
				i.putExtras(resultBundle);
				// setResult(支付结束标识码,包含结果的Intent)
				setResult(1, i);
				finish();
				return;
			}
			Bundle bundle = data.getExtras();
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
			return;
		}
		// Phone branch. A missing Intent gives UNKNOWN with PE005. Exact-case success, fail and
		// cancel map to fixed codes, and fail is reported as PE004.
		String respCode = null;
		String errorCode = null;
		String respMsg = null;
		if (data == null) {// 交易结果未知
			respCode = PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN;
			errorCode = "PE005";
			respMsg = "未知错误";
			finishWithResult(respCode, errorCode, respMsg);
			return;
		}

		String payResult = data.getExtras().getString("pay_result");
		if (payResult != null && "success".equals(payResult)) {// 交易成功
			respCode = PluginConfig.CALL_MERCHANT_TRADE_SUCCESS;
			finishWithResult(respCode, null, null);
			return;
		} else if (payResult != null && "fail".equals(payResult)) {// 交易失败
			respCode = PluginConfig.CALL_MERCHANT_TRADE_FAIL;
			errorCode = "PE004";
			respMsg = "银联支付失败，原因未知";
			finishWithResult(respCode, errorCode, respMsg);
			return;
		} else if (payResult != null && "cancel".equals(payResult)) {// 交易取消
			respCode = PluginConfig.CALL_MERCHANT_TRADE_CANCEL;
			finishWithResult(respCode, null, null);
			return;
		} else {// 其他情况返回intent中携带的结果
			// Any other or absent pay_result passes through the respCode, errorCode and respMsg
			// that the returning screen put in its extras. finishWithResult still drops the last
			// two unless respCode is FAIL or UNKNOWN.
			respCode = data.getExtras().getString("respCode");
			errorCode = data.getExtras().getString("errorCode");
			respMsg = data.getExtras().getString("respMsg");
			finishWithResult(respCode, errorCode, respMsg);
			return;
		}
	}

	/** 构建 交易渠道项集合 */
	private ArrayList buildChannels(HashMap payData) {
		// channelDispOrder is a comma-separated list of code|name pairs, such as
		// "X|First,Y|Second". Each entry needs its | part, or arr[1] throws
		// ArrayIndexOutOfBoundsException.
		String channels = (String) payData.get("channelDispOrder");
		String orderChannels[] = channels.split(",");
		// Every logo is loaded at 80 by 50 whether or not its channel is listed, and both WeChat
		// codes share one bitmap.
		Bitmap alipayLogo = PluginTools.loadBitmap(this, "alipay_logo.png", 80, 50);
		Bitmap upmpLogo = PluginTools.loadBitmap(this, "upmp_logo.png", 80, 50);
		Bitmap dotpayLogo = PluginTools.loadBitmap(this, "dotpay_logo.png", 80, 50);
		Bitmap rechargLogo = PluginTools.loadBitmap(this, "recharg_logo.png", 80, 50);
		Bitmap wechatLogo = PluginTools.loadBitmap(this, "wechat_logo.png", 80, 50);// 微信logo
		Bitmap baiduLogo = PluginTools.loadBitmap(this, "baidu_logo.png", 80, 50);
		Bitmap qqLogo = PluginTools.loadBitmap(this, "qq_logo.png", 80, 50);

		ArrayList channelRows = new ArrayList();
		ChannelRow channelRow = new ChannelRow();
		for (String payChannel : orderChannels) {
			// A code that matches none of the constants leaves ch null, and addChannel then
			// ignores it.
			Channel ch = null;
			String arr[] = payChannel.split("\\|");
			String channelCode = arr[0];
			String channelName = arr[1];
			if (PluginConfig.CHANNEL_UPMP.equals(channelCode))
				ch = new Channel(channelRow, upmpLogo, channelName, channelCode);

			if (PluginConfig.CHANNEL_ALIPAY.equals(channelCode))
				ch = new Channel(channelRow, alipayLogo, channelName, channelCode);

			if (PluginConfig.CHANNEL_DOTPAY.equals(channelCode))
				ch = new Channel(channelRow, dotpayLogo, channelName, channelCode);
			if (PluginConfig.CHANNEL_RECHARGE.equals(channelCode))
				ch = new Channel(channelRow, rechargLogo, channelName, channelCode);
			if (PluginConfig.CHANNEL_WECHAT.equals(channelCode))
				ch = new Channel(channelRow, wechatLogo, channelName, channelCode);
			if (PluginConfig.CHANNEL_WECHAT_ALT.equals(channelCode))
				ch = new Channel(channelRow, wechatLogo, channelName, channelCode);
			if (PluginConfig.CHANNEL_BAIDU.equals(channelCode))
				ch = new Channel(channelRow, baiduLogo, channelName, channelCode);
			if (PluginConfig.CHANNEL_QQ.equals(channelCode))
				ch = new Channel(channelRow, qqLogo, channelName, channelCode);
			// A row is flushed only when the next entry arrives, so 7 known channels give rows of
			// 3, 3 and 1. The last row is added even when empty: three known codes followed by an
			// unknown one give rows of 3 and 0.
			// 每组最多三个渠道
			if (channelRow.count() == channelRow.rowSize) {
				channelRows.add(channelRow);
				channelRow = new ChannelRow();
			}
			channelRow.addChannel(ch);
		}
		// 若当前条目内还没有添加到条目项中，则将其进行添加
		channelRows.add(channelRow);
		return channelRows;
	}

	/**
	 * Returns true for every key, so all key events are consumed here. Only back finishes, as a
	 * cancel: in pay_result form on a pad, or respCode form otherwise.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the pad screen the result goes back as pay_result
		if (isPad) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finishWithResult(PayConstants.callMerchantTradeCancel);
			}
			return true;
		}
		// 若按返回键，则以交易取消结果结束
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
		}
		return true;
	}

	/** 将交易结果返回给调用方，然后finish本次activity */
	final void finishWithResult(String respCode, String errorCode, String errorMsg) {
		// Always uses result code 1. errorCode and respMsg are stored only for FAIL and UNKNOWN,
		// so for success or cancel any passed values are dropped and those keys are absent.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("respCode", respCode);
		if (PluginConfig.CALL_MERCHANT_TRADE_FAIL.equals(respCode)
				|| PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN.equals(respCode)) {
			bundle.putString("errorCode", errorCode);
			bundle.putString("respMsg", errorMsg);
		}
		intent.putExtras(bundle);
		this.setResult(1, intent);
		this.finish();
	}

	/** 按所有子项的高度和分隔线高度设置ListView的高度 */
	private static void fixListHeight(ListView listView) {

		// Sizes the list so every item shows without scrolling. Each item view is built, measured
		// with measure(0, 0) (an unspecified spec), and summed, with one divider added between
		// each pair. For example, three 60px rows and a 15px divider give 180 + 2 × 15 = 210px.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int height = 0;
		int adapterCount = adapter.getCount();
		for (int i = 0; i < adapterCount; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// Starts a ResumeWaitTask on a new thread, stamped with the current time, only when the
		// channel is Baidu and a prepay launch has succeeded; any other resume does nothing extra.
		if(payChannelType!=null && PluginConfig.CHANNEL_BAIDU.equals(payChannelType) && prepayStarted){
			Date date = new Date(System.currentTimeMillis());
			ResumeWaitTask thread=new ResumeWaitTask(this,date);
			Thread t=new Thread(thread);
			t.start();
		}
	}

	
	@Override
	protected void onStop() {
		// loading is null on the pad branch, hence the check. Dismissing on stop means the dialog
		// is not still showing when the activity comes back to the front.
		if (loading != null)
			loading.dismiss();
		super.onStop();
	}

	/** 用户选择交易渠道后，发起对应渠道的支付 */
	final void startChannelPay(String channelType) {
		// Phone-branch dispatcher. For a recognised code it shows loading, records payChannelType
		// and starts PayChannelTask with commonParams plus payChannelType=code. The prepay codes
		// go through PrepayLauncher instead and end as cancel if it is absent or throws. The
		// constant.equals(channelType) form means a null or unknown code changes only the message.
		loading.setMessage("支付通道连接中");
		if (PluginConfig.CHANNEL_UPMP.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_UPMP);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_UPMP);
			return;
		}
		if (PluginConfig.CHANNEL_ALIPAY.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_ALIPAY);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_ALIPAY);
			return;
		}
		if (PluginConfig.CHANNEL_WECHAT.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_WECHAT);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_WECHAT);
			return;
		}
		if (PluginConfig.CHANNEL_DOTPAY.equals(channelType)) {
			// The dialog is shown before the probe; on success this method returns with it still
			// showing.
			loading.show();
			try { //判断预付费插件是否存在
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher");
				// payChannelType changes only once the class is found, so a missing plugin leaves
				// the previous value in place.
				payChannelType = channelType;
				PrepayLauncher.start(this, commonParams, payData, PluginConfig.CHANNEL_DOTPAY);
				prepayStarted = true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if (PluginConfig.CHANNEL_RECHARGE.equals(channelType)) {
			loading.show();
			try {
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher");
				payChannelType = channelType;
				PrepayLauncher.start(this, commonParams, payData, PluginConfig.CHANNEL_RECHARGE);
				prepayStarted = true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if (PluginConfig.CHANNEL_WECHAT_ALT.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_WECHAT_ALT);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_WECHAT_ALT);
			return;
		}
		if (PluginConfig.CHANNEL_BAIDU.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_BAIDU);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_BAIDU);
			return;
		}
		if (PluginConfig.CHANNEL_QQ.equals(channelType)) {
			loading.show();
			payChannelType = channelType;
			StringBuffer paramsBuffer = new StringBuffer();
			paramsBuffer.append(commonParams).append("payChannelType=").append(PluginConfig.CHANNEL_QQ);
			new PayChannelTask(this).execute(paramsBuffer.toString(), PluginConfig.CHANNEL_QQ);
		}
	}

	/** 解析支付宝返回的结果串，转换为返回给商户的结果 */
	static HashMap parseAlipayResult(String result) {
		HashMap resultMap = new HashMap();
		// 取第一段的值并去掉两端的括号
		String status = result.split(";")[0].split("=")[1];
		// Worked trace: "k={9000};memo=x" gives first segment "k={9000}", then "{9000}", then
		// "9000", which means success. The value must be an integer with one wrapping character on
		// each side, or Integer.valueOf throws. 4000 and 8000 map to FAIL with PE005, 6002 to FAIL
		// with PE002, 6001 to cancel, and anything else to UNKNOWN with PE009.
		switch (Integer.valueOf(status.substring(1, status.length() - 1))) {
		case 4000:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			resultMap.put("errorCode", "PE005");
			resultMap.put("respMsg", "渠道交易失败");
			return resultMap;
		case 6001:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_CANCEL);
			return resultMap;
		case 6002:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			resultMap.put("errorCode", "PE002");
			resultMap.put("respMsg", "网络连接超时");
			return resultMap;
		case 8000:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			resultMap.put("errorCode", "PE005");
			resultMap.put("respMsg", "渠道交易失败");
			return resultMap;
		case 9000:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_SUCCESS);
			return resultMap;
		default:
			resultMap.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN);
			resultMap.put("errorCode", "PE009");
			resultMap.put("respMsg", "渠道其他未知失败");
			return resultMap;
		}
	}

	private static String BuildBaseParams(HashMap data){
		// Builds the same &-terminated prefix as commonParams, but with PluginConfig.deviceType as
		// the device type.
		StringBuffer sb=new StringBuffer();
		sb.append("appId=").append((String) data.get("appId")).append("&");
		sb.append("nowPayOrderNo=").append((String) data.get("nowPayOrderNo")).append("&");
		sb.append("orderSysReserveSign=").append((String) data.get("orderSysReserveSign")).append("&");
		sb.append("deviceType=").append(PluginConfig.deviceType).append("&");
		return sb.toString();
	}

	private ArrayList buildPayItemData(HashMap data){
		// Builds the same four PayItem rows that the phone branch of onCreate builds inline. The
		// amount converts fen to yuan, so 999 gives 9.99.
		String mhtName = (String) data.get("mhtName");
		String mhtOrderNo = (String) data.get("mhtOrderNo");
		String mhtOrderName = (String) data.get("mhtOrderName");
		int amt=Integer.valueOf((String) data.get("mhtOrderAmt")); //单位分
		double mhtOrderAmt=(double)amt/100;
		ArrayList<PayItem> list = new ArrayList<PayItem>();
		list.add(new PayItem("商户名称 ",mhtName));
		list.add(new PayItem("订单编号", mhtOrderNo));
		list.add(new PayItem("订单名称 ", mhtOrderName));
		list.add(new PayItem("付款金额 ", String.valueOf(mhtOrderAmt)));
		return list;		
	}

	private static void adjustListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// 列表中选中渠道后发起支付
	void launchChannel(String channelType){
		// Pad-branch dispatcher keyed on the PluginConfig agent types and baseParams. channelType
		// must be non-null, since equals is called on it; an unmatched type returns after only the
		// message change. Prepay types probe for PrepayLauncher and end as cancel if it is missing
		// or throws. The other types start PayLaunchTask with baseParams plus payChannelType=type.
		progressDialog.setMessage("支付通道连接中");
		if(channelType.equals(PluginConfig.upmpAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.upmpAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.upmpAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.alipayAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.alipayAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.alipayAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.wechatAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.wechatAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.wechatAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.prepayAgentType)){
			progressDialog.show();
			try { //判断预付费插件是否存在
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher");
				payChannelType=channelType;
				PrepayLauncher.start(this, baseParams, payData, PluginConfig.prepayAgentType);
				prepayStarted=true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if(channelType.equals(PluginConfig.rechargeAgentType)){
			progressDialog.show();
			try { //判断预付费插件是否存在
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.launch.PrepayLauncher");
				payChannelType=channelType;
				PrepayLauncher.start(this, baseParams, payData, PluginConfig.rechargeAgentType);
				prepayStarted=true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if(channelType.equals(PluginConfig.wechatPluginAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.wechatPluginAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.wechatPluginAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.baiduAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.baiduAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.baiduAgentType);
		}
	}

	// 取结果串第一段 key={code} 中的状态码，转换为返回给商户的结果
	static HashMap parseResultStatus(String result){
		// Same parsing and code mapping as parseAlipayResult, with a typed map; for example,
		// "s={6002};x" gives FAIL with PE002.
		HashMap<String, String> map=new HashMap<String, String>();
		String status=result.split(";")[0].split("=")[1];
		switch(Integer.valueOf(status.substring(1, status.length()-1))){
		case 4000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
			return map;
		case 6001:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_CANCEL);
			return map;
		case 6002:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE002");
			map.put("respMsg", "网络连接超时");
			return map;
		case 8000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
			return map;
		case 9000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_SUCCESS);
			return map;
		default:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN);
			map.put("errorCode", "PE009");
			map.put("respMsg", "渠道其他未知失败");
			return map;
		}
	}
	
	// 按渠道返回码结束支付
	void finishWithChannelCode(int code){
		// Maps the channel status: 0 is success, 1 is FAIL PE005, 2 is cancel, 3 is FAIL PE006, 4
		// is FAIL PE007, and any other value is FAIL PE009 (so 7 and -1 both end as PE009). The
		// map only carries values into finishWithResult.
		HashMap<String, String> map=new HashMap<String, String>();
		if(code==0){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_SUCCESS);
		}else if(code==1){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
		}else if(code==2){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_CANCEL);
		}else if(code==3){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE006");
			map.put("respMsg", "渠道不支持此种支付方式");
		}else if(code==4){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE007");
			map.put("respMsg", "渠道Token验证失效");
		}else{
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE009");
			map.put("respMsg", "渠道其他未知错误");
		}
		finishWithResult(map.get("respCode"), map.get("errorCode"), map.get("respMsg"));
	}

	/** 百度钱包支付结果回调 */
	static class BaiduPayCallBack implements PayCallBack {
		final PayMethodActivity activity;

		BaiduPayCallBack(PayMethodActivity activity) {
			this.activity = activity;
		}

		public boolean isHideLoadingDialog() {
			return true;
		}

		public void onPayResult(int statusCode, String payDesc) {
			// Set before finishing, so the flag is already true when the activity closes.
			activity.payReturned = true;
			activity.finishWithChannelCode(statusCode);
		}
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
		// channelDispOrder must be non-null. The part of each comma entry before | is the code,
		// and only the PayConstants upmp and alipay agent types are kept.
		String[] channels = channelStr.split(",");

		// 渠道Key数组
		channelKeys = new SparseArray();

		// 渠道列表
		ArrayList channelList = new ArrayList();
		// 支付渠道标志图片
		Bitmap alipayLogo = PluginTools.loadAssetBitmap(
				PayMethodActivity.this, "alipay_logo.png", 120, 30);
		// Pad logos are loaded from assets at 120 by 30, unlike the 80 by 50 used by
		// buildChannels.
		Bitmap upmpLogo = PluginTools.loadAssetBitmap(
				PayMethodActivity.this, "upmp_logo.png", 120, 30);

		// 根据APP支持的渠道,在列表中展示
		int i = 0;
		// i advances only for kept channels, so the keys stay dense. For the order upmp, other,
		// alipay, the list has two rows and channelKeys maps 0 to the upmp code and 1 to the
		// alipay code.
		for (String channel : channels) {
			HashMap hashItem = new HashMap();
			String payChannelType = channel.split("\\|")[0];
			if (payChannelType.equals(PayConstants.upmpAgentType)) {
				hashItem.put("pay_img", upmpLogo);
				channelList.add(hashItem);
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
		// Mutates and returns the same list, adding two title/value rows at its end;
		// removeMerchantInfo removes exactly these two.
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
		// Removes the last two rows. With four rows, index 2 goes first, leaving three, then index
		// 2 again. The list needs at least two rows, or remove throws.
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
		// Same {code} extraction as parseAlipayResult, but it returns a PayConstants pay_result
		// string. Only 9000 is success and only 6001 is cancel; every other code, listed or not,
		// is fail.
		String resultStatus = result.split(";")[0].split("=")[1];
		// 去掉状态码两侧的包裹字符
		int statusCode = Integer.valueOf(resultStatus.substring(1,
				resultStatus.length() - 1));
		StringBuffer tmpBuffer = new StringBuffer();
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
		// Builds the pad screen: a vertical panel with weightSum 10 holding a title bar above a
		// content row, with order details on one side and the channel list with a confirm button
		// on the other. It reads screenHeight and payData, so it runs after onCreate has set them.
		// When isPad is true it appends the merchant rows to orderList.
		final PayMethodActivity self = PayMethodActivity.this;
		self.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 总画面
		LinearLayout panelLayout = new LinearLayout(self);
		panelLayout.setWeightSum(10.0f);
		self.setContentView(panelLayout);
		panelLayout.setOrientation(LinearLayout.VERTICAL);

		// 放置Title Bar的容器
		LinearLayout titleBarLayout = panelLayout;
		LinearLayout.LayoutParams params_titleBar = null;
		RelativeLayout titleContainer = new RelativeLayout(self);
		// The same rgb value is used for the bar, the back button and the title text background,
		// so they form one strip.
		titleContainer.setBackgroundColor(Color.rgb(44, 62, 80));
		// The title takes 1.20 of the panel's weightSum of 10 on a pad and 0.78 otherwise, against
		// content weights of 9.0 and 9.3 below.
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
		// Text size in dp scales with screen height in dp: 800dp gives a 44dp title on a pad and
		// 36dp otherwise.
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
			// On a pad the content row has weightSum 3: order details take weight 1 and the
			// channel side weight 2, which is one third and two thirds of the width.
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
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
			// Appended before the adapter is built, so the merchant name and order number show as
			// the last two detail rows.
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
				1));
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

		// The adapter gets orderList itself, including the rows appended above.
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
			// Expand/collapse toggle, added only when not on a pad. ExpandClickListener receives
			// the image view and both bitmaps, and the view starts on the open image.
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
		// Within weightSum 10, the channel list takes 8.5 and the confirm button 1.5 on a pad; the
		// heading above has a fixed height of 70dp.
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
		// 160dp side margins narrow the button towards the middle of the panel.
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
		// Added without params, so the params set on contentLayout at 951 apply.
		panelLayout.addView(contentLayout);

	}

	// 帮助方法，结束当前Activity，传递支付结果
	void finishWithResult(String result) {
		// Pad result form: a single pay_result string with result code 1 and no respCode; the
		// callers in this class pass the PayConstants callMerchantTrade values.
		Intent i = new Intent();
		Bundle resultBundle = new Bundle();
		resultBundle.putString("pay_result", result);
		i.putExtras(resultBundle);
		// setResult(支付结束标识码,包含结果的Intent)
		setResult(1, i);
		finish();
	}
}
