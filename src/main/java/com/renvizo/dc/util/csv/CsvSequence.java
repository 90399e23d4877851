package com.renvizo.dc.util.csv;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import au.com.bytecode.opencsv.CSVReader;

import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.iterators.ImmutableIterator;

/**
 * The records of a CSV reader, one String[] each. At the end of the input the reader is closed,
 * and so is closeAtEnd when one is given.
 */
public class CsvSequence extends ImmutableIterator<String[]> {

	/** False for the record of an empty line (no field, or one empty field): filters them out, or reads up to one. */
	public static final Predicate<String[]> FILTER_EMPTY_LINES = new Predicate<String[]>() {
		public Boolean apply(String[] line) {
			return line.length > 1 || (line.length == 1 && line[0].length() > 0);
		}
	};

	private final CSVReader reader;
	private final Closeable closeAtEnd;
	private String[] next;
	private boolean done;

	public CsvSequence(CSVReader reader, Closeable closeAtEnd) {
		this.reader = reader;
		this.closeAtEnd = closeAtEnd;
	}

	public boolean hasNext() {
		if (next == null && !done) {
			try {
				next = reader.readNext();
				if (next == null) {
					done = true;
					reader.close();
					if (closeAtEnd != null)
						closeAtEnd.close();
				}
			} catch (IOException e) {
				throw new RuntimeIOException(e);
			}
		}
		return next != null;
	}

	public String[] next() {
		if (!hasNext())
			throw new NoSuchElementException();
		String[] line = next;
		next = null;
		return line;
	}

	/**
	 * Turns rows into columns: record i of the result holds field i of every row, in row order
	 * ("" where a row is shorter). Null rows are left out.
	 */
	public static List<String[]> pivot(List<String[]> rows) {
		List<String[]> present = new ArrayList<String[]>();
		int width = 0;
		for (String[] row : rows) {
			if (row != null) {
				present.add(row);
				width = Math.max(width, row.length);
			}
		}
		List<String[]> columns = new ArrayList<String[]>();
		for (int c = 0; c < width; c++) {
			String[] column = new String[present.size()];
			for (int r = 0; r < column.length; r++)
				column[r] = c < present.get(r).length ? present.get(r)[c] : "";
			columns.add(column);
		}
		return columns;
	}
}
