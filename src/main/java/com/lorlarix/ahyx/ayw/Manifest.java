/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lorlarix.ahyx.ayw;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lorlarix.ahyx.ayw.permission.JPUSH_MESSAGE";
	}
}
