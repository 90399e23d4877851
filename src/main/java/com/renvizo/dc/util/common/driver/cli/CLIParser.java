package com.renvizo.dc.util.common.driver.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the output of a device command into rows (CLIObject: column name to value). Reading stops
 * at the end of the output or at the first line matching the termination pattern.
 */
public abstract class CLIParser {
	protected final BufferedReader reader;
	private Pattern termination = null;

	protected CLIParser(BufferedReader reader) {
		this.reader = reader;
	}

	public void setTermination(String regex) {
		termination = Pattern.compile(regex);
	}

	/** The next line of the output, or null at its end or at the termination line. */
	protected String readLine() throws IOException {
		String line = reader.readLine();
		if (line != null && termination != null && termination.matcher(line).matches())
			return null;
		return line;
	}

	public abstract List<CLIObject> parse() throws IOException;
}
