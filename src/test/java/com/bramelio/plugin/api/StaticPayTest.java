/*
 * Drives the static BramelioPlugin.pay through the guards it checks before any request is sent. It
 * also shows that a valid call opens a loading dialog and then ends in the network-failure toast
 * while PluginConfig.devPlatTradeServerUrl is null. Finally, it runs
 * DevPlatTradeClient.queryTradeResult against a local server that replies with fixed bodies. Each
 * test begins with PluginTestSupport.resetCache() and a fresh Robolectric activity. The
 * trade-server URLs are shared static fields of PluginConfig, so the last test puts them back in a
 * finally block.
 */
package com.bramelio.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.example.MerchantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The static pay(Activity, String): its checks, and where a good call stops without the hidden constants.
 * Then its trade query, at a server a test names in the place of the hidden address.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticPayTest {

	private Activity merchant;

	@Before
	public void setUp() throws Exception {
		// Clears the shared plugin cache so that a receiver or request left by an earlier test
		// cannot reach this one.
		PluginTestSupport.resetCache();
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void eachCheckStopsWithItsMessage() throws Exception {
		// With visitor nulled, pay is called from a worker thread rather than the main thread. The
		// call must leave visitor null and show no toast, so it stops before any check that would
		// report.
		BramelioPlugin.visitor = null;
		Thread worker = new Thread(new Runnable() {
			public void run() {
				BramelioPlugin.pay(merchant, MerchantActivity.PAY_STRING);
			}
		}, "worker");
		worker.start();
		worker.join();
		assertNull(BramelioPlugin.visitor);
		assertNull(ShadowToast.getTextOfLatestToast());

		BramelioPlugin.pay(merchant, "");
		assertEquals("传入参数不能为空", ShadowToast.getTextOfLatestToast());

		// The shadow's package info is changed in place so that the app declares only INTERNET,
		// which triggers the missing-permission toast. The original array is saved and put back
		// afterwards so that the later steps see the full permission list again.
		PackageInfo info = shadowOf(merchant.getPackageManager()).getInternalMutablePackageInfo(merchant.getPackageName());
		String[] declared = info.requestedPermissions;
		info.requestedPermissions = new String[] { "android.permission.INTERNET" };
		BramelioPlugin.pay(merchant, MerchantActivity.PAY_STRING);
		assertEquals("缺少权限", ShadowToast.getTextOfLatestToast());
		info.requestedPermissions = declared;

		// With no active network, pay stops at the network message and no dialog is shown, so the
		// network check runs before the loading dialog opens.
		shadowOf((ConnectivityManager) merchant.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BramelioPlugin.pay(merchant, MerchantActivity.PAY_STRING);
		assertEquals("网络环境不通畅,请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The network is still null here, yet the finished-activity message wins. So in pay the
		// finishing check comes before the network check, and no activity is started.
		merchant.finish();
		BramelioPlugin.pay(merchant, MerchantActivity.PAY_STRING);
		assertEquals("商户活动已被销毁，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(merchant).getNextStartedActivity());
	}

	@Test
	public void goodCallStopsAfterTheOrderInitRequest() throws Exception {
		BramelioPlugin.pay(merchant, MerchantActivity.PAY_STRING);
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The order-init request runs asynchronously, so the test polls until some toast appears
		// before it checks the dialog and the message.
		PluginTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server address is a hidden constant, so the order-init request gets no reply.
		assertNull(PluginConfig.devPlatTradeServerUrl);
		assertEquals("网络环境不通畅,请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(loading.isShowing());
		assertNull(shadowOf(merchant).getNextStartedActivity());
	}

	@Test
	public void aTradeStillInProgressIsAskedAgainForItsFinalStatus() throws Exception {
		// Class.forName runs BramelioPlugin's static initialiser now. Whatever it assigns is then
		// in place before the two URLs are saved and replaced.
		Class.forName(BramelioPlugin.class.getName());
		String online = PluginConfig.devPlatTradeServerUrl, test = PluginConfig.devPlatTradeServerUrlTest;
		// The first reply reports status A003 and the second reports A001. Because the expected
		// result is A001, the client must have queried a second time after the in-progress reply.
		PluginConfig.devPlatTradeServerUrl = PluginConfig.devPlatTradeServerUrlTest = PluginTestSupport.replying(
				"responseCode=A001&transStatus=A003", "responseCode=A001&transStatus=A001");
		try {
			HashMap result = DevPlatTradeClient.queryTradeResult(false, new HashMap(), "1001", "ORDER0001");
			assertEquals("A001", result.get("transStatus"));
		} finally {
			PluginConfig.devPlatTradeServerUrl = online;
			PluginConfig.devPlatTradeServerUrlTest = test;
		}
	}
}
