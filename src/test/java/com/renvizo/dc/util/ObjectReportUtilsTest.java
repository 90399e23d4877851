package com.renvizo.dc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ObjectReportUtilsTest {

	/** A report timestamp is printed in the default zone after a calendar of another zone was printed. */
	@Test
	void timestampAfterACalendarOfAnotherZone() {
		Calendar other = new GregorianCalendar(TimeZone.getTimeZone("GMT+05:30"));
		ObjectReportUtils.toCalendarString(other);
		Timestamp ts = new Timestamp(1000000000000L);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ts), ObjectReportUtils.toTimestampString(ts));
	}
}
