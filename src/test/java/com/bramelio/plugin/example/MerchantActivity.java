package com.bramelio.plugin.example;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

/**
 * The merchant's part of a payment: sets a receiver, initialises the plugin and pays with a pay
 * string (the intent's "payString", else an order for the Alipay channel), then prints the result.
 */
public class MerchantActivity extends Activity implements ReceivePayResult {

	public static final String PAY_STRING = "appId=1001&mhtOrderNo=ORDER0001&mhtOrderName=GoldCoins"
			+ "&mhtOrderType=01&mhtCurrencyType=156&mhtOrderAmt=600&mhtOrderDetail=600GoldCoins"
			+ "&mhtOrderStartTime=20261216120000&notifyUrl=http://merchant.example/notify&mhtCharset=UTF-8"
			+ "&payChannelType=12";

	public String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payString = getIntent().getStringExtra("payString");
		BramelioPlugin.getInstance().setCallResultReceiver(this).init(this)
				.pay(payString != null ? payString : PAY_STRING);
	}

	@Override
	public void onPayResult(String respCode, String errorCode, String respMsg) {
		result = respCode + (errorCode != null ? " " + errorCode : "") + (respMsg != null ? " " + respMsg : "");
		System.out.println("Merchant received pay result: respCode=" + respCode + ", errorCode=" + errorCode
				+ ", respMsg=" + respMsg);
	}
}
