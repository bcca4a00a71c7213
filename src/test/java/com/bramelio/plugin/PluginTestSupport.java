package com.bramelio.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts each test with a fresh plugin cache and waits for the plugin's background work. */
public class PluginTestSupport {

	/** A fresh MessageCache: its flags outlive a payment, and tests share one sandbox. */
	public static void resetCache() throws Exception {
		Field field = Class.forName("com.bramelio.plugin.manager.cache.MessageCacheHolder").getDeclaredField("instance");
		field.setAccessible(true);
		Constructor<MessageCache> constructor = MessageCache.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		field.set(null, constructor.newInstance());
		// Android names its main thread "main", and the plugin's launcher checks that name.
		Thread.currentThread().setName("main");
	}

	/** Runs the main looper until the condition holds (the server calls run on other threads). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A server on this machine that answers each request with the next body, then the last one again; returns its address. */
	public static String replying(final String... bodies) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final AtomicInteger next = new AtomicInteger();
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = bodies[Math.min(next.getAndIncrement(), bodies.length - 1)].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Installs an app (such as WeChat or QQ) with its version on the device. */
	public static void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
