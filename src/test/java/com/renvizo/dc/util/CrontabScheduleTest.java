package com.renvizo.dc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CrontabScheduleTest {

	/** A cron schedule matches at second 0 of each allowed minute; minutes mean an interval. */
	@Test
	void matchesScheduledMinutes() {
		CrontabSchedule tab = new CrontabSchedule("*/15 8-17 * * 1-5");
		assertTrue(tab.equals(new GregorianCalendar(2024, Calendar.MARCH, 4, 10, 30, 0))); // Monday
		assertFalse(tab.equals(new GregorianCalendar(2024, Calendar.MARCH, 4, 10, 31, 0)));
		assertFalse(tab.equals(new GregorianCalendar(2024, Calendar.MARCH, 4, 10, 30, 5)));
		assertFalse(tab.equals(new GregorianCalendar(2024, Calendar.MARCH, 3, 10, 30, 0))); // Sunday
		assertEquals("*/15", tab.getMinutes());
		assertThrows(IllegalArgumentException.class, () -> new CrontabSchedule("*/15 * *"));
		assertEquals(5, new ScheduleEvaluator("5").getWaitIntervalMins());
	}

	/** A monthly interval (30 days) is more than an int of milliseconds holds. */
	@Test
	void monthlyIntervalInMinutes() {
		assertEquals(43200, new ScheduleEvaluator("43200").getWaitIntervalMins());
	}

	/** Schedule text that is neither minutes nor a cron expression is refused, not waited on for ever. */
	@Test
	void scheduleTextNeitherMinutesNorCron() {
		assertThrows(IllegalArgumentException.class, () -> new ScheduleEvaluator("*/15 * *"));
	}
}
