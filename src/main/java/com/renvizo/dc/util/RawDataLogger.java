package com.renvizo.dc.util;

import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Pattern;

/**
 * A {@code LineSequence} that logs each non-blank line read to this object's logger
 * using the {@code DEBUG} log level.
 */
class RawDataLogger extends LineSequence {
	
	/**
	 * Regex for stripping control characters (<code>\p{Cntrl}</code>) from a string.  
	 */
	private static final Pattern STRIP_CONTROL_CHARACTERS = Pattern.compile("\\p{Cntrl}+");

	RawDataLogger(Reader in) {
		super(in);
	}

	/**
	 * Reads the next line and logs it, with control characters replaced by spaces,
	 * using the {@code DEBUG} log level if it is not blank.
	 * 
	 * @return the line read
	 */
	private String readLine() {
		String next = super.next();
		// Blank lines are returned to the caller but not logged.
		if (next != null && next.trim().length() > 0) { 
			// Each run of control characters becomes a single space, so "a\t\tb" is logged as "a
			// b".
			LogWriter.log.debug("RAW: "+STRIP_CONTROL_CHARACTERS.matcher(next).replaceAll(" "));
		}
		return next;
	}
	
	@Override
	public String next() {
		return readLine();
	}
	
	/**
	 * In addition to closing the reader, the reader is completely read and the contents
	 * logged.
	 */
	@Override
	public void close() throws IOException {
		// The rest of the input is drained before closing, so every remaining line is read.
		for (String s : this) {}
		super.close();
	}
}
