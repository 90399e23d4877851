package com.renvizo.dc.util;

/** The connection to the portal's data receiver failed (Read). */
public class RENVIZODatarcvrConnectionReadException extends Exception {

	private static final long serialVersionUID = 1L;

	public RENVIZODatarcvrConnectionReadException(Throwable cause) {
		super(cause);
	}
}
