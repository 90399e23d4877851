package com.renvizo.dc.spi.parser;

import au.com.bytecode.opencsv.CSVReader;

import com.renvizo.dc.util.common.utils.RuntimeIOException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses CSV (quoted fields may span lines): the first row names the columns, each further row
 * gives a record. Attributes: "delimiter" (one character, default ","); "allowMultipleValues" "y"
 * makes a column name that the heading repeats give the list of its values, in order (otherwise
 * its last value).
 */
public class CsvParser extends ParserContext.DataParser {

	public List<ParseResultObject> parse(Iterable<String> lines) {
		boolean multipleValues = "y".equalsIgnoreCase(getAttribute("allowMultipleValues", "n"));
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		try {
			CSVReader reader = new CSVReader(new StringReader(text.toString()), getAttribute("delimiter", ",").charAt(0));
			String[] heading = reader.readNext();
			for (String[] row; heading != null && (row = reader.readNext()) != null;) {
				if (row.length == 1 && row[0].length() == 0)
					continue;
				ParseResultObject r = new ParseResultObject();
				for (int i = 0; i < heading.length && i < row.length; i++) {
					if (multipleValues && isRepeated(heading, heading[i])) {
						List<String> values = (List<String>) r.get(heading[i]);
						if (values == null)
							r.put(heading[i], values = new ArrayList<String>());
						values.add(row[i]);
					} else
						r.put(heading[i], row[i]);
				}
				results.add(r);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		return results;
	}

	private static boolean isRepeated(String[] heading, String name) {
		int count = 0;
		for (int i = 0; i < heading.length; i++) {
			if (heading[i].equals(name))
				count++;
		}
		return count > 1;
	}
}
