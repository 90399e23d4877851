package com.renvizo.dc.util.common.utils.sql;

import java.sql.SQLException;

/** Carries an SQLException through code that can't throw it. */
public class RuntimeSQLException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RuntimeSQLException(SQLException cause) {
		super(cause);
	}

	@Override
	public synchronized SQLException getCause() {
		return (SQLException) super.getCause();
	}
}
