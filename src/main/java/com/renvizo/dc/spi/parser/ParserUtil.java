package com.renvizo.dc.spi.parser;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Small helpers of the command output parsers.
 */
public class ParserUtil {

	/** Deletes a temporary output file; null or a missing file is left alone. */
	public static void deleteFile(File file) {
		if (file != null && file.exists() && !file.delete())
			LogWriter.log.warn("Unable to delete file " + file.getPath());
	}

	public static String dateToStr(Calendar cal, String format) {
		return new SimpleDateFormat(format).format(cal.getTime());
	}

	/**
	 * A WWN as 16 upper-case hex digits (leading zeros restored) in colon-separated pairs:
	 * "2000e08b0b1c0d" gives "00:20:00:E0:8B:0B:1C:0D".
	 */
	public static String format_wwn(String wwn) {
		if (wwn == null)
			return null;
		String hex = wwn.replaceAll("[:\\-\\s]", "").toUpperCase();
		while (hex.length() < 16)
			hex = "0" + hex;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < hex.length(); i += 2) {
			if (i > 0)
				buf.append(':');
			buf.append(hex, i, Math.min(i + 2, hex.length()));
		}
		return buf.toString();
	}

	/** 0 for a value that is not a number. */
	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			LogWriter.log.debug("Not an integer: " + value);
			return 0;
		}
	}

	/** 0 for a value that is not a number. */
	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			LogWriter.log.debug("Not a long: " + value);
			return 0L;
		}
	}

	/** 0 for a value that is not a number. */
	public static float parseFloat(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			LogWriter.log.debug("Not a float: " + value);
			return 0F;
		}
	}
}
