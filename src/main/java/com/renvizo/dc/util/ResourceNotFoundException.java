package com.renvizo.dc.util;

/** A named resource (pool, file) could not be found. */
public class ResourceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(String message) {
		super(message);
	}
}
