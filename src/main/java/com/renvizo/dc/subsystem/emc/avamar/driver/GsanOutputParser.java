/*
 * Turns the mccli server show-prop table into one tuple of seven attributes. readTable gives rows
 * of cells, the first two cells of each row become a name-to-value map, and fixed names are looked
 * up in it. Capacities go through toGigabytes, the uptime through toSeconds, and the other values
 * pass on as text; a name the table lacks gives a null value.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the server properties (Attribute/Value table) into one tuple with the GSAN attributes
 * the driver reports: capacities in GB, the uptime in seconds, the rest as text.
 */
public class GsanOutputParser extends MccliOutputParser {

	/**
	 * The number must come first; a missing unit counts as GB, and case is ignored.
	 */
	private static final Pattern SIZE = Pattern.compile("([0-9.]+)\\s*([KMGTP]?B|bytes)?", Pattern.CASE_INSENSITIVE);

	/**
	 * Every part is optional, so an empty text matches and gives 0 seconds.
	 */
	private static final Pattern UPTIME = Pattern.compile("(?:(\\d+) days?)?\\s*(?:(\\d+)h)?:?(?:(\\d+)m)?");

	@Override
	public String getCommand(Map<String, String> parameters) {
		return "mccli server show-prop";
	}

	@Override
	public List<Tuple> parse(Iterator<String> lines) {
		Map<String, String> values = new HashMap<String, String>();
		for (String[] row : readTable(lines)) {
			if (row.length > 1) {
				// A later row with the same first cell replaces the earlier value; the heading row
				// also lands in the map, but no lookup asks for it.
				values.put(row[0], row[1]);
			}
		}
		List<Tuple> result = new ArrayList<Tuple>();
		// No rows at all, as when the output has no dash line, gives an empty list rather than a
		// tuple of nulls.
		if (values.isEmpty()) {
			return result;
		}
		Tuple tuple = new Tuple();
		tuple.add(new Attribute("Total capacity", Double.class.getName(), toGigabytes(values.get("Total capacity"))));
		tuple.add(new Attribute("Capacity used", Double.class.getName(), toGigabytes(values.get("Capacity used"))));
		tuple.add(new Attribute("Bytes protected quota", String.class.getName(), values.get("Bytes protected quota")));
		tuple.add(new Attribute("License expiration", String.class.getName(), values.get("License expiration")));
		tuple.add(new Attribute("Time since Server initialization", Long.class.getName(), toSeconds(values.get("Time since Server initialization"))));
		tuple.add(new Attribute("Last checkpoint", String.class.getName(), values.get("Last checkpoint")));
		tuple.add(new Attribute("Last validated checkpoint", String.class.getName(), values.get("Last validated checkpoint")));
		result.add(tuple);
		return result;
	}

	static Double toGigabytes(String value) {
		if (value == null) {
			return null;
		}
		Matcher m = SIZE.matcher(value.trim());
		if (!m.lookingAt()) {
			return null;
		}
		double number = Double.parseDouble(m.group(1));
		String unit = m.group(2) == null ? "GB" : m.group(2).toUpperCase();
		// Powers of 1024 relative to GB: "2.5 TB" gives 2.5 × 1024 = 2560.0 and "512 MB" gives
		// 0.5; "B" and "bytes" fall to the last case, 1024^-3.
		int shift = "PB".equals(unit) ? 2 : "TB".equals(unit) ? 1 : "GB".equals(unit) ? 0 : "MB".equals(unit) ? -1 : "KB".equals(unit) ? -2 : -3;
		return Double.valueOf(number * Math.pow(1024, shift));
	}

	static Long toSeconds(String value) {
		if (value == null) {
			return null;
		}
		Matcher m = UPTIME.matcher(value.trim());
		// The whole text must match; any other wording gives null rather than a partial count.
		if (!m.matches()) {
			return null;
		}
		long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
		long hours = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
		long minutes = m.group(3) == null ? 0 : Long.parseLong(m.group(3));
		// "3 days 4h:30m" gives ((3·24+4)·60+30)·60 = 275400 seconds.
		return Long.valueOf(((days * 24 + hours) * 60 + minutes) * 60);
	}
}
