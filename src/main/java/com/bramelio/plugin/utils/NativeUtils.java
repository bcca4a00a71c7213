/*
 * Declares static methods implemented in native code; StringUtils.ObjectToString passes serialized
 * bytes to base64Encoder.
 */
package com.bramelio.plugin.utils;

public class NativeUtils {
    public static native String getContent(String string);

    public static native String base64Encoder(byte[] byArray);

    public static native String md5(String string);
}
