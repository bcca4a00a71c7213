/*
 * Implements the middleware float-button interface by forwarding show and hide to the shared
 * SDKCore, which adds or removes the SDK's floating ball.
 */
package com.torvedor.ysdk_af;

import android.app.Activity;

import com.dratedex.middleware.IFloatButton;

public class SDKFloat implements IFloatButton {
	private Activity context;
	public SDKFloat(Activity context) {
		this.context = context;
	}

	@Override
	public void hideFloat(Activity activity) {
		System.out.println("onFloatHide");
		SDKCore.getInstance().floatHide(activity);
	}

	@Override
	public void showFloat(Activity activity) {
		System.out.println("onFloatShow");
		SDKCore.getInstance().floatShow(activity);
	}

}
