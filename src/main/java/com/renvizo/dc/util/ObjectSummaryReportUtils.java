package com.renvizo.dc.util;

import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the objects a report sees by class (the elements of collections and of maps' values too)
 * and writes the counts as CSV lines "class,count".
 */
public class ObjectSummaryReportUtils {

	public static void recordObject(Map<Class<?>, Long> counts, Iterable<?> data) {
		if (data == null)
			return;
		for (Object o : data)
			recordObject(counts, o);
	}

	private static void recordObject(Map<Class<?>, Long> counts, Object o) {
		if (o == null)
			return;
		if (o instanceof Iterable) {
			recordObject(counts, (Iterable<?>) o);
		} else if (o instanceof Map) {
			recordObject(counts, ((Map<?, ?>) o).values());
		} else {
			Long n = counts.get(o.getClass());
			counts.put(o.getClass(), n == null ? 1L : n + 1);
		}
	}

	/** One line a class, sorted by class name. */
	public static void dump(PrintWriter out, Map<Class<?>, Long> counts) {
		Map<String, Long> sorted = new TreeMap<String, Long>();
		for (Map.Entry<Class<?>, Long> e : counts.entrySet())
			sorted.put(e.getKey().getName(), e.getValue());
		for (Map.Entry<String, Long> e : sorted.entrySet()) {
			ObjectReportUtils.ToCsv csv = new ObjectReportUtils.ToCsv();
			csv.append(e.getKey(), e.getValue());
			out.println(csv.toString());
		}
	}
}
