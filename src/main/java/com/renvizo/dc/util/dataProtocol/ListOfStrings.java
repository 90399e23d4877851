package com.renvizo.dc.util.dataProtocol;

import java.util.ArrayList;
import java.util.List;

public class ListOfStrings {

	private List<String> list = new ArrayList<String>();
	private String delimiter = "|";

	public ListOfStrings() {
	}

	// initialize list by unraveling given string, using default delimiter
	public ListOfStrings(String delimitedString) {
		this(delimitedString, "|");
	}

	// initialize list by unraveling given string, using given delimiter
	public ListOfStrings(String delimitedString, String delimiter) {
		setDelimiter(delimiter);
		unravel(delimitedString);
	}

	// returns a string, delimiting by delimiter between strings
	public String toString() {
		// Values a, "" and b give "a||b".
		StringBuilder buf = new StringBuilder();
		int i = 0;
		for (String value : list) {
			buf.append(value);

			i++;
			// if there is another value, put in the delimiter
			if (i < list.size())
				buf.append(delimiter);
		}
		return buf.toString();
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void add(String value) {
		list.add(value);
	}

	public List<String> getList() {
		// Returns the live list, so changes by the caller change this object.
		return list;
	}

	// Break the string into components and add to list
	//
	// We split the string on the delimiter
	// and add each resulting value to the list
	private void unravel(String delimitedString) {

		// Only "|" is escaped. Any other regex metacharacter in the delimiter is treated as regex
		// syntax.
		String regexStr = delimiter.replace("|", "\\|"); // handle possible vertical bar
		// "a||b|" gives ["a", "", "b", ""]. "" gives one empty value, so an empty list's toString
		// ("") does not read back as an empty list.
		String[] values = delimitedString.split(regexStr, -1); // keep any trailing null strings

		// parse each value string and add to list
		for (String value : values) {
			list.add(value);
		}
	}
}
