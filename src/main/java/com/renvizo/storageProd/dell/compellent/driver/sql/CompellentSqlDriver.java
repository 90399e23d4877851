/*
 * Connects to a management database over JDBC and copies its rows into driver transfer lists,
 * serving as the SQL layer of the live driver. isSuitable reads the manager version and then runs
 * the probe_schema SQL resource, turning any failure into an UnsupportedVersionException;
 * getDriverClasses supplies the three candidate subclasses for version selection. A single
 * connection is held in conn, opened lazily by getConnection and closed by releaseConnection,
 * which unload calls. Queries come from named SQL resources, are prepared as
 * NamedParameterStatement and are either copied row by row into lists or cached per system serial
 * number in dbRowCache. getCorrectDriverVersion and unload notify
 * LegacyDriverResourceUtilizationAspect before and after their work.
 */
package com.renvizo.storageProd.dell.compellent.driver.sql;

import com.renvizo.core.aspects.driver.LegacyDriverResourceUtilizationAspect;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.utils.sql.NamedParameterStatement;
import com.renvizo.dc.util.common.utils.sql.RuntimeSQLException;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.VersionedDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverResources;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverTransferList;
import com.renvizo.storageProd.dell.compellent.driver.CompellentLiveDriver;
import com.renvizo.storageProd.dell.compellent.driver.replay.DataCache;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.CompellentMssqlDriver;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em14226.CompellentMssqlDriverEM14226;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em6228.CompellentMssqlDriverEM6228;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Instances share one connection per driver object; subclasses build queries through
 * prepareStatement and fill lists through the load overloads.
 */
