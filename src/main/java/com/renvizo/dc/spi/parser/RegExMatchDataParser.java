package com.renvizo.dc.spi.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives a record for each line in which the regular expression "matchEx" is found; its groups
 * are named, in order, by the comma-separated "title".
 */
public class RegExMatchDataParser extends ParserContext.DataParser {

	public List<ParseResultObject> parse(Iterable<String> lines) {
		String[] titles = getNames("title");
		Pattern pattern = Pattern.compile(getAttribute("matchEx", ""));
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		for (String line : lines) {
			Matcher m = pattern.matcher(line);
			if (!m.find())
				continue;
			ParseResultObject r = new ParseResultObject();
			for (int i = 0; i < titles.length && i < m.groupCount(); i++) {
				if (m.group(i + 1) != null)
					r.put(titles[i], m.group(i + 1));
			}
			results.add(r);
		}
		return results;
	}
}
