/*
 * Drives QQWapPayActivity the way the pay screen starts it, with appId, mhtOrderNo and a voucher
 * URL on LocalServer that the activity's WebView loads. payInQQ reads the server's redirect by
 * hand and hands it to the page's WebViewClient, which starts QQ. It then replays the lifecycle
 * back to resume, which ends in a trade query whose result reaches the MerchantResults receiver.
 * Other tests fire the page callbacks directly to reach the page timer: an unanswered page reports
 * a timeout, and a second page start cancels the first page's Timer.
 */
package com.bramelio.plugin.inner_plugin.qqwp.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.bramelio.plugin.inner_plugin.MerchantResults;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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
		// Each test gets a new merchant receiver and a plugin pointed at LocalServer, so results
		// from other tests cannot leak in.
		merchant = MerchantResults.registerAtLocalServer(app);
	}

	@Test
	public void aPaidOrderReachesTheMerchantAsSuccess() throws Exception {
		// The order is marked paid before the flow, so the trade query on return finds it paid and
		// the merchant gets 00.
		PluginServer.markPaid("app01", "qq-paid");
		assertEquals(asList("00"), payInQQ("qq-paid"));
	}

	@Test
	public void anUnpaidOrderReachesTheMerchantAsCancel() throws Exception {
		// Nothing marks this order paid, so the query on return reports cancel (02).
		assertEquals(asList("02"), payInQQ("qq-unpaid"));
	}

	@Test
	public void aPageThatNeverHandsOverToQQEndsInTheTimeoutResult() throws Exception {
		QQWapPayActivity activity = start("qq-stuck").get();
		// Only onPageStarted fires and the URL is never handed to QQ, so the page's timer runs out
		// and the merchant receives 01 PE002.
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, voucher("qq-stuck"), null);
		assertEquals(asList("01 PE002"), merchant.await());
	}

	@Test
	public void aRedirectCancelsTheEarlierPagesTimer() throws Exception {
		QQWapPayActivity activity = start("qq-redirect").get();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		client.onPageStarted(activity.webView, voucher("qq-redirect"), null);
		// Keeps the first page's timer before the second page start replaces it.
		Timer first = activity.timeoutTimer;
		client.onPageStarted(activity.webView, voucher("qq-redirect") + "&next", null);
		client.onPageFinished(activity.webView, voucher("qq-redirect") + "&next");
		try {
			// java.util.Timer throws IllegalStateException when a task is scheduled after
			// cancel(), so reaching fail() means the first timer was not cancelled.
			first.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the first page's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	/** Goes from the voucher page to QQ and comes back. */
	private List<String> payInQQ(String mhtOrderNo) throws Exception {
		ActivityController<QQWapPayActivity> screen = start(mhtOrderNo);
		QQWapPayActivity activity = screen.get();

		// Robolectric's WebView loads no page: the server's redirect goes to the page's client as a
		// WebView would hand it over.
		HttpURLConnection page = (HttpURLConnection) new URL(voucher(mhtOrderNo)).openConnection();
		// Redirects are not followed, so the server's target can be read from the Location header.
		page.setInstanceFollowRedirects(false);
		String qq = page.getHeaderField("Location");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// The client must claim the QQ URL and start an activity whose data is that same URL.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, qq));
		assertEquals(qq, shadowOf(app).getNextStartedActivity().getDataString());

		// Pausing, stopping and resuming again stands for returning from QQ; that resume is what
		// starts the trade query.
		screen.pause().stop().restart().start().resume();
		return merchant.await();
	}

	/** Starts the screen as the pay screen does: its hidden page opens the voucher. */
	private ActivityController<QQWapPayActivity> start(String mhtOrderNo) throws Exception {
		Intent intent = new Intent(app, QQWapPayActivity.class);
		intent.putExtra("appId", "app01");
		intent.putExtra("mhtOrderNo", mhtOrderNo);
		intent.putExtra("payVoucher", voucher(mhtOrderNo));
		ActivityController<QQWapPayActivity> screen = Robolectric.buildActivity(QQWapPayActivity.class, intent).setup();
		// Setup must already have loaded the voucher URL into the WebView.
		assertEquals(voucher(mhtOrderNo), shadowOf(screen.get().webView).getLastLoadedUrl());
		return screen;
	}

	/**
	 * Builds the voucher URL on LocalServer's /qq path, with the order number as the order
	 * parameter.
	 */
	private static String voucher(String mhtOrderNo) throws Exception {
		return LocalServer.start().baseUrl() + "/qq?order=" + mhtOrderNo;
	}
}
