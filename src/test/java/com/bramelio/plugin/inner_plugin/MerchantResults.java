package com.bramelio.plugin.inner_plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ServerConfig;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/** The merchant's side in the sub-plugin tests: the results it is given, as "respCode errorCode". */
public class MerchantResults implements ReceivePayResult {
	public final List<String> results = new ArrayList<String>();

	public static MerchantResults register() {
		MerchantResults merchant = new MerchantResults();
		MessageCache.getInstance().setMerchantCallResultReceive(merchant);
		return merchant;
	}

	/** Initialises the plugin, points it at the local server, and registers a fresh merchant. */
	public static MerchantResults registerAtLocalServer(Application app) throws Exception {
		BramelioPlugin.getInstance().init(app);
		PluginConfig.context = app;
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
		return register();
	}

	@Override
	public synchronized void onPayResult(String respCode, String errorCode, String respMsg) {
		results.add(errorCode == null ? respCode : respCode + " " + errorCode);
	}

	/**
	 * Runs the main looper until a result has come (the trade query runs on a worker thread, the
	 * QQ page's timeout after 10 s).
	 */
	public List<String> await() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (results.isEmpty()) {
			if (System.currentTimeMillis() > deadline) {
				fail("no result reached the merchant");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return results;
	}
}
