package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

/**
 * A statement ran on a session that is closed.
 */
public class TSMSessionClosedException extends TSMSQLException {

	public TSMSessionClosedException(String message) {
		super(message);
	}
}
