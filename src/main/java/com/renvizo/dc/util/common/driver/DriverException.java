package com.renvizo.dc.util.common.driver;

/**
 * A failure of a legacy driver (a driver family, a replay driver).
 */
public class DriverException extends Exception {

	private static final long serialVersionUID = 1L;

	public DriverException(String message) {
		super(message);
	}

	public DriverException(String message, Throwable cause) {
		super(message, cause);
	}

	public DriverException(Throwable cause) {
		super(cause);
	}

	/**
	 * For "throw DriverException.rethrow(x)": unchecked exceptions and errors are thrown as they
	 * are, a DriverException is returned as it is, anything else is returned wrapped.
	 */
	public static DriverException rethrow(Throwable t) {
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		if (t instanceof DriverException)
			return (DriverException) t;
		return new DriverException(t);
	}
}
