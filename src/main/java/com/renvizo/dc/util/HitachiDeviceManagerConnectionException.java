/*
 * Wraps the cause of a failed Device Manager connection in a checked exception.
 */
package com.renvizo.dc.util;

/** Device Manager connection failure. */
public class HitachiDeviceManagerConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Throwable(Throwable) sets the message to cause.toString(), or null for a null cause.
	 */
	public HitachiDeviceManagerConnectionException(Throwable cause) {
		super(cause);
	}
}
