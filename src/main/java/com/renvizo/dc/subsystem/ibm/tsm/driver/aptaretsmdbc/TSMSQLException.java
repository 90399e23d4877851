package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

/**
 * A query on a TSM session failed.
 */
public class TSMSQLException extends Exception {

	public TSMSQLException(String message) {
		super(message);
	}
}