public class CompellentSqlDriver extends CompellentLiveDriver
 {

	private static final long serialVersionUID = 1L;

	public static final String PROBE_SCHEMA_VERSION_RESOURCE_ID = "probe_schema";

	private static final String EOL = System.getProperty("line.separator");

	/**
	 * find() matches anywhere in the message and ignores case, so a message such as "Login failed
	 * for user ..." counts as an authentication failure.
	 */
	private static final Pattern DB_CONNECTION_AUTH_FAIL_PATTERN = Pattern.compile("login fail(?:ed)?",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Being a subtype of UnsupportedVersionException, it travels the same paths, but isSuitable
	 * catches it first and rethrows it unchanged so the connection message is not replaced by a
	 * version summary.
	 */
	protected static class NoConnectionToEnterpriseManagerDbException extends VersionedDriver.UnsupportedVersionException {

		private static final long serialVersionUID = 1L;

		public NoConnectionToEnterpriseManagerDbException(String msg, String detail, String resolution, Throwable cause) {
			super(msg, detail, resolution, cause);
		}
	}

	/**
	 * Set once by loadJdbcDriver; a non-null value means the driver class has already been loaded
	 * for this instance.
	 */
	Class< ? > jdbcDriver = null;

	/**
	 * Guarded by the instance monitor through the synchronized getConnection and
	 * releaseConnection.
	 */
	Connection conn = null;

	/**
	 * Holds rows keyed by statement id and system serial number; cacheBySystemSN checks it before
	 * running any query.
	 */
	protected final DBRowCache dbRowCache = new DBRowCache(this);

	public CompellentSqlDriver() {
		this(null);
	}

	public CompellentSqlDriver(CompellentDriver baseDriver) {
		super(baseDriver);
	}

	@Override
	protected CompellentDriverResources createResources() {
		return new CompellentSqlDriverResources(this);
	}

	@Override
	public CompellentSqlDriver getCorrectDriverVersion(String childThread)
		throws DriverException
	 {
		// Notifies the aspect only for the outermost advised call, meaning when neither flow
		// counter is active. Counter 0 is raised around the super call, so advised calls nested
		// inside it skip notification. The after-notice runs in finally once the counter has
		// dropped back, building the join point there if the before step was skipped.
		JoinPoint point = null;
		try {
			// Notify the resource utilization aspect unless already within an advised driver call
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
				&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				point = Factory.makeJP(ajc$tjp_0, this, this, childThread);
				aspect.beforeDriverMethodsCalled(point);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try {
				return (CompellentSqlDriver) super.getCorrectDriverVersion(childThread);
			} finally {
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		} finally {
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
				&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_0, this, this, childThread);
				aspect.afterDriverMethodsCalled(point);
			}
		}
	}

	/**
	 * Every instance reports the cache name "db_mapping", so entries are separated only by the
	 * cacheType given to the constructor; entries are sets of strings.
	 */
	protected class MultiKeyMappingCache extends DataCache<Set<String>> {

		private final String cacheType;

		public MultiKeyMappingCache(String cacheType) {
			super(CompellentSqlDriver.this);
			this.cacheType = cacheType;
		}

		@Override
		protected String getCacheName() {
			return "db_mapping";
		}

		@Override
		protected String getCacheType() {
			return cacheType;
		}
	}

	/**
	 * Static and shared by all instances, and returned by getDriverClasses as the same list
	 * object, so a change made through that return value affects every driver.
	 */
	@SuppressWarnings("rawtypes")
	private static final List<Class< ? extends CompellentDriver>> COMPELLENT_SQL_DRIVERS = new ArrayList<Class< ? extends CompellentDriver>>();
	static
	 {
		COMPELLENT_SQL_DRIVERS.add(CompellentMssqlDriverEM6228.class);
		COMPELLENT_SQL_DRIVERS.add(CompellentMssqlDriverEM14226.class);
		COMPELLENT_SQL_DRIVERS.add(CompellentMssqlDriver.class);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List<Class< ? extends CompellentDriver>> getDriverClasses() {
		return COMPELLENT_SQL_DRIVERS;
	}

		@Override
	protected boolean isSuitable()
		throws Exception
	 {
		// actualVersion stays null if reading the version throws, which makes unsupportedSummary
		// fall back to its generic or SQL-message wording. The method either returns true or
		// throws; there is no false result.
		String actualVersion = null;
		try {
			actualVersion = getEnterpriseManagerVersion();
			probeSchema();
		} catch (NoConnectionToEnterpriseManagerDbException x) {
			throw x;
		} catch (VersionedDriver.UnsupportedVersionException x) {
			// Keeps the original summary and detail joined by a line separator as the new detail.
			// If the computed summary equals the original message, the original exception is
			// rethrown rather than wrapped again.
			String detail = x.getSummary();
			if (x.getDetail() != null)
				detail = detail + EOL + x.getDetail();
			String summary = unsupportedSummary(actualVersion, x);
			if (summary.equals(x.getMessage()))
				throw x;
			throw new VersionedDriver.UnsupportedVersionException(summary, detail, x.getResolution(), x);
		} catch (DriverException x) {
			// The cause is unwrapped when present, so the underlying error, for example an
			// SQLException, becomes the cause of the new exception.
			throw new VersionedDriver.UnsupportedVersionException(unsupportedSummary(actualVersion, x), x.getMessage(),
				(x.getCause() == null) ? x : x.getCause());
		}

		if (actualVersion != null)
			LogWriter.log.debug(MessageFormat.format("Found Enterprise Manager version {0}", actualVersion));

		return true;
	}

	protected String getDbServer() {
		return props.getProperty("dbServerAddress") + ":" + props.getProperty("dbServerPort");
	}

	/**
	 * With actualVersion "1.0" this gives "Unsupported Enterprise Manager version - 1.0"; with no
	 * version and an SQLException cause, the exception's own message is used; otherwise the
	 * generic text.
	 */
	private String unsupportedSummary(String actualVersion, Exception x) {
		if (actualVersion != null)
			return "Unsupported Enterprise Manager version - " + actualVersion;
		if ((x.getCause() instanceof SQLException) && (x.getMessage() != null))
			return x.getMessage();
		return "Unsupported Enterprise Manager version";
	}

	@Override
	protected Iterable<String> driverVersionSelected(CompellentDriverTransferList version) {
		// A null result from super is replaced by an empty sequence so the chain call below has
		// something to append to.
		Iterable<String> warnings = super.driverVersionSelected(version);
		if (warnings == null)
			warnings = Sequences.empty();
		// Compares exact runtime classes, so only the last-registered candidate class adds the
		// minimal-driver warning, not subclasses of it. The version text comes from the emVersion
		// field of the first row, and an empty list gives the "unknown" wording.
		if (getClass() == CompellentMssqlDriver.class) {
			String v = version.isEmpty() ? null : version.get(0).getString("emVersion");
			String warning = "Using minimal MSSQL driver for unknown Enterprise Manager version";
			if (v != null)
				warning = "Using minimal MSSQL driver for Enterprise Manager version " + v;
			warnings = Sequences.chain(warnings, Collections.singleton(warning));
		}
		return warnings;
	}

	@Override
	protected void finalize()
		throws Exception
	 {
		// Do not release connection when the driver is garbage collected
	}

	@Override
	public void unload(boolean clearWorkspace)
		throws Exception
	 {
		JoinPoint point = null;
		try {
			// Notify the resource utilization aspect unless already within an advised driver call
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
				&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(clearWorkspace));
				aspect.beforeDriverMethodsCalled(point);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try {
				// The connection is closed before the base unload runs; if close throws, the
				// exception propagates and the base unload is skipped.
				releaseConnection();
				super.unload(clearWorkspace);
			} finally {
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		} finally {
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
				&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(clearWorkspace));
				aspect.afterDriverMethodsCalled(point);
			}
		}
	}

	/**
	 * Force load the JDBC class for the current database platform
	 * @throws ClassNotFoundException
	 */
	protected void loadJdbcDriver()
		throws ClassNotFoundException
	 {
		// Force the JDBC driver to get loaded
		if (jdbcDriver == null) {
			// Class.forName runs the driver class's static initializer, which is how JDBC drivers
			// register with DriverManager.
			String driverName = compellentProps.getProperty("jdbc.driver.name");

			jdbcDriver = Class.forName(driverName);
		}
	}

	/**
	 * Loads the named sql resource, substituting the given parameters.
	 * 
	 * @param sqlName
	 *            name of the sql resource to load
	 * @param parameters
	 *            values substituted into the sql
	 * @return the sql text
	 */
	protected String getSql(String sqlName, Object... parameters)
		throws IOException
	 {
		// Substitution of parameters into the SQL text is done by the resources' loadSql.
		return getResources().loadSql(sqlName, parameters);
	}

	protected synchronized Connection getConnection()
		throws ClassNotFoundException, SQLException
	 {
		// If the connection is already established then return it
		if ((conn != null) && (conn.isClosed() == false))
			return conn;

		loadJdbcDriver();

		String connStr = compellentProps.getProperty("jdbc.connection.string");

		LogWriter.log.debug(MessageFormat.format("Attempting to establish connection to: {0}", connStr));

		// setProperty returns the previous value, which the finally block restores. The property
		// is JVM-wide, so other threads see "false" while the connection is being opened.
		String enableCBCProtection = System.setProperty("jsse.enableCBCProtection", "false");
		try {
			// Stored credentials are passed through StringConv.clearText before being handed to
			// JDBC.
			conn = DriverManager.getConnection(connStr, StringConv.clearText(props.getProperty("dbUserId")),
				StringConv.clearText(props.getProperty("dbPassword")));

			LogWriter.log.debug(MessageFormat.format("Established connection to: {0}", connStr));

			return conn;
		} catch (SQLException x) {
			LogWriter.log.warn(MessageFormat.format("Failed to establish connection to: {0}", connStr));
			throw x;
		} finally {
			// A previously absent property is removed rather than set back, because
			// System.setProperty rejects a null value.
			if (enableCBCProtection == null)
				System.getProperties().remove("jsse.enableCBCProtection");
			else
				System.setProperty("jsse.enableCBCProtection", enableCBCProtection);
		}
	}

	/**
	 * Get the connection to the database. If a connection has not been created then this will establish the connection.
	 * This method is here in case you need to have additional logic around the creation of the connection or do some
	 * extra tweaking of the JDBC configuration.
	 * 
	 * @return connection to the database
	 * @throws ClassNotFoundException
	 * @throws NoConnectionToEnterpriseManagerDbException
	 */
	protected Connection establishConnection()
		throws NoConnectionToEnterpriseManagerDbException, ClassNotFoundException
	 {
		// Every SQLException becomes NoConnectionToEnterpriseManagerDbException, with wording
		// chosen from the message and the server from getDbServer; ClassNotFoundException passes
		// through unchanged.
		try {
			return getConnection();
		} catch (SQLException x) {
			if ((x.getMessage() != null) && DB_CONNECTION_AUTH_FAIL_PATTERN.matcher(x.getMessage()).find())
				throw new NoConnectionToEnterpriseManagerDbException(
					"Authorization failure establishing connection to Enterprise Manager database: " + getDbServer()
						, null, null, x);
			if ((x.getMessage() != null) && DB_CONNECTION_AUTH_FAIL_PATTERN.matcher(x.getMessage()).find())
				throw new NoConnectionToEnterpriseManagerDbException(
					"Authentication failure establishing connection to Enterprise Manager database: " + getDbServer(), null, null, x);
			throw new NoConnectionToEnterpriseManagerDbException(
				"Failed to establish connection to Enterprise Manager database: " + getDbServer(), null, null, x);
		}
	}

	protected synchronized void releaseConnection()
		throws SQLException
	 {
		// conn is cleared only after close succeeds; if close throws, the field keeps the old
		// connection.
		if (conn != null) {
			conn.close();
			conn = null;

			String connStr = compellentProps.getProperty("jdbc.connection.string");

			LogWriter.log.debug(MessageFormat.format("Closed connection to: {0}", connStr));
		}
	}

	/**
	 * Loads the named sql resource and prepares a statement for it.
	 * 
	 * @param conn
	 *            the connection
	 * @param sqlName
	 *            name of the sql resource to load
	 * @return Statement that can be used to execute the named sql
	 */
	protected NamedParameterStatement prepareStatement(Connection conn, String sqlName)
		throws IOException, SQLException
	 {
		String sql = getSql(sqlName);
		// The timer starts after getSql, so the logged time covers only statement preparation, and
		// it is logged even when preparation throws.
		long start = System.currentTimeMillis();
		try {
			return new NamedParameterStatement(conn, sql);
		} finally {
			long end = System.currentTimeMillis();

			LogWriter.log.debug(new StringBuilder().append("[").append(sqlName).append("] prepared SQL query in ")
				.append(end - start).append("ms").toString());
		}
	}

	protected NamedParameterStatement prepareStatement(Connection conn, CompellentDriverTransferList data)
		throws IOException, SQLException
	 {
		return prepareStatement(conn, data.getId());
	}

	protected void load(CompellentDriverTransferList data, PreparedStatement s)
		throws SQLException
	 {
		// A maxRows of 0 means no row limit, following the JDBC setMaxRows convention.
		load(data, s, 0);
	}

	protected void load(CompellentDriverTransferList data, PreparedStatement s, int maxRows)
		throws SQLException
	 {
		// Logs only the rows added by this call, even when loading fails: a list holding 5 rows
		// that gains 3 logs 3.
		int startSize = data.size();
		try {
			load(data.getId(), data, s, maxRows);
		} finally {
			data.logLoadedRowCount(data.size() - startSize);
		}
	}

	protected void load(List<DriverTransferObject> data, PreparedStatement s, int maxRows)
		throws SQLException
	 {
		load(null, data, s, maxRows);
	}

	private void load(String id, List<DriverTransferObject> data, PreparedStatement s, int maxRows)
		throws SQLException
	 {
		verifyCallStack();

		int rowcount = 0;
		long start = System.currentTimeMillis();
		try {
			// The limit is applied both on the statement and by the break below, so the list never
			// gains more than maxRows rows.
			s.setMaxRows(maxRows);
			ResultSet rs = s.executeQuery();
			// Iteration reports SQL errors as RuntimeSQLException, which the catch below unwraps
			// back into the SQLException.
			Iterable<DriverTransferObject> iter = new DBRowCache.ClobToStringResultSetSequence(rs);
			for (DriverTransferObject dto : iter) {
				data.add(dto);
				rowcount++;

				if ((maxRows > 0) && (rowcount >= maxRows))
					break;
			}
		} catch (RuntimeSQLException x) {
			throw x.getCause();
		} finally {
			try {
				// The statement is always closed after the rows are read; under JDBC, closing a
				// statement also closes its result set.
				s.close();
			} finally {
				long end = System.currentTimeMillis();

				StringBuilder sb = new StringBuilder();
				if (id != null)
					sb.append("[").append(id).append("] ");
				sb.append("retrieved ").append(rowcount).append(" rows in ").append(end - start).append("ms");

				LogWriter.log.debug(sb.toString());
			}
		}
	}

	/**
	 * Reads all rows of the result set into the list and closes the result set. Used by probeSchema(), whose
	 * statement may return several result sets.
	 * 
	 * @param data
	 * @param rs
	 * @throws SQLException
	 */
	private void load(List<DriverTransferObject> data, ResultSet rs)
		throws SQLException
	 {
		// Closes only the result set and leaves the statement open, so probeSchema can go on to
		// its next result with getMoreResults.
		try {
			Iterable<DriverTransferObject> iter = new DBRowCache.ClobToStringResultSetSequence(rs);
			for (DriverTransferObject dto : iter)
				data.add(dto);
		} catch (RuntimeSQLException x) {
			throw x.getCause();
		} finally {
			rs.close();
		}
	}

	protected void load(Iterable<DriverTransferObject> initialData, CompellentDriverTransferList data) {
		// Copying is skipped when both arguments are the same list, since adding a list's own
		// elements to it while iterating would fail. The logged count is the full list size, not a
		// difference.
		if (initialData != data) {
			for (DriverTransferObject dto : initialData)
				data.add(dto);
		}
		data.logLoadedRowCount(data.size());
	}

	@Override
	protected void loadData(CompellentDriverTransferList data, int maxRows, Object... params)
		throws Exception
	 {
		super.loadData(data, maxRows, params);
	}

	private void probeSchema()
		throws Exception
	 {
		// Runs every statement of the probe; an SQL error marks the database schema as unsupported
		int statementCount = 1;

		// The connection is opened outside the try, so a connection failure reaches isSuitable as
		// NoConnectionToEnterpriseManagerDbException instead of a schema error, and the connection
		// stays open in conn for later queries.
		Connection conn = establishConnection();
		NamedParameterStatement s = null;
		try {
			s = prepareStatement(conn, PROBE_SCHEMA_VERSION_RESOURCE_ID);
			// Each result set is cut to one row, because the probe only checks that every
			// statement runs.
			s.setMaxRows(1);
			List<DriverTransferObject> data = new ArrayList<DriverTransferObject>();
			boolean isResultSet = s.execute();
			int updateCount = 0;
			do {
				// Under JDBC, a result that is not a result set and has an update count of -1
				// means there are no more results, which ends the loop. Update counts of 0 or more
				// are counted and skipped.
				updateCount = isResultSet ? -1 : s.getUpdateCount();

				if (isResultSet) {
					load(data, s.getResultSet());
					// We don't care about the actual result 
					data.clear();
				} else if (updateCount == -1)
					break;
				// Counts results so the error detail points at the failing one: if the third
				// result raises an SQLException, the detail reads "Statement #3" followed by the
				// query text.
				statementCount++;
				isResultSet = s.getMoreResults();
			} while (true);
		} catch (SQLException x) {
			throw new VersionedDriver.UnsupportedVersionException("Unsupported Enterprise Manager database schema",
				(s == null) ? null : ("Statement #" + statementCount + EOL + EOL + s.getQuery()), null, x);
		} finally {
			if (s != null)
				s.close();
		}
	}

	protected void cacheBySystemSN(String field, String id, long systemSN)
		throws Exception
	 {
		cacheBySystemSN(new DBRowCache.PropertyKeygen(field), id, systemSN);
	}

	protected void cacheBySystemSN(DBRowCache.DbRowToCacheKeygen keygen, String id, long systemSN)
		throws Exception
	 {
		// An existing cache entry for this id and serial number skips the query, so each pair is
		// read at most once while its entry exists.
		if (dbRowCache.cacheExists(id, Long.valueOf(systemSN)))
			return;

		verifyCallStack();

		long start = System.currentTimeMillis();
		int rowcount = 0;
		try {
			// Uses getConnection directly, so an SQLException or ClassNotFoundException propagates
			// unwrapped here, unlike through establishConnection.
			NamedParameterStatement s = prepareStatement(getConnection(), id);
			// The SQL resource named by id must declare a named parameter systemSN.
			s.setLong("systemSN", systemSN);

			rowcount = dbRowCache.cacheRows(s, keygen, id, Long.valueOf(systemSN));
		} finally {
			long end = System.currentTimeMillis();

			// rowcount stays 0 in the log when preparing or caching throws.
			LogWriter.log.debug(new StringBuilder().append("[").append(id).append("] retrieved ").append(rowcount)
				.append(" rows in ").append(end - start).append("ms").toString());
		}
	}

	public static String dbField(String fieldName) {
		// Prefixes a field name, for example "NAME" becomes "DB:NAME".
		return new StringBuilder().append("DB:").append(fieldName).toString();
	}



	/*
	 * AspectJ join point static parts of the advised methods.
	 */
	 private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
	 /**
	  * Static parts for getCorrectDriverVersion and unload, used when building the join points
	  * passed to the aspect.
	  */
	 private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;

	private static void ajc$preClinit() {
		 // Each signature records the method name, its declaring class, its parameter and
		 // exception types, and its return type.
		 org.aspectj.runtime.reflect.Factory factory = new Factory("CompellentSqlDriver.java", CompellentSqlDriver.class);
		 ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCorrectDriverVersion", "com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriver", "java.lang.String", "childThread", "com.renvizo.dc.util.common.driver.DriverException", "com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriver"), 104);
		 ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "unload", "com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriver", "boolean", "clearWorkspace", "java.lang.Exception", "void"), 234);
		}

	static {
			// Fills the join point static parts when the class is initialized, before any advised
			// method can run.
			ajc$preClinit();
		}

}
