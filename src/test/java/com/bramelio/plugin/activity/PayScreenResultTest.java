/*
 * Robolectric tests of PayMethodActivity in the xlarge configuration. Each test gets a screen that
 * setUp has started with the same order, and checks the result code and extras through the
 * screen's shadow, or checks that the screen stays open.
 */
package com.bramelio.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.ui.ChannelListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The pay screen on a pad hands a cancel and a channel's result back through setResult. The result
 * codes are hidden constants, so pay_result carries no value here. Then the parts of the screen that
 * run without those constants: the voucher reply, the wait for a wallet's result and the channel rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class PayScreenResultTest {

	private PayMethodActivity screen;

	@Before
	public void setUp() throws Exception {
		// The class that loads the native library the constants come from
		Class.forName(BramelioPlugin.class.getName());
		// A raw HashMap is passed in the PAY_DATA extra. channelDispOrder gives two channels as
		// code|name pairs separated by a comma.
		HashMap payData = new HashMap();
		payData.put("appId", "1001");
		payData.put("mhtOrderNo", "ORDER0001");
		payData.put("mhtOrderName", "GoldCoins");
		payData.put("mhtOrderAmt", "600");
		payData.put("mhtName", "Merchant");
		payData.put("nowPayOrderNo", "N1");
		payData.put("orderSysReserveSign", "S1");
		payData.put("channelDispOrder", "11|银联,12|支付宝");
		Intent intent = new Intent().putExtra("PAY_DATA", payData);
		// setup() runs create, start and resume, so the screen is showing and unfinished when each
		// test begins.
		screen = Robolectric.buildActivity(PayMethodActivity.class, intent).setup().get();
	}

	@Test
	public void backCancelsThroughSetResult() {
		// A key-down alone has to finish the screen with result code 1. Only the presence of
		// pay_result is checked, not its value.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(1, shadow.getResultCode());
		assertTrue(shadow.getResultIntent().getExtras().containsKey("pay_result"));
	}

	@Test
	public void aVoucherReplyWithoutALoadingDialogGoesOnToTheChannels() {
		// Clearing the dialog first checks that the reply path copes without one. onPostExecute is
		// called directly on the test thread, not through an executor.
		screen.progressDialog = null;
		HashMap reply = new HashMap();
		reply.put("responseCode", "A001");
		reply.put("payChannelType", "99");
		// The test asserts only that the screen is still open after this reply.
		new PayLaunchTask(screen).onPostExecute(reply);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aWalletsResultIsAwaitedLongerThanAMoment() throws Exception {
		// The task runs on its own thread, as it would in the app. After 200 ms and a drained main
		// looper the screen must still be open.
		Thread waiter = new Thread(new ResumeWaitTask(screen, new Date()));
		waiter.start();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		// join has no timeout, so the test needs this flag to end the waiting task.
		screen.payReturned = true;
		waiter.join();
	}

	@Test
	public void aReusedChannelRowShowsItsOwnChannelsName() {
		// Each item is a map from its index (0 or 1, boxed) to the channel's name.
		ArrayList items = new ArrayList();
		for (String name : new String[] { "银联", "支付宝" }) {
			HashMap item = new HashMap();
			item.put(items.size(), name);
			items.add(item);
		}
		ChannelListAdapter adapter = new ChannelListAdapter(screen, items);
		// The row made for position 0 goes back in as the convertView for position 1, so the
		// adapter reuses a row and must overwrite the old name.
		ViewGroup row = (ViewGroup) adapter.getView(1, adapter.getView(0, null, null), null);
		String shown = null;
		for (int i = 0; i < row.getChildCount(); i++) {
			View child = row.getChildAt(i);
			// A CompoundButton is also a TextView, so it is skipped. The last plain TextView in
			// the row is taken as the shown name.
			if (child instanceof TextView && !(child instanceof CompoundButton)) {
				shown = ((TextView) child).getText().toString();
			}
		}
		assertEquals("支付宝", shown);
	}

	@Test
	public void channelResultComesBackThroughSetResult() {
		// UnionPay's result extra
		screen.onActivityResult(0, 0, new Intent().putExtra("pay_result", "success"));
		// The result code is 1 here too, the same as the back-key cancel.
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getExtras().containsKey("pay_result"));
		// A channel screen that returns no data
		screen.onActivityResult(0, 0, null);
		// The second call replaces the result intent. With no data returned, pay_result reads
		// "fail".
		assertEquals("fail", shadowOf(screen).getResultIntent().getStringExtra("pay_result"));
	}
}
