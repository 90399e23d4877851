package com.renvizo.dc.util;

/** The connection to the portal's data receiver failed (Write). */
public class RENVIZODatarcvrConnectionWriteException extends Exception {

	private static final long serialVersionUID = 1L;

	public RENVIZODatarcvrConnectionWriteException(Throwable cause) {
		super(cause);
	}
}
