/*
 * Launches the app in Robolectric the way a device would. It starts LocalServer and routes the
 * JVM's http traffic through it, finds the launcher activity through the package manager and
 * brings it up. It then idles the main looper until the splash starts the next activity, brings
 * that one up, and reads YW's private mUserComponent to print which plugin got installed.
 */
package com.lorlarix.ahyx.ayw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dratedex.middleware.YW;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

/**
 * Starts the program on this machine's Android host (Robolectric) as Android does: the local
 * stand-in server, then the manifest's launcher, its splash, and the game activity it opens.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		LocalServer server = LocalServer.start();
		// The game's URLs are fixed, so the JVM-wide proxy properties are what send its requests
		// to this server.
		server.useAsHttpProxy();
		System.out.println("local stand-in server on " + server.baseUrl());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match; with none, get(0) throws IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("opened: " + splash.getClass().getName() + " (splash)");

		Intent next = null;
		// Up to 100 rounds of 100 ms, about 10 seconds, each running what was posted to the main
		// looper. If nothing is started in that time, next stays null and the build below throws
		// NullPointerException.
		for (int waited = 0; next == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("splash finished: " + splash.isFinishing());
		System.out.println("opened: " + game.getClass().getName() + " (game)");

		// Reads the private field by name; if it is renamed, getDeclaredField throws
		// NoSuchFieldException.
		Field user = YW.class.getDeclaredField("mUserComponent");
		user.setAccessible(true);
		Object plugin = user.get(YW.getInstance());
		System.out.println("middleware user plugin: " + (plugin == null ? "none" : plugin.getClass().getName()));
		// Stopping also clears the proxy properties; an earlier exception skips it and leaves the
		// server running.
		LocalServer.stop();
	}
}
