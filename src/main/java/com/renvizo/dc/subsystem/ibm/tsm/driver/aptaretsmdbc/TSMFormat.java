package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats used in TSM log lines.
 */
public class TSMFormat {

	/**
	 * e.g. 2009-03-04 10:15:00
	 */
	public static String getCommonTimestampFormat(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
