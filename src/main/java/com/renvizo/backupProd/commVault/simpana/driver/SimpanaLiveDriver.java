/*
 * Reads CommServe data straight from its SQL database over JDBC, keeping one shared connection
 * that getConnection opens lazily and releaseConnection closes from unload. Queries are looked up
 * by name through the resources loader, given a row-limit clause from top, and wrapped as
 * NamedParameterStatement. They are then bound with positional integer parameters and drained row
 * by row into transfer lists whose row count is logged. loadData picks the batch shape from its
 * parameters: none, a single Integer, or anything else passed to the base driver. SQL failures
 * while reading version information become versioned-driver exceptions, and some client log and
 * job queries go to the replay driver instead.
 */
package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.common.driver.DriverTransferList;
import com.renvizo.dc.util.common.utils.sql.NamedParameterStatement;
import com.renvizo.driver.VersionedDriver;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Pattern;

public abstract class SimpanaLiveDriver extends SimpanaDriver {
	private static final long											serialVersionUID					= 1L;

	/**
	 * Matched with find against the SQLException message in populateCommServeVersionInfo, but only
	 * after the authorization pattern has failed to match.
	 */
	private static final Pattern										DB_CONNECTION_AUTHENTICATION_FAIL_PATTERN	= Pattern.compile(
			"login fail(?:ed)?", Pattern.CASE_INSENSITIVE);
	/**
	 * Checked first, so a message that matches both patterns is reported as an authorization
	 * failure.
	 */
	private static final Pattern										DB_CONNECTION_AUTHORIZATION_FAIL_PATTERN	= Pattern.compile(
			"Cannot open database.*requested by the login", Pattern.CASE_INSENSITIVE);

	/**
	 * Non-null once Class.forName has succeeded, so the JDBC driver class is loaded at most once
	 * per instance.
	 */
	Class<?>															jdbcDriver							= null;
	/**
	 * Shared by every populate method; guarded by the synchronized getConnection and
	 * releaseConnection, and null after a release.
	 */
	Connection															conn								= null;

	/**
	 * Construct a live driver without a base driver.
	 */
	public SimpanaLiveDriver() {
		this(null);
	}

	/**
	 * Construct a live driver with a base driver.
	 * 
	 * @param baseDriver
	 *            a base driver.
	 */
	public SimpanaLiveDriver(SimpanaDriver baseDriver) {
		super(baseDriver);
	}

	@Override
	protected void driverVersionSelected(SimpanaDriverTransferList version) {
		// Assumes the version list has at least one row; the first row's cmvRelease is what gets
		// logged.
		LogWriter.log.info("Collecting CommVault Simpana " + version.get(0).getString("cmvRelease")
				+ " data from database server: " + commserveProps.getProperty("server.hostname") + ":"
				+ commserveProps.getProperty("server.port"));
		super.driverVersionSelected(version);
	}

	@Override
	protected void finalize() throws Exception {
		// Runs unload so cleanup still happens if the driver is garbage-collected without being
		// unloaded.
		unload();
	}

	@Override
	public void unload(boolean clearWorkspace) throws Exception {
		// The database connection is closed before the base class unloads.
		releaseConnection();
		super.unload(clearWorkspace);
	}

	protected void loadJdbcDriver() throws ClassNotFoundException {
		if (jdbcDriver == null) {
			// load the driver
			String driverName = commserveProps.getProperty("jdbc.driver.name");
			// Loading and initializing the class lets a JDBC driver register with DriverManager; a
			// bad name throws and leaves jdbcDriver null, so the next call retries.
			jdbcDriver = Class.forName(driverName);
		}
	}

	protected String getSql(String sqlName, Object... parameters) throws IOException {
		// Same SQL lookup as prepareStatement, but returns the text without preparing a statement.
		return getResources().loadSql(sqlName, parameters);
	}

