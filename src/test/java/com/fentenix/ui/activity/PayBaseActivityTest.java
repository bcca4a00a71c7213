/*
 * Tests the pay screens' message handling. setUp inits SDKMain with an app id and order id and
 * records the pay callback's code and info. It then builds a ChargeActivity as the PayBaseActivity
 * under test. send() posts a Message to the screen's handler, runs the main looper, and returns
 * the recorded code, with null meaning no callback. The tests check which message numbers and
 * arguments answer the merchant and which only show a dialog or toast, start a screen or finish.
 */
package com.fentenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.SdkContext;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.normalpay.ChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay screens' messages, dialogs and the service centre. */
@RunWith(RobolectricTestRunner.class)
public class PayBaseActivityTest {

	private PayBaseActivity screen;
	/**
	 * Null until the callback runs.
	 */
	private Integer code;
	private String info;

	@Before
	public void setUp() {
		Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
		SDKMain.getInstance().init(merchant, "app-3", "order-3");
		SDKMain.getInstance().setPayResultCallback((code, transNo, info) -> {
			this.code = code;
			this.info = info;
		});
		screen = Robolectric.buildActivity(ChargeActivity.class).setup().get();
	}

	/** Sends a message to the screen as SDKMain does and returns the merchant's result code. */
	private Integer send(int what, int arg1, int arg2, String obj) {
		// Cleared so a null return means this message did not answer.
		code = null;
		// obtainMessage puts what, arg1, arg2 and obj into the message in that order. sendToTarget
		// queues it on the handler's looper, and the next line runs it.
		screen.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		return code;
	}

	private void confirm(AlertDialog dialog) {
		// Clicks the positive button, then runs whatever the click posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fatalAndSpecialCodeDialogs() {
		assertNull(send(10091, 2010, 0, "服务异常"));
		AlertDialog fatal = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("服务异常", shadowOf(fatal).getMessage().toString());
		confirm(fatal);
		assertEquals(2010, (int) code);
		assertEquals("服务异常", info);

		assertNull(send(10095, 6251, 0, "请确认"));
		AlertDialog special = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请确认", shadowOf(special).getMessage().toString());
		confirm(special);
		assertFalse(special.isShowing());
		assertNull(code); // status not "T" and nothing paid yet: the dialog only closes
	}

	@Test
	public void toastAndClose() {
		// Message 10104 shows its text as a toast and finishes the screen.
		send(10104, 0, 0, "已关闭");
		assertEquals("已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void serviceCenterShowsTheIds() {
		// The appId is set directly here, because setUp's SDKMain init doesn't set it in
		// SdkContext.
		SdkContext.getInstance().appId = "app-3";
		screen.serviceCenter();
		Intent next = shadowOf(screen).getNextStartedActivity();
		ServiceCenterActivity service = Robolectric.buildActivity(ServiceCenterActivity.class, next).setup().get();
		ViewGroup content = (ViewGroup) service.findViewById(android.R.id.content);
		// The content's first child is a TextView listing the ids, and it includes "AppId："
		// followed by the app id.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("AppId：app-3"));
	}

	@Test
	public void messageHandling() {
		assertEquals(6001, (int) send(10091, 6001, 0, "余额不足"));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// With a null obj, message 10099 answers PAY_FAIL_DEFAULT with "支付失败" as info.
		assertEquals(FenteNix.PAY_FAIL_DEFAULT, (int) send(10099, 0, 0, null));
		assertEquals("支付失败", info);
		// Message 10093 answers with the number in obj, so "512" gives 512.
		assertEquals(512, (int) send(10093, 0, 0, "512"));
		// Message 10095 answers with arg1 7000 but not with arg1 6410.
		assertEquals(7000, (int) send(10095, 7000, 0, "x"));
		assertNull(send(10095, 6410, 0, "x"));
		// An unknown what answers nothing with arg1 0 and a null obj, but answers 5 with arg1 5
		// and obj "x".
		assertNull(send(99999, 0, 0, null));
		assertEquals(5, (int) send(99999, 5, 0, "x"));

		// Message 10101 starts another ChargeActivity and does not answer.
		assertNull(send(10101, 9876, 0, null));
		assertEquals(ChargeActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		assertNull(send(10103, 0, 0, null));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		// The order of these three sends matters. 10098 answers nothing at first. After 10094 with
		// arg2 1 answers PAY_SUCCESS, the same 10098 answers PAY_SUCCESS too.
		assertNull(send(10098, 0, 0, null));
		assertEquals(FenteNix.PAY_SUCCESS, (int) send(10094, 0, 1, null));
		assertEquals(FenteNix.PAY_SUCCESS, (int) send(10098, 0, 0, null));
	}
}
