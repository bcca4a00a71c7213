package com.bramelio.plugin.activity;

import android.os.AsyncTask;

import com.bramelio.plugin.constants.PayConstants;
import com.bramelio.plugin.utils.HttpUtils;
import com.bramelio.plugin.utils.PluginTools;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * 请求支付流程务的异步任务
 * 
 *
 */
final class PayRequestTask extends AsyncTask {
	final PayMethodActivity activity;

	/**
	 * Handle payment failure
	 */
	private void onPayFailed() {
		activity.loadingDialog.dismiss();
		activity.finishWithResult(PayConstants.callMerchantTradeFail);
	}

	/**
	 * Handle payment success/failure after load completion
	 * 
	 * @param data
	 */
	protected final void onPostExecute(Object data) {
		// Runs on the UI thread. Going on needs a response with a responseCode equal to
		// serverHandleSuccess; any other case dismisses the dialog and ends with the fail code.
		HashMap payProperties = (HashMap) data;
		if (payProperties == null) {
			onPayFailed();
			return;
		}
		// responseCode
		if (!payProperties.containsKey("responseCode")) {
			onPayFailed();
			return;
		}
		if (!((String) payProperties.get("responseCode"))
				.equals(PayConstants.serverHandleSuccess)) {
			onPayFailed();
			return;
		}
		// Start payment
		activity.loadingDialog.dismiss();
		// A channel type matching neither branch leaves the activity open with the dialog
		// dismissed. Alipay runs on LegacyAliPayThread, which posts its result back through a Handler.
		if (((String) payProperties.get("payChannelType"))
				.equals(PayConstants.upmpAgentType)) {
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null,
					null, (String) payProperties.get("payVoucher"), PayConstants.upmpAgentMode);
		} else if (((String) payProperties.get("payChannelType"))
				.equals(PayConstants.alipayAgentType)) {
			new LegacyAliPayThread(this, payProperties).start();
		}
	}

	/**
	 * Load payment information in the background thread
	 * 
	 * @param data
	 */
	protected final Object doInBackground(Object... data) {
		// Expects exactly [query, channelType], as passed by ConfirmClickListener.
		String[] params = (String[]) data;
		String skinParams = params[0];
		String payChannel = params[1];

		HashMap payProperties = new HashMap();
		StringBuilder funcodeBuilder = new StringBuilder();
		funcodeBuilder.append(skinParams);
		// The body becomes, for example, "...&payChannelType=T&funcode=F".
		funcodeBuilder.append("&funcode=");
		funcodeBuilder.append(PayConstants.getPayVouchFunCode);

		String payVouchStr = HttpUtils.post(
				PayConstants.devPlatTradeServerUrl,
				funcodeBuilder.toString());
		HashMap responseBean = payVouchStr == null ? null : PluginTools
				.parseResponse(payVouchStr, true);
		// A null HTTP reply and a null parse result both return null, which onPostExecute treats
		// as failure.
		if (responseBean == null) {
			return null;
		}
		payProperties.putAll(responseBean);
		// Put after putAll so the locally chosen channel overrides any payChannelType in the
		// server reply.
		payProperties.put("payChannelType", payChannel);
		return payProperties;
	}

	PayRequestTask(PayMethodActivity activity) {
		super();
		this.activity = activity;
	}

}
