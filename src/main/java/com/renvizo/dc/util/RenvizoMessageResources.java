package com.renvizo.dc.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the message codes (CODE_SUMMARY, CODE_RESOLUTION), read from the resource bundle
 * com/renvizo/dc/util/RenvizoMessageResources(.properties). A code without a text gives null.
 */
public class RenvizoMessageResources {

	private static final String BUNDLE = "com.renvizo.dc.util.RenvizoMessageResources";

	public static String get(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** The text of key with {0} replaced by param. */
	public static String get(String key, String param) {
		String text = get(key);
		return text == null ? null : MessageFormat.format(text, param);
	}
}
