package com.lorlarix.ahyx.ayw;

import com.dratedex.middleware.ComponentFactory;
import com.dratedex.middleware.YW;

import java.lang.reflect.Field;

/** Clears the middleware's singletons, so that a test starts the program afresh. */
public class Singletons {
	public static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] {YW.class, ComponentFactory.class}) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
