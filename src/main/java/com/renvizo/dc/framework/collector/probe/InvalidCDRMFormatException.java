package com.renvizo.dc.framework.collector.probe;

/**
 * The CDRM workflow is configured wrongly.
 */
public class InvalidCDRMFormatException extends Exception {

	public InvalidCDRMFormatException(String message) {
		super(message);
	}
}
