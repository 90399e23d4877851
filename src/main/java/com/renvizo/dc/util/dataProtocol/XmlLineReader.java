package com.renvizo.dc.util.dataProtocol;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads a collector XML transfer file line by line.
 */
public class XmlLineReader extends BufferedReader {

	public XmlLineReader(Reader in) {
		super(in);
	}
}
