/*
 * Builds MerchantActivity as Android would and takes the intent its onCreate started. It prints
 * the intent's target class name, builds that activity from the intent by reflection, and then
 * runs the main looper so the screen's posted work happens.
 */
package com.fentenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs MerchantActivity and the screen it opens, as Android would (the README's command). */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() throws ClassNotFoundException {
		MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		Intent next = shadowOf(merchant).getNextStartedActivity();
		System.out.println("opens " + next.getComponent().getClassName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
