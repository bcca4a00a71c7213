package com.bramelio.plugin.example;

import static org.robolectric.Shadows.shadowOf;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.presenter.PayMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServer;

/**
 * The pay plugin's example: the merchant activity pays against the local server and prints the
 * result it receives (the Alipay stand-in answers unpaid: cancel). Run alone with -Dtest=PluginPayExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPayExample {

	@Test
	public void run() throws Exception {
		PluginTestSupport.resetCache();
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
		final MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		System.out.println("Plugin opened " + shadowOf(merchant).peekNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(PayMethodActivity.class, shadowOf(merchant).getNextStartedActivity()).setup();
		PluginTestSupport.idleUntil(() -> merchant.result != null);
	}
}
