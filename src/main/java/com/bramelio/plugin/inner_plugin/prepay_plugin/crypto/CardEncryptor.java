package com.bramelio.plugin.inner_plugin.prepay_plugin.crypto;

import android.util.Base64;

import com.bramelio.plugin.conf.PluginConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the card details for the payExtInfo field: AES with the MD5 of the plugin's secret key,
 * sent as Base64.
 */
public final class CardEncryptor {

	public static String encrypt(String plain) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(PluginConfig.pluginSecretKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
