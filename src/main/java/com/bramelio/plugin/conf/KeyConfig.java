/*
 * Reads the merchant key through NativeUtils.getContent once, on first class load.
 */
package com.bramelio.plugin.conf;

import com.bramelio.plugin.utils.NativeUtils;

/**
 * 动态库读取秘钥
 */
public final class KeyConfig {

    public static final String merchantKey = NativeUtils.getContent("MK");

}
