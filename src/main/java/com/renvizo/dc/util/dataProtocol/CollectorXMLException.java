package com.renvizo.dc.util.dataProtocol;

/** Reading or writing a collector XML transfer file failed. */
public class CollectorXMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public CollectorXMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
