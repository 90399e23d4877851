package com.renvizo.dc.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date helpers of the performance collectors.
 */
public class DateUtil2 {

	/**
	 * The time from start to end as {start, end} pairs that each stay within one day (the first
	 * from start, the last to end).
	 */
	public static List<Calendar[]> getTimeWindows(Calendar start, Calendar end) {
		List<Calendar[]> windows = new ArrayList<Calendar[]>();
		Calendar from = (Calendar) start.clone();
		while (from.before(end)) {
			Calendar nextDay = (Calendar) from.clone();
			nextDay.set(Calendar.HOUR_OF_DAY, 0);
			nextDay.set(Calendar.MINUTE, 0);
			nextDay.set(Calendar.SECOND, 0);
			nextDay.set(Calendar.MILLISECOND, 0);
			nextDay.add(Calendar.DAY_OF_MONTH, 1);
			Calendar to = nextDay.before(end) ? nextDay : (Calendar) end.clone();
			windows.add(new Calendar[] { from, to });
			from = (Calendar) to.clone();
		}
		return windows;
	}
}
