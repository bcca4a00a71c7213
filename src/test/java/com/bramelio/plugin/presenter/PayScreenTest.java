/*
 * Each test opens the pay screen the way a merchant does and checks the answer the merchant gets
 * back. MerchantActivity is built with a pay string, and the intent its setup started becomes a
 * PayMethodActivity held in an ActivityController. result() then drives the main looper until the
 * merchant's result field is set. setUp clears the cache and points ServerConfig.baseUrl at the
 * local server before any screen opens. Some tests name a channel in the pay string and wait for
 * that channel's own step. Others name none and wait until channel() finds the method page's cell
 * for a code.
 */
package com.bramelio.plugin.presenter;

import static com.bramelio.plugin.PluginTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.baidu.paysdk.api.BaiduPay;
import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.example.MerchantActivity;
import com.bramelio.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.bramelio.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.bramelio.plugin.view.PayAgentView;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.Map;

import stubs.server.LocalServer;

/** The pay screen from the merchant's pay call, through order init and voucher at the local server, to each channel. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

	/**
	 * Taking out "&payChannelType=12" leaves an order without a channel, so open() can append its
	 * own. If PAY_STRING lacked that exact text, replace would return it unchanged.
	 */
	private static final String ORDER = MerchantActivity.PAY_STRING.replace("&payChannelType=12", "");

	/**
	 * Kept so result() can read the answer that MerchantActivity stores.
	 */
	private MerchantActivity merchant;
	/**
	 * Kept for destroy(). Null means there is no screen left to tear down.
	 */
	private ActivityController<PayMethodActivity> controller;

	@Before
	public void setUp() throws Exception {
		PluginTestSupport.resetCache();
		// This is set before any screen is built, so the order init and voucher requests of each
		// test reach this server.
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
	}

	/**
	 * For example, open("11") sends ORDER + "&payChannelType=11", and open(null) sends ORDER
	 * unchanged. getNextStartedActivity consumes the intent the merchant's setup started, and that
	 * intent builds the screen. Calling this again replaces controller, so the previous screen
	 * must be destroyed first.
	 */
	private PayMethodActivity open(String payChannelType) {
		Intent intent = new Intent().putExtra("payString", ORDER + (payChannelType == null ? "" : "&payChannelType=" + payChannelType));
		merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
		controller = Robolectric.buildActivity(PayMethodActivity.class, shadowOf(merchant).getNextStartedActivity());
		return controller.setup().get();
	}

	/** Android destroys the finished screen, which releases its views. */
	@After
	public void destroy() {
		// A test that already destroyed its screen sets controller to null, so teardown doesn't
		// destroy it twice.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private String result() throws Exception {
		// Polls the looper until the merchant has an answer, then returns it. "00" is the paid
		// answer and "02" the one back or an unpaid result gives.
		PluginTestSupport.idleUntil(() -> merchant.result != null);
		return merchant.result;
	}

	@Test
	public void unionPayAnswersThroughItsScreen() throws Exception {
		// Set before the screen opens, so the SDK screen it starts reports a paid result.
		UPPayAssistEx.setPaid(true);
		PayMethodActivity screen = open("11");
		// The screen starts the SDK's activity for a result, possibly after its server calls, so
		// the test waits for that request.
		PluginTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Building the SDK activity from the very intent the screen sent lets it set its result
		// code and intent.
		Activity sdk = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started.intent).setup().get();
		// receiveResult hands that code and intent back to the screen, as Android does when the
		// started activity returns.
		shadowOf(screen).receiveResult(started.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		assertEquals("00", result());
	}

	@Test
	public void alipayUnpaidIsACancel() throws Exception {
		// With an unpaid answer, the screen must report "02", the same answer
		// backOnTheMethodPageCancels expects.
		PayTask.setPaid(false);
		open("12");
		assertEquals("02", result());
		// the pay call's thread ends once its result is handled
		PluginTestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof AlipayThread));
	}

	@Test
	public void baiduWalletAnswersThroughItsCallback() throws Exception {
		// This channel starts no activity for a result. Its answer reaches the merchant through
		// the SDK callback alone.
		BaiduPay.setPaid(true);
		open("15");
		assertEquals("00", result());
	}

	@Test
	public void aBaiduResultThatComesAfterTheReturnIsNotCancelled() throws Exception {
		PayMethodActivity screen = open(null);
		// Waiting for cell "15" means the order is loaded and the page is built before its fields
		// are set.
		PluginTestSupport.idleUntil(() -> channel(screen.getWindow().getDecorView(), "15") != null);
		// These two fields put the screen in the state it is in after handing the pay to the
		// wallet, with no answer yet.
		screen.payChannelType = TRANS_TYPE.BAIDU_PAY.getCode();
		screen.baiduPayPending = true;
		// back from the wallet's screen, its answer still on the way
		controller.pause().resume();
		// The sleep gives any work started by resume time to post to the main looper. idle() then
		// runs what it posted, so the null check would catch an early cancel.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(merchant.result);
		// Delivering the late answer by hand must still reach the merchant as "00".
		screen.new BaiduPayCallBack().onPayResult(0, "success");
		assertEquals("00", result());
	}

	@Test
	public void aClosedScreenLeavesThePresenterMap() throws Exception {
		PayMethodActivity screen = open(null);
		// Waiting for a cell makes sure the screen was fully set up before it is closed.
		PluginTestSupport.idleUntil(() -> channel(screen.getWindow().getDecorView(), "12") != null);
		destroy();
		// Nulled so the @After method doesn't destroy the screen a second time.
		controller = null;
		// "map" is a private static field of BasePresenter, so it is read by reflection, and
		// get(null) needs no instance.
		Field map = BasePresenter.class.getDeclaredField("map");
		map.setAccessible(true);
		assertFalse(((Map<?, ?>) map.get(null)).containsValue(screen));
	}

	@Test
	public void weChatAndQqOpenTheirScreensWithTheVoucher() throws Exception {
		// These two packages are installed so the screen offers channels 13, 16 and 25.
		// PayMethodPageTest shows they are left out when they are missing.
		install("com.tencent.mm", "6.6.0");
		install("com.tencent.mobileqq", "5.0.0");
		// Each pair holds a channel code and the class name of the activity the screen must start
		// for it.
		String[][] channels = {{"13", WeChatNotifyActivity.class.getName()},
				{"16", "com.lorlarix.ahyx.ayw.wxapi.WXPayEntryActivity"}, {"25", QQWapPayActivity.class.getName()}};
		for (String[] channel : channels) {
			// open() overwrites controller, so the previous channel's screen is destroyed before
			// the next one opens.
			if (controller != null) {
				destroy();
			}
			PayMethodActivity screen = open(channel[0]);
			PluginTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(channel[1], started.getComponent().getClassName());
			// "ORDER0001" is the order number of the local server's order, the same number the
			// method page shows.
			assertEquals("ORDER0001", started.getStringExtra("mhtOrderNo"));
			// Only the voucher's presence is checked, not its value.
			assertEquals(true, started.getStringExtra("payVoucher") != null);
		}
	}

	@Test
	public void thePlayerPicksAChannelOnTheMethodPage() throws Exception {
		PayMethodActivity screen = open(null);
		PluginTestSupport.idleUntil(() -> channel(screen.getWindow().getDecorView(), "12") != null);
		// performClick runs the cell's listener, as a tap would.
		channel(screen.getWindow().getDecorView(), "12").performClick();
		assertEquals("02", result());
	}

	@Test
	public void backOnTheMethodPageCancels() throws Exception {
		PayMethodActivity screen = open(null);
		PluginTestSupport.idleUntil(() -> channel(screen.getWindow().getDecorView(), "12") != null);
		// Back on the method page must send the same "02" answer the merchant gets for a cancel.
		screen.onBackPressed();
		assertEquals("02", result());
	}

	/**
	 * Depth-first search for the first PayAgentView whose pay agent has the given channel code. It
	 * returns null until the page has such a cell, which is what the idleUntil calls poll on.
	 */
	private static View channel(View view, String code) {
		if (view instanceof PayAgentView && code.equals(((PayAgentView) view).getPay_agent().getPayChannelType())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = channel(((ViewGroup) view).getChildAt(i), code);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
