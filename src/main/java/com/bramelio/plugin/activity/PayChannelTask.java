/*
 * Runs one payment attempt for a chosen channel. It shows the activity's loading dialog, then
 * fetches a pay voucher off the main thread with DevPlatTradeClient.getPayVouch and tags it with
 * the channel type. Back on the main thread it hides the dialog and either reports a failure
 * through finishWithResult or hands the voucher to the matching channel launcher. Each launcher
 * first probes for its SDK class with Class.forName, sets prepayStarted once the launch call
 * returns, and finishes with a cancel result on any exception.
 */
package com.bramelio.plugin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

// 1. 显示loading。  2. 请求支付凭证。3.调用不同的支付渠道。  4. 关闭loading。 
public final class PayChannelTask extends AsyncTask {

	final PayMethodActivity activity;

	public PayChannelTask(PayMethodActivity activity){
		this.activity = activity;
	}
	@Override
	protected final void onPreExecute() {
		if (activity.loading != null){
			activity.loading.show();
		}
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// params must be a real String array, with the payment parameter string at index 0 and the
		// channel type at index 1; a plain Object array fails these casts.
		String payParams = ((String[]) params)[0];
		String payChannelType = ((String[]) params)[1];
		// A failed voucher request yields null here, which onPostExecute reports as PE002.
		HashMap vouPayOrderInfo = DevPlatTradeClient.getPayVouch(payParams);
		if(vouPayOrderInfo == null){
			return null;
		}
		// Copying into a new map lets the channel type travel with the server fields; a server key
		// named payChannelType would be replaced by the caller's value.
		HashMap str = new HashMap();
		str.putAll(vouPayOrderInfo);
		str.put("payChannelType", payChannelType);
		return str;
	}

	protected final void onPostExecute(Object result) {
		HashMap response = (HashMap) result;
		if (activity.loading != null){
			activity.loading.dismiss();
		}
		if (response == null) {
			activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
			return;
		}
		if (!response.containsKey("responseCode")
				|| !response.containsKey("payChannelType")) {
			activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络连接超时");
			return;
		}
		// For A002, responseMsg is read as "code#message": "X1#msg" splits into two parts and
		// finishes with code X1. Any other shape falls back to PE010 with the raw message,
		// including "a#b#c" or a null message, which String.valueOf turns into "null".
		if ("A002".equals(response.get("responseCode"))) {
			String errMsg = (String) response
					.get("responseMsg");
			String[] errInfo = String.valueOf(errMsg).split("#");
			if (errInfo.length == 2) {
				activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, 
						errInfo[0], errInfo[1]);
				return;
			}
			activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, 
					"PE010",
					(String) response.get("responseMsg"));
			return;
		}
		if ("A003".equals(response.get("responseCode"))) {
			activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, 
					"PE003",
					"现在支付接口启动支付失败");
			return ;
		}
		//正常处理，  直接吊取支付渠道，调用支付
		activity.loading.dismiss();
		// A channel type matching none of the constants falls through every branch below without
		// starting a payment or finishing the activity.
		String payChannel = (String) response.get("payChannelType");
		// 微信支付
		if (PluginConfig.CHANNEL_WECHAT_WP.equals(payChannel)) {
			try {
				// The probe turns a missing channel class into a caught exception, so the activity
				// finishes with CALL_MERCHANT_TRADE_CANCEL rather than a failure code.
				Class.forName("com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity");
				Intent intent = new Intent(activity, WeChatNotifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("payVoucher",
						(String) response.get("payVoucher"));
				bundle.putString("appId",activity.appId);
				bundle.putString("mhtOrderNo",activity.mhtOrderNo);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0); //执行startActivityForResult 返回到onActivityResult中
				// prepayStarted is set only after the launch call has returned without throwing.
				activity.prepayStarted = true;
			} catch (Exception e) {
				Log.e("bramelio", "未找到微信包" + e.getMessage());
				activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
			}
		}		
		// 银联插件支付
		if (PluginConfig.CHANNEL_UNIONPAY.equals(payChannel)) {
			try {
				Class.forName("com.unionpay.UPPayAssistEx");
				// The voucher is passed as the transaction argument, together with
				// PluginConfig.UNIONPAY_MODE.
				UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null,
						null, (String) response.get("payVoucher"), PluginConfig.UNIONPAY_MODE);
				activity.prepayStarted = true;
			} catch (Exception e) {
				Log.e("bramelio", "未找到银联包" + e.getMessage());
				activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
			}
		}
		// 支付宝插件支付
		if (PluginConfig.CHANNEL_ALIPAY.equals(payChannel)) {
			try {
				Class.forName("com.alipay.sdk.app.PayTask");
				// The call runs on a separately started thread that receives the whole response
				// map, so prepayStarted is set before that thread finishes.
				new AlipayThread(activity, response).start();
				activity.prepayStarted = true;
			} catch (Exception e) {
				Log.e("bramelio", "未找到支付宝包" + e.getMessage());
				activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
			}
		}
		// 微信支付（WXPayEntryActivity）
		if (PluginConfig.CHANNEL_WECHAT_PG.equals(payChannel)) {
			try {
				Class.forName("com.bramelio.plugin.inner_plugin.wechatpg.activity.WXPayActivity");
				Intent intent1 = new Intent();
				String pkg = activity.getPackageName();
				// The entry activity is addressed by name inside the host package, so a host
				// package a.b needs a.b.wxapi.WXPayEntryActivity; the probe above checks a
				// different class.
				ComponentName cn = new ComponentName(pkg, pkg
						+ ".wxapi.WXPayEntryActivity");
				intent1.setComponent(cn);
				Bundle bundle1 = new Bundle();
				bundle1.putString("appId", activity.appId);
				bundle1.putString("mhtOrderNo", activity.mhtOrderNo);
				bundle1.putString("payVoucher",
						(String) response.get("payVoucher"));
				intent1.putExtras(bundle1);
				activity.startActivityForResult(intent1, 0);
				activity.prepayStarted = true;
			} catch (Exception e) {
				Log.e("bramelio", "未找到微信包" + e.getMessage());
				activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
			}
		}
		// 百度钱包支付
		if (PluginConfig.CHANNEL_BAIDU.equals(payChannel)) {
	        try {
			    Class.forName("com.baidu.paysdk.api.BaiduPay");
	            BaiduPay baiduPay = BaiduPay.getInstance();
	            // An empty options map is passed, and the outcome arrives through the
	            // BaiduPayCallBack bound to this activity.
	            HashMap map = new HashMap();
	            baiduPay.doPay(activity, (String) response.get("payVoucher"), new PayMethodActivity.BaiduPayCallBack(activity), map);
	            activity.prepayStarted = true;
	        } catch (Exception e) {
	            Log.e("bramelio", "未找到百度包" + e.getMessage());
	            activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
	        }
	    }
		// QQ支付
		if (PluginConfig.CHANNEL_QQ.equals(payChannel))
        {
            try
            {
                Class.forName("com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
                // Carries the same appId, mhtOrderNo and payVoucher extras as the other
                // activity-based channels and starts with request code 0.
                Intent intent = new Intent(activity, QQWapPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", activity.appId);
                bundle.putString("mhtOrderNo", activity.mhtOrderNo);
                bundle.putString("payVoucher", (String) response.get("payVoucher"));
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 0);
                activity.prepayStarted = true;
            }
            catch (Exception e)
            {
                Log.e("bramelio", (new StringBuilder("\u672A\u627E\u5230QQ\u5305")).append(e.getMessage()).toString());
                activity.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
            }
        }
	}
}
