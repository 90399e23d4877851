package com.renvizo.dc.util.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds where the columns of a fixed-width text table start, for ColumnarParser.
 */
public class ColumnBoundariesCalculator {

	/** Hint of calculateColumnBoundariesFromHeadingWithHints for values left justified under their heading (1: right). */
	private static final int LEFT_JUSTIFIED = 0;

	/**
	 * The heading is the first line with the most words; from it on, a column starts wherever a
	 * character follows a position that is blank in every line. Gives an empty array for no
	 * heading.
	 */
	public int[] calculateColumnBoundaries(List<String> lines) {
		int heading = -1, words = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i) == null ? "" : lines.get(i).trim();
			int n = line.length() == 0 ? 0 : line.split("\\s+").length;
			if (n > words) {
				words = n;
				heading = i;
			}
		}
		if (heading == -1)
			return new int[0];
		int width = 0;
		for (String line : lines.subList(heading, lines.size()))
			width = Math.max(width, line == null ? 0 : line.length());
		boolean[] used = new boolean[width];
		for (String line : lines.subList(heading, lines.size()))
			for (int c = 0; line != null && c < line.length(); c++)
				used[c] |= !Character.isWhitespace(line.charAt(c));
		List<Integer> starts = new ArrayList<Integer>();
		for (int c = 0; c < width; c++)
			if (used[c] && (c == 0 || !used[c - 1]))
				starts.add(starts.isEmpty() ? 0 : c);
		return toArray(starts);
	}

	/**
	 * Columns from the headings found in turn in the heading line: a left justified column starts
	 * at its heading, a right justified one right after the heading before it (the first column at
	 * 0). Gives an empty array when a heading is not found.
	 */
	public int[] calculateColumnBoundariesFromHeadingWithHints(String heading, int[] hints, String[] headings) {
		List<Integer> starts = new ArrayList<Integer>();
		int from = 0, prevEnd = 0;
		for (int i = 0; i < headings.length; i++) {
			int at = heading == null ? -1 : heading.indexOf(headings[i], from);
			if (at == -1)
				return new int[0];
			starts.add(i == 0 ? 0 : hints[i] == LEFT_JUSTIFIED ? at : prevEnd);
			from = prevEnd = at + headings[i].length();
		}
		return toArray(starts);
	}

	private static int[] toArray(List<Integer> list) {
		int[] a = new int[list.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = list.get(i);
		return a;
	}
}
