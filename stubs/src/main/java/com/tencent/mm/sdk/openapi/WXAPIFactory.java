// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (outside code that no
// registry serves). The API it makes reports pay support when the WeChat client
// (package com.tencent.mm) is installed on the device.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppSupportAPI() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}
}
