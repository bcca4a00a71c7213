/*
 * Each test runs FenteNix.startPay from the merchant's call through PayHubActivity to the
 * callback. setUp inits the SDK in LANDSCAPE and waits past the 500 ms gap between starts.
 * BillingService.setOrderState fixes an order's state before the call. openHub checks that a
 * PayHubActivity was started, builds it and runs the main looper, so the answer is in Result
 * before the assertions.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.ui.activity.normalpay.PayHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.fentenix.BillingService;

/** FenteNix.startPay, from the merchant's call to onPayResult. */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest {

	/**
	 * code is an Integer, so null means onPayResult has not been called.
	 */
	static class Result implements IPayResultCallback {
		Integer code;
		String transNo;
		String info;

		@Override
		public void onPayResult(int code, String transNo, String info) {
			this.code = code;
			this.transNo = transNo;
			this.info = info;
		}
	}

	private Activity merchant;
	private final Result result = new Result();

	@Before
	public void setUp() throws InterruptedException {
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
		// LANDSCAPE is set here so paidOrderEndsWithSuccessAndSign can find it as the hub's
		// requested orientation.
		FenteNix.init(merchant, FenteNix.LANDSCAPE, "app-1");
		Thread.sleep(510); // FenteNix refuses a second start within 500 ms
	}

	/** Opens the screen the merchant's call started and lets it run. */
	private PayHubActivity openHub() {
		// This consumes the intent startPay sent. If nothing was started it is null, and the next
		// line fails.
		Intent next = shadowOf(merchant).getNextStartedActivity();
		assertEquals(PayHubActivity.class.getName(), next.getComponent().getClassName());
		PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return hub;
	}

	@Test
	public void paidOrderEndsWithSuccessAndSign() {
		// The state is set before startPay, so the hub finds the order paid.
		BillingService.setOrderState("order-paid", BillingService.PAID);
		FenteNix.startPay(merchant, "order-paid", new AccountBean("u1"), result);
		PayHubActivity hub = openHub();

		assertEquals(FenteNix.PAY_SUCCESS, (int) result.code);
		assertFalse(result.transNo.isEmpty());
		assertEquals(FenteNix.LANDSCAPE, hub.getRequestedOrientation());
		assertTrue(hub.isFinishing());
	}

	@Test
	public void unpaidOrderEndsAsCancelWithTheShownError() {
		// This overload takes no AccountBean, and "order-unpaid" is given no state.
		FenteNix.startPay(merchant, "order-unpaid", result);
		PayHubActivity hub = openHub();

		assertEquals(FenteNix.PAY_CANCEL, (int) result.code);
		assertEquals("订单未支付", result.info);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(hub.isFinishing());
	}

	@Test
	public void pendingOrderEndsAsPending() {
		BillingService.setOrderState("order-pending", BillingService.PENDING);
		FenteNix.startPay(merchant, "order-pending", result);
		openHub();

		assertEquals(FenteNix.PAY_ING, (int) result.code);
	}

	@Test
	public void badCallsEndBeforeAnyScreen() {
		// An empty order id answers PAY_ERROR at once, without opening a screen.
		FenteNix.startPay(merchant, "", new AccountBean("u1"), result);
		assertEquals(FenteNix.PAY_ERROR, (int) result.code);

		// A null account or a null callback only shows a toast.
		FenteNix.startPay(merchant, "order-x", null, result);
		assertEquals("accountBean is null ", ShadowToast.getTextOfLatestToast());
		FenteNix.startPay(merchant, "order-x", null);
		assertEquals("startPay -- IPayResultCallback is null ", ShadowToast.getTextOfLatestToast());
		// None of the three calls above started an activity.
		assertNull(shadowOf(merchant).getNextStartedActivity());

		// Resetting code shows whether the next call answers at all.
		result.code = null;
		// A valid call answers nothing yet, so the rejected calls above did not block it. The same
		// call at once again falls inside the 500 ms gap and answers PAY_ERROR.
		FenteNix.startPay(merchant, "order-x", result);
		assertNull(result.code);
		FenteNix.startPay(merchant, "order-x", result);
		assertEquals(FenteNix.PAY_ERROR, (int) result.code);
		assertEquals("请勿重复提交", result.info);
		// The hub intent from the first valid call is still waiting.
		assertNotNull(shadowOf(merchant).getNextStartedActivity());
	}
}
