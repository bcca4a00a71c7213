/*
 * Calls each MerchantRouteManager result method and checks what reaches the merchant. With a
 * receiver set, each call becomes onPayResult(respCode, errorCode, respMsg). With a result
 * activity set, each call starts that activity's own class with the result as extras. Both rely on
 * the shared MessageCache, which setUp clears so that a receiver or activity from another test is
 * not used.
 */
package com.bramelio.plugin.manager.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.manager.cache.MessageCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each result kind reaches what the merchant set: the receiver and the result activity. */
@RunWith(RobolectricTestRunner.class)
public class MerchantRouteManagerTest {

	/**
	 * A singleton, so it routes through the same MessageCache that the tests fill.
	 */
	private final MerchantRouteManager route = MerchantRouteManager.getInstance();

	@Before
	public void setUp() throws Exception {
		PluginTestSupport.resetCache();
	}

	@Test
	public void eachResultKindReachesTheReceiver() {
		final List<String> results = new ArrayList<String>();
		MessageCache.getInstance().setMerchantCallResultReceive(
				(respCode, errorCode, respMsg) -> results.add(respCode + " " + errorCode + " " + respMsg));
		route.callMerchantSuccess();
		route.callMerchantFail("PE004", "银联支付失败，原因未知");
		route.callMerchantCancel();
		route.callMerchantUnknown("渠道其他未知失败");
		// The codes are 00 success, 01 fail, 02 cancel and 03 unknown. Only fail carries an
		// errorCode, and only fail and unknown carry a message; missing values arrive as null.
		assertEquals("[00 null null, 01 PE004 银联支付失败，原因未知, 02 null null, 03 null 渠道其他未知失败]",
				results.toString());
	}

	@Test
	public void theResultActivityGetsTheResultAsExtras() {
		Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
		MessageCache.getInstance().setMerchantCallResultActivity(merchant);

		route.callMerchantFail("PE002", "网络通讯超时");
		Intent fail = shadowOf(merchant).getNextStartedActivity();
		// The result is delivered by starting the merchant activity's own class again.
		assertEquals(merchant.getClass().getName(), fail.getComponent().getClassName());
		assertEquals("01", fail.getStringExtra("respCode"));
		assertEquals("PE002", fail.getStringExtra("errorCode"));
		assertEquals("网络通讯超时", fail.getStringExtra("respMsg"));

		route.callMerchantCancel();
		Intent cancel = shadowOf(merchant).getNextStartedActivity();
		assertEquals("02", cancel.getStringExtra("respCode"));
		// For cancel the errorCode extra is not put at all, rather than put as null.
		assertFalse(cancel.hasExtra("errorCode"));
	}
}
