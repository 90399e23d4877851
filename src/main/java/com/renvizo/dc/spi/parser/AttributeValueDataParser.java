package com.renvizo.dc.spi.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses "name: value" lines into records. Attributes: "title", the names to read (comma-separated;
 * without it every name is read); "delimiter" between name and value (default ":");
 * "multilineTitle", the names whose value goes on over the lines that follow (joined with "\n")
 * until the next name read. A name read a second time starts the next record.
 */
public class AttributeValueDataParser extends ParserContext.DataParser {

	public List<ParseResultObject> parse(Iterable<String> lines) {
		List<String> titles = Arrays.asList(getNames("title"));
		List<String> multilineTitles = Arrays.asList(getNames("multilineTitle"));
		String delimiter = getAttribute("delimiter", ":");
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		ParseResultObject r = new ParseResultObject();
		String multilineKey = null;
		for (String line : lines) {
			String text = line.trim();
			int i = text.indexOf(delimiter);
			String key = (i == -1 ? text : text.substring(0, i)).trim();
			if (key.length() == 0 || (titles.isEmpty() ? i == -1 : !titles.contains(key))) {
				if (multilineKey != null && text.length() > 0)
					r.put(multilineKey, r.get(multilineKey) + "\n" + text);
				continue;
			}
			if (r.containsKey(key)) {
				results.add(r);
				r = new ParseResultObject();
			}
			r.put(key, i == -1 ? "" : text.substring(i + delimiter.length()).trim());
			multilineKey = multilineTitles.contains(key) ? key : null;
		}
		if (!r.isEmpty())
			results.add(r);
		return results;
	}
}
