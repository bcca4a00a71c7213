package com.fentenix.example;

import android.app.Activity;
import android.os.Bundle;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;

/** The merchant's part: sets up the pay SDK, starts a pay and prints the result it gets back. */
public class MerchantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FenteNix.init(this, FenteNix.PORTRAIT, "demo-app");
		FenteNix.startPay(this, "order-1001", new AccountBean("player-1"), new IPayResultCallback() {
			@Override
			public void onPayResult(int code, String transNo, String info) {
				System.out.println("onPayResult: code=" + code + " transNo=" + transNo + " info=" + info);
			}
		});
	}
}
