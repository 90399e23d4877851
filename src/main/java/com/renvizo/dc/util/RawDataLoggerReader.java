package com.renvizo.dc.util;

import java.io.Reader;

/**
 * A decorator for {@code Reader} that logs the raw contents line by line using the 
 * {@code DEBUG} log level.
 */
public class RawDataLoggerReader extends StringsReader {

	public RawDataLoggerReader(Reader in) {
		// Lines pass through RawDataLogger, so each non-blank line is logged as it is read.
		super(new RawDataLogger(in));
	}
	
	public RawDataLoggerReader(Reader in, String delimiter) {
		super(new RawDataLogger(in), delimiter);
	}
}
