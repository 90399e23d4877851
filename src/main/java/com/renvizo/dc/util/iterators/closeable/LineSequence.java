/*
 * Reads one line ahead: hasNext() calls readLine() only when no line is buffered, and next() hands
 * the buffered line out and clears it. At end of input, done stops any further reads, and with
 * closeAtEnd the reader is closed right then. An IOException from reading is rethrown unchecked as
 * RuntimeIOException.
 */
package com.renvizo.dc.util.iterators.closeable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.NoSuchElementException;

import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.RuntimeIOException;

/**
 * The lines of a reader. With closeAtEnd, the reader is closed when its last line was read.
 */
public class LineSequence implements CloseableSequence<String> {

	/**
	 * Only the empty line fails this filter; a line of spaces passes.
	 */
	public static final Predicate<String> NOT_EMPTY = new Predicate<String>() {
		public Boolean apply(String line) {
			return line.length() > 0;
		}
	};

	/**
	 * Also rejects lines that hold only whitespace, such as two spaces.
	 */
	public static final Predicate<String> NOT_BLANK = new Predicate<String>() {
		public Boolean apply(String line) {
			return line.trim().length() > 0;
		}
	};

	private final BufferedReader reader;
	private final boolean closeAtEnd;
	private String next;
	private boolean done;

	public LineSequence(Reader reader, boolean closeAtEnd) {
		// A reader that is already buffered is used as it is, not wrapped again.
		this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		this.closeAtEnd = closeAtEnd;
	}

	public LineSequence(Reader reader) {
		this(reader, false);
	}

	public boolean hasNext() {
		if (next == null && !done) {
			try {
				next = reader.readLine();
				if (next == null) {
					done = true;
					if (closeAtEnd)
						reader.close();
				}
			} catch (IOException e) {
				throw new RuntimeIOException(e);
			}
		}
		return next != null;
	}

	public String next() {
		if (!hasNext())
			throw new NoSuchElementException();
		String line = next;
		next = null;
		return line;
	}

	public void remove() {
		throw new UnsupportedOperationException("remove");
	}

	/**
	 * Setting done keeps hasNext() from reading the closed reader.
	 */
	public void close() throws IOException {
		done = true;
		reader.close();
	}

	public CloseableSequence<String> source() {
		return this;
	}

	public CloseableIterator<String> iterator() {
		return this;
	}
}
