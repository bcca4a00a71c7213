/*
 * Encodes strings by delegating to MerchantTools and decodes them as UTF-8 with URLDecoder.
 */
package com.bramelio.plugin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 编码/解码（UTF-8）
 */
public final class UrlUtils {

	public static String urlEncode(String str) {
		return MerchantTools.urlEncode(str);
	}

	public static String urlDecode(String str) {
		try {
			// Besides percent escapes, this also turns '+' into a space.
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
