/*
 * Implements the middleware pay interface by passing each order and its response to
 * SDKCore.doSdkPay, which fetches a server order before starting the SDK payment.
 */
package com.torvedor.ysdk_af;

import android.app.Activity;

import com.dratedex.middleware.IPay;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.Response;

public class SDKPay implements IPay {
	private Activity context;
	public SDKPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(Order data,Response<Null> response) {
		
		SDKCore.getInstance().doSdkPay(data,response);
		System.out.println("调用SDK的方法了");
	}

}
