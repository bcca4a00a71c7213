/*
 * Builds the voucher and trade-query bodies with RequestBuilder and parses them back with
 * StringUtils.parseFormString to check their fields. For the query it recomputes the MD5 signature
 * over the sorted fields and the key digest from NativeUtils.md5, and compares it. Both tests need
 * the native library, which setUp loads first.
 */
package com.bramelio.plugin.manager.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramelio.plugin.conf.KeyConfig;
import com.bramelio.plugin.manager.nativeloader.NativeLoader;
import com.bramelio.plugin.utils.NativeUtils;
import com.bramelio.plugin.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/** The request bodies the plugin sends for the voucher and the trade query. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormsTest {

	@Before
	public void setUp() {
		assertTrue(NativeLoader.loadLibrary());
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes. BigInteger(1, …) keeps the value positive, and %032x
	 * adds back any leading zeros, for example a digest starting 0x0a prints as "0a…".
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void voucherFormCarriesTheOrderAndChannel() {
		HashMap form = StringUtils.parseFormString(
				RequestBuilder.getInstance().buildVoucherRequest("2001", "NP1", "SIGN", "13"), false);
		assertEquals("B002", form.get("funcode"));
		assertEquals("2001", form.get("appId"));
		assertEquals("NP1", form.get("nowPayOrderNo"));
		assertEquals("SIGN", form.get("orderSysReserveSign"));
		assertEquals("13", form.get("payChannelType"));
		// The device type is the fixed value 01 whatever the arguments are.
		assertEquals("01", form.get("deviceType"));
	}

	/**
	 * The signature is md5 of the sorted form, "&" and md5 of the merchant key (which the native
	 * stand-in does not hold).
	 */
	@Test
	public void tradeQueryIsSignedOverItsSortedForm() throws Exception {
		HashMap form = StringUtils.parseFormString(
				RequestBuilder.getInstance().buildQueryRequest("2001", "订单0001"), false);
		assertEquals("MQ001", form.get("funcode"));
		assertEquals("MD5", form.get("mhtSignType"));
		// The fields in alphabetical key order: appId, funcode, mhtCharset, mhtOrderNo.
		// mhtSignType and mhtSignature are not part of the signed text, and the non-ASCII order
		// number is signed as raw characters, not URL-encoded.
		String signed = "appId=2001&funcode=MQ001&mhtCharset=UTF-8&mhtOrderNo=订单0001";
		assertEquals(md5(signed + "&" + NativeUtils.md5(KeyConfig.merchantKey)), form.get("mhtSignature"));
	}
}
