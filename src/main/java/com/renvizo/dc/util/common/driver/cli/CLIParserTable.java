package com.renvizo.dc.util.common.driver.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A table: the first non-blank line names the columns, each following line is a row of values
 * separated by blanks (the last column takes the rest of the line).
 */
public class CLIParserTable extends CLIParser {

	public CLIParserTable(BufferedReader reader) {
		super(reader);
	}

	public List<CLIObject> parse() throws IOException {
		List<CLIObject> rows = new ArrayList<CLIObject>();
		String[] columns = null;
		String line;
		while ((line = readLine()) != null) {
			if (line.trim().length() == 0)
				continue;
			if (columns == null) {
				columns = line.trim().split("\\s+");
				continue;
			}
			String[] values = line.trim().split("\\s+", columns.length);
			CLIObject row = new CLIObject(columns.length);
			for (int i = 0; i < values.length; i++)
				row.put(columns[i], values[i]);
			rows.add(row);
		}
		return rows;
	}
}
