/*
 * Runs FenteNix.startCharge through ChargeActivity to the merchant's callback, which the lambda
 * copies into result. The test fills and submits the charge form and idles the looper so the
 * result arrives. It expects code 0 with the entered amount "12.5" as the balance, and the screen
 * finishing.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.ui.activity.normalpay.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FenteNix.startCharge, from the merchant's call to onRechargeResult. */
@RunWith(RobolectricTestRunner.class)
public class StartChargeTest {

	@Test
	public void rechargeEndsWithTheNewBalance() throws InterruptedException {
		final String[] result = new String[3];
		Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
		FenteNix.init(merchant, FenteNix.PORTRAIT, "app-2");
		Thread.sleep(510); // FenteNix refuses a second start within 500 ms

		FenteNix.startCharge(merchant, new AccountBean("u-charge"), (code, balance, info) -> {
			result[0] = String.valueOf(code);
			result[1] = balance;
			result[2] = info;
		});
		// getNextStartedActivity consumes the ChargeActivity intent that startCharge sent.
		Intent next = shadowOf(merchant).getNextStartedActivity();
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, next).setup().get();
		ViewGroup layout = (ViewGroup) charge.findViewById(android.R.id.content);
		// The form is the content view's first child. Its field and button are taken by position,
		// child 1 and child 2, so reordering the layout breaks this test.
		ViewGroup form = (ViewGroup) layout.getChildAt(0);
		((EditText) form.getChildAt(1)).setText("12.5");
		((View) form.getChildAt(2)).performClick();
		// Running the main looper delivers the charge result to the callback before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("0", result[0]);
		assertEquals("12.5", result[1]);
		assertEquals("充值成功!", result[2]);
		assertTrue(charge.isFinishing());
	}
}