	protected synchronized Connection getConnection() throws ClassNotFoundException, SQLException {
		// An open connection is reused; a closed one is replaced by a new connection below.
		if (conn != null && conn.isClosed() == false) {
			return conn;
		}
		loadJdbcDriver();

		String connStr = commserveProps.getProperty("jdbc.connection.string");
		LogWriter.log.debug(MessageFormat.format("Attempting to establish connection to: {0}", connStr));

		// Disable the "jsse.enableCBCProtection" system property while connecting and restore its previous value
		// afterwards.
		String enableCBCProtection = System.setProperty("jsse.enableCBCProtection", "false");
		try {
			// Credentials come from the driver's own props, not commserveProps, and are decoded
			// with StringConv.clearText before use.
			conn = DriverManager.getConnection(connStr, StringConv.clearText(props.getProperty("dbUserId")),
					StringConv.clearText(props.getProperty("dbPassword")));
			LogWriter.log.debug(MessageFormat.format("Established connection to: {0}", connStr));
			return conn;
		} catch (SQLException x) {
			LogWriter.log.warn(MessageFormat.format("Failed to establish connection to: {0}", connStr));
			// Rethrown after logging so populateCommServeVersionInfo can classify the failure from
			// its message.
			throw x;
		} finally {
			// setProperty returned the previous value; null means the property was absent, so it
			// is removed, because setProperty rejects a null value.
			if (enableCBCProtection == null) {
				System.getProperties().remove("jsse.enableCBCProtection");
			} else {
				System.setProperty("jsse.enableCBCProtection", enableCBCProtection);
			}
		}
	}

	protected synchronized void releaseConnection() throws SQLException {
		if (conn != null) {
			conn.close();
			// Clearing the field makes the next getConnection open a fresh connection.
			conn = null;
			String connStr = commserveProps.getProperty("jdbc.connection.string");
			LogWriter.log.debug(MessageFormat.format("Closed connection to: {0}", connStr));
		}
	}

	protected NamedParameterStatement prepareStatement(Connection conn, String sqlName, Object... parameters)
			throws IOException, SQLException {

		LogWriter.log.debug(MessageFormat.format("Preparing SQL query for: {0}", sqlName));

		String sql = getResources().loadSql(sqlName, parameters);
		// The statement is closed by load after its rows are read; the connection stays open for
		// later queries.
		return new NamedParameterStatement(conn, sql);
	}

	protected NamedParameterStatement prepareStatement(Connection conn, SimpanaDriverTransferList data,
			Object... parameters) throws IOException, SQLException {
		// The list's id doubles as the name of its SQL resource.
		return prepareStatement(conn, data.getId(), parameters);
	}

	@Override
	protected SimpanaWmiClientWrapper createWmiClient() {
		String wmiServer = nullIfEmpty(getConfig().getProperty("serverAddress"));
		String[] wmiDomainUsername = splitDomainUserId(getConfig().getProperty("userId"));
		String wmiDomain = wmiDomainUsername[0];
		String wmiUsername = wmiDomainUsername[1];
		String wmiPassword = nullIfEmpty(getConfig().getProperty("password"));
		String proxyHost = nullIfEmpty(getConfig().getProperty("wmiProxyHost"));
		String proxyPassword = nullIfEmpty(getConfig().getProperty("wmiProxyPassword"));
		String proxyPortStr = nullIfEmpty(getConfig().getProperty("wmiProxyPort"));
		// A non-numeric port throws NumberFormatException here.
		Integer proxyPort = proxyPortStr == null ? null : Integer.valueOf(proxyPortStr, 10);
		proxyHost = proxyHost == null ? "127.0.0.1" : proxyHost;
		wmiServer = wmiServer == null ? getCommServerHostname() : wmiServer;
		wmiDomain = wmiDomain == null ? "." : wmiDomain;
		// Without both a username and a password, no WMI client is built and null is returned;
		// other missing values got defaults above.
		if (wmiUsername == null || wmiPassword == null)
			return null;
		return new SimpanaWmiClientWrapper(this, wmiServer, getCommVaultInstallDirectory(), wmiUsername, wmiPassword,
				wmiDomain, proxyHost, proxyPort, proxyPassword);
	}

	private static String[] splitDomainUserId(String userId) {
		String[] results = new String[2];

		if (nullIfEmpty(userId) == null)
			return results;

		userId = StringConv.clearText(userId);

		// Limit 2 splits only at the first backslash, e.g. "CORP\alice" gives ["CORP","alice"] and
		// "A\B\C" gives ["A","B\C"]; "alice" alone gets domain ".".
		String[] split = userId.split("\\\\", 2);
		if (split.length == 1) {
			results[0] = ".";
			results[1] = split[0];
		} else {
			results = split;
		}
		// Only the user part goes through processAESText; the domain is left as split.
		results[1] = StringConv.processAESText(results[1]);

		return results;
	}

	private static String nullIfEmpty(String str) {
		// Whitespace-only strings count as empty.
		if (str == null || str.trim().length() == 0)
			return null;
		return str;
	}

