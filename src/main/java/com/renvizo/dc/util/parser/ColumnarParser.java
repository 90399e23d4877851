package com.renvizo.dc.util.parser;

/**
 * Cuts the lines of a fixed-width text table into columns, at the column starts that
 * ColumnBoundariesCalculator gives.
 */
public class ColumnarParser {

	private final int[] columnBoundaries;

	public ColumnarParser(int[] columnBoundaries) {
		this.columnBoundaries = columnBoundaries;
	}

	/** The text of the column (untrimmed), "" where the line is shorter or the column unknown. */
	public String getColumnData(int column, String line) {
		if (line == null || column < 0 || column >= columnBoundaries.length)
			return "";
		int start = Math.min(columnBoundaries[column], line.length());
		int end = column + 1 < columnBoundaries.length ? Math.min(columnBoundaries[column + 1], line.length()) : line.length();
		return line.substring(start, Math.max(start, end));
	}

	public boolean isValidInteger(String text) {
		try {
			Integer.parseInt(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
