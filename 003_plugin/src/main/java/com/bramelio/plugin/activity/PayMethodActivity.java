package com.bramelio.plugin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bramelio.plugin.conf.Colors;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.inner_plugin.prepay_plugin.api.PrepayPlugin;
import com.bramelio.plugin.ui.layout.OrderInfoLayout;
import com.bramelio.plugin.ui.paymethod.PayMethodAdapter;
import com.bramelio.plugin.paymethod.channel.Channel;
import com.bramelio.plugin.paymethod.channel.ChannelRow;
import com.bramelio.plugin.paymethod.channel.InfoItem;
import com.bramelio.plugin.ui.paymethod.data.ChannelRowData;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 支付方式选择，加载交易渠道数据，然后转到对应渠道。 支持预支付插件方式的交易流向
 * 
 */
public class PayMethodActivity extends Activity {
	/** 上下文传入参数 */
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

	Boolean prepayStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题
		setTheme(16973839);
		// requestWindowFeature must be called before setContentView, which runs only at the end of
		// the list branch.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// The "PAY_DATA" extra must be a HashMap; without it the reads below throw a
		// NullPointerException.
		payData = (HashMap) getIntent().getSerializableExtra("PAY_DATA");

		appId = (String) payData.get("appId");
		mhtOrderNo = (String) payData.get("mhtOrderNo");
		// Every pair ends with "&", so the payChannelType pair is appended directly, e.g.
		// "appId=A&nowPayOrderNo=N&orderSysReserveSign=S&deviceType=D&payChannelType=X".
		StringBuffer commParamsBuffer = new StringBuffer();
		commParamsBuffer.append("appId=").append((String) payData.get("appId")).append("&");
		commParamsBuffer.append("nowPayOrderNo=").append((String) payData.get("nowPayOrderNo"))
				.append("&");
		commParamsBuffer.append("orderSysReserveSign=").append((String) payData.get("orderSysReserveSign"))
				.append("&");
		commParamsBuffer.append("deviceType=").append(PluginConfig.DEVICE_TYPE).append("&");
		commonParams = commParamsBuffer.toString();
		loading = new ProgressDialog(this, 3);
		loading.setMessage("支付安全环境扫描");
		loading.setCancelable(false);

		payChannelType = (String) payData.get("payChannelType");
		StringBuffer paramsBuffer = null;
		// A preset channel skips the selection list and starts payment at once; a null or empty
		// value shows the list instead.
		if (payChannelType != null && !"".equals(payChannelType)) {
			paramsBuffer = new StringBuffer();
			// UPMP, Alipay, both WeChat codes, Baidu and QQ all go through PayChannelTask with the
			// same parameter string; only DOTPAY and RECHARGE use PrepayPlugin.
			if (PluginConfig.CHANNEL_UPMP.equals(payChannelType) || PluginConfig.CHANNEL_ALIPAY.equals(payChannelType)) {
				// 交易渠道为银联或者支付宝
				loading.show();
				paramsBuffer.append(commonParams).append("payChannelType=").append(payChannelType);
				new PayChannelTask(this).execute(paramsBuffer.toString(), payChannelType);
			} else if (PluginConfig.CHANNEL_DOTPAY.equals(payChannelType) || PluginConfig.CHANNEL_RECHARGE.equals(payChannelType)) {
				// Class.forName throws if the prepay plugin is not packaged; that, or any
				// exception from pay, ends the trade as cancelled.
				try {
					Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.api.PrepayPlugin");
					PrepayPlugin.pay(this, commonParams, payData, payChannelType);
					// Set only after pay returns without throwing; onResume reads it.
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
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE001", "插件不支持该渠道交易");
			}
		} else {
			ArrayList orderInfoItems = new ArrayList();
			String mhtName = (String) payData.get("mhtName");
			String mhtOrderNo = (String) payData.get("mhtOrderNo");
			String mhtOrderName = (String) payData.get("mhtOrderName");
			// mhtOrderAmt is an integer amount in cents: "1234" gives 12.34, and "100" gives
			// "1.0". Non-numeric or out-of-int-range text throws NumberFormatException.
			double tmp = Integer.valueOf((String) payData.get("mhtOrderAmt")) / 100.00d;
			String mhtOrderAmt = String.valueOf(tmp);

			orderInfoItems.add(new InfoItem("商户名称 ", mhtName));
			orderInfoItems.add(new InfoItem("订单编号", mhtOrderNo));
			orderInfoItems.add(new InfoItem("订单名称 ", mhtOrderName));
			orderInfoItems.add(new InfoItem("付款金额 ", mhtOrderAmt));

			ArrayList channelRows = buildChannels(payData);
			PluginConfig.init(this.getApplicationContext());
			OrderInfoLayout layout = new OrderInfoLayout(this, orderInfoItems);

			RelativeLayout top = layout.getRootLayout();
			LinearLayout ll = layout.getContentLayout();

			TitleView tv = new TitleView(this, "请选择支付方式");
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
					1.0f);
			llparams.topMargin = PluginTools.dip2px(8.0f);
			ll.addView(tv, llparams);

			RelativeLayout tl = new RelativeLayout(this);
			tl.setGravity(Gravity.CENTER);
			tl.setBackgroundColor(Colors.white);
			LinearLayout.LayoutParams paramsto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
					9.0f);

