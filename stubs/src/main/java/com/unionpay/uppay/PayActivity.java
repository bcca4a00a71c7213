// Stand-in for the UnionPay SDK's pay screen com.unionpay.uppay.PayActivity (outside code that no
// registry serves). It returns at once with the extra "pay_result": "cancel" (unpaid), or
// "success" when a test has called UPPayAssistEx.setPaid(true).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", UPPayAssistEx.takePaid() ? "success" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
