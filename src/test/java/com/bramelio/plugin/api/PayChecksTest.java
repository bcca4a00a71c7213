/*
 * Robolectric tests of BramelioPlugin.pay against a plain merchant activity. One test walks
 * through the checks, undoing each bad condition before the next. The other shows that a good call
 * opens the pay screen once. Every result the plugin reports is collected as text in a list.
 */
package com.bramelio.plugin.api;

import static com.bramelio.plugin.PluginTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.example.MerchantActivity;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.presenter.PayMethodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each check of pay(): a bad call stops with its message (and a fail code where the code gives one). */
@RunWith(RobolectricTestRunner.class)
public class PayChecksTest {

	/**
	 * The example pay string without its channel, so each check can add the channel it needs or
	 * leave it out.
	 */
	private static final String ORDER = MerchantActivity.PAY_STRING.replace("&payChannelType=12", "");

	private Activity merchant;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Every test begins with a fresh cache, so flags left by an earlier test carry over to
		// neither test.
		PluginTestSupport.resetCache();
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
		BramelioPlugin.getInstance().init(merchant).setCallResultReceiver(new ReceivePayResult() {
			@Override
			public void onPayResult(String respCode, String errorCode, String respMsg) {
				// Stored as "respCode errorCode", for example "01 PE007", which is what
				// assertStops compares against.
				results.add(respCode + " " + errorCode);
			}
		});
	}

	/**
	 * After one pay, the latest toast must equal the message, no activity may have started, and
	 * the list must be empty (result null) or hold exactly that one result. The list is then
	 * cleared for the next check.
	 */
	private void assertStops(String payString, String message, String result) {
		BramelioPlugin.getInstance().pay(payString);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(merchant).getNextStartedActivity());
		assertEquals(result == null ? "[]" : "[" + result + "]", results.toString());
		results.clear();
	}

	@Test
	public void eachCheckStopsABadCall() {
		// init(null) toasts and leaves the plugin uninitialised, so the next pay stops at the init
		// check.
		BramelioPlugin.getInstance().init(null);
		assertEquals("请传入应用的上下文对象", ShadowToast.getTextOfLatestToast());
		assertStops(ORDER, "请先调用插件初始化方法", null);
		BramelioPlugin.getInstance().init(merchant);

		// Any thread name other than "main" trips the thread check. The name is set back so the
		// later checks get past it.
		Thread.currentThread().setName("worker");
		assertStops(ORDER, "请传入请在主线程调用插件", null);
		Thread.currentThread().setName("main");

		PackageInfo app = shadowOf(merchant.getPackageManager()).getInternalMutablePackageInfo(merchant.getPackageName());
		String[] permissions = app.requestedPermissions;
		// Only INTERNET stays requested, which trips the permission check. The saved array is put
		// back afterwards.
		app.requestedPermissions = new String[] {"android.permission.INTERNET"};
		assertStops(ORDER, "请传入请在AndroidManifest中添加所需权限", null);
		app.requestedPermissions = permissions;

		// A string with just appId stops as unparseable, while renaming notifyUrl to url stops as
		// a missing required parameter.
		assertStops("appId=1001", "支付信息解析失败", null);
		assertStops(ORDER.replace("&notifyUrl=", "&url="), "请传入必传参数后重试", null);

		// Only the client checks send a result: PE007 while the client is not installed. After
		// installing the old versions 6.0.1 and 4.7.1, the same calls give PE008.
		assertStops(ORDER + "&payChannelType=13", "微信客户端未安装", "01 PE007");
		assertStops(ORDER + "&payChannelType=25", "QQ客户端未安装", "01 PE007");
		install("com.tencent.mm", "6.0.1");
		assertStops(ORDER + "&payChannelType=13", "该微信版本不支持该支付方式", "01 PE008");
		install("com.tencent.mobileqq", "4.7.1");
		assertStops(ORDER + "&payChannelType=25", "该QQ版本不支持该支付方式", "01 PE008");
	}

	@Test
	public void aGoodCallOpensThePayScreenOnce() {
		BramelioPlugin.getInstance().pay(ORDER);
		// The good call must start PayMethodActivity with the order inside PRE_SIGN_STR.
		Intent screen = shadowOf(merchant).getNextStartedActivity();
		assertEquals(PayMethodActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(true, screen.getStringExtra("PRE_SIGN_STR").contains("mhtOrderNo=ORDER0001"));

		// A second call with the same order must start nothing more.
		BramelioPlugin.getInstance().pay(ORDER);
		assertNull(shadowOf(merchant).getNextStartedActivity());
	}
}
