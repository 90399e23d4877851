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

	/** Runs the task on eight threads at once and returns the first failure, if any. */
	static Throwable onThreads(Runnable task) throws InterruptedException {
		final Throwable[] failure = new Throwable[1];
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				try {
					task.run();
				} catch (Throwable x) {
					failure[0] = x;
				}
			});
			threads[t].setDaemon(true);
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join(10000);
		for (Thread thread : threads)
			if (thread.isAlive())
				return new AssertionError("a dumping thread never ends");
		return failure[0];
	}

	/** Dumpers on several threads print cyclic lists as one dumper alone does, and share bounded timestamp and calendar caches. */
	@Test
	void dumpersOnSeveralThreads() throws Exception {
		java.util.List<Object> cyclic = new java.util.ArrayList<Object>();
		cyclic.add(cyclic);
		cyclic.add(java.util.Arrays.asList("a", 1));
		StringDumper alone = new StringDumper();
		alone.dumpObject("", null, cyclic);
		String expected = alone.text.toString();
		assertEquals(null, onThreads(() -> {
			for (int i = 0; i < 20000; i++) {
				StringDumper dumper = new StringDumper();
				dumper.dumpObject("", null, cyclic);
				assertEquals(expected, dumper.text.toString());
			}
		}));
		Timestamp[] times = new Timestamp[1500];
		Calendar[] cals = new Calendar[times.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = new Timestamp(1000000000000L + i * 1000L);
			cals[i] = new GregorianCalendar();
			cals[i].setTime(times[i]);
		}
		assertEquals(null, onThreads(() -> {
			for (int i = 0; i < 200000; i++) {
				int k = (int) (Math.random() * times.length);
				ObjectReportUtils.getTimestamp(times[k]);
				ObjectReportUtils.getCalendar(cals[k]);
			}
		}));
		for (String cache : new String[] { "TIMESTAMP_CACHE", "CALENDAR_CACHE" }) {
			java.lang.reflect.Field field = ObjectReportUtils.class.getDeclaredField(cache);
			field.setAccessible(true);
			java.util.Map<?, ?> map = (java.util.Map<?, ?>) field.get(null);
			int listed = 0;
			for (Object key : map.keySet())
				listed++;
			assertEquals(1000, map.size(), cache);
			assertEquals(1000, listed, cache);
		}
	}
}
