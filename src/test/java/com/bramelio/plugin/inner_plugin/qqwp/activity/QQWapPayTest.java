package com.bramelio.plugin.inner_plugin.qqwp.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.inner_plugin.MerchantResults;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LocalServer;
import stubs.server.PluginServer;

/** QQ wallet: the voucher page hands over to QQ, and the return asks the server for the trade. */
@RunWith(RobolectricTestRunner.class)
public class QQWapPayTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MerchantResults merchant;

	@Before
	public void setUp() throws Exception {
		BramelioPlugin.getInstance().init(app);
		PluginConfig.context = app;
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
		merchant = MerchantResults.register();
	}

	@Test
	public void aPaidOrderReachesTheMerchantAsSuccess() throws Exception {
		PluginServer.markPaid("app01", "qq-paid");
		assertEquals(asList("00"), payInQQ("qq-paid"));
	}

	@Test
	public void anUnpaidOrderReachesTheMerchantAsCancel() throws Exception {
		assertEquals(asList("02"), payInQQ("qq-unpaid"));
	}

	/** Starts the screen as the pay screen does, goes from the voucher page to QQ and comes back. */
	private List<String> payInQQ(String mhtOrderNo) throws Exception {
		String voucher = LocalServer.start().baseUrl() + "/qq?order=" + mhtOrderNo;
		Intent intent = new Intent(app, QQWapPayActivity.class);
		intent.putExtra("appId", "app01");
		intent.putExtra("mhtOrderNo", mhtOrderNo);
		intent.putExtra("payVoucher", voucher);
		ActivityController<QQWapPayActivity> screen = Robolectric.buildActivity(QQWapPayActivity.class, intent).setup();
		QQWapPayActivity activity = screen.get();
		assertEquals(voucher, shadowOf(activity.webView).getLastLoadedUrl());

		// Robolectric's WebView loads no page: the server's redirect goes to the page's client as a
		// WebView would hand it over.
		HttpURLConnection page = (HttpURLConnection) new URL(voucher).openConnection();
		page.setInstanceFollowRedirects(false);
		String qq = page.getHeaderField("Location");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, qq));
		assertEquals(qq, shadowOf(app).getNextStartedActivity().getDataString());

		screen.pause().stop().restart().start().resume();
		return merchant.await();
	}
}
