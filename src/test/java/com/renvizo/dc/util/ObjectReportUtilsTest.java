package com.renvizo.dc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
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

	/** A calendar string written without its zone suffix is read in the default zone. */
	@Test
	void calendarStringWithoutZone() throws Exception {
		Calendar read = ObjectReportUtils.fromCalendarString("2001-09-09 01:46:40.000");
		assertEquals(TimeZone.getDefault().getID(), read.getTimeZone().getID());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2001-09-09 01:46:40.000").getTime(), read.getTimeInMillis());
	}

	/** A parsed calendar keeps its value when the thread parses another date. */
	@Test
	void parsedCalendarIsTheCallers() throws Exception {
		Calendar first = ObjectReportUtils.fromCalendarString("2001-09-09 01:46:40.000 UTC");
		ObjectReportUtils.fromCalendarString("2024-05-01 09:00:00.000 UTC");
		assertEquals(1000000000000L, first.getTimeInMillis());
	}

	/** A dumper writing its report into a string. */
	static class StringDumper implements ObjectReportDumper {
		final StringWriter text = new StringWriter();
		final PrintWriter out = new PrintWriter(text);

		@Override
		public PrintWriter getOutput() {
			return out;
		}

		@Override
		public Object getDumpObject(Object o) {
			return o;
		}

		@Override
		public void dumpObject(String indent, String subtitle, Object o) {
			ObjectReportUtils.dumpObject(this, indent, subtitle, o);
		}
	}

	/** Values that are not numbers print as Java prints them; the others are rounded to three places. */
	@Test
	void notANumberIsDumpedAsItIs() {
		StringDumper dumper = new StringDumper();
		dumper.dumpObject("", null, java.util.Arrays.asList(2.0 / 3, Double.NaN, Float.POSITIVE_INFINITY));
		String report = dumper.text.toString();
		assertEquals(true, report.contains("0.667") && report.contains("NaN") && report.contains("Infinity"), report);
	}
}