			ListView lv = new ListView(this);

			lv.setDivider(null);
			lv.setFocusable(true);
			lv.setDividerHeight(PluginTools.dip2px(15.0f));
			ChannelRowData data = new ChannelRowData(channelRows, new ChannelClickListener(this));
			lv.setAdapter(new PayMethodAdapter(data, this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = PluginTools.dip2px(24.0f);
			params.rightMargin = PluginTools.dip2px(24.0f);
			tl.addView(lv, params);
			ll.addView(tl, paramsto);
			// Must run after tl.addView, since it edits the layout params the parent assigned to
			// the ListView.
			fixListHeight(lv);
			this.setContentView(top);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String respCode = null;
		String errorCode = null;
		String respMsg = null;
		// A null Intent is reported as unknown, not as cancelled.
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
			respCode = data.getExtras().getString("respCode");
			errorCode = data.getExtras().getString("errorCode");
			respMsg = data.getExtras().getString("respMsg");
			finishWithResult(respCode, errorCode, respMsg);
			return;
		}
	}

	/** 构建 交易渠道项集合 */
	private ArrayList buildChannels(HashMap payData) {
		String channels = (String) payData.get("channelDispOrder");
		// Expected format is "code|name,code|name,..." in display order; an entry without "|"
		// throws ArrayIndexOutOfBoundsException.
		String orderChannels[] = channels.split(",");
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
			Channel ch = null;
			// split takes a regular expression, so the bar must be escaped.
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
			// An unknown code leaves ch null, and addChannel drops it.
			if (PluginConfig.CHANNEL_QQ.equals(channelCode))
				ch = new Channel(channelRow, qqLogo, channelName, channelCode);
			// A row is flushed only when the next entry arrives, so 7 known channels give rows of
			// 3, 3 and 1. The last row is added even when empty: three known codes followed by an
			// unknown one give rows of 3 and 0.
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 若按返回键，则以交易取消结果结束
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
		}
		// Every key is consumed, not only back, so the default key handling in Activity never
		// runs.
		return true;
	}

	/** 将交易结果返回给调用方，然后finish本次activity */
	final void finishWithResult(String respCode, String errorCode, String errorMsg) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("respCode", respCode);
		// errorCode and respMsg are sent only for fail and unknown; for success and cancel they
		// are dropped even if passed.
		if (PluginConfig.CALL_MERCHANT_TRADE_FAIL.equals(respCode)
				|| PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN.equals(respCode)) {
			bundle.putString("errorCode", errorCode);
			bundle.putString("respMsg", errorMsg);
		}
		intent.putExtras(bundle);
		// The result code is always 1; the caller reads the outcome from respCode.
		this.setResult(1, intent);
		this.finish();
	}

	/** 按所有子项的高度和分隔线高度设置ListView的高度 */
	private static void fixListHeight(ListView listView) {

		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int height = 0;
		int adapterCount = adapter.getCount();
		for (int i = 0; i < adapterCount; i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100px give 300 plus two divider heights, one between each pair of
		// rows.
		params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// Each resume that passes this check starts a new checker thread stamped with the current
		// time.
		if(payChannelType!=null && PluginConfig.CHANNEL_BAIDU.equals(payChannelType) && prepayStarted){
			Date date = new Date(System.currentTimeMillis());
			new Thread(new PayResultChecker(this, date)).start();
		}
	}

	
	@Override
	protected void onStop() {
		// Dismissing here keeps the dialog from staying attached to a window that is going away.
		if (loading != null)
			loading.dismiss();
		super.onStop();
	}

	/** 用户选择交易渠道后，发起对应渠道的支付 */
	final void startChannelPay(String channelType) {
		// An unknown channelType matches no branch and returns without showing loading or starting
		// a payment.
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
		// loading is shown before the plugin probe, and payChannelType is recorded only once the
		// class is found.
		if (PluginConfig.CHANNEL_DOTPAY.equals(channelType)) {
			loading.show();
			try {
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.api.PrepayPlugin");
				payChannelType = channelType;
				PrepayPlugin.pay(this, commonParams, payData, PluginConfig.CHANNEL_DOTPAY);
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
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.api.PrepayPlugin");
				payChannelType = channelType;
				PrepayPlugin.pay(this, commonParams, payData, PluginConfig.CHANNEL_RECHARGE);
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
		// Expects the first ";"-separated segment as key={code}: "x={9000}" yields "{9000}", and
		// dropping the first and last characters gives 9000. A segment without "=" or a
		// non-numeric code throws.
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
}
