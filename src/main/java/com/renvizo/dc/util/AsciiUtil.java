package com.renvizo.dc.util;

/** ASCII character tests. */
public class AsciiUtil {

	public static boolean isUpper(char c) {
		return c >= 'A' && c <= 'Z';
	}
}
