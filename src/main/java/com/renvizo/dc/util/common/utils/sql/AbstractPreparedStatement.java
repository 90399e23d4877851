/*
 * Wraps one JDBC PreparedStatement, prepared from the constructor's SQL on the given connection,
 * and forwards each PreparedStatement method to it unchanged, passing its results and
 * SQLExceptions straight through. Subclasses build on it to add their own ways of setting
 * parameters while callers keep the standard interface. The inner statement is the only state, and
 * getStatement hands it out, so calls made on it directly or through this wrapper share one set of
 * parameters, batch and results. The usual JDBC order holds: set parameters, then execute or
 * addBatch, then close.
 */
package com.renvizo.dc.util.common.utils.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A PreparedStatement that hands every call to the statement prepared from the given SQL, for
 * subclasses that add their own ways of setting parameters.
 */
public abstract class AbstractPreparedStatement implements PreparedStatement {

	/**
	 * Made once in the constructor and never replaced; closing this wrapper closes it.
	 */
	private final PreparedStatement statement;

	/**
	 * Prepares at once, so a closed connection or SQL the driver rejects at prepare time fails
	 * here, before a subclass constructor body runs.
	 */
	protected AbstractPreparedStatement(Connection conn, String sql) throws SQLException {
		this.statement = conn.prepareStatement(sql);
	}

	/**
	 * The same object the delegates use, so parameters set on it are the ones execute() here
	 * sends.
	 */
	public PreparedStatement getStatement() {
		return statement;
	}

