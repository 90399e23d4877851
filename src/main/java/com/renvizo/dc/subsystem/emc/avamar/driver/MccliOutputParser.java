package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the table an mccli command prints: a status line, a heading line, a line of dash runs
 * (one run per column) and then one line per row, until the first empty line.
 */
abstract class MccliOutputParser {

	public abstract String getCommand(Map<String, String> parameters);

	public abstract List<Tuple> parse(Iterator<String> lines);

	/**
	 * Returns the heading followed by the rows, each cut at the column starts of the dash line;
	 * an empty list when the output holds no dash line.
	 */
	protected List<String[]> readTable(Iterator<String> lines) {
		List<String[]> table = new ArrayList<String[]>();
		String heading = null;
		List<Integer> starts = null;
		while (lines.hasNext()) {
			String line = lines.next();
			if (starts == null) {
				if (line.trim().startsWith("-") && line.trim().replace("-", "").replace(" ", "").length() == 0) {
					starts = new ArrayList<Integer>();
					for (int i = 0; i < line.length(); i++) {
						if (line.charAt(i) == '-' && (i == 0 || line.charAt(i - 1) == ' ')) {
							starts.add(i);
						}
					}
					if (heading != null) {
						table.add(split(heading, starts));
					}
				} else {
					heading = line;
				}
			} else if (line.trim().length() == 0) {
				break;
			} else {
				table.add(split(line, starts));
			}
		}
		if (starts == null) {
			LogWriter.log.error("No table found in the output of " + getClass().getSimpleName(), new IllegalStateException("no dash line"));
		}
		return table;
	}

	private String[] split(String line, List<Integer> starts) {
		String[] cells = new String[starts.size()];
		for (int i = 0; i < cells.length; i++) {
			int from = Math.min(starts.get(i), line.length());
			int to = i + 1 < cells.length ? Math.min(starts.get(i + 1), line.length()) : line.length();
			cells[i] = line.substring(from, to).trim();
		}
		return cells;
	}
}
