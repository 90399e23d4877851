/*
 * Wraps the cause of a failed Device Manager login in a checked exception.
 */
package com.renvizo.dc.util;

/** Device Manager authentication failure. */
public class HitachiDeviceManagerAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message becomes cause.toString(), or null when the cause is null.
	 */
	public HitachiDeviceManagerAuthenticationException(Throwable cause) {
		super(cause);
	}
}
