/*
 * Starts the app's WXPayEntryActivity in two ways: as the pay screen does, with a voucher, and as
 * WeChat does, with a PayResp sent through MMessageActV2. It checks what each path reports to
 * MerchantResults. Each start must finish the activity during setup. The receiver's list is shared
 * by the three answers in one test, so answer() clears it first. No trade query is involved, so
 * the receiver is registered without pointing the plugin at LocalServer.
 */
package com.bramelio.plugin.inner_plugin.wechatpg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.inner_plugin.MerchantResults;
import com.lorlarix.ahyx.ayw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat app pay: the app's WXPayEntryActivity, started with the voucher and by WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAppPayTest {
	/**
	 * A well-formed JSON voucher with WeChat pay fields. Because WeChat is not installed under
	 * Robolectric, it leads to PE007 rather than a parse error.
	 */
	private static final String VOUCHER = "{\"appid\":\"wx01\",\"partnerid\":\"1900\",\"prepayid\":\"wx2016\","
			+ "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1450000000\",\"sign\":\"s1\"}";

	private final Application app = RuntimeEnvironment.getApplication();
	private MerchantResults merchant;

	@Before
	public void setUp() {
		PluginConfig.context = app;
		merchant = MerchantResults.register();
	}

	@Test
	public void weChatsAnswerReachesTheMerchantAsSuccessFailOrCancel() {
		// WeChat's errCode maps as follows: 0 to success (00), -1 to fail with PE004, and -2 to
		// cancel (02).
		assertEquals(asList("00"), answer(0));
		assertEquals(asList("01 PE004"), answer(-1));
		assertEquals(asList("02"), answer(-2));
	}

	@Test
	public void withoutWeChatTheVoucherEndsInTheCodesOwnFailure() {
		assertEquals(asList("01 PE007"), payWith(VOUCHER));
	}

	@Test
	public void aVoucherThatIsNoJsonIsReportedOnce() {
		// A voucher that is not JSON yields a single 01 PE005 entry, with no further result after
		// it.
		assertEquals(asList("01 PE005"), payWith("prepayid=wx2016"));
	}

	/** As the pay screen starts it: the app's own WXPayEntryActivity, with the voucher. */
	private List<String> payWith(String voucher) {
		Intent intent = new Intent();
		// The component is the app's own package plus ".wxapi.WXPayEntryActivity", the entry class
		// name that the WeChat OpenSDK calls back.
		intent.setComponent(new ComponentName(app.getPackageName(),
				app.getPackageName() + ".wxapi.WXPayEntryActivity"));
		intent.putExtra("appId", "app01");
		intent.putExtra("mhtOrderNo", "mht01");
		intent.putExtra("payVoucher", voucher);
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
		return merchant.results;
	}

	/** WeChat's pay answer, sent the way the OpenSDK sends its messages, to the app's entry screen. */
	private List<String> answer(int errCode) {
		// The same receiver is reused for each answer, so earlier results are cleared before this
		// one.
		merchant.results.clear();
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// The token entry marks the bundle as a WeChat message, together with the PayResp fields
		// written just above.
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://pay";
		args.bundle = bundle;
		// A context that reports WeChat's package name, so the sent message comes from
		// com.tencent.mm as seen by the receiving side.
		Context wechat = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		};
		assertTrue(MMessageActV2.send(wechat, args));
		// send starts the entry activity, and that started intent is then built into the activity
		// under test.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
		return merchant.results;
	}
}
