/*
 * Builds the mccli command for one partition of one node, then turns the two-column property table
 * that comes back into a single tuple. Row 0 of the table is taken as the heading and skipped, and
 * each later row adds one text attribute.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the properties (Attribute/Value table) of one partition into one tuple of text
 * attributes.
 */
public class PartitionOutputParser extends MccliOutputParser {

	@Override
	public String getCommand(Map<String, String> parameters) {
		// Both values are read from the map by key, so a missing key shows up as "null" in the
		// text: NODE "0" with no PARTITION gives "--node=0 --partition=null".
		return "mccli server show-prop --node=" + parameters.get("NODE") + " --partition=" + parameters.get("PARTITION");
	}

	@Override
	public List<Tuple> parse(Iterator<String> lines) {
		List<Tuple> result = new ArrayList<Tuple>();
		List<String[]> table = readTable(lines);
		// With only a heading row, or no rows, the result is an empty list rather than a tuple
		// with no attributes.
		if (table.size() < 2) {
			return result;
		}
		Tuple tuple = new Tuple();
		for (int r = 1; r < table.size(); r++) {
			// A row with one cell gets a null value, so ["Hostname"] adds Hostname = null instead
			// of failing on index 1.
			tuple.add(new Attribute(table.get(r)[0], String.class.getName(), table.get(r).length > 1 ? table.get(r)[1] : null));
		}
		result.add(tuple);
		return result;
	}
}
