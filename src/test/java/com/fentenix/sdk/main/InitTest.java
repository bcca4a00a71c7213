/*
 * Checks FenteNix.init and FenteNix.getAcid against the merchant activity's private
 * "fentenix_config" preferences and the "fentenix_stats.log" file in its files directory. A valid
 * init stores the orientation, sets SdkContext's appId and writes log lines. Bad arguments only
 * show a toast and write nothing.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** FenteNix.init and FenteNix.getAcid. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own activity,
	 * preferences and file handle.
	 */
	private final Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences config = merchant.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
	private final File stats = new File(merchant.getFilesDir(), "fentenix_stats.log");

	@Test
	public void initStoresOrientationAppIdAndStartsStatistics() throws Exception {
		FenteNix.init(merchant, FenteNix.SENSOR_LANDSCAPE, "app-7");

		assertEquals(FenteNix.SENSOR_LANDSCAPE, config.getInt("mark_landscape", -1));
		assertEquals("app-7", SdkContext.getInstance().appId);
		String log = new String(Files.readAllBytes(stats.toPath()), "UTF-8");
		// The log must hold an init line ending in "|init" and a line with "session|".
		assertTrue(log.contains("|init\n"));
		assertTrue(log.contains("session|"));
	}

	@Test
	public void badScreenTypeOrEmptyAppIdStopsWithToast() {
		// Screen type 2 is not among the values the toast lists.
		FenteNix.init(merchant, 2, "app-8");
		assertEquals("param screenType is 0 、 1 、6", ShadowToast.getTextOfLatestToast());
		FenteNix.init(merchant, FenteNix.PORTRAIT, "");
		assertEquals("appId is null ", ShadowToast.getTextOfLatestToast());

		// Neither rejected call may store an orientation or create the stats file.
		assertFalse(config.contains("mark_landscape"));
		assertFalse(stats.exists());
	}

	@Test
	public void acidIsThisInstallsId() {
		FenteNix.init(merchant, FenteNix.PORTRAIT, "app-9");
		String acid = FenteNix.getAcid();

		assertFalse(acid.isEmpty());
		// A second call must return the same id.
		assertEquals(acid, FenteNix.getAcid());
	}
}
