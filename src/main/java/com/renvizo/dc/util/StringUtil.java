package com.renvizo.dc.util;

import java.util.List;

/**
 * Small string helpers of the collectors.
 */
public class StringUtil {

	public static boolean isEmptyORNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The items joined by separator ("" for none). */
	public static String generateStringFromArray(List<String> items, String separator) {
		return items == null ? "" : String.join(separator, items);
	}

	/** s without any occurrence of remove, e.g. "1,234" and "," give "1234". */
	public static String getCleanString(String s, String remove) {
		return s == null ? null : s.replace(remove, "");
	}

	/** prefix put before s. */
	public static String prefix(String s, String prefix) {
		return prefix + s;
	}

	public static double stringToDouble(String s) {
		return Double.parseDouble(s.trim());
	}
}