	/**
	 * Adds the parameters set so far as one batch entry; they stay set for the next entry until
	 * changed or cleared.
	 */
	public void addBatch() throws SQLException {
		statement.addBatch();
	}
	/**
	 * Takes plain SQL text; JDBC drivers refuse this on a prepared statement with SQLException.
	 */
	public void addBatch(String p0) throws SQLException {
		statement.addBatch(p0);
	}
	/**
	 * Meant to be called from another thread while an execute runs, stopping it where driver and
	 * database allow.
	 */
	public void cancel() throws SQLException {
		statement.cancel();
	}
	public void clearBatch() throws SQLException {
		statement.clearBatch();
	}
	/**
	 * After this, every placeholder needs a value again before the next execute.
	 */
	public void clearParameters() throws SQLException {
		statement.clearParameters();
	}
	public void clearWarnings() throws SQLException {
		statement.clearWarnings();
	}
	/**
	 * Closes only the statement, not the connection given to the constructor; its current
	 * ResultSet closes with it.
	 */
	public void close() throws SQLException {
		statement.close();
	}
	public void closeOnCompletion() throws SQLException {
		statement.closeOnCompletion();
	}
	/**
	 * True when the first result is a ResultSet (read with getResultSet), false when it is an
	 * update count or there is no result.
	 */
	public boolean execute() throws SQLException {
		return statement.execute();
	}
	/**
	 * The execute, executeQuery and executeUpdate overloads taking a String run that text instead
	 * of the prepared SQL, and JDBC drivers refuse them on a prepared statement with SQLException.
	 */
	public boolean execute(String p0) throws SQLException {
		return statement.execute(p0);
	}
	public boolean execute(String p0, String[] p1) throws SQLException {
		return statement.execute(p0, p1);
	}
	public boolean execute(String p0, int p1) throws SQLException {
		return statement.execute(p0, p1);
	}
	public boolean execute(String p0, int[] p1) throws SQLException {
		return statement.execute(p0, p1);
	}
	/**
	 * Gives one count per batch entry, in the order added; an entry may report SUCCESS_NO_INFO or
	 * EXECUTE_FAILED instead of a row count.
	 */
	public int[] executeBatch() throws SQLException {
		return statement.executeBatch();
	}
	/**
	 * Throws SQLException when the prepared SQL yields no ResultSet.
	 */
	public ResultSet executeQuery() throws SQLException {
		return statement.executeQuery();
	}
	public ResultSet executeQuery(String p0) throws SQLException {
		return statement.executeQuery(p0);
	}
	/**
	 * Row count for inserts, updates and deletes; 0 for SQL that returns nothing.
	 */
	public int executeUpdate() throws SQLException {
		return statement.executeUpdate();
	}
	public int executeUpdate(String p0) throws SQLException {
		return statement.executeUpdate(p0);
	}
	public int executeUpdate(String p0, String[] p1) throws SQLException {
		return statement.executeUpdate(p0, p1);
	}
	public int executeUpdate(String p0, int p1) throws SQLException {
		return statement.executeUpdate(p0, p1);
	}
	public int executeUpdate(String p0, int[] p1) throws SQLException {
		return statement.executeUpdate(p0, p1);
	}
	/**
	 * The connection that prepared the inner statement, that is, the one passed to the
	 * constructor.
	 */
	public Connection getConnection() throws SQLException {
		return statement.getConnection();
	}
	public int getFetchDirection() throws SQLException {
		return statement.getFetchDirection();
	}
	public int getFetchSize() throws SQLException {
		return statement.getFetchSize();
	}
	public ResultSet getGeneratedKeys() throws SQLException {
		return statement.getGeneratedKeys();
	}
	public int getMaxFieldSize() throws SQLException {
		return statement.getMaxFieldSize();
	}
	public int getMaxRows() throws SQLException {
		return statement.getMaxRows();
	}
	public ResultSetMetaData getMetaData() throws SQLException {
		return statement.getMetaData();
	}
	/**
	 * Moves to the next result and closes the current ResultSet; false for an update count or no
	 * result, so read all results until this is false and getUpdateCount() is -1.
	 */
	public boolean getMoreResults() throws SQLException {
		return statement.getMoreResults();
	}
	/**
	 * p0 is a Statement constant that says whether the current ResultSet is closed or kept open.
	 */
	public boolean getMoreResults(int p0) throws SQLException {
		return statement.getMoreResults(p0);
	}
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return statement.getParameterMetaData();
	}
	public int getQueryTimeout() throws SQLException {
		return statement.getQueryTimeout();
	}
	public ResultSet getResultSet() throws SQLException {
		return statement.getResultSet();
	}
	public int getResultSetConcurrency() throws SQLException {
		return statement.getResultSetConcurrency();
	}
	public int getResultSetHoldability() throws SQLException {
		return statement.getResultSetHoldability();
	}
	public int getResultSetType() throws SQLException {
		return statement.getResultSetType();
	}
	/**
	 * -1 when the current result is a ResultSet or there are no more results.
	 */
	public int getUpdateCount() throws SQLException {
		return statement.getUpdateCount();
	}
	public SQLWarning getWarnings() throws SQLException {
		return statement.getWarnings();
	}
	public boolean isCloseOnCompletion() throws SQLException {
		return statement.isCloseOnCompletion();
	}
	public boolean isClosed() throws SQLException {
		return statement.isClosed();
	}
	public boolean isPoolable() throws SQLException {
		return statement.isPoolable();
	}
	/**
	 * Answers for the inner statement, not for this wrapper's own class; unwrap below works the
	 * same way.
	 */
	public boolean isWrapperFor(Class<?> p0) throws SQLException {
		return statement.isWrapperFor(p0);
	}
	/**
	 * In each set method p0 is the 1-based placeholder index in the prepared SQL, and the value
	 * holds until set again, cleared, or the statement is closed.
	 */
	public void setArray(int p0, Array p1) throws SQLException {
		statement.setArray(p0, p1);
	}
	/**
	 * Stream and reader setters may read their source as late as execution, so it must stay open
	 * until then; the int and long variants give how many bytes or chars to read.
	 */
	public void setAsciiStream(int p0, InputStream p1) throws SQLException {
		statement.setAsciiStream(p0, p1);
	}
	public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
		statement.setAsciiStream(p0, p1, p2);
	}
	public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
		statement.setAsciiStream(p0, p1, p2);
	}
	public void setBigDecimal(int p0, BigDecimal p1) throws SQLException {
		statement.setBigDecimal(p0, p1);
	}
	public void setBinaryStream(int p0, InputStream p1) throws SQLException {
		statement.setBinaryStream(p0, p1);
	}
	public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
		statement.setBinaryStream(p0, p1, p2);
	}
	public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
		statement.setBinaryStream(p0, p1, p2);
	}
	public void setBlob(int p0, Blob p1) throws SQLException {
		statement.setBlob(p0, p1);
	}
	public void setBlob(int p0, InputStream p1) throws SQLException {
		statement.setBlob(p0, p1);
	}
	public void setBlob(int p0, InputStream p1, long p2) throws SQLException {
		statement.setBlob(p0, p1, p2);
	}
	public void setBoolean(int p0, boolean p1) throws SQLException {
		statement.setBoolean(p0, p1);
	}
	public void setByte(int p0, byte p1) throws SQLException {
		statement.setByte(p0, p1);
	}
	public void setBytes(int p0, byte[] p1) throws SQLException {
		statement.setBytes(p0, p1);
	}
	public void setCharacterStream(int p0, Reader p1) throws SQLException {
		statement.setCharacterStream(p0, p1);
	}
	public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException {
		statement.setCharacterStream(p0, p1, p2);
	}
	public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		statement.setCharacterStream(p0, p1, p2);
	}
	public void setClob(int p0, Clob p1) throws SQLException {
		statement.setClob(p0, p1);
	}
	public void setClob(int p0, Reader p1) throws SQLException {
		statement.setClob(p0, p1);
	}
	public void setClob(int p0, Reader p1, long p2) throws SQLException {
		statement.setClob(p0, p1, p2);
	}
	public void setCursorName(String p0) throws SQLException {
		statement.setCursorName(p0);
	}
	public void setDate(int p0, Date p1) throws SQLException {
		statement.setDate(p0, p1);
	}
	/**
	 * The Calendar variants use its time zone, not the JVM's default, to build the value sent.
	 */
	public void setDate(int p0, Date p1, Calendar p2) throws SQLException {
		statement.setDate(p0, p1, p2);
	}
	public void setDouble(int p0, double p1) throws SQLException {
		statement.setDouble(p0, p1);
	}
	/**
	 * Has no effect on a prepared statement, whose SQL was already handed to the driver.
	 */
	public void setEscapeProcessing(boolean p0) throws SQLException {
		statement.setEscapeProcessing(p0);
	}
	public void setFetchDirection(int p0) throws SQLException {
		statement.setFetchDirection(p0);
	}
	public void setFetchSize(int p0) throws SQLException {
		statement.setFetchSize(p0);
	}
	public void setFloat(int p0, float p1) throws SQLException {
		statement.setFloat(p0, p1);
	}
	public void setInt(int p0, int p1) throws SQLException {
		statement.setInt(p0, p1);
	}
	public void setLong(int p0, long p1) throws SQLException {
		statement.setLong(p0, p1);
	}
	public void setMaxFieldSize(int p0) throws SQLException {
		statement.setMaxFieldSize(p0);
	}
	/**
	 * 0 means no limit on rows.
	 */
	public void setMaxRows(int p0) throws SQLException {
		statement.setMaxRows(p0);
	}
	public void setNCharacterStream(int p0, Reader p1) throws SQLException {
		statement.setNCharacterStream(p0, p1);
	}
	public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		statement.setNCharacterStream(p0, p1, p2);
	}
	public void setNClob(int p0, NClob p1) throws SQLException {
		statement.setNClob(p0, p1);
	}
	public void setNClob(int p0, Reader p1) throws SQLException {
		statement.setNClob(p0, p1);
	}
	public void setNClob(int p0, Reader p1, long p2) throws SQLException {
		statement.setNClob(p0, p1, p2);
	}
	public void setNString(int p0, String p1) throws SQLException {
		statement.setNString(p0, p1);
	}
	/**
	 * p1 is a java.sql.Types code; the three-argument form adds the type name needed for
	 * user-defined and REF types.
	 */
	public void setNull(int p0, int p1) throws SQLException {
		statement.setNull(p0, p1);
	}
	public void setNull(int p0, int p1, String p2) throws SQLException {
		statement.setNull(p0, p1, p2);
	}
	/**
	 * The driver picks the SQL type from p1's Java class; the int variants name a java.sql.Types
	 * target, and p3 is its scale or length.
	 */
	public void setObject(int p0, Object p1) throws SQLException {
		statement.setObject(p0, p1);
	}
	public void setObject(int p0, Object p1, int p2) throws SQLException {
		statement.setObject(p0, p1, p2);
	}
	public void setObject(int p0, Object p1, int p2, int p3) throws SQLException {
		statement.setObject(p0, p1, p2, p3);
	}
	public void setPoolable(boolean p0) throws SQLException {
		statement.setPoolable(p0);
	}
	/**
	 * In seconds; 0 means no timeout.
	 */
	public void setQueryTimeout(int p0) throws SQLException {
		statement.setQueryTimeout(p0);
	}
	public void setRef(int p0, Ref p1) throws SQLException {
		statement.setRef(p0, p1);
	}
	public void setRowId(int p0, RowId p1) throws SQLException {
		statement.setRowId(p0, p1);
	}
	public void setSQLXML(int p0, SQLXML p1) throws SQLException {
		statement.setSQLXML(p0, p1);
	}
	public void setShort(int p0, short p1) throws SQLException {
		statement.setShort(p0, p1);
	}
	public void setString(int p0, String p1) throws SQLException {
		statement.setString(p0, p1);
	}
	public void setTime(int p0, Time p1) throws SQLException {
		statement.setTime(p0, p1);
	}
	public void setTime(int p0, Time p1, Calendar p2) throws SQLException {
		statement.setTime(p0, p1, p2);
	}
	public void setTimestamp(int p0, Timestamp p1) throws SQLException {
		statement.setTimestamp(p0, p1);
	}
	public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException {
		statement.setTimestamp(p0, p1, p2);
	}
	public void setURL(int p0, URL p1) throws SQLException {
		statement.setURL(p0, p1);
	}
	public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException {
		statement.setUnicodeStream(p0, p1, p2);
	}
	/**
	 * Resolves against the inner statement only, giving the driver's object or something it wraps.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException {
		return statement.unwrap(p0);
	}
}
