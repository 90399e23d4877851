package com.renvizo.dc.util;

/** A failure reported by the portal's database (error code and SQL state, if known). */
public class DbError extends Exception {

	private static final long serialVersionUID = 1L;

	private String dbErrorCode;
	private String dbSQLState;

	public DbError(String message) {
		super(message);
	}

	public DbError(String message, String dbErrorCode, String dbSQLState) {
		super(message);
		this.dbErrorCode = dbErrorCode;
		this.dbSQLState = dbSQLState;
	}

	public String getDbErrorCode() {
		return dbErrorCode;
	}

	public String getDbSQLState() {
		return dbSQLState;
	}
}
