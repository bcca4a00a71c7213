// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (outside code that no
// registry serves): only the version check its callers make.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Whether the installed WeChat client supports the pay API. */
	boolean isWXAppSupportAPI();
}
