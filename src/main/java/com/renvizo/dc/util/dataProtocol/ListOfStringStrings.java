package com.renvizo.dc.util.dataProtocol;

import java.util.ArrayList;
import java.util.List;

public class ListOfStringStrings {

	/**
	 * Entries built by unravel can have one element, or more than two, depending on how many
	 * delimiter2 splits occur.
	 */
	private List<String[]> list = new ArrayList<String[]>();
	private String delimiter1 = "|";
	private String delimiter2 = "^";

	public ListOfStringStrings() {
	}

	// initialize list by unraveling given string, using default delimiters
	public ListOfStringStrings(String delimitedString) {
		this(delimitedString, "|", "^");
	}

	// initialize list by unraveling given string, using given delimiters
	public ListOfStringStrings(String delimitedString, String delimiter1, String delimiter2) {
		setDelimiter1(delimiter1);
		setDelimiter2(delimiter2);
		unravel(delimitedString);
	}

	// returns a string, delimiting by delimiter1 between
	// the pairs and by delimiter2 between the two values within
	// each pair. delimiters default to "|" and "^" if not set
	public String toString() {
		// Pairs (a,b) and (c,d) give "a^b|c^d"; an empty list gives "".
		StringBuilder buf = new StringBuilder();
		int i = 0;
		for (String[] valuePair : list) {
			// append a string for the current pair
			for (int j = 0; j < valuePair.length; j++) {
				if (j > 0)
					buf.append(delimiter2);
				buf.append(valuePair[j]);
			}
			
			i++;
			// if there is another pair, put in the delimiter1
			if (i < list.size())
				buf.append(delimiter1);
		}
		return buf.toString();
	}

	public void setDelimiter1(String delimiter) {
		delimiter1 = delimiter;
	}

	public void setDelimiter2(String delimiter) {
		delimiter2 = delimiter;
	}

	// add one value pair to the list
	public void add(String value1, String value2) {
		String[] valuePair = new String[2];
		valuePair[0] = value1;
		valuePair[1] = value2;
		list.add(valuePair);
	}

	public List<String[]> getList() {
		// Returns the live list, so changes by the caller change this object.
		return list;
	}

	// Break the string into components and add to list
	//
	// We split the string on the first delimiter, then split
	// the resulting substrings on the second delimiter
	// and add the resulting pairs to the list
	private void unravel(String delimitedString) {

		// Only "|" is escaped. Any other regex metacharacter in delimiter1 is treated as regex
		// syntax.
		String regexStr = delimiter1.replace("|", "\\|"); // handle possible vertical bar
		// With limit -1, "" yields one entry holding an empty string, and trailing empty segments
		// are kept.
		String[] valuePairs = delimitedString.split(regexStr, -1); // keep any trailing null strings

		// for each value-pair string, split it on the delimiter and add to list
		regexStr = delimiter2.replace("^", "\\^"); // handle possible up caret		
		for (String valuePair : valuePairs) {
			// There is no limit here, so trailing empty parts are dropped. "a^" gives a
			// one-element array and "a^b^c" gives three elements.
			String[] splitPair = valuePair.split(regexStr);
			list.add(splitPair);
		}
	}
}
