package com.renvizo.dc.spi.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses lines of command output with the parser set, configured by the attributes set (for
 * example "title", "delimiter").
 */
public class ParserContext {

	/** A parser of command output lines into records. */
	public static abstract class DataParser {

		protected Map<String, String> attributes = new HashMap<String, String>();

		public void setAttributes(Map<String, String> attributes) {
			this.attributes = attributes;
		}

		/** The attribute's value, or the default when it is not set. */
		protected String getAttribute(String name, String defaultValue) {
			String value = attributes == null ? null : attributes.get(name);
			return value == null ? defaultValue : value;
		}

		/** The comma-separated attribute as a list of trimmed names (empty when not set). */
		protected String[] getNames(String name) {
			String value = getAttribute(name, "").trim();
			String[] names = value.length() == 0 ? new String[0] : value.split(",");
			for (int i = 0; i < names.length; i++)
				names[i] = names[i].trim();
			return names;
		}

		public abstract List<ParseResultObject> parse(Iterable<String> lines);
	}

	private DataParser parser;

	public void setParser(DataParser parser) {
		this.parser = parser;
	}

	public void setAttributes(Map<String, String> attributes) {
		parser.setAttributes(attributes);
	}

	public List<ParseResultObject> parse(Iterable<String> lines) {
		return parser.parse(lines);
	}
}
