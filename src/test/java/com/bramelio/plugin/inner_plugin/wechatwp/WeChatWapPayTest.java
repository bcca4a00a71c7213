package com.bramelio.plugin.inner_plugin.wechatwp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bramelio.plugin.inner_plugin.MerchantResults;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.PluginServer;

/** WeChat WAP pay: the voucher's link opens WeChat, and the return asks the server for the trade. */
@RunWith(RobolectricTestRunner.class)
public class WeChatWapPayTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MerchantResults merchant;

	@Before
	public void setUp() throws Exception {
		// A new receiver and a plugin pointed at LocalServer for each test.
		merchant = MerchantResults.registerAtLocalServer(app);
	}

	@Test
	public void aPaidOrderReachesTheMerchantAsSuccess() throws Exception {
		PluginServer.markPaid("app01", "wx-paid");
		assertEquals(asList("00"), payInWeChat("wx-paid"));
	}

	@Test
	public void anUnpaidOrderReachesTheMerchantAsCancel() throws Exception {
		assertEquals(asList("02"), payInWeChat("wx-unpaid"));
	}

	@Test
	public void withoutWeChatTheMerchantGetsPE007() throws Exception {
		shadowOf(app).checkActivities(true);
		Intent intent = start("wx-none");
		Robolectric.buildActivity(WeChatNotifyActivity.class, intent).setup();
		assertEquals(asList("01 PE007"), merchant.results);
	}

	/** Starts the screen as the pay screen does, goes to WeChat and comes back. */
	private List<String> payInWeChat(String mhtOrderNo) throws Exception {
		Intent intent = start(mhtOrderNo);
		ActivityController<WeChatNotifyActivity> screen = Robolectric.buildActivity(WeChatNotifyActivity.class, intent)
				.setup();
		// The started activity's data must be the unchanged voucher link.
		assertEquals(intent.getStringExtra("payVoucher"), shadowOf(app).getNextStartedActivity().getDataString());
		// Returning to resume after stop is what triggers the trade query.
		screen.pause().stop().restart().start().resume();
		return merchant.await();
	}

	private Intent start(String mhtOrderNo) {
		Intent intent = new Intent(app, WeChatNotifyActivity.class);
		// The order number is embedded in the link, so each order gets a distinct voucher.
		intent.putExtra("payVoucher", "weixin://wap/pay?prepayid%3D" + mhtOrderNo);
		intent.putExtra("appId", "app01");
		intent.putExtra("mhtOrderNo", mhtOrderNo);
		return intent;
	}
}
