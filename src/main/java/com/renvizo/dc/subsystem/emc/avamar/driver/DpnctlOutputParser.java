/*
 * Turns the output of the command it names, dpnctl status, into at most one tuple with a single
 * gsan_run_level text attribute.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the dpnctl status lines ("dpnctl: INFO: gsan status: up") into one tuple holding the
 * GSAN run level.
 */
public class DpnctlOutputParser {

	/**
	 * Matched anywhere in a line and with case kept; the run level is the rest of the line after
	 * it, trimmed.
	 */
	private static final String GSAN_STATUS = "gsan status:";

	public String getCommand(Map<String, String> parameters) {
		return "dpnctl status";
	}

	public List<Tuple> parse(Iterator<String> lines) {
		List<Tuple> result = new ArrayList<Tuple>();
		while (lines.hasNext()) {
			String line = lines.next();
			int index = line.indexOf(GSAN_STATUS);
			if (index >= 0) {
				Tuple tuple = new Tuple();
				tuple.add(new Attribute("gsan_run_level", String.class.getName(), line.substring(index + GSAN_STATUS.length()).trim()));
				result.add(tuple);
				// Only the first matching line counts; later lines stay unread, and with no match
				// the list is empty.
				break;
			}
		}
		return result;
	}
}
