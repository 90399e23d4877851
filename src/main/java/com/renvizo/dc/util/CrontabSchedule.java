package com.renvizo.dc.util;

import java.util.BitSet;
import java.util.Calendar;

/**
 * A crontab schedule: "minute hour day-of-month month day-of-week", each field "*", a number, a
 * range "a-b", a list "a,b" or any of these with a step "/n". A time matches at second 0 of each
 * minute the fields allow (day of week 0 or 7 is Sunday).
 */
public class CrontabSchedule {

	private final String[] fields;
	private final BitSet minutes, hours, days, months, weekdays;

	public CrontabSchedule(String schedule) {
		fields = schedule.trim().split("\\s+");
		if (fields.length != 5)
			throw new IllegalArgumentException("Not a crontab schedule: " + schedule);
		minutes = parse(fields[0], 0, 59);
		hours = parse(fields[1], 0, 23);
		days = parse(fields[2], 1, 31);
		months = parse(fields[3], 1, 12);
		weekdays = parse(fields[4], 0, 7);
		if (weekdays.get(7))
			weekdays.set(0);
	}

	private static BitSet parse(String field, int min, int max) {
		BitSet set = new BitSet(max + 1);
		for (String part : field.split(",")) {
			int step = 1;
			int slash = part.indexOf('/');
			if (slash >= 0) {
				step = Integer.parseInt(part.substring(slash + 1));
				part = part.substring(0, slash);
			}
			int from, to;
			if (part.equals("*")) {
				from = min;
				to = max;
			} else if (part.indexOf('-') > 0) {
				from = Integer.parseInt(part.substring(0, part.indexOf('-')));
				to = Integer.parseInt(part.substring(part.indexOf('-') + 1));
			} else {
				from = Integer.parseInt(part);
				to = slash >= 0 ? max : from;
			}
			if (from < min || to > max || from > to || step < 1)
				throw new IllegalArgumentException("Bad crontab field: " + field);
			for (int i = from; i <= to; i += step)
				set.set(i);
		}
		return set;
	}

	/** The minutes field as written. */
	public String getMinutes() {
		return fields[0];
	}

	/** True for a Calendar at a time this schedule runs. */
	public boolean equals(Object o) {
		if (!(o instanceof Calendar))
			return false;
		Calendar c = (Calendar) o;
		return c.get(Calendar.SECOND) == 0 && minutes.get(c.get(Calendar.MINUTE))
				&& hours.get(c.get(Calendar.HOUR_OF_DAY)) && days.get(c.get(Calendar.DAY_OF_MONTH))
				&& months.get(c.get(Calendar.MONTH) + 1) && weekdays.get(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	public int hashCode() {
		return String.join(" ", fields).hashCode();
	}
}
