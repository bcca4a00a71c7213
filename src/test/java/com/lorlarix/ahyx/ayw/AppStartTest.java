/*
 * Starts the app from its launcher screen and checks three things. FlashActivity hands over to
 * clientapp. Setting up clientapp makes ComponentFactory return the user, pay and float plugins
 * for types 1 to 3. With assets that lack plugin_config.xml, YW's login and pay only toast that no
 * plugin was found. Singletons.reset clears YW and ComponentFactory before and after that last
 * test, so its config-less instances neither reuse nor leak state.
 */
package com.lorlarix.ahyx.ayw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.dratedex.middleware.ComponentFactory;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.torvedor.ysdk_af.FlashActivity;
import com.torvedor.ysdk_af.SDKFloat;
import com.torvedor.ysdk_af.SDKPay;
import com.torvedor.ysdk_af.SDKUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.suyou.clientapp.clientapp;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashHandsOverToTheGameActivityAfterItsAnimation() throws Exception {
		// A launcher intent, as the home screen sends.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
		Intent next = null;
		// Polls for up to 10000 ms in 100 ms steps. Each step sleeps in real time, runs the main
		// looper, and checks for a started activity. If none appears, next stays null and the test
		// fails at the assertion.
		for (int waited = 0; next == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(clientapp.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameActivityLoadsTheConfiguredPlugins() {
		// Only setup is needed. The factory checks below show that it loaded the plugins.
		Robolectric.buildActivity(clientapp.class).setup();
		ComponentFactory factory = ComponentFactory.getInstance();
		assertTrue(factory.initPlugin(1) instanceof SDKUser);
		assertTrue(factory.initPlugin(2) instanceof SDKPay);
		assertTrue(factory.initPlugin(3) instanceof SDKFloat);
	}

	@Test
	public void withoutTheConfigLoginAndPaySayNoPluginWasFound() throws Exception {
		// Cleared first so initSDK reads the config-less assets of NoAssets instead of reusing an
		// instance from an earlier test.
		Singletons.reset();
		Activity noConfig = Robolectric.buildActivity(NoAssets.class).setup().get();
		YW.getInstance().initSDK(noConfig, "key");
		// Without a login plugin, login shows a toast even with a null argument.
		YW.getInstance().login(null);
		assertEquals("未找到登录相关的插件", ShadowToast.getTextOfLatestToast());
		// The null is cast to Response<Null> to pick that pay overload.
		YW.getInstance().pay(new Order(), (Response<Null>) null);
		assertEquals("未找到支付相关的插件", ShadowToast.getTextOfLatestToast());
		// Cleared again so later tests don't get this config-less instance.
		Singletons.reset();
	}

	/** An activity whose assets are the system's, which hold no plugin_config.xml. */
	public static class NoAssets extends Activity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}
}
