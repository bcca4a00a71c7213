/*
 * Callbacks to which a host Application forwards its create, base-context attach and
 * configuration-change events.
 */
package com.dratedex.middleware;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {
	public void onProxyCreate();
	public void onProxyAttachBaseContext(Context base);
	public void onProxyConfigurationChanged(Configuration newConfig);
}
