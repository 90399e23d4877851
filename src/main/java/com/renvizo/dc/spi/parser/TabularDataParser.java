package com.renvizo.dc.spi.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Gives a record for each row of a table whose cells are split by "delimiter" (default "|") and
 * named, in order, by the comma-separated "title" ("*" leaves out the cells from there on). The
 * first "titleRow" lines (default 0) are the table's own heading and are passed over, as are blank
 * lines. Cells are trimmed.
 */
public class TabularDataParser extends ParserContext.DataParser {

	public List<ParseResultObject> parse(Iterable<String> lines) {
		String[] titles = getNames("title");
		int titleRows = Integer.parseInt(getAttribute("titleRow", "0").trim());
		String delimiter = Pattern.quote(getAttribute("delimiter", "|"));
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		int row = 0;
		for (String line : lines) {
			if (row++ < titleRows || line.trim().length() == 0)
				continue;
			String[] cells = line.split(delimiter, -1);
			ParseResultObject r = new ParseResultObject();
			for (int i = 0; i < titles.length && i < cells.length && !"*".equals(titles[i]); i++)
				r.put(titles[i], cells[i].trim());
			results.add(r);
		}
		return results;
	}
}
