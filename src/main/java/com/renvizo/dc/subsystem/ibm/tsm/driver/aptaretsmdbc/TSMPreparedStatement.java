/*
 * Binds string values to one query of TSMSQLStrings and runs it, either on an already open
 * interactive session (execute) or in a dsmadmc started for this call (executeImmediate), and
 * returns a TSMResultSet. setString stores the values, getQuery puts them into each "?" as quoted
 * literals, and getRawFileName builds the raw data file name from the enum name and the values.
 * execute needs the session given to the first constructor, while executeImmediate uses the
 * credentials and settings given to the second. close clears the bound values, so setString must
 * be called again before the statement is run a second time.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One query of TSMSQLStrings with its "?" values. execute() runs it on an open interactive session;
 * executeImmediate() runs it in a dsmadmc of its own. Its raw data file is named by the enum name
 * and the values, e.g. Q_PROC_12.
 */
public class TSMPreparedStatement {

	private String source;
	private TSMSessionWrapper session;
	private TSMSQLStrings sql;
	private String userId;
	private String password;
	private String serverAddress;
	private String serverPort;
	private int validate;
	private Hashtable threadWatchList;
	private boolean wasFormatExternallySet;
	private boolean isFirstTokDd;
	/**
	 * Milliseconds; execute divides it by 1000 for removeWait, so the default 60000 gives a first
	 * wait of 60.0 seconds.
	 */
	private long commandCallTimeout = 60000L;
	/**
	 * Slot i holds the value of parameter i + 1; slots skipped by setString stay null and are
	 * bound as ''.
	 */
	private ArrayList values = new ArrayList();

	public TSMPreparedStatement(String source, TSMSessionWrapper session, TSMSQLStrings sql,
			boolean wasFormatExternallySet, boolean isFirstTokDd) {
		this.source = source;
		this.session = session;
		this.sql = sql;
		this.wasFormatExternallySet = wasFormatExternallySet;
		this.isFirstTokDd = isFirstTokDd;
	}

	public TSMPreparedStatement(String source, TSMSQLStrings sql, String userId, String password,
			String serverAddress, String serverPort, int validate, Hashtable threadWatchList,
			boolean wasFormatExternallySet, boolean isFirstTokDd) {
		this.source = source;
		this.sql = sql;
		this.userId = userId;
		this.password = password;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.validate = validate;
		this.threadWatchList = threadWatchList;
		this.wasFormatExternallySet = wasFormatExternallySet;
		this.isFirstTokDd = isFirstTokDd;
	}

	/**
	 * Milliseconds to wait for the first output line of a session command.
	 */
	public void setCommandCallTimeout(long commandCallTimeout) {
		this.commandCallTimeout = commandCallTimeout;
	}

	/**
	 * Pads the list with nulls until it holds index slots, then sets slot index - 1. For example,
	 * setString(3, "x") on an empty list adds three nulls and sets slot 2. An index of 0 or below
	 * makes set throw IndexOutOfBoundsException.
	 */
	public void setString(int index, String value) {
		while (values.size() < index) {
			values.add(null);
		}
		values.set(index - 1, value);
	}

	/**
	 * The query with each "?" replaced by the next value as a quoted literal.
	 */
	String getQuery() {
		StringBuffer query = new StringBuffer();
		String text = sql.getSQLString();
		int valueIndex = 0;
		// Values are used in order, one per "?"; a "?" with no value left is copied as is. A null
		// value becomes '' and quotes are doubled, so O'Brien becomes 'O''Brien'.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '?' && valueIndex < values.size()) {
				String value = (String) values.get(valueIndex++);
				query.append("'").append(value == null ? "" : value.replace("'", "''")).append("'");
			} else {
				query.append(c);
			}
		}
		return query.toString();
	}

	/**
	 * Every character other than letters, digits, dot and dash becomes "_". For example, Q_PROC
	 * with the value "a b/c" gives Q_PROC_a_b_c, and a null value is written as "null".
	 */
	String getRawFileName() {
		StringBuffer name = new StringBuffer(sql.getEnumName());
		for (int i = 0; i < values.size(); i++) {
			name.append("_").append(String.valueOf(values.get(i)).replaceAll("[^A-Za-z0-9.-]", "_"));
		}
		return name.toString();
	}

	public TSMResultSet execute() throws TSMSQLException {
		// The statement fails at once with the subclass TSMSessionClosedException when it has no
		// session or its session is closed; nothing is written to the stream.
		if (session == null || session.isSessionClosed()) {
			throw new TSMSessionClosedException(source + ": session is closed, cannot run " + sql);
		}
		// The directory string is joined directly to the file name, so it must end with a
		// separator.
		String rawFileName = session.getRawDataDirectory() + getRawFileName();
		try {
			// In this mode the session stream is never used; the recorded file is replayed through
			// TSMResultSet's file constructor.
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				LogWriter.log.info("Reading from raw data file " + rawFileName);
				return new TSMResultSet(source, rawFileName, true, wasFormatExternallySet, isFirstTokDd);
			}
			BlockedQueue lines = session.getOutputGobbler().getLines();
			session.getOutputStream().write(getQuery());
			session.getOutputStream().newLine();
			session.getOutputStream().flush();
			ArrayList data = new ArrayList();
			// the first line may take the whole timeout; the command is done when the output stays
			// quiet for a second
			String line = (String) lines.removeWait(commandCallTimeout / 1000.0f);
			// A null ends the output, from a timeout or a closed queue. If the first wait returns
			// null, data stays empty and the result set has no rows. Blank lines are not kept.
			while (line != null) {
				if (line.trim().length() > 0) {
					data.add(line);
				}
				line = (String) lines.removeWait(1.0f);
			}
			// Stores exactly the kept lines, so a later run in READ_FILE_DATA_VERBOSE mode reads
			// them back under the same file name.
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				PrintWriter rawDataWriter = new PrintWriter(new FileWriter(rawFileName));
				for (int i = 0; i < data.size(); i++) {
					rawDataWriter.println(data.get(i));
				}
				rawDataWriter.close();
			}
			return new TSMResultSet(source, data, wasFormatExternallySet, isFirstTokDd);
		} catch (Exception e) {
			// Every failure, including a failure to write the raw file, becomes a TSMSQLException
			// that carries only the cause's message.
			throw new TSMSQLException(source + ": " + sql + " failed: " + e.getMessage());
		}
	}

	/**
	 * Each call uses a new TSMSessionWrapper. The wrapper is closed here only when the call
	 * throws, and the exception is then rethrown unchanged.
	 */
	public TSMResultSet executeImmediate() throws Exception {
		TSMSessionWrapper sw = new TSMSessionWrapper();
		try {
			return new TSMResultSet(source, sw.executeImmediate(userId, password, serverAddress, serverPort,
					getQuery(), getRawFileName(), validate, threadWatchList), wasFormatExternallySet, isFirstTokDd);
		} catch (Exception e) {
			sw.close();
			throw e;
		}
	}

	/**
	 * Only the bound values are cleared; result sets already returned keep their rows.
	 */
	public void close() {
		values.clear();
	}
}
