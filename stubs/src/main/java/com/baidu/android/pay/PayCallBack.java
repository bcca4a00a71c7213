// Stand-in for the Baidu wallet SDK's callback interface com.baidu.android.pay.PayCallBack
// (outside code that no registry serves): the members its callers implement.
package com.baidu.android.pay;

public interface PayCallBack {

	void onPayResult(int statusCode, String payDesc);

	boolean isHideLoadingDialog();
}
