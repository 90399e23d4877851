package com.renvizo.dc.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

/**
 * A Reader over a sequence of strings (lines), each followed by the delimiter ("\n" unless
 * given). Closing it closes the sequence if that is closeable.
 */
public class StringsReader extends Reader {

	private final Iterable<String> source;
	private final Iterator<String> lines;
	private final String delimiter;
	private String current = "";
	private int pos = 0;

	public StringsReader(Iterable<String> lines) {
		this(lines, "\n");
	}

	public StringsReader(Iterable<String> lines, String delimiter) {
		this.source = lines;
		this.lines = lines.iterator();
		this.delimiter = delimiter;
	}

	public int read(char[] buf, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		while (pos >= current.length()) {
			if (!lines.hasNext())
				return -1;
			current = lines.next() + delimiter;
			pos = 0;
		}
		int n = Math.min(len, current.length() - pos);
		current.getChars(pos, pos + n, buf, off);
		pos += n;
		return n;
	}

	public void close() throws IOException {
		if (source instanceof Closeable)
			((Closeable) source).close();
	}
}
