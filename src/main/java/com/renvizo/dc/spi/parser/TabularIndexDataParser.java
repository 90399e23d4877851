package com.renvizo.dc.spi.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives a record for each row of a fixed-width table. The first line is the heading; the columns
 * are the dash groups of the ruler line under it ("---- -----"), or else the heading's words, each
 * named by the heading text above it. A cell runs from its column's start to the next column's
 * start (the last one to the end of the row); with "exactWidth" "y" it ends where its ruler group
 * ends. Cells keep their spaces; a row too short for a column gives "". Blank lines are passed over.
 */
public class TabularIndexDataParser extends ParserContext.DataParser {

	private static final Pattern RULER = Pattern.compile("^[\\s-]*-[\\s-]*$");
	private static final Pattern WORD = Pattern.compile("\\S+");
	private static final Pattern DASHES = Pattern.compile("-+");

	public List<ParseResultObject> parse(Iterable<String> lines) {
		boolean exactWidth = "y".equalsIgnoreCase(getAttribute("exactWidth", "n"));
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		String heading = null;
		List<String> names = new ArrayList<String>();
		List<int[]> columns = null;
		for (String line : lines) {
			if (line.trim().length() == 0)
				continue;
			if (heading == null) {
				heading = line;
				columns = getColumns(heading, WORD);
				continue;
			}
			if (RULER.matcher(line).matches()) {
				if (names.isEmpty())
					columns = getColumns(line, DASHES);
				continue;
			}
			if (names.isEmpty()) {
				for (int i = 0; i < columns.size(); i++)
					names.add(cell(heading, columns, i, false).trim());
			}
			ParseResultObject r = new ParseResultObject();
			for (int i = 0; i < columns.size(); i++)
				r.put(names.get(i), cell(line, columns, i, exactWidth));
			results.add(r);
		}
		return results;
	}

	/** Start and end of each match; a heading word ends where the next one starts. */
	private static List<int[]> getColumns(String line, Pattern pattern) {
		List<int[]> columns = new ArrayList<int[]>();
		for (Matcher m = pattern.matcher(line); m.find();) {
			if (pattern == WORD && !columns.isEmpty())
				columns.get(columns.size() - 1)[1] = m.start();
			columns.add(new int[] { m.start(), pattern == WORD ? Integer.MAX_VALUE : m.end() });
		}
		return columns;
	}

	private static String cell(String line, List<int[]> columns, int i, boolean exactWidth) {
		int start = columns.get(i)[0];
		int end = exactWidth ? columns.get(i)[1] : i + 1 < columns.size() ? columns.get(i + 1)[0] : Integer.MAX_VALUE;
		return start >= line.length() ? "" : line.substring(start, Math.min(end, line.length()));
	}
}
