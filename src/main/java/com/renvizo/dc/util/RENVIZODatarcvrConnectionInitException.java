package com.renvizo.dc.util;

/** The connection to the portal's data receiver failed (Init). */
public class RENVIZODatarcvrConnectionInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public RENVIZODatarcvrConnectionInitException(Throwable cause) {
		super(cause);
	}
}
