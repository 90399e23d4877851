package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.LogWriter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The result of a query run with -DISPLaymode=LIst: "COLUMN: value" lines, one row after another.
 * A row starts again at the first column's name. Columns are numbered from 1. A server message
 * line (ANR or ANS, e.g. "ANR2034E SELECT: No match found using this criteria.") is no row.
 */
public class TSMResultSet {

	private static final Pattern MESSAGE = Pattern.compile("^\\s*AN[RS]\\d{4}[A-Z]\\s");

	private String source;
	private ArrayList result;
	private ArrayList rows = new ArrayList();
	private int current = -1;
	private boolean wasFormatExternallySet;
	private boolean isFirstTokDd;

	public TSMResultSet(String source, ArrayList result, boolean wasFormatExternallySet, boolean isFirstTokDd) {
		this.source = source;
		this.result = (result == null) ? new ArrayList() : result;
		this.wasFormatExternallySet = wasFormatExternallySet;
		this.isFirstTokDd = isFirstTokDd;
		parseRows();
	}

	/**
	 * Reads a raw data file: either the lines a session statement recorded, or a whole dsmadmc
	 * output, whose lines up to the echoed command, the last line and blank lines are dropped.
	 */
	public TSMResultSet(String source, String fileName, boolean readFile, boolean wasFormatExternallySet,
			boolean isFirstTokDd) throws Exception {
		this(source, readFile(fileName), wasFormatExternallySet, isFirstTokDd);
	}

	private static ArrayList readFile(String fileName) throws Exception {
		ArrayList lines = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.indexOf("ANS8000I Server command:") != -1) {
					lines.clear();
				} else if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
		} finally {
			in.close();
		}
		if (lines.size() > 0 && ((String) lines.get(lines.size() - 1)).indexOf("ANS8002I") != -1) {
			lines.remove(lines.size() - 1);
		}
		return lines;
	}

	private void parseRows() {
		String firstColumn = null;
		ArrayList row = null;
		for (int i = 0; i < result.size(); i++) {
			String line = (String) result.get(i);
			int colon = line.indexOf(":");
			if (colon == -1 || MESSAGE.matcher(line).find()) {
				continue;
			}
			String column = line.substring(0, colon).trim();
			if (firstColumn == null) {
				firstColumn = column;
			}
			if (row == null || column.equals(firstColumn)) {
				row = new ArrayList();
				rows.add(row);
			}
			row.add(new String[] { column, line.substring(colon + 1).trim(), line });
		}
		LogWriter.log.debug(source + ": " + rows.size() + " rows");
	}

	public ArrayList getResult() {
		return result;
	}

	public boolean next() {
		if (current + 1 >= rows.size()) {
			return false;
		}
		current++;
		return true;
	}

	private String[] cell(int index) {
		if (current < 0 || current >= rows.size()) {
			return null;
		}
		ArrayList row = (ArrayList) rows.get(current);
		return (index < 1 || index > row.size()) ? null : (String[]) row.get(index - 1);
	}

	public String getString(int index) {
		String[] cell = cell(index);
		return cell == null ? null : cell[1];
	}

	public String getColumn(int index) {
		String[] cell = cell(index);
		return cell == null ? null : cell[0];
	}

	public String getLine(int index) {
		String[] cell = cell(index);
		return cell == null ? null : cell[2];
	}

	public boolean wasFormatExternallySet() {
		return wasFormatExternallySet;
	}

	public boolean isFirstTokDd() {
		return isFirstTokDd;
	}

	public void close() {
		rows.clear();
		current = -1;
	}
}