	// row limit clause for the query; empty when no limit is requested
	protected String top(int maxRows) {
		// For example, top(50) gives "TOP 50", while top(0) or top(-1) gives "" so the query has
		// no limit.
		if (maxRows > 0) {
			return "TOP " + maxRows;
		} else {
			return "";
		}
	}

	// load the recordset into a SimpanaDriverTransferList object
	protected void load(final SimpanaDriverTransferList data, final PreparedStatement s) throws SQLException {
		load(data, s, 0);
	}

	// load the recordset into a SimpanaDriverTransferList object
	protected void load(final SimpanaDriverTransferList data, final PreparedStatement s, final int maxRows)
			throws SQLException {
		// we want to log how many rows were returned
		try {
			// A transfer list is a List, so the generic loader fills it; the finally block logs
			// the count even if the query throws.
			load((List<DriverTransferObject>) data, s, maxRows);
		} finally {
			data.logLoadedRowCount(data.size());
		}
	}

	protected void load(final List<DriverTransferObject> data, final PreparedStatement s, final int maxRows)
			throws SQLException {

		verifyCallStack();
		int rowcount = 0;
		try {

			ResultSet rs = s.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// JDBC columns are 1-based, hence the loop from 1 to columns inclusive.
			int columns = rsmd.getColumnCount();

			while (rs.next()) {
				DriverTransferObject row = new DriverTransferObject();
				for (int i = 1; i <= columns; i++) {
					// Rows are keyed by column label, so aliases in the SQL become the keys.
					row.put(rsmd.getColumnLabel(i), rs.getObject(i));
				}
				data.add(row);
				rowcount++;
				// The cap is also enforced here: with maxRows 50 the loop stops after the 50th row
				// even if the SQL has no TOP clause.
				if (maxRows > 0 && rowcount >= maxRows) {
					break;
				}
			}
		} finally {
			// Closing the statement also closes its ResultSet, on success or failure.
			s.close();
		}

	}

	protected void load(final List<DriverTransferObject> initialData, final SimpanaDriverTransferList data) {
		// The identity check stops a list from being added to itself, which would double its rows.
		if (initialData != data) {
			data.addAll(initialData);
		}
		data.logLoadedRowCount(data.size());
	}

	@Override
	protected void loadData(SimpanaDriverTransferList data, final int maxRows, final Object... params) throws Exception {
		// For example, loadData(data, 100) runs the no-parameter query, loadData(data, 100, 42)
		// the id query with 42, and two Integers or a String go to the base driver.
		if (params.length == 0) { // no parameters
			populateNoParamBatch(data, maxRows);
		} else if (params.length == 1 && params[0] != null && params[0] instanceof Integer) { // a single int parameter,
																								// e.g. a previous id
			populateIdBatch(data, maxRows, ((Integer) params[0]).intValue());
		} else {
			// pass params straight through.
			super.loadData(data, maxRows, params);
		}
	}

	protected void populateNoParamBatch(SimpanaDriverTransferList data, final int maxRows) throws Exception {
		populateNoParamBatch(data, data.getId(), maxRows);
	}

	protected void populateNoParamBatch(SimpanaDriverTransferList data, String sqlName, final int maxRows)
			throws Exception {
		Connection conn = getConnection();
		// The TOP clause, or an empty string, is the only format parameter given to the named SQL.
		PreparedStatement s = prepareStatement(conn, sqlName, top(maxRows));

		load(data, s, maxRows);
	}

	protected void populateIdBatch(SimpanaDriverTransferList data, final int maxRows, final int previousId)
			throws Exception {
		populateIdBatch(data, data.getId(), maxRows, previousId);
	}

	protected void populateIdBatch(SimpanaDriverTransferList data, String sqlName, final int maxRows,
			final int previousId) throws Exception {
		Connection conn = getConnection();
		PreparedStatement s = prepareStatement(conn, sqlName, top(maxRows));

		// bind the parameter values to the sql query.

		int arg = 0;
		// previousId binds to the first placeholder of the query.
		s.setInt(++arg, previousId);

		load(data, s, maxRows);
	}

	protected void populateIdModifiedBatch(SimpanaDriverTransferList data, final int maxRows, final int previousId,
			final int modifiedSince) throws Exception {
		populateIdModifiedBatch(data, data.getId(), maxRows, previousId, modifiedSince);
	}

