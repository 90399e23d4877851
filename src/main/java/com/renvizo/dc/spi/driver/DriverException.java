package com.renvizo.dc.spi.driver;

/**
 * A failure of a driver of the framework. The error code (may be null) names the message texts
 * CODE_SUMMARY and CODE_RESOLUTION that the message log uses.
 */
public class DriverException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errCode;

	public DriverException(String message) {
		super(message);
	}

	public DriverException(String message, String errCode) {
		super(message);
		this.errCode = errCode;
	}

	public DriverException(Throwable cause) {
		super(cause);
	}

	public DriverException(Throwable cause, String errCode) {
		super(cause);
		this.errCode = errCode;
	}

	public String getErrCode() {
		return errCode;
	}
}
