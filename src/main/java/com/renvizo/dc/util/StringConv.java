package com.renvizo.dc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps stored credentials (collectorsystem.properties, collectorconfig.xml) in a converted form.
 * processText converts a plain text; clearText gives back the plain text of a converted one, and
 * null for any text that processText did not produce (callers take null as "stored plain").
 */
public class StringConv {

	private static final String MARK = "{AES}";
	private static final int IV_LEN = 12;

	private static SecretKeySpec key() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest("renvizo.dc.util.StringConv".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static String processText(String text) {
		if (text == null)
			return null;
		try {
			byte[] iv = new byte[IV_LEN];
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
			byte[] enc = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] all = new byte[IV_LEN + enc.length];
			System.arraycopy(iv, 0, all, 0, IV_LEN);
			System.arraycopy(enc, 0, all, IV_LEN, enc.length);
			return MARK + Base64.getEncoder().encodeToString(all);
		} catch (Exception e) {
			throw new IllegalStateException("Could not convert text", e);
		}
	}

	/** The same conversion, for callers that hand the text on in its AES form. */
	public static String processAESText(String text) {
		return processText(text);
	}

	/** The clear text of a stored credential; a text that processText did not convert is taken as stored. */
	public static String plainText(String text) {
		String clear = clearText(text);
		return clear == null ? text : clear;
	}

	public static String clearText(String text) {
		if (text == null || !text.startsWith(MARK))
			return null;
		try {
			byte[] all = Base64.getDecoder().decode(text.substring(MARK.length()));
			if (all.length <= IV_LEN)
				return null;
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, all, 0, IV_LEN));
			return new String(c.doFinal(all, IV_LEN, all.length - IV_LEN), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
