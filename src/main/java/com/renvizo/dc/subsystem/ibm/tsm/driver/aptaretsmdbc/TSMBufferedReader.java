package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * A reader over a dsmadmc -outfile result, which knows the file it reads.
 */
public class TSMBufferedReader extends BufferedReader {

	private String filePath;

	public TSMBufferedReader(Reader in, String filePath) {
		super(in);
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