	protected void populateIdModifiedBatch(SimpanaDriverTransferList data, String sqlName, final int maxRows,
			final int previousId, final int modifiedSince) throws Exception {
		Connection conn = getConnection();
		PreparedStatement s = prepareStatement(conn, sqlName, top(maxRows));

		// bind the parameter values to the sql query.

		int arg = 0;

		// Order matters: previousId is placeholder 1 and modifiedSince is placeholder 2.
		s.setInt(++arg, previousId);
		s.setInt(++arg, modifiedSince);

		load(data, s, maxRows);
	}

	/**
	 * Lets callers tell a database connection failure apart while it is still caught as an
	 * UnsupportedVersionException.
	 */
	protected static class NoConnectionToCommServeDbException extends VersionedDriver.UnsupportedVersionException {
		private static final long	serialVersionUID	= 1L;

		public NoConnectionToCommServeDbException(String msg, String detail, String resolution, Throwable cause) {
			super(msg, detail, resolution, cause);
		}

	}

	@Override
	protected void populateCommServeVersionInfo(SimpanaDriverTransferList data) throws Exception {
		try {
			super.populateCommServeVersionInfo(data);
		} catch (SQLException x) {
			// A null message skips both patterns and falls through to the generic failure message.
			if (x.getMessage() != null && DB_CONNECTION_AUTHORIZATION_FAIL_PATTERN.matcher(x.getMessage()).find()) {
				throw new NoConnectionToCommServeDbException(
						"Authorization failure establishing connection to CommVault Simpana CommServe database: "
								+ getDbServer(), null, null, x);
			} else if (x.getMessage() != null
					&& DB_CONNECTION_AUTHENTICATION_FAIL_PATTERN.matcher(x.getMessage()).find()) {
				throw new NoConnectionToCommServeDbException(
						"Authentication failure establishing connection to CommVault Simpana CommServe database: "
								+ getDbServer(), null, null, x);
			} else {
				throw new NoConnectionToCommServeDbException(
						"Failed to establish connection to CommVault Simpana CommServe database: " + getDbServer(),
						null, null, x);
			}
		}
	}

	@Override
	protected void populateCommServeVersionFallbackInfo(SimpanaDriverTransferList data) throws Exception {
		try {
			super.populateCommServeVersionFallbackInfo(data);
		} catch (SQLException x) {
			// Unlike the primary version query, failures here are not classified; each
			// SQLException becomes a plain UnsupportedVersionException.
			throw new VersionedDriver.UnsupportedVersionException(
					"Failed to retrieve version information from CommVault Simpana CommServe database: " + getDbServer(),
					null, null, x);
		}
	}

	@Override
	protected void populateClientLogsExistingArchivePath(SimpanaDriverTransferList data, String clientName)
			throws Exception {
		// Switches the list to REPLAY mode; the second argument is true only when the list is
		// logging and its current mode is not DUMP. The replay driver then supplies the data.
		data.setMode(DriverTransferList.Mode.REPLAY, data.isLogging() && data.getMode() != DriverTransferList.Mode.DUMP);
		getReplayDriver().populateClientLogsExistingArchivePath(data, clientName);
	}

	@Override
	protected void populateClientLogsExistingPaths(SimpanaDriverTransferList data, String clientName) throws Exception {
		// Same REPLAY switch as for the archive path, then served by the replay driver.
		data.setMode(DriverTransferList.Mode.REPLAY, data.isLogging() && data.getMode() != DriverTransferList.Mode.DUMP);
		getReplayDriver().populateClientLogsExistingPaths(data, clientName);
	}

	@Override
	protected void populateClientFailedJobCount(SimpanaDriverTransferList data, String clientName) throws Exception {
		// Failed job counts also come from the replay driver, not the database.
		data.setMode(DriverTransferList.Mode.REPLAY, data.isLogging() && data.getMode() != DriverTransferList.Mode.DUMP);
		getReplayDriver().populateClientFailedJobCount(data, clientName);
	}

	@Override
	protected void populateJobFailures(SimpanaDriverTransferList data, String clientName, int jobId) throws Exception {
		// Job failures follow the same REPLAY routing, passing the job id through.
		data.setMode(DriverTransferList.Mode.REPLAY, data.isLogging() && data.getMode() != DriverTransferList.Mode.DUMP);
		getReplayDriver().populateJobFailures(data, clientName, jobId);
	}

}
