package com.renvizo.dc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times as backup servers print them.
 */
public class BackupProdDateUtil {

	/** A time "HH:mm:ss", with an optional "AM"/"PM" after it, as the number HHmmss (24 hour clock). */
	public static int getTimeAsNumber(String time) {
		String t = time.trim().toUpperCase();
		boolean pm = t.endsWith("PM") || t.endsWith("PM.");
		boolean am = t.endsWith("AM") || t.endsWith("AM.");
		if (pm || am)
			t = t.substring(0, t.lastIndexOf(pm ? "PM" : "AM")).trim();
		String[] parts = t.split(":");
		int hour = Integer.parseInt(parts[0]);
		if (pm && hour < 12)
			hour += 12;
		if (am && hour == 12)
			hour = 0;
		int minute = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		int second = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
		return hour * 10000 + minute * 100 + second;
	}

	/**
	 * A date and time "a/b/yy[yy] HH:mm:ss": day first when firstTokDd, else month first; when the
	 * format was not set from outside, a first number above 12 can only be the day.
	 */
	public static Date getNormalDate(String dateTime, boolean formatExternallySet, boolean firstTokDd) throws ParseException {
		String s = dateTime.trim();
		boolean dayFirst = firstTokDd;
		if (!formatExternallySet && Integer.parseInt(s.substring(0, s.indexOf('/'))) > 12)
			dayFirst = true;
		SimpleDateFormat format = new SimpleDateFormat(dayFirst ? "d/M/yy HH:mm:ss" : "M/d/yy HH:mm:ss");
		format.setLenient(false);
		return format.parse(s);
	}
}
