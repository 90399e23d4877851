package com.renvizo.dc.util.common.utils;

import java.io.IOException;

/** Carries an IOException through code that can't throw it. */
public class RuntimeIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RuntimeIOException(IOException cause) {
		super(cause);
	}

	@Override
	public IOException getCause() {
		return (IOException) super.getCause();
	}
}
